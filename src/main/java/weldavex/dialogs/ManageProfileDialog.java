/*
 * Lets the user edit, delete, activate or read help about one profile, either as a list alert on
 * long press or as a title-less dialog with four buttons. The constructor reads only the profile
 * name from DataBase, and both click callbacks route to the same action methods. Deletion and
 * activation compare the selected id with the active profile reported by BlockerService: deleting
 * the active profile is refused, and activating it again only shows a warning. A successful
 * activation writes Calldorado settings and DataBase active flags, then starts BlockerService with
 * a flag saying the active profile changed. Both operations end by asking the ProfilesActivity
 * host to requery its list.
 */
package weldavex.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.calldorado.Calldorado;

import weldavex.activities.MenuActivity;
import weldavex.activities.ProfilesActivity;
import weldavex.common.DataBase;
import weldavex.common.Profile;
import weldavex.phoneblocker.R;
import weldavex.services.BlockerService;

/**
 * Handle profile selection dialog
 */

public class ManageProfileDialog extends Dialog
implements DialogInterface.OnClickListener, android.view.View.OnClickListener
{
    private long mProfileID;
    private CustomAlert mAlertDialog = null;
    private MenuActivity mActivity = null;
    
    /**
     * getProfile's result is dereferenced for its name, so id must match an existing profile row.
     * The database is closed before any UI is built.
     */
    public ManageProfileDialog(MenuActivity activity, long id, boolean bLongPress)
    {
        super(activity);   
        
        mProfileID = id;
        mActivity = activity;
        
        DataBase dataBase = new DataBase(mActivity);
        String profileName = dataBase.getProfile(mProfileID).name;   
        dataBase.close(); 
        
        if(bLongPress)
        {
	        // Show alert dialog containing selectable items.
        	CustomAlert alert = new CustomAlert(getContext());
	    	
	    	// Positions 0 to 3 map to Edit, Delete, Activate and Help in onClick(DialogInterface,
	    	// int).
	    	CharSequence[] options = {"Edit","Delete","Activate","Help"};
	    	alert.setTitle(profileName);
	    	alert.setItems(options, this);
	    	mAlertDialog = alert.createAlert();
        }
        else
        {
    	
        	// Show dialog containing selectable action areas
        	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        getWindow().setBackgroundDrawable(new ColorDrawable());
	    	setContentView(R.layout.manageprofiledialog);
	    	         
	        // Set Profiles name
	    	TextView titleTextview = (TextView) findViewById(R.id.textViewTitle);
	    	titleTextview.setText(profileName);
	        
	        Button button;
	    	
	        // Set action button 'Edit'
	    	button = (Button) findViewById(R.id.buttonEditProfile);
			button.setBackgroundDrawable(new ColorDrawable());
			button.setOnClickListener(this);
	
	        // Set action button 'Delete'
			button = (Button) findViewById(R.id.buttonDelete);
			button.setBackgroundDrawable(new ColorDrawable());
			button.setOnClickListener(this);
	
			// Set action button 'Activate'.
			button = (Button) findViewById(R.id.buttonActiveProfile);
			button.setBackgroundDrawable(new ColorDrawable());
			button.setOnClickListener(this);

	        // Set action button 'Help'
			button = (Button) findViewById(R.id.buttonHelp);
			button.setBackgroundDrawable(new ColorDrawable());
			button.setOnClickListener(this);
        }
    }
    
    public ManageProfileDialog(MenuActivity activity, long id)
    {
        // The two-argument form always uses the button layout.
        this(activity, id, false); 
    }
    
    /**
     * In long-press mode the prebuilt alert is shown and tracked in mDialogList in place of this
     * dialog; otherwise the button layout is shown.
     */
    public void show()
    {
    	if(mAlertDialog != null)
	   	{
	    	mAlertDialog.show();
	    	mActivity.mDialogList.add(mAlertDialog);
    	}
    	else
    	{
    		super.show();
    	}
    }
    
	public void onClick(DialogInterface dialog, int which) 
	{
	   switch(which)
	   {
	   case 0:
		   // Edit
		   actionEditProfile();
		   break;
        
	   case 1:
		   // Delete
		   actionDeleteProfile();
		   break;
		    
	   case 2:
		   // Activate
		   actionActivateProfile();
		   break;
			
	   case 3:
		   // Help
		   actionHelp();
	   }  
	}
	
	// This method is used when the dialog is shown as a custom dialog.
	public void onClick(View v) 
	{
		// Dismissed before the action runs, so follow-up alerts and dialogs appear without this
		// one behind them.
		ManageProfileDialog.this.dismiss();
	
		switch(v.getId())
		{
		case R.id.buttonEditProfile:
			actionEditProfile();
			break;
			
		case R.id.buttonDelete:
			actionDeleteProfile();
			break;
			
		case R.id.buttonActiveProfile:
			actionActivateProfile();
			break;
			
		case R.id.buttonHelp:
			actionHelp();
			break;
		}
	}
	
	private void actionEditProfile()
	{
		EditProfileDialog editProfileDialog = new EditProfileDialog(mActivity, mProfileID);		
		editProfileDialog.show();
		
		mActivity.mDialogList.add(editProfileDialog);		
	}
	
	private void actionDeleteProfile()
	{	
		// Deletion happens only from the positive button; Cancel has a null listener and just
		// closes.
		DialogInterface.OnClickListener doItListener = new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which)
			{
				deleteProfile(mProfileID);			
			}
		};

		CustomAlert alert = new CustomAlert(getContext());
		alert.setTitle("Delete");
		alert.setMessage("Delete profile and profile contacts?");
		alert.setPositiveButton("Delete", doItListener);
		alert.setNegativeButton("Cancel", null);
		alert.setIcon(R.drawable.ic_delete_item);
		alert.show(2);
		
		mActivity.mDialogList.add(alert);
	}

	/**
	 * Public, so callable without the confirmation. The requery below runs in both branches, and
	 * the cast requires a ProfilesActivity host.
	 */
	public void deleteProfile(long profileID)
	{
		// Delete profile only if not active
		
		long activeProfileID = BlockerService.getActiveProfile(getContext()).id;
		
		if(profileID == activeProfileID)
		{		
			CustomAlert alert = new CustomAlert(getContext());
			alert.setTitle(getContext().getString(R.string.warning));
			alert.setMessage("You can not delete the currently active profile");
			alert.setPositiveButton("OK", null);
			alert.show();		
			
			mActivity.mDialogList.add(alert);
		}
		else
		{
	 		DataBase myBase = new DataBase(getContext());
			myBase.deteteProfile(profileID);
			myBase.close(); 
			
			// The profile id is narrowed to int for Calldorado, matching the int ids used by the
			// other Calldorado calls here.
			Calldorado.deleteWhitelistProfile(mActivity,(int)profileID);
		
			Toast toast = Toast.makeText(mActivity, "Profile deleted", Toast.LENGTH_SHORT);
			// Places the toast at the bottom, offset upward by 70 dp converted through dpToPx.
			toast.setGravity(Gravity.BOTTOM|Gravity.CENTER, 0, dpToPx(70));
			toast.show();
		}
		
		((ProfilesActivity)mActivity).requeryProfileItemCursor();
	}
	
	public void actionActivateProfile()
	{
	    long profileID = BlockerService.getActiveProfile(getContext()).id;
		
		// Nothing is changed when the selected profile is already active; only a warning is shown.
		if(mProfileID != profileID)
		{
			// Make selected profile active.

			DataBase dataBase = new DataBase(getContext());
			
			Profile profile = dataBase.getProfile(mProfileID);
			
			// Calldorado is updated from the stored profile before the database active flags are
			// switched.
			Calldorado.setWhitelistActiveProfile(mActivity,(int)mProfileID);
			if(profile.blockHidden == 1)
				Calldorado.setBlockPrivateNumbers(mActivity,true);
			else
				Calldorado.setBlockPrivateNumbers(mActivity,false);
			
			// Derived flags: phonebookOnlyCall 1 gives enabled true and allowFromContacts true;
			// blockAllCalls 1 then overrides to true and false. Both 0 leave false and false; both
			// 1 end as true and false.
			boolean enabled = false;
			boolean allowFromContacts = false;
			
			if(profile.phonebookOnlyCall == 1){
				
				enabled = true;
				allowFromContacts = true;
			}
			
				
			if(profile.blockAllCalls == 1)
			{
				enabled = true;
				allowFromContacts = false;
			}	
			
			Calldorado.setWhitelistBlocking(mActivity,enabled,allowFromContacts);
			// Two writes: the previously active id is cleared first, then the selected id is
			// marked active.
			if(profile != null)
			{
				// Deactivate last active
				dataBase.setProfileActiveState(profileID, false);
				
				// Activate selected profile
				dataBase.setProfileActiveState(mProfileID, true);
	
				// Toast message
				Toast toast = Toast.makeText(mActivity, profile.name + " is activated", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.BOTTOM|Gravity.CENTER, 0, dpToPx(70));
				toast.show();
			}
			
			dataBase.close();
			
			// BlockerService receives ACTIVE_PROFILE_CHANGED set to true in this intent.
			Intent intent = new Intent(mActivity, BlockerService.class);
			intent.putExtra("ACTIVE_PROFILE_CHANGED", true);
		
			// Start the blocker service.
			Intent blockerService = intent;
			// From API 26 on, background apps cannot start plain services, so
			// startForegroundService is used and the service must then call startForeground
			// promptly.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
				mActivity.startForegroundService(blockerService);
			} else {
				// Pre-O behavior.
				mActivity.startService(blockerService);
			}
		}
		else
		{
			CustomAlert alert = new CustomAlert(getContext());
			alert.setTitle(getContext().getString(R.string.warning));
			alert.setMessage("Profile already active");
			alert.setPositiveButton("OK", null);
			alert.show();
			
			mActivity.mDialogList.add(alert);
		}
		
		((ProfilesActivity)mActivity).requeryProfileItemCursor();		
	}
	
	private void actionHelp()
	{
		CustomAlert alert = new CustomAlert(getContext());
		alert.setTitle("Manage profiles help");
		alert.setMessage(getContext().getString(R.string.profile_help), 14.0F);
		alert.setPositiveButton("OK", null);    	
    	alert.show();
		
		mActivity.mDialogList.add(alert);
	}
	
	/**
	 * Converts dp to pixels with the system display density, truncating toward zero: 70 dp at
	 * density 1.5 gives 105, and at 2.625 gives 183.75, returned as 183.
	 */
	static public int dpToPx(int dp) 
	{	
	    float px = dp * Resources.getSystem().getDisplayMetrics().density;	    
	    return (int) px;
	}
}
