package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A confirmation dialog with a title, a message, a negative and a positive button and a progress
 * bar that can be shown while the confirmed work runs. It shows itself when built; the buttons
 * report to the listener and do not close the dialog on their own.
 */
public class ConfirmDialog {

	public interface Listener {
		void onPositive(ConfirmDialog dialog);

		void onNegative(ConfirmDialog dialog);
	}

	private final AlertDialog dialog;
	private final TextView messageView;
	private final ProgressBar progressBar;
	private Listener listener;

	public ConfirmDialog(Context context, String title, String message, String negativeText, String positiveText,
						 int titleColor, int buttonColor, Listener listener) {
		this.listener = listener;
		int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding(padding, padding / 2, padding, 0);
		messageView = new TextView(context);
		messageView.setText(message);
		progressBar = new ProgressBar(context);
		progressBar.setVisibility(View.GONE);
		content.addView(messageView);
		content.addView(progressBar);

		dialog = new AlertDialog.Builder(context)
				.setTitle(title)
				.setView(content)
				.setNegativeButton(negativeText, null)
				.setPositiveButton(positiveText, null)
				.create();
		dialog.setOnShowListener(d -> {
			Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
			Button negative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
			positive.setTextColor(buttonColor);
			negative.setTextColor(buttonColor);
			positive.setOnClickListener(v -> {
				if (this.listener != null) this.listener.onPositive(this);
			});
			negative.setOnClickListener(v -> {
				if (this.listener != null) this.listener.onNegative(this);
			});
		});
		dialog.show();
	}

	public void setProgressVisible(boolean visible) {
		progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	/** Gives the positive button a new text and listener; the negative button is hidden. */
	public void setPositiveButton(String text, Listener listener) {
		this.listener = listener;
		Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		if (positive != null) {
			positive.setText(text);
		}
		Button negative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
		if (negative != null) {
			negative.setVisibility(View.GONE);
		}
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
