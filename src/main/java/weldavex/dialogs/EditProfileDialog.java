/*
 * Creates a new call-blocking profile or edits a stored one in a full-screen dialog. The
 * constructor loads the profile from `DataBase` when the ID is non-zero and fills each option row;
 * `setViewFromProfile` also makes this dialog the click listener for those rows. Clicks change
 * only the in-memory `mProfile` until Save runs `saveProfileChanges`, which stores the profile,
 * pushes its blocking flags to Calldorado, updates `BlockerService` when the profile is active,
 * and closes the dialog. Back asks whether to save or discard, and every child alert is added to
 * `mActivity.mDialogList`.
 */
package weldavex.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.calldorado.Calldorado;

import weldavex.activities.MenuActivity;
import weldavex.activities.ProfilesActivity;
import weldavex.common.DataBase;
import weldavex.common.Profile;
import weldavex.phoneblocker.R;
import weldavex.services.BlockerService;

public class EditProfileDialog extends CustomDialog implements View.OnClickListener {
	private static final String TAG = "EditProfileDialog";
	private MenuActivity mActivity;
	private Profile mProfile;
	/**
	 * Zero selects the create path in the constructor, and the same value is passed to
	 * `saveProfile` when saving.
	 */
	private long mProfileID;

	private EditText mEditTextProfileName;

	public EditProfileDialog(MenuActivity activity, long profileID) {
		super(activity, android.R.style.Theme_NoTitleBar);
		setContentView(R.layout.editprofiledialog);
		
		mProfileID = profileID;
		mActivity = activity;

		mEditTextProfileName = (EditText) findViewById(R.id.editTextProfileName);
		// A non-zero ID loads the stored profile and closes the database at once; zero starts from
		// a fresh `Profile` with the edit title replaced by the create title.
		if (mProfileID != 0) {
			DataBase db = new DataBase(getContext());
			mProfile = db.getProfile(mProfileID);
			db.close();
			initTitleLayout(R.drawable.ic_edit_contact, activity.getString(R.string.edit_profile));
		}
		else {
			mProfile = new Profile(getContext());
			initTitleLayout(R.drawable.ic_new, activity.getString(R.string.create_new_profile));
		}

		// The name box starts with the profile's current name, so an edit shows the stored name.
		mEditTextProfileName.setText(mProfile.name);

		findViewById(R.id.buttonSave).setOnClickListener(this);
		// Keeps the soft keyboard hidden when the dialog opens, even though the name field can
		// take focus.
		if (getWindow() != null)
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		findViewById(R.id.buttonCancel).setOnClickListener(this);

		findViewById(R.id.LayoutCallCustomizeNotification).setOnClickListener(this);

		// `callBlockMethod` is a String, so this calls the overload that sets the row's text
		// rather than a checkbox.
		setViewFromProfile(R.id.LayoutCallBlockMethod, mProfile.callBlockMethod);

		setViewFromProfile(R.id.LayoutCallBlockPrivateNumber, mProfile.blockHidden);
		setViewFromProfile(R.id.LayoutCallPhonebookOnly, mProfile.phonebookOnlyCall);
		setViewFromProfile(R.id.LayoutCallBlockAll, mProfile.blockAllCalls);
		setViewFromProfile(R.id.LayoutCallShowNotification, mProfile.showNotificationCall);

		// The second-line row is always hidden, so it never takes clicks.
		findViewById(R.id.LayoutCallSecondLineBlock).setVisibility(View.GONE);
		// Applies on opening the same rule that `onClick` applies when "block all" is toggled: the
		// hidden-number and phonebook-only rows are greyed out while it is on.
		if (mProfile.blockAllCalls != 0) {
			setEnableCheck(R.id.LayoutCallBlockPrivateNumber, false);
			setEnableCheck(R.id.LayoutCallPhonebookOnly, false);
		}

    findViewById(R.id.LayoutCallMethodPriority).setVisibility(View.GONE);
	}

