/*
 * Base Dialog whose subclasses fill a shared title area, holding an icon and a text, through
 * initTitleLayout.
 */
package weldavex.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import weldavex.phoneblocker.R;

public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);

	}

	public CustomDialog(Activity activity, int theme) {
		super(activity, theme);

	}

	/**
	 * Needs the content view set first, since it looks up DialogTitleLayout and its children
	 * there.
	 */
	protected void initTitleLayout (int iconId, String message) {
		View layout = findViewById(R.id.DialogTitleLayout);

		TextView textViewTitle = (TextView) layout.findViewById(R.id.textViewTitle);
	    textViewTitle.setText (message);

		ImageView icon = (ImageView) layout.findViewById(R.id.imageViewIcon);
	    icon.setImageResource (iconId);
	}
}
