/*
 * Shows four actions for one blocking profile (edit, delete, activate and help), as a list alert
 * after a long press or as a borderless button dialog otherwise. Only the profile id and name are
 * kept. Deletion and activation compare against the active profile reported by BlockerService
 * before they touch the database. Follow-up alerts and dialogs go into the host's mDialogList, and
 * delete and activate end by asking ProfilesActivity to requery its cursor, so the host must be a
 * ProfilesActivity on those paths.
 */
package weldavex.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import weldavex.activity.MenuActivity;
import weldavex.activity.ProfilesActivity;
import weldavex.common.DataBase;
import weldavex.common.Profile;
import weldavex.phoneblocker.R;
import weldavex.service.BlockerService;

public class ManageProfileDialog extends Dialog implements
		android.content.DialogInterface.OnClickListener,
		android.view.View.OnClickListener {

	private long mProfileID = 0;
	private MenuActivity mActivity = null;
	private String mProfileName = null;
	private CustomAlert mAlertDialog = null;

	public ManageProfileDialog(MenuActivity contactsActivity, long itemId,
			boolean longPress) {
		super(contactsActivity);
		this.mProfileID = itemId;
		this.mActivity = contactsActivity;

		DataBase db = new DataBase(this.mActivity);
		// The name is read straight off getProfile's result, so itemId must refer to an existing
		// profile.
		this.mProfileName = db.getProfile(this.mProfileID).name;
		db.close();

		if (longPress) {
			CustomAlert alert = new CustomAlert(getContext());
			// The array order is the index order handled by onClick(DialogInterface, int). The
			// button layout exposes the same four actions by view id.
			CharSequence[] manageProfileItems = new CharSequence[] {"Edit",
					"Delete", "Activate", "Help" };
			alert.setTitle(this.mProfileName);
			alert.setItems(manageProfileItems, this);
			this.mAlertDialog = alert.createAlert();
		} else {
			// no titlebar
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setBackgroundDrawable(new ColorDrawable());
			setContentView(R.layout.manageprofiledialog);

			TextView textViewTitle = (TextView) findViewById(R.id.textViewTitle);
			textViewTitle.setText(this.mProfileName);

			Button buttonEditProfile = (Button) findViewById(R.id.buttonEditProfile);
			buttonEditProfile.setBackgroundDrawable(new ColorDrawable());
			buttonEditProfile.setOnClickListener(this);

			Button buttonDelete = (Button) findViewById(R.id.buttonDelete);
			buttonDelete.setBackgroundDrawable(new ColorDrawable());
			buttonDelete.setOnClickListener(this);

			Button buttonActiveProfile = (Button) findViewById(R.id.buttonActiveProfile);
			buttonActiveProfile.setBackgroundDrawable(new ColorDrawable());
			buttonActiveProfile.setOnClickListener(this);

			Button buttonProfileHelp = (Button) findViewById(R.id.buttonHelp);
			buttonProfileHelp.setBackgroundDrawable(new ColorDrawable());
			buttonProfileHelp.setOnClickListener(this);
		}
	}

	public ManageProfileDialog(MenuActivity contactsActivity, long itemId) {
		this(contactsActivity, itemId, false);
	}

	@Override
	public void show() {
		// In long-press mode the alert is shown and registered in mDialogList in place of this
		// dialog.
		if (this.mAlertDialog != null) {
			this.mAlertDialog.show();
			this.mActivity.mDialogList.add(this.mAlertDialog);
		} else {
			super.show();
		}
	}

	// for long press dialog
	@Override
	public void onClick(DialogInterface dialog, int item) {
		switch (item) {
		case 0:
			this.actionEditProfile();
			break;
		case 1:
			this.actionDeleteProfile();
			break;
		case 2:
			this.actionActivateProfile();
			break;
		case 3:
			this.actionHelp();
		default:
			break;
		}
	}

	// for button layout dialog
	@Override
	public void onClick(View view) {
		// Dismissing first keeps this dialog from staying open beneath the follow-up dialog or
		// alert.
		dismiss();
		switch (view.getId()) {
		case R.id.buttonDelete:
			actionDeleteProfile();
			break;
		case R.id.buttonEditProfile:
			actionEditProfile();
			break;
		case R.id.buttonHelp:
			actionHelp();
			break;
		case R.id.buttonActiveProfile:
			actionActivateProfile();
			break;
		default:
			break;
		}
	}

	private void actionEditProfile() {
		EditProfileDialog editProfileDialog = new EditProfileDialog(this.mActivity,
				this.mProfileID);
		editProfileDialog.show();
		this.mActivity.mDialogList.add(editProfileDialog);
	}

	private void actionDeleteProfile() {

		// Deletion runs only from the confirmation's Delete button; Cancel has no listener and
		// just closes the alert.
		DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, int which) {
				ManageProfileDialog.this._deteteProfile(mProfileID);
			}
		};

		CustomAlert alert = new CustomAlert(getContext());
		alert.setTitle("Delete");
		alert.setMessage("Delete profile and profile contacts?");
		alert.setPositiveButton("Delete", dialogOnClickListener);
		alert.setNegativeButton("Cancel", null);
		alert.setIcon(R.drawable.ic_delete_item);
		// Uses CustomAlert's show(int) overload, unlike the plain show() used by the other alerts
		// here.
		alert.show(2);
		this.mActivity.mDialogList.add(alert);
	}

	public void _deteteProfile(long id) {
		// The active id is fetched on each call, so the check matches what the service reports at
		// that moment.
		long activeProfileID = BlockerService.getActiveProfile(getContext()).id;

		// Deleting the active profile is refused with a warning, and any other id is removed and
		// confirmed with a toast. In either case the profile cursor is requeried afterwards.
		if (id != activeProfileID) {
			DataBase db = new DataBase(getContext());
			db.deteteProfile(id);
			db.close();

			Toast.makeText(this.mActivity, "Profile deleted", Toast.LENGTH_SHORT)
					.show();
		} else {
			CustomAlert alert = new CustomAlert(getContext());
			alert.setTitle(getContext().getString(R.string.warning));
			alert.setMessage("You can not delete the currently active profile");
			alert.setPositiveButton("OK", null);
			alert.show();
			this.mActivity.mDialogList.add(alert);
		}

		((ProfilesActivity) this.mActivity).requeryProfileItemCursor();
	}

	public void actionActivateProfile() {
		// Activation proceeds only when the chosen id differs from the active one. Choosing the
		// active profile only shows a warning, and the cursor is requeried after either branch.
		long activeProfileID = BlockerService.getActiveProfile(getContext()).id;

		if (this.mProfileID != activeProfileID) {
			DataBase db = new DataBase(getContext());
			// The target is looked up before any change. If it is missing, neither active flag is
			// touched and no toast appears.
			Profile activeProfile = db.getProfile(this.mProfileID);			

			if (activeProfile != null) {
				// The current profile's flag is cleared before the chosen profile's flag is set.
				db.setProfileActiveState(activeProfileID, false);
				db.setProfileActiveState(this.mProfileID, true);

				Toast.makeText(mActivity, activeProfile.name + " is activated",
						Toast.LENGTH_SHORT).show();
			}
			db.close();

			// let service reload active profile details
			Intent service = new Intent(mActivity, BlockerService.class);
			// The service is started with this extra whenever the ids differ, even when the lookup
			// above found nothing.
			service.putExtra("ACTIVE_PROFILE_CHANGED", true);
			this.mActivity.startService(service);

		} else {
			CustomAlert alert = new CustomAlert(getContext());
			alert.setTitle(getContext().getString(R.string.warning));
			alert.setMessage("Profile already active");
			alert.setPositiveButton("OK", null);
			alert.show();
			this.mActivity.mDialogList.add(alert);
		}

		((ProfilesActivity) this.mActivity).requeryProfileItemCursor();
	}

	private void actionHelp() {
		CustomAlert alert = new CustomAlert(getContext());
		alert.setTitle("Manage profiles help");
		alert.setMessage(getContext().getString(R.string.profile_help),
				(float) 14.0);
		alert.setPositiveButton("OK", null);
		alert.show();
		this.mActivity.mDialogList.add(alert);
	}
}
