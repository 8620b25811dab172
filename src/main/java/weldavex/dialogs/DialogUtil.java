/*
 * Shows light-themed MaterialDialog prompts about permissions, and dismisses dialogs without
 * letting a finishing or destroyed activity cause a crash. Each show method builds its dialog with
 * a MaterialDialog.Builder and routes the positive and negative buttons to one
 * OnDialogClickCallback. That callback may be null, in which case a click calls nothing.
 * showPermissionDialog takes its title and content from the caller and goes through the shared
 * showDialog helper. The settings and overlay prompts load fixed text from resources and build
 * their own dialogs. No state is kept between calls.
 */
package weldavex.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.Build;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.calldorado.optin.R;

public class DialogUtil {

	/**
	 * Returns without showing anything when the activity is null or finishing, so the callback
	 * then never fires. The dialog is built not cancelable, so back press and outside touch do not
	 * close it.
	 */
	public static void showPermissionDialog(Activity activity, String title, String content, OnDialogClickCallback callback) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		// The unqualified R here is the imported com.calldorado.optin.R. The other dialogs take
		// most of their strings from weldavex.phoneblocker.R.
		showDialog(activity, title, content, activity.getString(R.string.ok), activity.getString(R.string.cancel), false, callback);
	}

	/**
	 * The text explains the phone permission and offers going to settings. This method opens
	 * nothing itself and leaves that step to onPositiveClick.
	 */
	public static void showNeverAskAgainDialog(Context context, final OnDialogClickCallback onDialogClickCallback) {
		MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
		Resources res = context.getResources();

		builder.theme(Theme.LIGHT)
				.title(res.getString(weldavex.phoneblocker.R.string.permission_title))
				.content(res.getString(weldavex.phoneblocker.R.string.permission_phone_rationale))
				.positiveText(res.getString(weldavex.phoneblocker.R.string.permission_go_to_settings))
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						if (onDialogClickCallback != null) onDialogClickCallback.onPositiveClick(dialog);
					}
				})
				.negativeText(res.getString(R.string.cancel))
				.onNegative(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						if (onDialogClickCallback != null) onDialogClickCallback.onNegativeClick(dialog);
					}
				})
				.cancelable(false)
				.show();
	}

	/**
	 * Same as showNeverAskAgainDialog except that the content is a fixed literal rather than a
	 * resource, so it is not taken from translated strings.
	 */
	public static void showNeverAskAgainDialogContacts(Context context, final OnDialogClickCallback onDialogClickCallback) {
		MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
		Resources res = context.getResources();

		builder.theme(Theme.LIGHT)
				.title(res.getString(weldavex.phoneblocker.R.string.permission_title))
				.content("Permission needed to block")
				.positiveText(res.getString(weldavex.phoneblocker.R.string.permission_go_to_settings))
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						if (onDialogClickCallback != null) onDialogClickCallback.onPositiveClick(dialog);
					}
				})
				.negativeText(res.getString(R.string.cancel))
				.onNegative(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						if (onDialogClickCallback != null) onDialogClickCallback.onNegativeClick(dialog);
					}
				})
				.cancelable(false)
				.show();
	}
	/**
	 * Shows a dialog explaining why the system overlay permission is needed
	 */
	public static void showSystemOverlayDialog(Context context, final OnDialogClickCallback onDialogClickCallback) {
		MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
		Resources res = context.getResources();

		// As in the other builders, a negativeText is set here.
		builder.theme(Theme.LIGHT)
				.title(res.getString(weldavex.phoneblocker.R.string.permission_title_system_overlay))
				.content(res.getString(weldavex.phoneblocker.R.string.permission_system_overlay_rationale))
				.positiveText(res.getString(weldavex.phoneblocker.R.string.permission_go_to_settings))
				.negativeText(res.getString(R.string.cancel))
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						if (onDialogClickCallback != null) onDialogClickCallback.onPositiveClick(dialog);
					}
				})
				.onNegative(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						if (onDialogClickCallback != null) onDialogClickCallback.onNegativeClick(dialog);
					}
				})
				.cancelable(false)
				.show();
	}

	/**
	 * Shared builder behind showPermissionDialog. The cancelable flag is passed through as given,
	 * and both button texts are shown exactly as the caller supplies them.
	 */
	private static void showDialog(Context context, String title, String content, String yesBtn, String cancelBtn, boolean cancelable, final OnDialogClickCallback onDialogClickCallback) {
		MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
		builder.theme(Theme.LIGHT)
				.title(title)
				.content(content)
				.positiveText(yesBtn)
				.negativeText(cancelBtn)
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						if (onDialogClickCallback != null) onDialogClickCallback.onPositiveClick(dialog);
					}
				})
				.onNegative(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						if (onDialogClickCallback != null) onDialogClickCallback.onNegativeClick(dialog);
					}
				})
				.cancelable(cancelable)
				.show();
	}

	/**
	 * Dismisses a dialog if it is showing and its activity is not finishing or destroyed
	 */
	public static void dismissDialogWithCheck(Dialog dialog) {
		// A null or already hidden dialog is ignored, so calling this twice is harmless.
		if (dialog != null && dialog.isShowing()) {

			// Dialog's getContext returns a themed wrapper, so getBaseContext is read to reach the
			// activity underneath.
			Context activityContext = ((ContextWrapper) dialog.getContext()).getBaseContext();
			if (activityContext instanceof Activity) {
				// Activity.isDestroyed exists only from API 17, so older devices check isFinishing
				// alone.
				if (Build.VERSION.SDK_INT >= 17) {
					if (!((Activity) activityContext).isFinishing() && !((Activity) activityContext).isDestroyed()) {
						dismissWithTryCatch(dialog);
					}
				} else if (!((Activity) activityContext).isFinishing()) {
					dismissWithTryCatch(dialog);
				}
			} else {
				dismissWithTryCatch(dialog); // not an instance of activity, well this is a gamble
			}
		}
	}

	/**
	 * Any exception thrown by dismiss is caught and dropped, so the caller never sees it.
	 */
	private static void dismissWithTryCatch(Dialog dialog) {
		try {
			dialog.dismiss();
		} catch (final Exception e) {

		}
	}

	//-----------------------------------------------
	//		@Callbacks
	//-----------------------------------------------
	public interface OnDialogClickCallback {

		/**
		 * Called with the dialog when the positive button is pressed.
		 */
		void onPositiveClick(MaterialDialog dialog);

		/**
		 * Called with the dialog when the negative button is pressed, and not when the dialog
		 * closes some other way.
		 */
		void onNegativeClick(MaterialDialog dialog);
	}
}