	@Override
	public void onClick(final View v) {
		// Each checkbox row flips its own box through `getCheckFromView` and stores the new state
		// as 1 or 0. Nothing reaches the database until Save.
		switch (v.getId()) {
		case R.id.LayoutCallBlockMethod:
			showCallBlockMethodDialog(getContext());
			break;

		case R.id.LayoutCallBlockPrivateNumber:
			mProfile.blockHidden = getCheckFromView(v);
			break;

		// Turning "block all" on disables the two dependent rows but leaves their stored values as
		// they were; turning it off enables them again.
		case R.id.LayoutCallBlockAll:
			mProfile.blockAllCalls = getCheckFromView(v);
			if (mProfile.blockAllCalls != 0) {
				setEnableCheck(R.id.LayoutCallBlockPrivateNumber, false);
				setEnableCheck(R.id.LayoutCallPhonebookOnly, false);
			}
			else {
				setEnableCheck(R.id.LayoutCallBlockPrivateNumber, true);
				setEnableCheck(R.id.LayoutCallPhonebookOnly, true);
			}
			break;

		case R.id.LayoutCallPhonebookOnly:
			mProfile.phonebookOnlyCall = getCheckFromView(v);
			break;

		case R.id.LayoutCallShowNotification:
			mProfile.showNotificationCall = getCheckFromView(v);
			break;

		case R.id.LayoutSMSBlockAll:
			mProfile.blockAllMsgs = getCheckFromView(v);
			break;

		case R.id.LayoutSMSShowNotification:
			mProfile.showNotificationMsg = getCheckFromView(v);
			break;

		// The notification dialog receives this same `mProfile` instance rather than a fresh load
		// from the database.
		case R.id.LayoutCallCustomizeNotification: {
			ChangeNotificationDialog changeDialog = new ChangeNotificationDialog(
					mActivity, 1,
					mProfile, false);
			changeDialog.show();
			mActivity.mDialogList.add(changeDialog);
			break;
		}
		case R.id.LayoutSMSCustomizeNotification: {
			ChangeNotificationDialog changeDialog = new ChangeNotificationDialog(
					mActivity, 2,
					mProfile, false);
			changeDialog.show();
			mActivity.mDialogList.add(changeDialog);
			break;
		}
		case R.id.buttonCancel:
			dismiss();
			break;
		case R.id.buttonSave:
			saveProfileChanges();
			break;
		}
	}

	private void saveProfileChanges() {
		String name = mEditTextProfileName.getText().toString();
		// Only an exactly empty name is refused; a name of spaces passes. On refusal a warning is
		// shown and the edit dialog stays open with nothing saved.
		if (name.equals("")) {
			CustomAlert alert = new CustomAlert(getContext());
			alert.setTitle(getContext().getString(R.string.warning));
			alert.setMessage(mActivity.getString(R.string.enter_profile_name));
			alert.setPositiveButton(getContext().getString(com.calldorado.optin.R.string.ok), null);
			alert.show();
			mActivity.mDialogList.add(alert);
			return;
		}
		mProfile.name = name;

		// The profile is stored first, and the library settings below are derived from the same
		// in-memory values.
		DataBase db = new DataBase(getContext());
		db.saveProfile(mProfileID, mProfile);
		db.close();

		// Only the value 1 turns private-number blocking on; any other value turns it off.
		if (mProfile.blockHidden == 1)
			Calldorado.setBlockPrivateNumbers(mActivity, true);
		else
			Calldorado.setBlockPrivateNumbers(mActivity, false);

		{
			boolean whiteList = false;
			boolean ignoreHidden = false;

			// Worked cases: phonebook-only 1 with block-all 0 gives (true, true); block-all 1
			// gives (true, false) whatever phonebook-only is; both 0 gives (false, false).
			if (mProfile.phonebookOnlyCall == 1) {
				whiteList = true;
				ignoreHidden = true;
			}
			// blocking all calls overrides the phonebook-only setting
			if (mProfile.blockAllCalls == 1) {
				whiteList = true;
				ignoreHidden = false;
			}

			Log.d(TAG, "saveProfileChanges: " +
					"whitelistActive = " + whiteList +
					" : phonebookActive =" + ignoreHidden);

			Calldorado.setWhitelistBlocking(mActivity, whiteList, ignoreHidden);
		}
		// Only an active profile notifies the service. On Android O and later the service must be
		// started with `startForegroundService`, and on older versions with `startService`.
		if (mProfile.active != 0) {
			Intent intent = new Intent(mActivity, BlockerService.class);
			intent.putExtra("UPDATE_ACTIVE_PROFILE", true);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
				mActivity.startForegroundService(intent);
			else
				mActivity.startService(intent);
		}

		((ProfilesActivity) mActivity).requeryProfileItemCursor();
		// The profile list is re-queried before the dialog closes, so it shows the saved name.
		dismiss();
	}

	/**
	 * Disables both the row and its inner checkbox, so neither responds to touch.
	 */
	private void setEnableCheck(int viewID, boolean enable) {
		View v = findViewById(viewID);
		v.setEnabled(enable);
		CheckBox cb = (CheckBox) v.findViewById(R.id.CheckBox);
		cb.setEnabled(enable);
	}

