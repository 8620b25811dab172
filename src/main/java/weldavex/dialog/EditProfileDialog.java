/*
 * Edits one profile's call and SMS blocking settings in a full-screen dialog, or creates a new
 * profile when the ID is 0. The constructor loads the Profile from DataBase or makes a fresh one,
 * copies each field into a row's checkbox or label, and wires every row to onClick. Row clicks
 * change only the in-memory Profile. Nothing reaches the database until saveProfileChanges runs,
 * from the Save button or the Save choice of the back-key confirmation. Saving writes the profile,
 * starts BlockerService when the profile is active, requeries the ProfilesActivity list and closes
 * the dialog.
 */
package weldavex.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import weldavex.activity.MenuActivity;
import weldavex.activity.ProfilesActivity;
import weldavex.common.DataBase;
import weldavex.common.Profile;
import weldavex.phoneblocker.R;
import weldavex.service.BlockerService;

public class EditProfileDialog extends CustomDialog implements View.OnClickListener {

	/**
	 * 0 means a new profile; any other value is the stored row's ID, passed unchanged to
	 * DataBase.saveProfile.
	 */
	private long mProfileID = 0;
	private Profile mProfile = null;
	private MenuActivity mActivity = null;
	private EditText mEditTextProfileName = null;

	/**
	 * The activity must be a ProfilesActivity, because saving casts it to refresh the profile
	 * list.
	 */
	public EditProfileDialog(MenuActivity activity, long profileID) {
		super(activity, android.R.style.Theme_NoTitleBar);
		setContentView(R.layout.editprofiledialog);
		mProfileID = profileID;
		mActivity = activity;
		mEditTextProfileName = (EditText) findViewById(R.id.editTextProfileName);

		// Only an existing profile is read from the database, and the connection is closed right
		// after that single read.
		if (mProfileID != 0) {
			DataBase db = new DataBase(getContext());
			mProfile = db.getProfile(mProfileID);
			db.close();
			initTitleLayout(R.drawable.ic_edit_contact, "Edit profile");
		} else {
			mProfile = new Profile();
			initTitleLayout(R.drawable.ic_new, "Create new profile");
		}

		mEditTextProfileName.setText(mProfile.name);

		findViewById(R.id.buttonSave).setOnClickListener(this);
		// Keeps the soft keyboard hidden when the dialog opens, even though the name field is an
		// EditText.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		findViewById(R.id.buttonCancel).setOnClickListener(this);
		findViewById(R.id.LayoutCallCustomizeNotification).setOnClickListener(this);
		findViewById(R.id.LayoutSMSCustomizeNotification).setOnClickListener(this);

		// Each of these calls sets the row's checkbox or label and also registers this dialog as
		// the row's click listener, so a row left out here would not react to taps.
		setViewFromProfile(R.id.LayoutCallBlockMethod,
				mProfile.callBlockMethod);
		setViewFromProfile(R.id.LayoutCallBlockPrivateNumber,
				mProfile.blockHidden);
		setViewFromProfile(R.id.LayoutCallPhonebookOnly,
				mProfile.phonebookOnlyCall);
		setViewFromProfile(R.id.LayoutCallBlockAll, mProfile.blockAllCalls);
		setViewFromProfile(R.id.LayoutCallShowNotification,
				mProfile.showNotificationCall);

		// This row and the method-priority row at the end are hidden, so neither gets a listener
		// or a value.
		findViewById(R.id.LayoutCallSecondLineBlock).setVisibility(View.GONE);

		setViewFromProfile(R.id.LayoutSMSPhonebookOnly,
				mProfile.phonebookOnlyMsg);
		setViewFromProfile(R.id.LayoutSMSBlockAll, mProfile.blockAllMsgs);
		setViewFromProfile(R.id.LayoutSMSShowNotification,
				mProfile.showNotificationMsg);

		// Uses the same rule as onClick: while block-all is non-zero, the private-number and
		// phonebook-only rows are greyed out, but their stored values are kept.
		if (mProfile.blockAllCalls != 0) {
			setEnableCheck(R.id.LayoutCallBlockPrivateNumber, false);
			setEnableCheck(R.id.LayoutCallPhonebookOnly, false);
		}

		if (mProfile.blockAllMsgs != 0) {
			setEnableCheck(R.id.LayoutSMSPhonebookOnly, false);
		}
		
		findViewById(R.id.LayoutCallMethodPriority).setVisibility(View.GONE);
	}

	/**
	 * Each checkbox row flips its checkbox and stores the new 0 or 1 into the matching Profile
	 * field. The other rows open sub-dialogs, save, or dismiss.
	 */
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.buttonCancel:
			dismiss();
			break;

