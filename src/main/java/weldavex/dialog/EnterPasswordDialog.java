/*
 * Locks the app behind a stored password. A non-cancelable full-screen dialog compares the field
 * with the passwordPref preference after every text change and on each key event. On a match it
 * tells MainActivity to check logs and then closes. The back key without a match closes both the
 * dialog and the activity.
 */
package weldavex.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import weldavex.activity.MainActivity;
import weldavex.phoneblocker.R;

public class EnterPasswordDialog extends Dialog implements View.OnKeyListener {

	private String mPass = null;
	private String mUserPass = null;
	private Activity mActivity = null;
	private EditText mEditTextPassword = null;

	/**
	 * Checks after every edit, so the dialog unlocks as soon as the last correct character is
	 * typed, with no confirm button.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		public void afterTextChanged(Editable s) {
			mUserPass = s.toString();
			if (mUserPass.equals(mPass)) {
				passwordMatch();
			}
		}
	};

	public EnterPasswordDialog(Activity activity) {
		super(activity, android.R.style.Theme_NoTitleBar);
		mActivity = activity;
		Window metaWindow = getWindow();
		metaWindow.requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.enterpassworddialog);
		setCancelable(false);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(activity);
		// Defaults to the empty string when no password is stored.
		mPass = prefs.getString("passwordPref", "");

		mEditTextPassword = (EditText) findViewById(R.id.editTextPassword);
		mEditTextPassword.setOnKeyListener(this);

		// Only the exact value TEXT gives a text keyboard. Any other value, including a missing
		// one, uses the phone keypad with masked characters.
		String setType = prefs.getString("passwordTypePref", "NUMBER");
		if (setType.equals("TEXT")) {
			mEditTextPassword.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		} else {
			mEditTextPassword.setInputType(InputType.TYPE_CLASS_PHONE);
			mEditTextPassword.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
		}

		mEditTextPassword.addTextChangedListener(textWatcher);
		mEditTextPassword.setFocusable(true);
		mEditTextPassword.requestFocus();
	}

	/**
	 * The activity passed in must be a MainActivity, or this cast throws.
	 */
	public void passwordMatch() {
		final MainActivity mainActivity = (MainActivity) mActivity;
		mainActivity.checkIfUnreadOpenLogs();
		dismiss();
	}

	/**
	 * Returns false after a match, so the key still reaches the field, and only a non-matching
	 * back key is consumed. Because setCancelable(false) stops back from closing the dialog, this
	 * branch closes it and also finishes the activity.
	 */
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		mUserPass = mEditTextPassword.getText().toString();
		if (mUserPass.equals(mPass)) {
			passwordMatch();
		} else if (KeyEvent.KEYCODE_BACK == keyCode) {
			dismiss();
			mActivity.finish();
			return true;
		}
		return false;
	}
}