	/**
	 * Toggles first and then reads, so the result is the new state; for example, an unchecked box
	 * returns 1.
	 */
	private int getCheckFromView(View v) {
		CheckBox cb = (CheckBox) v.findViewById(R.id.CheckBox);
		cb.toggle();
		return cb.isChecked() ? 1 : 0;
	}

	/**
	 * Any non-zero setting shows a checked box. The row is also registered with this dialog's
	 * `onClick`.
	 */
	private void setViewFromProfile(int viewID, int setting) {
		View v = findViewById(viewID);
		v.setOnClickListener(this);
		CheckBox cb = (CheckBox) v.findViewById(R.id.CheckBox);
		if (setting == 0)
			cb.setChecked(false);
		else
			cb.setChecked(true);
	}

	private void setViewFromProfile(int viewID, String description) {
		View v = findViewById(viewID);
		v.setOnClickListener(this);
		TextView tv = (TextView) v.findViewById(R.id.TextView);
		tv.setText(description);
	}

	/**
	 * The picked index selects the method string from `getMethodItems` and updates the row text.
	 * Index 0 shows the hang-up explanation, 1 the answer-and-hang-up explanation, and any other
	 * index the silent explanation.
	 */
	private void showCallBlockMethodDialog(final Context context) {
		final DialogInterface.OnClickListener methodItemListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				mProfile.callBlockMethod = (String) BlockerService.getMethodItems(
						context)[which];
				setViewFromProfile(R.id.LayoutCallBlockMethod,
						mProfile.callBlockMethod);
				if (which == 0) {
					showHangupModeExplanationAlert();
				} else if (which == 1) {
					showAnswerHangupModeExplanationAlert();
				} else {
					showSilentModeExplanationAlert();
				}

			}
		};
		CustomAlert builder = new CustomAlert(mActivity);
		builder.setTitle("Call block method");
		builder.setItems(BlockerService.getMethodItems(context),
				methodItemListener);
		builder.show();
		mActivity.mDialogList.add(builder);
	}

	private void showHangupModeExplanationAlert() {
		CustomAlert alert = new CustomAlert(mActivity);
		alert.setTitle(getContext()
				.getString(R.string.warning_from_custom_alert));
		alert.setMessage(getContext().getString(R.string.hangup_voicemail));
		alert.setPositiveButton("OK",
				null);
		alert.show(64);
		mActivity.mDialogList.add(alert);
	}

	private void showAnswerHangupModeExplanationAlert() {
		CustomAlert alert = new CustomAlert(mActivity);
		alert.setTitle(getContext()
				.getString(R.string.warning_from_custom_alert));
		alert.setMessage(getContext().getString(
				R.string.answer_hangup_explain));
		alert.setPositiveButton("OK",
				null);
		alert.show(256);
		mActivity.mDialogList.add(alert);
	}

	private void showSilentModeExplanationAlert() {
		CustomAlert alert = new CustomAlert(mActivity);
		alert.setTitle(getContext()
				.getString(R.string.warning_from_custom_alert));
		alert.setMessage(getContext().getString(R.string.silent_explain));
		alert.setPositiveButton("OK",
				null);
		alert.show(512);
		mActivity.mDialogList.add(alert);
	}

	/**
	 * The alert cannot be cancelled, so the user must choose. Save runs the full
	 * `saveProfileChanges` path, so an empty name still shows the warning and keeps the edit
	 * dialog open.
	 */
	private void showConfirmSaveCancel() {
		DialogInterface.OnClickListener saveListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				saveProfileChanges();
			}
		};

		DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dismiss();
			}
		};

		CustomAlert builder = new CustomAlert(getContext());
		builder.setTitle(getContext().getString(R.string.warning));
		builder.setMessage(getContext().getString(R.string.save_changes));
		builder.setPositiveButton("Save",
				saveListener);
		builder.setNegativeButton("Cancel",
				cancelListener);
		builder.setCancelable(false);
		builder.show();
		mActivity.mDialogList.add(builder);
	}

	/**
	 * Below API level 5 (Eclair), the first back press without a repeat is routed to
	 * `onBackPressed` and consumed. On later versions the default key handling applies.
	 */
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR
				&& keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			onBackPressed();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Back opens the save-or-discard prompt instead of closing the dialog directly.
	 */
	@Override
	public void onBackPressed() {
		showConfirmSaveCancel();
	}
}