		case R.id.buttonSave:
			saveProfileChanges();
			break;

		case R.id.LayoutCallBlockMethod:
			showCallBlockMethodDialog();
			break;

		case R.id.LayoutCallBlockPrivateNumber:
			mProfile.blockHidden = getCheckFromView(v);
			break;

		case R.id.LayoutCallPhonebookOnly:
			mProfile.phonebookOnlyCall = getCheckFromView(v);
			break;

		// Block-all disables the two narrower call options when it becomes 1 and enables them
		// again when it returns to 0.
		case R.id.LayoutCallBlockAll:
			mProfile.blockAllCalls = getCheckFromView(v);
			if (mProfile.blockAllCalls != 0) {
				setEnableCheck(R.id.LayoutCallBlockPrivateNumber, false);
				setEnableCheck(R.id.LayoutCallPhonebookOnly, false);
			} else {
				setEnableCheck(R.id.LayoutCallBlockPrivateNumber, true);
				setEnableCheck(R.id.LayoutCallPhonebookOnly, true);
			}
			break;

		case R.id.LayoutCallShowNotification:
			mProfile.showNotificationCall = getCheckFromView(v);
			break;

		// The call row passes 1 and the SMS row passes 2, and both hand over the same Profile
		// instance that Save later writes.
		case R.id.LayoutCallCustomizeNotification:
			final ChangeNotificationDialog dialog = new ChangeNotificationDialog(
					mActivity, 1, mProfile,
					false);
			dialog.show();
			mActivity.mDialogList.add(dialog);
			break;

		case R.id.LayoutSMSPhonebookOnly:
			mProfile.phonebookOnlyMsg = getCheckFromView(v);
			break;

		case R.id.LayoutSMSBlockAll:
			mProfile.blockAllMsgs = getCheckFromView(v);
			if (mProfile.blockAllMsgs != 0) {
				setEnableCheck(R.id.LayoutSMSPhonebookOnly, false);
			} else {
				setEnableCheck(R.id.LayoutSMSPhonebookOnly, true);
			}
			break;

		case R.id.LayoutSMSShowNotification:
			mProfile.showNotificationMsg = getCheckFromView(v);
			break;

