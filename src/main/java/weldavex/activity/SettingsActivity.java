/*
 * Shows the top settings screen: it loads stored flags from the default SharedPreferences into row
 * checkboxes and writes them back when a row is tapped. Each row is a layout that holds a CheckBox
 * with id CheckBox and/or a TextView with id TextView, and the click listener sits on the row, so
 * a tap toggles the box in code. Turning the blocker preference on or off also starts or stops
 * BlockerService and paints the row text white or red. Other rows open the call and SMS
 * sub-settings, a password dialog, a view-type picker or outside pages, and every dialog created
 * is added to mDialogList.
 */
package weldavex.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import weldavex.dialog.CustomAlert;
import weldavex.dialog.PasswordSettingsDialog;
import weldavex.phoneblocker.R;
import weldavex.service.BlockerService;

public class SettingsActivity extends MenuActivity {

	private SharedPreferences mPrefs = null;
	/**
	 * The index order is relied on in both directions: the picker stores true for position 0 and
	 * false for position 1, and getMainmenuType maps the stored boolean back to the same
	 * positions.
	 */
	private final CharSequence [] mMenuItems = {"List view", "Grid view"};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.settings);
		((TextView)findViewById(R.id.textViewTitleName)).setText("Settings");
		findViewById(R.id.imageViewHome).setOnClickListener(this);

		// Must be assigned before the setCheckBoxFromPrefs calls below, which read from it.
		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The blocker defaults to on when the key is absent; if it reads false, the row text turns
		// red, the same colour onClick sets when the user disables it.
		if (false == setCheckBoxFromPrefs(R.id.LayoutEnableBlocker, "enablePhoneBlockerPref", true)) {
			setTextColor(R.id.LayoutEnableBlocker, Color.RED);
		}
		// setCheckBoxFromPrefs also registers the row click listener, so these rows need no
		// separate setOnClickListener call.
		setCheckBoxFromPrefs(R.id.LayoutShowBlockerIcon, "enableBlockerServiceIcon", false);
		setCheckBoxFromPrefs(R.id.LayoutPasswordProtection, "passwordProtectionPref", false);
		findViewById(R.id.LayoutCallBlockSettings).setOnClickListener(this);
		findViewById(R.id.LayoutSMSBlockSettings).setOnClickListener(this);
		findViewById(R.id.LayoutSetPassword).setOnClickListener(this);
		findViewById(R.id.LayoutResetShowDialog).setOnClickListener(this);
		findViewById(R.id.LayoutMainmenuType).setOnClickListener(this);

		findViewById(R.id.LayoutCaller).setOnClickListener(this);
		findViewById(R.id.LayoutCallerTerms).setOnClickListener(this);

		setTextView(R.id.LayoutMainmenuType, getMainmenuType());
	}

	public void onClick(View v) {
		Intent intent;
		CustomAlert alert;

		switch (v.getId()) {
		case R.id.LayoutEnableBlocker:

			// setPrefsFromCheckBox toggles before it reads, so the result is the new state: true
			// sends a start request, false stops the service.
			if (setPrefsFromCheckBox(v, "enablePhoneBlockerPref") == true) {
				intent = new Intent(this, BlockerService.class);
				startService(intent);
				setTextColor(R.id.LayoutEnableBlocker, Color.WHITE);
			} else {
				intent = new Intent(this, BlockerService.class);
				stopService(intent);
				setTextColor(R.id.LayoutEnableBlocker, Color.RED);
			}
			break;
		case R.id.LayoutShowBlockerIcon:
		{
			setPrefsFromCheckBox(v, "enableBlockerServiceIcon");
			// A start request is sent only when blocking is enabled (default true), so changing
			// the icon setting never starts the service while blocking is off.
			if (true == mPrefs.getBoolean("enablePhoneBlockerPref", true)) {
				intent = new Intent(this, BlockerService.class);
				startService(intent);
			}
		}
		break;
		case R.id.LayoutResetShowDialog:
			alert = new CustomAlert(this);
			// The stored flags are cleared before the confirmation dialog is built and shown.
			alert.clearAllShowDialogFlags();
			alert.setTitle(getString(R.string.info));
			alert.setMessage(getString(R.string.dialogs_restored));
			alert.setPositiveButton(getString(R.string.ok), null);
			alert.show();
			mDialogList.add(alert);
			break;
		case R.id.LayoutMainmenuType:
			showSelectMainmenuType();
			break;
		case R.id.LayoutCallBlockSettings:
			startMenuActivity(new Intent(this, SettingsBlockedCallActivity.class));
			break;
		case R.id.LayoutSMSBlockSettings:
			startMenuActivity(new Intent(this, SettingsBlockedSMSActivity.class));
			break;
		case R.id.LayoutPasswordProtection:
			// A missing or empty password shows a warning and leaves the case before any toggle,
			// so both the checkbox and the preference stay unchanged.
			if (mPrefs.getString("passwordPref", "").equals("")) {
				showEmptyPasswordWarrningDialog();
				break;
			}
			// The warning appears only when protection is switched on; switching it off just saves
			// false.
			if (true == setPrefsFromCheckBox(v, "passwordProtectionPref")) {
				alert = new CustomAlert(this);
				alert.setTitle(getString(R.string.warning_from_custom_alert));
				alert.setIcon(R.drawable.ic_password);
				alert.setCancelable(false);
				alert.setMessage(getString(R.string.password_warning));
				alert.setPositiveButton("OK", null);
				alert.show(128);
				mDialogList.add(alert);
			}
			break;
		case R.id.LayoutSetPassword:
		{
			PasswordSettingsDialog dialog = new PasswordSettingsDialog(this);
			dialog.show();
			mDialogList.add(dialog);
		}
		break;
		case R.id.LayoutCaller:
			// Opens a settings screen from an external library package in a new task that is kept
			// out of the recents list.
			Intent i = new Intent(this, com.calldorado.android.ui.SettingsActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			startActivity(i);
			break;
		case R.id.LayoutCallerTerms:
			// Any app that handles a browsable VIEW intent may open the page; if none is
			// installed, startActivity throws ActivityNotFoundException.
			Intent intentTerms = new Intent();
			intentTerms.setAction(Intent.ACTION_VIEW);
			intentTerms.addCategory( Intent.CATEGORY_BROWSABLE);
			intentTerms.setData(Uri.parse("http://ciamedia.com/general-terms-conditions/"));
			startActivity(intentTerms);
			break;
		}

		// Every click also reaches the base class, including the home image, which has no case
		// here.
		super.onClick(v);
	}

	/**
	 * Example: an unchecked box is toggled to checked, true is committed under prefsName, and true
	 * is returned. commit() writes synchronously before returning.
	 */
	private boolean setPrefsFromCheckBox(View view, String prefsName) {
		// get checkbox state
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.CheckBox);
		checkBox.toggle();
		boolean bValue = checkBox.isChecked();

		// set checkbox value into preferences
		SharedPreferences.Editor prefsEditor = mPrefs.edit();
		prefsEditor.putBoolean(prefsName, bValue);
		prefsEditor.commit();

		return bValue;
	}

	/**
	 * Returns the state actually set on the box, so callers can react to the stored value or to
	 * the default when the key is absent.
	 */
	private boolean setCheckBoxFromPrefs(int layoutId, String prefName, boolean defaultValue) {
		View view = findViewById(layoutId);
		view.setOnClickListener(this);

		// set checkbox value from preferences
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.CheckBox);
		checkBox.setChecked(mPrefs.getBoolean(prefName, defaultValue));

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
	 * Unlike setTextView, this registers no click listener; it only recolours the row's TextView.
	 */
	private void setTextColor(int layoutId, int color) {
		View view = findViewById(layoutId);

		// set text color
		TextView textView = (TextView) view.findViewById(R.id.TextView);
		textView.setTextColor(color);
	}

	private void showEmptyPasswordWarrningDialog() {
		CustomAlert alert = new CustomAlert(this);
		alert.setTitle("Password Protection");
		alert.setMessage("Please set password");
		alert.setCancelable(false);
		alert.setPositiveButton("Ok", null);
		alert.show();
		mDialogList.add(alert);
	}

	private String getMainmenuType() {

		// The default is true, so a fresh install shows "List view".
		boolean bValueFromPref = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("settingsMainMenuList", true);

		if (bValueFromPref == true) {
			return (String) mMenuItems[0];
		} else {
			return (String) mMenuItems[1];
		}
	}

	private void showSelectMainmenuType(){

		DialogInterface.OnClickListener dialogOnClickListener =	new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item){
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
				SharedPreferences.Editor editPrefs = prefs.edit();
				// Position 0 stores true and position 1 stores false; the row label is then taken
				// from the same index, so the label and the stored value agree.
				editPrefs.putBoolean("settingsMainMenuList", (item == 0) ? true : false);
				editPrefs.commit();

				setTextView(R.id.LayoutMainmenuType,(String) mMenuItems[item]);
			}

		};

		// ------- create and show dialog -------
		CustomAlert alert = new CustomAlert(this);
		alert.setTitle("Main menu apperance");
		alert.setItems(mMenuItems, dialogOnClickListener);
		alert.show();
		mDialogList.add(alert);
	}
}
