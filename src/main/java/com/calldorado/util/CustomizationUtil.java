package com.calldorado.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;

import androidx.appcompat.app.AlertDialog;

/**
 * Sizes in pixels for the SDK's layouts, and its two-button dialogs.
 */
public class CustomizationUtil {

	/** Told which button of a dialog was pressed; the dialog stays open until the listener closes it. */
	public interface MaterialDialogListener {

		void onButtonYes(Dialog dialog);

		void onButtonNo(Dialog dialog);
	}

	private CustomizationUtil() {
	}

	public static int convertDpToPixel(int dp, Context context) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics()));
	}

	public static int dpToPx(Context context, int dp) {
		return convertDpToPixel(dp, context);
	}

	/** The size of a caller's picture: 48 dp. */
	public static int getAvatarSize(Context context) {
		return convertDpToPixel(48, context);
	}

	/**
	 * A dialog with a title, a message, the yes button (yesText) and the no button (noText); not
	 * yet shown.
	 */
	public static Dialog getMaterialDesignDialog(Context context, String title, String message, String yesText,
												 String noText, MaterialDialogListener listener) {
		final AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(yesText, null)
				.setNegativeButton(noText, null)
				.create();
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface d) {
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> listener.onButtonYes(dialog));
				dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> listener.onButtonNo(dialog));
			}
		});
		return dialog;
	}

	public static Dialog showMaterialDesignDialog(Context context, String title, String message, String yesText,
												  String noText, MaterialDialogListener listener) {
		Dialog dialog = getMaterialDesignDialog(context, title, message, yesText, noText, listener);
		dialog.show();
		return dialog;
	}

	/** The same dialog, for the settings screen. */
	public static Dialog showNewSettingsDesignDialog(Context context, String title, String message, String yesText,
													 String noText, MaterialDialogListener listener) {
		return showMaterialDesignDialog(context, title, message, yesText, noText, listener);
	}
}
