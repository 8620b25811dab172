/*
 * Edits the call-blocking fields of the active Profile taken from BlockerService, plus two values
 * kept in BlockerService static fields and copied to SharedPreferences. Profile flags are ints 0
 * or 1: a row tap toggles the checkbox, writes the new value into the profile, and updateProfile
 * saves it to DataBase and sends BlockerService a start intent flagged UPDATE_ACTIVE_PROFILE.
 * While block-all-calls is on, the private-number and phonebook-only rows are disabled. A priority
 * change instead stops and restarts the service, and the back key returns to SettingsActivity.
 */
package weldavex.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import weldavex.common.DataBase;
import weldavex.common.Profile;
import weldavex.dialog.ChangeNotificationDialog;
import weldavex.dialog.CustomAlert;
import weldavex.phoneblocker.R;
import weldavex.service.BlockerService;

public class SettingsBlockedCallActivity extends MenuActivity implements View.OnClickListener {

	private Profile profile = null;
	/**
	 * The order matches getPriorityValue: LOW maps to 0, NORMAL to 999 and HIGH to
	 * Integer.MAX_VALUE.
	 */
	private String [] mCallPriority = {"LOW", "NORMAL", "HIGH"};
	private SharedPreferences mPrefs = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_call);

		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Every handler below reads and changes this one Profile instance, and updateProfile saves
		// it as a whole.
		profile = BlockerService.getActiveProfile(this);
		((TextView)findViewById(R.id.textViewTitleName)).setText("Settings");
		findViewById(R.id.imageViewHome).setOnClickListener(this);

		// setCheckBox treats any positive int as checked, so a stored value of 2 would also show
		// as checked.
		setCheckBox(R.id.LayoutCallBlockPrivateNumber, profile.blockHidden);
		setCheckBox(R.id.LayoutCallPhonebookOnly, profile.phonebookOnlyCall);
		// Applies the same row disabling at startup that onClick applies when block-all is
		// toggled.
		if (setCheckBox(R.id.LayoutCallBlockAll, profile.blockAllCalls) == true) {
			setEnableCheck(R.id.LayoutCallBlockPrivateNumber, false);
			setEnableCheck(R.id.LayoutCallPhonebookOnly, false);
		}
		setCheckBox(R.id.LayoutCallShowNotification, profile.showNotificationCall);
		// The field holds 0 or 1500 (see onClick), so any nonzero delay shows as checked.
		setCheckBox(R.id.LayoutCallSecondLineBlock, BlockerService.mWaitForSecondLine);

		setTextView(R.id.LayoutCallBlockMethod,profile.callBlockMethod);

		findViewById(R.id.LayoutCallCustomizeNotification).setOnClickListener(this);
		setTextView(R.id.LayoutCallMethodPriority, "Call block priority " + getPriorityString(BlockerService.mCallReciverPriority));
	}

	/**
	 * Only exact matches count: 0 gives LOW, Integer.MAX_VALUE gives HIGH, and any other value,
	 * such as 999 or 500, gives NORMAL.
	 */
	private String getPriorityString(int priority) {

		return ((priority == 0) ? mCallPriority[0] : ((priority == Integer.MAX_VALUE) ? mCallPriority[2] : mCallPriority[1]));
	}
	/**
	 * The inverse of getPriorityString for picker positions 0 to 2; any other position also yields
	 * 999.
	 */
	private int getPriorityValue(int item) {

		return (item == 0 ? 0 : item == 2 ? Integer.MAX_VALUE : 999);
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, SettingsActivity.class);
		startMenuActivity(intent);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.LayoutCallBlockMethod:
			showCallBlockMethodDialog();
			break;
		case R.id.LayoutCallMethodPriority:
			showCallMethodPriority();
			break;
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
			// Only the enabled state of the two rows changes; their stored profile values stay as
			// they were.
			if (profile.blockAllCalls == 1) {
				setEnableCheck(R.id.LayoutCallBlockPrivateNumber, false);
				setEnableCheck(R.id.LayoutCallPhonebookOnly, false);
			} else {
				setEnableCheck(R.id.LayoutCallBlockPrivateNumber, true);
				setEnableCheck(R.id.LayoutCallPhonebookOnly, true);
			}
			updateProfile();
			break;
		case R.id.LayoutCallSecondLineBlock:
		{
			// Checked gives 1 * 1500 = 1500 and unchecked gives 0. The value is saved to
			// preferences rather than the profile, so updateProfile is not called here.
			BlockerService.mWaitForSecondLine = getFromCheckBox(view) * 1500;
			SharedPreferences.Editor prefsEditor = mPrefs.edit();
			prefsEditor.putInt("mWaitForSecondLine", BlockerService.mWaitForSecondLine);
			prefsEditor.commit();

			if (BlockerService.mWaitForSecondLine != 0) {
				showSecondLineBlockExplanationAlert();
			}
		}
		break;
		case R.id.LayoutCallShowNotification:
			profile.showNotificationCall = getFromCheckBox(view);
			updateProfile();
			break;
		case R.id.LayoutCallCustomizeNotification:
		{
			// Opens the notification editor on the same profile object; this screen passes 1 where
			// the SMS screen passes 2.
			Dialog dialog = new ChangeNotificationDialog(this, 1, profile, true);
			dialog.show();
			mDialogList.add(dialog);
		}
		break;
		}

		// The base class also receives every click, including the home image, which has no case
		// here.
		super.onClick(view);
	}
	/**
	 * Toggles first and then converts the new state to the int form used by Profile: checked gives
	 * 1, unchecked gives 0.
	 */
	private int getFromCheckBox(View view) {
		// get checkbox state
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.CheckBox);
		checkBox.toggle();
		boolean bValue = checkBox.isChecked();

		return (bValue == true ? 1 : 0);
	}

	/**
	 * Both the row and its box are disabled, so the row stops taking taps and the box looks
	 * inactive.
	 */
	private void setEnableCheck(int id, boolean enabled) {
		View view = findViewById(id);
		view.setEnabled(enabled);
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.CheckBox);
		checkBox.setEnabled(enabled);
	}

	private boolean setCheckBox(int layoutId, int bValue) {
		View view = findViewById(layoutId);
		view.setOnClickListener(this);

		// set checkbox value
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.CheckBox);
		checkBox.setChecked(bValue > 0);

		return checkBox.isChecked();
	}

	private void setTextView(int layoutId, String text) {
		View view = findViewById(layoutId);
		view.setOnClickListener(this);

		// set text
		TextView textView = (TextView) view.findViewById(R.id.TextView);
		textView.setText(text);
	}

	/**
	 * The database is closed before the service is told to reload. Calling startService on a
	 * running service delivers the intent to it again instead of creating a second one.
	 */
	private void updateProfile() {
		DataBase db = new DataBase(this);
		db.saveProfile(profile.id, profile);
		db.close();

		Intent intent = new Intent(this, BlockerService.class);
		intent.putExtra("UPDATE_ACTIVE_PROFILE", true);
		startService(intent);
	}

	/**
	 * A stop followed by a start, used after a priority change so the service is created anew.
	 */
	private void restartBlockerService() {
		Intent intent = new Intent(this, BlockerService.class);
		stopService(intent);
		startService(intent);
	}

	private void showCallBlockMethodDialog() {
		// ------- dialog handler for item selection -------
		DialogInterface.OnClickListener dialogOnClickListener =	new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item){
				// The picked index selects both the method string and its explanation alert: 0, 1
				// and 2 each have their own alert, and any higher index shows the airplane-mode
				// alert.
				profile.callBlockMethod = (String) BlockerService.mMethodItems[item];
				updateProfile();

				setTextView(R.id.LayoutCallBlockMethod,profile.callBlockMethod);
				if (item == 0) {
					showHangupModeExplanationAlert();
				} else if (item == 1) {
					showAnswerHangupModeExplanationAlert();
				} else if (item == 2) {
					showSilentModeExplanationAlert();
				} else {
					showAirplaneModeExplanationAlert();
				}
			}
		};

		// ------- create and show dialog -------
		CustomAlert alert = new CustomAlert(this);
		alert.setTitle("Call block method");
		alert.setItems(BlockerService.mMethodItems, dialogOnClickListener);
		alert.show();
		mDialogList.add(alert);
	}

	private void showHangupModeExplanationAlert() {
		CustomAlert alert = new CustomAlert(this);
		alert.setTitle(getString(R.string.warning_from_custom_alert));
		alert.setMessage(getString(R.string.hangup_voicemail));
		alert.setPositiveButton("OK", null);
		alert.show(64);
		mDialogList.add(alert);
	}

	private void showAnswerHangupModeExplanationAlert() {
		CustomAlert alert = new CustomAlert(this);
		alert.setTitle(getString(R.string.warning_from_custom_alert));
		alert.setMessage(getString(R.string.answer_hangup_explain));
		alert.setPositiveButton("OK", null);
		alert.show(256);
		mDialogList.add(alert);
	}

	private void showSilentModeExplanationAlert() {
		CustomAlert alert = new CustomAlert(this);
		alert.setTitle(getString(R.string.warning_from_custom_alert));
		alert.setMessage(getString(R.string.silent_explain));
		alert.setPositiveButton("OK", null);
		alert.show(512);
		mDialogList.add(alert);
	}

	private void showAirplaneModeExplanationAlert() {
		CustomAlert alert = new CustomAlert(this);
		alert.setTitle(getString(R.string.warning_from_custom_alert));
		alert.setMessage(getString(R.string.airplane_explain));
		alert.setPositiveButton("OK", null);
		alert.show(4096);
		mDialogList.add(alert);
	}

	private void showSecondLineBlockExplanationAlert() {
		CustomAlert alert = new CustomAlert(this);
		alert.setTitle(getString(R.string.warning_from_custom_alert));
		alert.setMessage(getString(R.string.second_line_explanation));
		alert.setPositiveButton("OK", null);
		alert.show(2048);
		mDialogList.add(alert);
	}


	private void showCallMethodPriority() {
		// ------- dialog handler for item selection -------
		DialogInterface.OnClickListener dialogOnClickListener =	new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item){

				// The static field is set first, then saved with prefConfiguration set to
				// CHANGE_PRIORITY. commit() writes both synchronously, so they are on disk before
				// the restart request is sent.
				BlockerService.mCallReciverPriority = getPriorityValue(item);
				setTextView(R.id.LayoutCallMethodPriority, "Call block priority " + mCallPriority[item]);

				SharedPreferences.Editor prefsEditor = mPrefs.edit();
				prefsEditor.putInt("mCallReciverPriority", BlockerService.mCallReciverPriority);
				prefsEditor.putString("prefConfiguration", "CHANGE_PRIORITY");
				prefsEditor.commit();
				restartBlockerService();
			}
		};

		// ------- create and show dialog -------
		CustomAlert alert = new CustomAlert(this);
		alert.setTitle("Call block priority");
		alert.setItems(mCallPriority, dialogOnClickListener);
		alert.show();
		mDialogList.add(alert);
	}
}
