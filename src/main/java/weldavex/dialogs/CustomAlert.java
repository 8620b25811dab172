package weldavex.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import weldavex.phoneblocker.R;

/**
 * Alert dialog whose optional parts (message, buttons, list, check box) start hidden. An id-based
 * check box can stop the alert from being shown again.
 */
public class CustomAlert extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Each id is one distinct bit because all of them share one int preference. A new id must use
	 * an unused power of two, or two alerts would suppress each other.
	 */
	public static final int ID_DELETE_LOGS                = 0x1;
	public static final int ID_DELETE_PROFILE             = 0x2;
	public static final int ID_DELETE_BLACKLIST_CONTACTS  = 0x4;
	public static final int ID_DELETE_WHITELIST_CONTACTS  = 0x8;
	public static final int ID_AUTOREPLY_CALL             = 0x10;		// 16
	public static final int ID_AUTOREPLY_SMS              = 0x20;		// 32
	public static final int ID_VOICEMAIL_HANGUP           = 0x40;		// 64
	public static final int ID_PASSWORD_WARNING           = 0x80;		// 128
	public static final int ID_ANSWER_HANGUP              = 0x100;		// 256
	public static final int ID_SILENT                     = 0x200;		// 512
	public static final int ID_DISABLE_BLOCKER            = 0x400;		// 1024
	public static final int ID_SECOND_LINE_BLOCK          = 0x800;		// 2048
	public static final int ID_AIRPLANE                   = 0x1000;	// 4096

	private static final String TAG = "CustomAlert";

	private int       mID                             = 0;
	private TextView  mTextViewTitle                  = null;
	private TextView  mTextViewMessage                = null;
	private CheckBox  mCheckBoxShowDialog             = null;
	private Button    mPositiveButton                 = null;
	private Button    mNegativeButton                 = null;
	private ListView  mListView                       = null;
	private String    mCheckBoxText                   = null;
	private DialogInterface.OnClickListener  mPositiveButtonListener  = null;
	private DialogInterface.OnClickListener  mNegativeButtonListener  = null;
	private DialogInterface.OnClickListener  mListViewListener        = null;
	/**
	 * One int under this key in the default preferences holds the suppression bits of every id.
	 */
	private final String SHOW_FLAGS_PREF              = "SHOW_DIALOG_PREF";

	/** Constructor */
	public CustomAlert(Context context) {
		super(context, android.R.style.Theme_NoTitleBar);

		// Set custom alert layout
		setContentView();
		if(getWindow() != null){
			// new ColorDrawable() has color 0, which is fully transparent, so only the layout's
			// own background is visible.
			getWindow().setBackgroundDrawable(new ColorDrawable());
		}
	}

	private void setContentView() {
		// Set main content view
		setContentView(R.layout.custom_alert_dialog);

		// Set components
		mTextViewTitle = (TextView) findViewById(R.id.textViewTitle);

		mTextViewMessage = (TextView) findViewById(R.id.textViewMessage);
		mTextViewMessage.setVisibility (View.GONE);

		mCheckBoxShowDialog = (CheckBox) findViewById(R.id.checkBoxShowDialog);
		mCheckBoxShowDialog.setOnClickListener(this);
		mCheckBoxShowDialog.setVisibility (View.GONE);

		mPositiveButton = (Button) findViewById(R.id.buttonPositiveButton);
		mPositiveButton.setOnClickListener(this);
		mPositiveButton.setVisibility (View.GONE);

		mNegativeButton = (Button) findViewById(R.id.buttonNegativeButton);
		mNegativeButton.setOnClickListener(this);
		mNegativeButton.setVisibility (View.GONE);

		// Set ListView and it's associated listener
		mListView = (ListView) findViewById(R.id.listView);
		mListView.setOnItemClickListener(this);
		mListView.setVisibility (View.GONE);

		// Dynamically adjust width (to 90%) and height
		// Width is 90% screen width if screen is in portrait mode.
		// Otherwise 90% of screen height.
		DisplayMetrics outMetrics = new DisplayMetrics();
		if(getWindow() != null)
			getWindow().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

		double scaledWidth = 0.9;
		int    intendedWidth;
		if (outMetrics.heightPixels > outMetrics.widthPixels)
			intendedWidth = outMetrics.widthPixels;
		else
			intendedWidth = outMetrics.heightPixels;
		// The compound assignment narrows the double product back to int by truncation. Example: a
		// 1081 pixel side gives 972.9, which is stored as 972.
		intendedWidth *= scaledWidth;

		LinearLayout linearLayout = (LinearLayout) (findViewById(R.id.layoutAlertDialog));
		FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(intendedWidth,
				                                                 FrameLayout.LayoutParams.WRAP_CONTENT,
				                                                 Gravity.CENTER);
		linearLayout.setLayoutParams (linearParams);
	}

	public void onClick(View v) {
		int id = v.getId();
		Log.d (TAG, "onClick()    id  = "+id);
		switch (id) {
		case R.id.buttonNegativeButton:
			if(mNegativeButtonListener != null)
				mNegativeButtonListener.onClick (this, id);
			this.dismiss();
			break;

		case R.id.buttonPositiveButton:
			if (mPositiveButtonListener != null)
				mPositiveButtonListener.onClick (this, id);
			this.dismiss ();
			break;

		case R.id.checkBoxShowDialog:
			// The choice is saved on every click of the box, not when a button is pressed.
			saveShowFlag (mID, mCheckBoxShowDialog.isChecked ());
			break;
		}
	}

	/** Return true if the optional CheckBox text was given and the CheckBox is checked; false otherwise */
	public boolean isChecked() {
		// mCheckBoxText is set only by show(String), so a dialog opened only through show(int)
		// reports false here.
		return (mCheckBoxText != null && mCheckBoxShowDialog.isChecked()) ? true : false;
	}

	/** Implementor of interface OnItemClickListener */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(mListViewListener != null)
			mListViewListener.onClick(this, position);
		this.dismiss();
	}

	/** @see Dialog#setTitle(java.lang.CharSequence) */
	public void setTitle(CharSequence text) { 
		mTextViewTitle.setText (text);
	}

	/** Set the title icon */
	public void setIcon(int resourceId) {
		ImageView icon = (ImageView) findViewById(R.id.imageViewIcon);
		icon.setImageResource(resourceId);
	}

	/** Set and show the message text */
	public void setMessage(CharSequence message) {
		mTextViewMessage.setText(message);
		mTextViewMessage.setVisibility(View.VISIBLE);
	}

	/**
	* Set message text and font size
	*
	* @param message		Message text
	* @param textSize	Desired text size
	*/
	public void setMessage(CharSequence message, float textSize) {
		mTextViewMessage.setText(message);
		mTextViewMessage.setTextSize(textSize);
		mTextViewMessage.setVisibility(View.VISIBLE);
	}

	/** Set and show the positive button */
	public void setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
		mPositiveButton.setText(text);
		mPositiveButtonListener = listener;
		mPositiveButton.setVisibility(View.VISIBLE);
	}

	/** Set and show the negative button */
	public void setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
		mNegativeButton.setText(text);
		mNegativeButtonListener = listener;
		mNegativeButton.setVisibility(View.VISIBLE);
	}

	/** Show a list of items instead of the buttons */
	public void setItems (CharSequence[] items, final DialogInterface.OnClickListener listener ) {
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(getContext(), R.layout.custom_alert_list_item, items);
		mListView.setAdapter(adapter);
		mListViewListener = listener;
		// This hides the whole button row, so buttons set before or after this call stay hidden.
		findViewById (R.id.buttonLayout).setVisibility (View.GONE);
		mListView.setVisibility (View.VISIBLE);
	}

	/** @see Dialog#show().
	* Show dialog if flag ids is not stored in preferences.
	* Otherwise simulate positive button clicked.
	*
	* @param id  A flag id
	*/
	public void show(int id) {
		// When the alert is suppressed, the positive listener runs at once and the dialog is never
		// shown. The listener must be set before this call, or nothing happens.
		if (checkShowFlag (id)) {
			mID = id;
			// mID is recorded before showing, so a click on the box saves under this alert's id.
			mCheckBoxShowDialog.setVisibility(View.VISIBLE);
			this.show();
		}
		else if (mPositiveButtonListener != null)
			mPositiveButtonListener.onClick (this, R.id.buttonPositiveButton);
	}

	/** @see Dialog#show().
	* Show dialog, with a CheckBox if 'checkBoxText' is given.
	*
	* @param checkBoxText  Text of optional CheckBox to be shown
	*/
	public void show(String checkBoxText) {
		mCheckBoxText = checkBoxText;
		if (mCheckBoxText != null) {
			mCheckBoxShowDialog.setVisibility(View.VISIBLE);
			mCheckBoxShowDialog.setText (mCheckBoxText);
			this.show();
		}
		else
			this.show();
	}

	/**
	* Save 'show-flag' into default shared preferences.
	* 
	* @param id  A flag id
	* @param show  If true add id to flags; otherwise remove
	*/
	private void saveShowFlag (int id, boolean show) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences (getContext());
		SharedPreferences.Editor editor = sp.edit();
		int oldFlags = sp.getInt (SHOW_FLAGS_PREF, 0);
		// Only the bits of id change. Example: stored 0x05 with id 0x10 becomes 0x15 when checked
		// and 0x05 again when unchecked. While mID is 0 the value is rewritten unchanged.
		editor.putInt (SHOW_FLAGS_PREF, (show ? (oldFlags | id) : (oldFlags & ~id)));
		editor.commit ();
	}

	/**
	* Check if an 'Alert' should be shown for a specific case
	* 
	* @param id  A known flag id
	* @return true if given 'show-flag' is not stored in preferences.
	*/
	private boolean checkShowFlag (int id) {
		int prefs = PreferenceManager.getDefaultSharedPreferences (
				getContext()).getInt (SHOW_FLAGS_PREF, 0);
		// A set bit means "do not show again", so the result is true while the bit is clear.
		// Example: stored 0x14 with id 0x10 gives 0x10, so that alert is skipped. An id of 0
		// always shows.
		return (id & prefs) == 0;
	}

	/**
	* Clear All previously set flags
	*/
	public void clearAllShowDialogFlags() {
		// Writing 0 makes every alert show again.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences (getContext());
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt (SHOW_FLAGS_PREF, 0);
		editor.commit ();
	}

	public CustomAlert createAlert() {
		return this;
	}
}
