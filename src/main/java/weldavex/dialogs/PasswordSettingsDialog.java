/*
 * Edits the stored app password and whether it is entered as text or as a number. The constructor
 * loads passwordPref and passwordTypePref from the default SharedPreferences into the field and
 * radio buttons. onClick saves both on Save, closes on Cancel, and clears the field while
 * switching input type when a radio button is tapped. An empty password is never saved; a warning
 * alert is shown instead.
 */
package weldavex.dialogs;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import weldavex.activities.MenuActivity;
import weldavex.phoneblocker.R;

public class PasswordSettingsDialog extends CustomDialog implements View.OnClickListener
{
	private EditText mEditTextPassword ;
	private RadioButton mRadioButtonText;
	MenuActivity mActivity; 
    
    public PasswordSettingsDialog(MenuActivity activity)
    {
    	// The theme has no title bar; the title area is drawn by initTitleLayout at the end of the
    	// constructor.
    	super(activity, android.R.style.Theme_NoTitleBar);
 
    	setContentView(R.layout.passwordsettingsdialog);

    	// Keep the soft keyboard hidden initially and resize the view when it is shown.
    	if(null != getWindow())
    		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | 
    									WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    	mEditTextPassword = (EditText) findViewById(R.id.editTextPassword);
    	
     	mActivity = activity;
    	

    	mRadioButtonText = (RadioButton) findViewById(R.id.radioButtonText);
    	mRadioButtonText.setOnClickListener(this);
    	RadioButton radioButtonNumber = (RadioButton) findViewById(R.id.radioButtonNumber);
    	radioButtonNumber.setOnClickListener(this);    
    	
    	SharedPreferences preferences = PreferenceManager .getDefaultSharedPreferences(activity);
    	mEditTextPassword.setText(preferences.getString("passwordPref", ""));
    	// Any stored type other than "TEXT", including the default "NUMBER" when nothing is
    	// stored, selects number mode with phone-style input.
    	if(preferences.getString("passwordTypePref", "NUMBER").equals("TEXT"))
    	{
    		mRadioButtonText.setChecked(true);
    		mEditTextPassword.setInputType(InputType.TYPE_CLASS_TEXT);
    	}
    	else
    	{
    		radioButtonNumber.setChecked(true);  
    		mEditTextPassword.setInputType(InputType.TYPE_CLASS_PHONE);
    	}
    		
    	Button buttonSave = (Button) findViewById(R.id.buttonSave);
    	buttonSave.setOnClickListener(this);
    	// Focus is requested on Save, and again below if it did not take, so the password field is
    	// not focused when the dialog opens.
    	buttonSave.requestFocus();
    	
    	Button buttonCancel = (Button) findViewById(R.id.buttonCancel);
    	buttonCancel.setOnClickListener(this);

    	if(!buttonSave.isFocused())
    		buttonSave.requestFocus();
    	
    	initTitleLayout(R.drawable.ic_password, getContext().getString(R.string.password_settings));

	}
	
	/**
	 * Same conversion as in ManageProfileDialog: dp times system density, truncated, so 70 dp at
	 * density 2.0 gives 140.
	 */
	static public int dpToPx(int dp) 
	{	
	    float px = dp * Resources.getSystem().getDisplayMetrics().density;	    
	    return (int) px;
	}
	
	public void onClick(View v) 
	{
		switch(v.getId())
		{
			case R.id.buttonCancel:
				
				dismiss();
			break;

			case R.id.buttonSave:
			{
				String password = mEditTextPassword.getText().toString();
				// Only the exact empty string is rejected; a password of spaces is saved.
				if(!password.equals(""))
				{
					SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mActivity);			
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("passwordPref", password);
					if(mRadioButtonText.isChecked())
						editor.putString("passwordTypePref", "TEXT");
					else
						editor.putString("passwordTypePref", "NUMBER");			
					// commit writes synchronously, so the preferences are stored before the dialog
					// is dismissed.
					editor.commit();
									
					dismiss();
				}
				else
				{
					CustomAlert alert = new CustomAlert(mActivity);
			    	alert.setTitle(getContext().getString(R.string.warning_from_custom_alert));
			    	alert.setMessage(getContext().getString(R.string.please_enter_password_warning));
			    	alert.setPositiveButton("OK", null);
			    				    	
			    	alert.show();
			    	mActivity.mDialogList.add(alert);
				}
			}
			break;

		   // Switching type only clears the field and changes the keyboard; nothing is written to
		   // preferences until Save is pressed.
		   case R.id.radioButtonText:
			   mEditTextPassword.setText("");
			   mEditTextPassword.setInputType(InputType.TYPE_CLASS_TEXT);
			   
	    		Toast toast = Toast.makeText(mActivity, "Password cleared", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.BOTTOM|Gravity.CENTER, 0, dpToPx(70));
				toast.show();
		   break;
		
		   case R.id.radioButtonNumber:
			   mEditTextPassword.setText("");
			   mEditTextPassword.setInputType(InputType.TYPE_CLASS_PHONE);
			   
	    		// Reuses the toast variable declared in the previous case, since all cases of a
	    		// Java switch share one scope.
	    		toast = Toast.makeText(mActivity, "Password cleared", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.BOTTOM|Gravity.CENTER, 0, dpToPx(70));
				toast.show();
		   break;

		}
	}

}