		case R.id.LayoutSMSCustomizeNotification:
			final ChangeNotificationDialog dialogSMS = new ChangeNotificationDialog(
					mActivity, 2, mProfile,
					false);
			dialogSMS.show();
			mActivity.mDialogList.add(dialogSMS);
			break;
		}
	}

	/**
	 * An empty name only shows a warning and leaves this dialog open. Otherwise the name is copied
	 * in and the whole Profile is saved under mProfileID, so a new profile is saved with ID 0.
	 */
	private void saveProfileChanges() {

		String profileName = mEditTextProfileName.getText().toString();

		if (profileName.equals("")) {
			final CustomAlert alert = new CustomAlert(getContext());
			alert.setTitle(getContext().getString(R.string.warning));
			alert.setMessage("Please enter profile name!");
			alert.setPositiveButton("OK", null);
			alert.show();
			mActivity.mDialogList.add(alert);

		} else {
			mProfile.name = profileName;
			DataBase db = new DataBase(getContext());
			db.saveProfile(mProfileID, mProfile);
			db.close();

			// Only an active profile starts BlockerService with UPDATE_ACTIVE_PROFILE. In both
			// cases the ProfilesActivity list is requeried before the dialog closes.
			if (mProfile.active != 0) {
				// update changes to active profile
				final Intent intent = new Intent(mActivity, BlockerService.class);
				intent.putExtra("UPDATE_ACTIVE_PROFILE", true);
				mActivity.startService(intent);
			}

			((ProfilesActivity) mActivity).requeryProfileItemCursor();
			dismiss();
		}
	}

	/**
	 * Sets the enabled state on both the row, which controls whether its click reaches onClick,
	 * and its inner CheckBox, which controls how it is drawn. Each row layout must contain a view
	 * with id CheckBox.
	 */
	private void setEnableCheck(int id, boolean enable) {

		View viewToEnable = findViewById(id);
		viewToEnable.setEnabled(enable);
		CheckBox checkBox = (CheckBox) viewToEnable.findViewById(R.id.CheckBox);
		checkBox.setEnabled(enable);
	}

	/**
	 * Toggles first and reads afterwards, so the result is the state after the tap. A row showing
	 * checked returns 0 and an unchecked row returns 1.
	 */
	private int getCheckFromView(View clickableView) {
		int result = 0;
		CheckBox checkBox = (CheckBox) clickableView
				.findViewById(R.id.CheckBox);
		checkBox.toggle();

		if (checkBox.isChecked()) {
			result = 1;
		}

		return result;
	}

	/**
	 * Any non-zero value counts as checked, so 2 displays the same as 1.
	 */
	private void setViewFromProfile(int viewID, int checked) {
		View view = findViewById(viewID);
		view.setOnClickListener(this);

		CheckBox checkBox = (CheckBox) view.findViewById(R.id.CheckBox);

		if (checked == 0) {
			checkBox.setChecked(false);
		} else {
			checkBox.setChecked(true);
		}
	}

	/**
	 * Overload for rows that show a text label. It is used for the block method row and is called
	 * again after a new method is picked.
	 */
	private void setViewFromProfile(int viewID, String text) {

		View view = findViewById(viewID);
		view.setOnClickListener(this);
		TextView textView = (TextView) view.findViewById(R.id.TextView);
		textView.setText(text);
	}

	/**
	 * The chosen string from BlockerService.mMethodItems is stored in the Profile and shown in its
	 * row. An explanation alert is then chosen by index.
	 */
	private void showCallBlockMethodDialog() {

        final DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int item) {
                mProfile.callBlockMethod = (String) BlockerService.mMethodItems[item];
                setViewFromProfile(R.id.LayoutCallBlockMethod, mProfile.callBlockMethod);
                // Every index of 2 and above falls to the silent-mode explanation, so a fourth
                // method item would reuse that text.
                if (item == 0) {
                    showHangupModeExplanationAlert();
                } else if (item == 1) {
                    showAnswerHangupModeExplanationAlert();
                } else {
                    showSilentModeExplanationAlert();
                }
            }
        };
        final CustomAlert alert = new CustomAlert(mActivity);
        alert.setTitle("Call block method");
        alert.setItems(BlockerService.mMethodItems, dialogOnClickListener);
		alert.show();
		mActivity.mDialogList.add(alert);
	}
    
    private void showHangupModeExplanationAlert() {
        final CustomAlert alert = new CustomAlert(mActivity);
        alert.setTitle(getContext().getString(R.string.warning_from_custom_alert));
        alert.setMessage(getContext().getString(R.string.hangup_voicemail));
        alert.setPositiveButton("OK", null);
        alert.show(64);
        mActivity.mDialogList.add(alert);
    }
    
    private void showAnswerHangupModeExplanationAlert() {
        final CustomAlert alert = new CustomAlert(mActivity);
        alert.setTitle(getContext().getString(R.string.warning_from_custom_alert));
        alert.setMessage(getContext().getString(R.string.answer_hangup_explain));
        alert.setPositiveButton("OK", null);
        alert.show(256);
        mActivity.mDialogList.add(alert);
    }
    
    private void showSilentModeExplanationAlert() {
        final CustomAlert alert = new CustomAlert(mActivity);
        alert.setTitle(getContext().getString(R.string.warning_from_custom_alert));
        alert.setMessage(getContext().getString(R.string.silent_explain));
        alert.setPositiveButton("OK", null);
        alert.show(512);
        mActivity.mDialogList.add(alert);
    }

	/**
	 * The alert cannot be cancelled, so the user must choose. Save runs the same name check as the
	 * Save button, and with an empty name this dialog stays open. Cancel dismisses without writing
	 * anything.
	 */
	private void showConfirmSaveCancel() {

		final DialogInterface.OnClickListener saveDialogOnClickListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				saveProfileChanges();
			}
		};

		final DialogInterface.OnClickListener cancelDialogOnClickListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dismiss();
			}
		};

		final CustomAlert alert = new CustomAlert(getContext());
		alert.setTitle(getContext().getString(R.string.warning));
		alert.setMessage(getContext().getString(R.string.save_changes));
		alert.setPositiveButton("Save", saveDialogOnClickListener);
		alert.setNegativeButton("Cancel", cancelDialogOnClickListener);
		alert.setCancelable(false);
		alert.show();
		mActivity.mDialogList.add(alert);
	}

	/**
	 * Dialog has no onBackPressed before SDK level 5, so a first, non-repeated back press is
	 * routed to it here; later versions call onBackPressed themselves.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bReturn = false;

		if ((Build.VERSION.SDK_INT < 5) && (keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			onBackPressed();
			bReturn = true;
		} else {
			bReturn = super.onKeyDown(keyCode, event);
		}

		return bReturn;
	}

	/**
	 * Back never closes the dialog directly; it always asks whether to save.
	 */
	@Override
	public void onBackPressed() {
		showConfirmSaveCancel();
	}
}
