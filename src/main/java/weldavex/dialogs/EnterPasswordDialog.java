/*
 * Blocks the host activity with a non-cancellable password prompt until the typed text equals the
 * password stored under `passwordPref` in the default shared preferences. `passwordTypePref`
 * chooses a text or phone keypad. The entry is compared both after every text change and on every
 * key event, and a match calls `checkIfUnreadOpenLogs` on the host `MainActivity` and then
 * dismisses the dialog.
 */
package weldavex.dialogs;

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

import weldavex.activities.MainActivity;
import weldavex.phoneblocker.R;

public class EnterPasswordDialog extends Dialog implements View.OnKeyListener {
	private String mPass;
	private String mUserPass = null;
	private EditText mEditTextPassword;
	private Activity mActivity;

	public EnterPasswordDialog(Activity activity) {
		super(activity, android.R.style.Theme_NoTitleBar);
		mActivity = activity;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.enterpassworddialog);
		setCancelable(false);
		if (getWindow() != null)
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
					| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(activity);
		mPass = prefs.getString("passwordPref", "");
		mEditTextPassword = (EditText) findViewById(R.id.editTextPassword);
		mEditTextPassword.setOnKeyListener(this);

		// Any value other than `TEXT`, including a missing preference, gives a phone keypad with
		// masked characters.
		String type = prefs.getString("passwordTypePref", "NUMBER");
		if (type.equals("TEXT"))
			mEditTextPassword.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		else {
			mEditTextPassword.setInputType(InputType.TYPE_CLASS_PHONE);
			mEditTextPassword
					.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
		}

		mEditTextPassword.addTextChangedListener(textWatcher);
		mEditTextPassword.setFocusable(true);
		mEditTextPassword.requestFocus();
	}


	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable editable) {
			// The comparison is exact and case-sensitive, and it is checked after every edit, so
			// no confirm key is needed.
			mUserPass = editable.toString();

			if (mUserPass.equals(mPass)) {
				passwordMatch();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};

	/**
	 * The host must be a `MainActivity`, because of this cast.
	 */
	public void passwordMatch() {
		((MainActivity) mActivity).checkIfUnreadOpenLogs();
		dismiss();
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// On any key, a matching entry unlocks the dialog. Back with a wrong entry closes both the
		// dialog and the host activity and consumes the key. Other keys return false, so the
		// `EditText` still handles them.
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
