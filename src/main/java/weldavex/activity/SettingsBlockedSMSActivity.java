/*
 * SMS counterpart of the call settings screen: it edits the phonebook-only, block-all and
 * show-notification message flags of the active Profile using the same toggle, save and
 * notify-service flow. While block-all is on, the phonebook-only row is disabled. It also builds a
 * GoogleApiClient for the App Indexing API, which is connected and used to start a view action in
 * onStart and ended and disconnected in onStop.
 */
package weldavex.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;

import weldavex.common.DataBase;
import weldavex.common.Profile;
import weldavex.dialog.ChangeNotificationDialog;
import weldavex.phoneblocker.R;
import weldavex.service.BlockerService;

public class SettingsBlockedSMSActivity extends MenuActivity implements View.OnClickListener {

	private Profile profile = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_sms);

		// The one Profile instance that every handler below changes and updateProfile saves.
		profile = BlockerService.getActiveProfile(this);
		((TextView)findViewById(R.id.textViewTitleName)).setText("Settings");
		findViewById(R.id.imageViewHome).setOnClickListener(this);

		setCheckBox(R.id.LayoutSMSPhonebookOnly, profile.phonebookOnlyMsg);
		// Applies the same disabling at startup that onClick applies when block-all is toggled.
		if (setCheckBox(R.id.LayoutSMSBlockAll, profile.blockAllMsgs) == true) {
			setEnableCheck(R.id.LayoutSMSPhonebookOnly, false);
		}
		setCheckBox(R.id.LayoutSMSShowNotification, profile.showNotificationMsg);
		findViewById(R.id.LayoutSMSCustomizeNotification).setOnClickListener(this);

		// Built here because onCreate always runs before onStart, which connects it.
		client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
	}

	/**
	 * Back starts SettingsActivity explicitly instead of just finishing this screen.
	 */
	public void onBackPressed() {
		Intent intent = new Intent(this, SettingsActivity.class);
		startMenuActivity(intent);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.LayoutSMSPhonebookOnly:
			profile.phonebookOnlyMsg = getFromCheckBox(view);
			updateProfile();
			break;
		case R.id.LayoutSMSBlockAll:
			profile.blockAllMsgs = getFromCheckBox(view);
			// Only the row's enabled state changes; the stored phonebook-only value is kept.
			if (profile.blockAllMsgs == 1) 
				setEnableCheck(R.id.LayoutSMSPhonebookOnly, false);
			else
				setEnableCheck(R.id.LayoutSMSPhonebookOnly, true);
			updateProfile();
			break;
		case R.id.LayoutSMSShowNotification:
			profile.showNotificationMsg = getFromCheckBox(view);
			updateProfile();
			break;
		case R.id.LayoutSMSCustomizeNotification:
		{
			// Opens the notification editor on the same profile object; this screen passes 2 where
			// the call screen passes 1.
			Dialog dialog = new ChangeNotificationDialog(this, 2, profile, true);
			dialog.show();
			mDialogList.add(dialog);
		}
		break;


		}

		super.onClick(view);
	}

	/**
	 * Toggles and then returns the new state as 1 for checked or 0 for unchecked, the int form
	 * Profile uses.
	 */
	private int getFromCheckBox(View view) {
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.CheckBox);
		checkBox.toggle();
		boolean bValue = checkBox.isChecked();

		return (bValue == true ? 1 : 0);
	}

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
		// Any positive stored value shows as checked, and the return reports the resulting state.
		checkBox.setChecked(bValue > 0);

		return checkBox.isChecked();
	}

	/**
	 * Saves under the profile's own id, closes the database, then asks the running BlockerService
	 * to reload the active profile.
	 */
	private void updateProfile() {
		DataBase db = new DataBase(this);
		db.saveProfile(profile.id, profile);
		db.close();

		Intent intent = new Intent(this, BlockerService.class);
		intent.putExtra("UPDATE_ACTIVE_PROFILE", true);
		startService(intent);
	}

	// client used for the App Indexing API requests
	private GoogleApiClient client;

	/*
		Builds the App Indexing view action for this page.
	*/
	public Action getIndexApiAction() {
		// A fresh Action is built on each call, so onStart and onStop each pass an equal but
		// separate object with the same name, URL and type.
		Thing object = new Thing.Builder()
		                        .setName("SettingsBlockedSMS Page")
		                        .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
		                        .build();
		return new Action.Builder(Action.TYPE_VIEW)
		       .setObject(object)
		       .setActionStatus(Action.STATUS_TYPE_COMPLETED)
		       .build();
	}

	public void onStart() {
		super.onStart();

		client.connect();
		// The indexing start is issued right after connect(), without waiting for a connection
		// callback.
		AppIndex.AppIndexApi.start(client, getIndexApiAction());
	}

	public void onStop() {
		super.onStop();
		// Runs in the reverse order of onStart: the action is ended before the client disconnects.
		AppIndex.AppIndexApi.end(client, getIndexApiAction());
		client.disconnect();
	}
}
