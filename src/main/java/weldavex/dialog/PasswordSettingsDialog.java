/*
 * Lets the user set the app password and choose whether it is typed as text or as digits, stored
 * in the default shared preferences under passwordPref and passwordTypePref. The constructor fills
 * the field and radio buttons from those preferences, and the click handler saves, cancels or
 * switches the input mode. Switching mode empties the field, so a password typed in one mode is
 * not carried over into the other.
 */
package weldavex.dialog;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import weldavex.activity.MenuActivity;
import weldavex.phoneblocker.R;

public class PasswordSettingsDialog extends CustomDialog implements View.OnClickListener {
	
	MenuActivity mActivity = null;
	EditText mEditTextPassword = null;
	RadioButton mRadioButtonText = null;
	RadioButton mRadioButtonNumber = null;
	
	public PasswordSettingsDialog(MenuActivity activity) {
		// A theme with no title bar is used; initTitleLayout at the end of the constructor
		// supplies the heading.
		super(activity, android.R.style.Theme_NoTitleBar);
		setContentView(R.layout.passwordsettingsdialog);
		// Keeps the keyboard hidden when the dialog opens and resizes the window once the keyboard
		// does appear.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mEditTextPassword = (EditText) findViewById(R.id.editTextPassword);
		mActivity = activity;
		mRadioButtonText = (RadioButton)findViewById(R.id.radioButtonText);
		mRadioButtonText.setOnClickListener(this);
		mRadioButtonNumber = (RadioButton)findViewById(R.id.radioButtonNumber);
		mRadioButtonNumber.setOnClickListener(this);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mActivity);
		mEditTextPassword.setText(prefs.getString("passwordPref", ""));
		// Any stored type other than "TEXT", including a missing key, selects number mode with the
		// phone-keypad input type.
		if(prefs.getString("passwordTypePref", "NUMBER").equals("TEXT")) {
			mRadioButtonText.setChecked(true);
			mEditTextPassword.setInputType(InputType.TYPE_CLASS_TEXT);
		} 
		else {
			mRadioButtonNumber.setChecked(true);
			mEditTextPassword.setInputType(InputType.TYPE_CLASS_PHONE);
		}
		
		Button buttonSave = (Button)findViewById(R.id.buttonSave);		
		buttonSave.setOnClickListener(this);
		// Focus is requested on Save, then requested again after the Cancel listener is set if
		// Save did not take it, so the password field does not start out focused.
		buttonSave.requestFocus();				
		((Button)findViewById(R.id.buttonCancel)).setOnClickListener(this);		
		if(!buttonSave.isFocused()) {
			buttonSave.requestFocus();
		}	
		initTitleLayout(R.drawable.ic_password, "Password settings");
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id) {
			case R.id.buttonSave:
				String password = mEditTextPassword.getText().toString();
				// An empty password is never saved. The warning keeps this dialog open and is
				// tracked in mDialogList.
				if(!password.equals("")) {
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mActivity);
					SharedPreferences.Editor editPrefs = prefs.edit();
					editPrefs.putString("passwordPref", password);
					if(this.mRadioButtonText.isChecked()) {
						editPrefs.putString("passwordTypePref", "TEXT");
					}
					else {
						editPrefs.putString("passwordTypePref", "NUMBER");
					}
					// commit writes synchronously before the dialog closes, so both keys are
					// stored by the time it is dismissed.
					editPrefs.commit();
					dismiss();
				}
				else {
					CustomAlert alert = new CustomAlert(mActivity);								
					alert.setTitle(getContext().getString(R.string.warning_from_custom_alert));
					alert.setMessage(getContext().getString(R.string.please_enter_password_warning));				
					alert.setPositiveButton("OK", null);
					alert.show();
					mActivity.mDialogList.add(alert);
				}
				break;
			case R.id.buttonCancel:
				dismiss();										
				break;
			case R.id.radioButtonText: 				
				// Each mode switch clears the field along with changing the input type, and the
				// toast tells the user it was emptied.
				mEditTextPassword.setText("");
				mEditTextPassword.setInputType(InputType.TYPE_CLASS_TEXT);
				Toast.makeText(mActivity, "Password cleared", Toast.LENGTH_SHORT).show();
				break;
			case R.id.radioButtonNumber:
				mEditTextPassword.setText("");
				mEditTextPassword.setInputType(InputType.TYPE_CLASS_PHONE);
				Toast.makeText(mActivity, "Password cleared", Toast.LENGTH_SHORT).show();
				break;
		}		
	}

}
