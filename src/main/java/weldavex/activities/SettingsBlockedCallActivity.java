/*
 * Edits the call-blocking options of the active Profile from BlockerService, plus two settings
 * held in BlockerService static fields. Toggling a row flips its checkbox and stores 0 or 1 in the
 * matching profile field. updateProfile then saves the profile to DataBase, pushes the matching
 * options to the call-blocking library, and sends BlockerService a start command carrying
 * UPDATE_ACTIVE_PROFILE. The second-line wait and the receiver priority are written to both the
 * static fields and the preferences. A priority change also restarts the service. The profile
 * loaded in onCreate is shared by every handler and dialog listener.
 */
package weldavex.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calldorado.Calldorado;

import weldavex.common.DataBase;
import weldavex.common.Profile;
import weldavex.dialogs.ChangeNotificationDialog;
import weldavex.dialogs.CustomAlert;
import weldavex.phoneblocker.R;
import weldavex.services.BlockerService;

public class SettingsBlockedCallActivity extends MenuActivity implements android.view.View.OnClickListener
{
	
	/* GLOBAL VARIABLES */
	private Profile profile = null;
	/**
	 * Labels indexed 0 to 2; the index is both the dialog position and the argument to
	 * getPriorityValue.
	 */
	private String [] mCallPriority = {"LOW","NORMAL","HIGH"};
	private SharedPreferences mPrefs = null;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_call);
        
        mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        
        // Loaded once. Later handlers change this same object in place before saving it.
        profile = BlockerService.getActiveProfile(this);
        
		TextView titleTextView = (TextView) findViewById(R.id.textViewTitleName);
		titleTextView.setText(getString(R.string.settings));
		View imageViewHome = findViewById(R.id.imageViewHome);
		imageViewHome.setOnClickListener(this);
		
		setCheckBox(R.id.LayoutCallBlockPrivateNumber, profile.blockHidden);
		setCheckBox(R.id.LayoutCallPhonebookOnly, profile.phonebookOnlyCall);
		// When block-all is stored as on, the private-number and phonebook-only rows start
		// disabled, since updateProfile lets block-all override them.
		if(setCheckBox(R.id.LayoutCallBlockAll, profile.blockAllCalls) == true){
			setEnableCheck(R.id.LayoutCallBlockPrivateNumber, false);
			setEnableCheck(R.id.LayoutCallPhonebookOnly, false);
		}
		setCheckBox(R.id.LayoutCallShowNotification, profile.showNotificationCall);
		// The stored wait is 0 or 1500, as written in onClick; any value above 0 shows as checked.
		setCheckBox(R.id.LayoutCallSecondLineBlock,BlockerService. mWaitForSecondLine);
		setTextView(R.id.LayoutCallBlockMethod, profile.callBlockMethod);
		
		findViewById(R.id.LayoutCallCustomizeNotification).setOnClickListener(this);
		
		setTextView(R.id.LayoutCallMethodPriority,"Call block priority "+ getPriorityString(BlockerService.mCallReceiverPriority));		
    }
    
    /**
     * Maps back from the stored value: 0 gives LOW, Integer.MAX_VALUE gives HIGH, and any other
     * value, including the 999 from getPriorityValue, gives NORMAL.
     */
    private String getPriorityString(int priority){
    	if(priority == 0)
    		return mCallPriority[0];
    	else if(priority == Integer.MAX_VALUE)
    		return mCallPriority[2];
    	else
    		return mCallPriority[1];
    } 
    
    @Override
	public void onBackPressed()
	{
    	// Back opens SettingsActivity through startMenuActivity instead of just closing this
    	// screen.
    	startMenuActivity(new Intent(this, SettingsActivity.class));
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.LayoutCallBlockPrivateNumber:
				profile.blockHidden = getFromCheckBox(view);
				updateProfile();
				break;
			
			case R.id.LayoutCallPhonebookOnly:
				profile.phonebookOnlyCall = getFromCheckBox(view);
				updateProfile();
				break;
				
			case R.id.LayoutCallBlockAll:
				profile.blockAllCalls = getFromCheckBox(view);
				// Disabled views get no clicks, so while block-all is on, the two dependent rows
				// cannot be toggled.
				if(profile.blockAllCalls == 1){
					setEnableCheck(R.id.LayoutCallBlockPrivateNumber, false);
					setEnableCheck(R.id.LayoutCallPhonebookOnly, false);
				}
				else{
					setEnableCheck(R.id.LayoutCallBlockPrivateNumber, true);
					setEnableCheck(R.id.LayoutCallPhonebookOnly, true);
				}
				updateProfile();
				break;
				
			case R.id.LayoutCallShowNotification:
				profile.showNotificationCall = getFromCheckBox(view);
				updateProfile();
				break;
				
			case R.id.LayoutCallBlockMethod:
				showCallBlockMethodDialog(this);
				break;
				
			case R.id.LayoutCallSecondLineBlock:
				// The toggle gives 1 or 0, so the wait is 1 × 1500 = 1500 when on, or 0 when off.
				// It is also stored under "mWaitForSecondLine" so the value persists.
				BlockerService. mWaitForSecondLine = getFromCheckBox(view)*1500;

				Editor ed = mPrefs.edit();
				ed.putInt("mWaitForSecondLine", BlockerService. mWaitForSecondLine);
				ed.commit();
				
				// The explanation appears only when the option has just been turned on.
				if(BlockerService. mWaitForSecondLine != 0)
					showSecondLineBlockExplanationAlert();
				
				break;
				
			case R.id.LayoutCallCustomizeNotification:
				Dialog dialog = new ChangeNotificationDialog(this, 1, profile, true);
				dialog.show();
				mDialogList.add(dialog);
				break;
				
			// This is the last case, so having no break just ends the switch.
			case R.id.LayoutCallMethodPriority:
				showCallMethodPriority();
		}
		super.onClick(view);
	}
	
	/**
	 * Profile fields are ints, so the toggled state is returned as 1 or 0.
	 */
	private int getFromCheckBox(View view){
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.CheckBox);
		checkBox.toggle();
		if(checkBox.isChecked())
			return 1;
		else
			return 0;
	}
	
	/**
	 * Both the row and its CheckBox are enabled or disabled together.
	 */
	private void setEnableCheck(int id, boolean isEnabled){
		View view = findViewById(id);
		view.setEnabled(isEnabled);
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.CheckBox);
		checkBox.setEnabled(isEnabled);
	}
	
	/**
	 * Any value above 0 shows as checked; the row is also registered for clicks.
	 */
	private boolean setCheckBox(int id, int value){
		View view = findViewById(id);
		view.setOnClickListener(this);
		
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.CheckBox);
		checkBox.setChecked(value > 0 ? true : false);
		
		return checkBox.isChecked();
	}
	
	private void setTextView(int id, String text){
		View view = findViewById(id);
		view.setOnClickListener(this);
		
		TextView textView = (TextView) view.findViewById(R.id.TextView);
		textView.setText(text);
	}
	
	/**
	 * The order is fixed: save the profile first, then set the library options, then notify the
	 * service.
	 */
	private void updateProfile(){
		DataBase db = new DataBase(this);
		db.saveProfile(profile.id, profile);
		db.close();
		
		boolean setBlockPrivate = true;
		boolean setPhonebook = false;

		if(profile.blockHidden == 1)
			Calldorado.setBlockPrivateNumbers(SettingsBlockedCallActivity.this, true);
		else
			Calldorado.setBlockPrivateNumbers(SettingsBlockedCallActivity.this, false);
		
		// Both flags are reset before the rules below. Phonebook-only alone gives (true, true),
		// block-all gives (true, false) whatever phonebook-only holds, and neither gives (false,
		// false).
		setBlockPrivate = false;
		setPhonebook = false;

		if(profile.phonebookOnlyCall == 1){
			setBlockPrivate = true;
			setPhonebook = true;
		}

		// blocking all calls overrides the phonebook-only setting
		if(profile.blockAllCalls == 1){
			setBlockPrivate = true;
			setPhonebook = false;
		}

		Calldorado.setWhitelistBlocking(SettingsBlockedCallActivity.this, setBlockPrivate, setPhonebook);
		
		// The service gets a start command whose extra UPDATE_ACTIVE_PROFILE is true.
		Intent intent = new Intent(this, BlockerService.class);
		intent.putExtra("UPDATE_ACTIVE_PROFILE", true);

		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			startForegroundService(intent);
		} else {
			startService(intent);
		}
	}

	/**
	 * Stops the service, then starts a new instance, so the service is started again even if it
	 * was running.
	 */
	private void restartBlockerService()
	{
		Intent intent;
		intent = new Intent(this, BlockerService.class);
		stopService(intent);
		
		intent = new Intent(this, BlockerService.class);
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			startForegroundService(intent);
		} else {
			startService(intent);
		}
    }
	
	
	private void showCallBlockMethodDialog(final Context context){
		OnClickListener selectRouteMethodListener = new OnClickListener()
        {
			public void onClick(DialogInterface dialog, int which)
			{
				// The chosen label itself, not its index, is stored in the profile.
				profile.callBlockMethod = (String) BlockerService.getMethodItems(context)[which];
				updateProfile();
				setTextView(R.id.LayoutCallBlockMethod, profile.callBlockMethod);
				// Indexes 0, 1 and 2 each get their own explanation; any higher index gets the
				// airplane-mode one.
				if(which == 0){
					showHangupModeExplanationAlert();
				}else if(which == 1){
					showAnswerHangupModeExplanationAlert();
				}else if(which == 2){
					showSilentModeExplanationAlert();
				}else{
					showAirplaneModeExplanationAlert();
				}
			}
		};
		
		CustomAlert customAlert = new CustomAlert(this);
		customAlert.setTitle("Call block method");
		customAlert.setItems(BlockerService.getMethodItems(context), selectRouteMethodListener);
		customAlert.show();
		mDialogList.add(customAlert);
    }
	
	private void showHangupModeExplanationAlert(){
		CustomAlert customAlert = new CustomAlert(this);
		customAlert.setTitle(getString(R.string.warning_from_custom_alert));
		customAlert.setMessage(getString(R.string.hangup_voicemail));
		customAlert.setPositiveButton("OK", null);
		customAlert.show(64);
		mDialogList.add(customAlert);
	}
	
	/**
	 * Follows the same pattern as the other explanation alerts; only the message and the number
	 * passed to show differ.
	 */
	private void showAnswerHangupModeExplanationAlert(){
		CustomAlert customAlert = new CustomAlert(this);
		customAlert.setTitle(getString(R.string.warning_from_custom_alert));
		customAlert.setMessage(getString(R.string.answer_hangup_explain));
		customAlert.setPositiveButton("OK", null);
		customAlert.show(256);
		mDialogList.add(customAlert);
	}
	
	private void showSilentModeExplanationAlert(){
		CustomAlert customAlert = new CustomAlert(this);
		customAlert.setTitle(getString(R.string.warning_from_custom_alert));
		customAlert.setMessage(getString(R.string.silent_explain));
		customAlert.setPositiveButton("OK", null);
		customAlert.show(512);
		mDialogList.add(customAlert);
	}
	
	private void showAirplaneModeExplanationAlert(){
		CustomAlert customAlert = new CustomAlert(this);
		customAlert.setTitle(getString(R.string.warning_from_custom_alert));
		customAlert.setMessage(getString(R.string.airplane_explain));
		customAlert.setPositiveButton("OK", null);
		customAlert.show(4096);
		mDialogList.add(customAlert);
	}
	
	private void showSecondLineBlockExplanationAlert(){
		CustomAlert customAlert = new CustomAlert(this);
		customAlert.setTitle(getString(R.string.warning_from_custom_alert));
		customAlert.setMessage(getString(R.string.second_line_explanation));
		customAlert.setPositiveButton("OK", null);
		customAlert.show(2048);
		mDialogList.add(customAlert);
	}
	/** This will show a dialog for selecting Priority of BroadcastReceiverCall */
	private void showCallMethodPriority(){
		OnClickListener selectCallPriorityListener = new OnClickListener()
        {
			public void onClick(DialogInterface dialog, int selected)
			{	 				
				// Selection 0 gives 0, 2 gives Integer.MAX_VALUE, and 1 gives 999.
				BlockerService.mCallReceiverPriority = getPriorityValue(selected);
				
				setTextView(R.id.LayoutCallMethodPriority,"Call block priority "+ mCallPriority[selected]);
				
				// The priority and the CHANGE_PRIORITY marker are committed before the restart
				// below.
				Editor ed = mPrefs.edit();
				ed.putInt("mCallReciverPriority", BlockerService.mCallReceiverPriority);
				ed.putString("prefConfiguration", "CHANGE_PRIORITY");
				ed.commit();
				
				restartBlockerService();
			}
		};
		
		CustomAlert customAlert = new CustomAlert(this);
		customAlert.setTitle("Call block priority");
		customAlert.setItems(mCallPriority, selectCallPriorityListener);
		customAlert.show();
		mDialogList.add(customAlert);
    }
	
	/**
	 * Inverse of getPriorityString for the three dialog positions; any index other than 0 or 2
	 * gives 999.
	 */
	private int getPriorityValue(int val){
		if(val == 0)
			return 0;
		else if(val == 2)
			return Integer.MAX_VALUE;
		else
			return 999;
	}
}
