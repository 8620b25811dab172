/*
 * Edits the call or message notification of a Profile: its title, text, icon, sound and vibration.
 * The constructor chooses the profile fields and icon array from notificationType, fills the views
 * and draws a preview. Each button or toggle click, and the back key, runs updateProfile, which
 * copies every view's state into the shared Profile. When auto-save is set, updateProfile also
 * writes the profile to the database and, for an active profile, asks BlockerService to reload it.
 * Typed text reaches the profile only through those events; Enter only refreshes the preview.
 */
package weldavex.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import weldavex.common.DataBase;
import weldavex.common.Profile;
import weldavex.phoneblocker.R;
import weldavex.service.BlockerService;

public class ChangeNotificationDialog extends CustomDialog implements OnClickListener, OnKeyListener
{
	private static final String TAG = "ChangeNotificationDialo";
	/**
	 * Only CALL_NOTIFICATION is tested; any other type value takes the message branches.
	 */
	public static final int CALL_NOTIFICATION = 1;
	public static final int MSG_NOTIFICATION = 2;
	private Profile mProfile = null;
	private Activity mActivity = null;
	private int mNotificationType = 0;
	/**
	 * When false, edits change mProfile only in memory, and the caller must persist it.
	 */
	private boolean mAutoSave = false;
	private EditText mEditTextNotificationText = null;
	private EditText mEditTextNotificationTitle = null;
	private TextView mTextViewNotificationTitlePreview = null;


	/**
	 * Position in notificationIconResouces; the change-icon button cycles it and updateProfile
	 * stores it in the profile.
	 */
	private int notificationIconIndex = 0;
	private int notificationIconResourceId = 0;
	private int[] notificationIconResouces = null;


	
	public ChangeNotificationDialog( Activity activity, int notificationType, Profile profile, boolean bAutoSave)
	{
		super(activity, android.R.style.Theme_NoTitleBar);
		
		mActivity = activity;
		mNotificationType = notificationType;
		mProfile = profile;
		mAutoSave = bAutoSave;
		
		this.setContentView(R.layout.changenotificationdialog);
		// The keyboard starts hidden, and the window resizes when the keyboard appears.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mEditTextNotificationTitle = (EditText)findViewById(R.id.editTextNotificationTitle);
		mEditTextNotificationTitle.setOnKeyListener(this);

		mEditTextNotificationText = (EditText)findViewById(R.id.editTextNotificationText);
		mEditTextNotificationText.setOnKeyListener(this);
		
		if( notificationType == ChangeNotificationDialog.CALL_NOTIFICATION)
		{
			initTitleLayout(R.drawable.ic_mm_settings, "Call notification");			
			notificationIconResouces = BlockerService.notificationCallIconResouces;
			mEditTextNotificationTitle.setText(mProfile.callNotificationTitle);
			mEditTextNotificationText.setText(mProfile.callNotificationText);
			notificationIconIndex = mProfile.callIconIndex;
			// setLayouCheckBox also registers this dialog as the layout's click listener, which is
			// what makes the toggle rows reach onClick.
			setLayouCheckBox( R.id.LayoutNotificationVibration, mProfile.vibrateCallBlocked);
			setLayouCheckBox( R.id.LayoutNotificationSound, mProfile.playSoundCallBlocked);
		}
		else
		{
			initTitleLayout(R.drawable.ic_mm_settings, "Message notification");			
			notificationIconResouces = BlockerService.notificationMsgIconResouces;
			mEditTextNotificationTitle.setText(mProfile.msgNotificationTitle);
			mEditTextNotificationText.setText(mProfile.msgNotificationText);
			notificationIconIndex = mProfile.msgIconIndex;
			setLayouCheckBox( R.id.LayoutNotificationVibration, mProfile.vibrateMsgBlocked);
			setLayouCheckBox( R.id.LayoutNotificationSound, mProfile.playSoundMsgBlocked);
		}		
		
		// The profile's stored index is used without a bounds check, so an out-of-range value
		// throws here.
		notificationIconResourceId = notificationIconResouces[notificationIconIndex];
		
		mTextViewNotificationTitlePreview= (TextView)findViewById(R.id.textViewNotificationTitlePreview);
		mTextViewNotificationTitlePreview.setTextColor(Color.WHITE);
		
		mTextViewNotificationTitlePreview.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(notificationIconResourceId), null, null, null);
		
		updateNotificationPreview();

		Button but =  (Button)findViewById(R.id.buttonDefault);
		but.setOnClickListener(this);
		
		Button butChangeIcon =  (Button)findViewById(R.id.buttonChangeIcon);
		butChangeIcon.setOnClickListener(this);
		
		// Focus moves to the Default button when it does not already have it.
		if( ! but.isFocused())
		{
			but.requestFocus();
		}
	}

	
	@Override
	public void onClick(View view)
	{
		int id = view.getId();

		switch( id)
		{
			case R.id.buttonDefault:
				if( mNotificationType == ChangeNotificationDialog.CALL_NOTIFICATION)
				{
					mEditTextNotificationTitle.setText(Profile.mDefNotificationCallTitle);
					mEditTextNotificationText.setText(Profile.mDefNotificationCallText);
				}
				else
				{
					mEditTextNotificationTitle.setText(Profile.mDefNotificationMsgTitle);
					mEditTextNotificationText.setText(Profile.mDefNotificationMsgText);
				}
				// The preview is refreshed from the default texts before the icon is reset.
				updateNotificationPreview();
				// Resets to icon 0 so that updateProfile saves the default icon.
				notificationIconIndex = 0;
				// Keeps the preview icon in step with index 0.
				mTextViewNotificationTitlePreview.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(notificationIconResouces[0]), null, null, null);
				
				// Defaults are applied to the profile at once, without waiting for back.
				updateProfile();
				break;
			case R.id.buttonChangeIcon:
				
				// Cycles through the icons: with three icons, index 2 becomes 3 and wraps to 0.
				++notificationIconIndex;
				if( notificationIconIndex >= notificationIconResouces.length)
				{
					notificationIconIndex = 0;
				}
				
				mTextViewNotificationTitlePreview.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(notificationIconResouces[notificationIconIndex]), null, null, null);
				updateProfile();
				break;
				
			// These ids are the toggle layouts that setLayouCheckBox made clickable.
			case R.id.LayoutNotificationSound:
				toggleLayouCheckBox( R.id.LayoutNotificationSound);
				updateProfile();
				break;
				

			case R.id.LayoutNotificationVibration:
				toggleLayouCheckBox( R.id.LayoutNotificationVibration);
				updateProfile();
				break;
				
			default:
				break;
		}

	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		// Returning false lets the EditText handle the key as usual, so the preview refresh is
		// only a side effect of Enter.
		if (KeyEvent.KEYCODE_ENTER == keyCode) 
		{
			updateNotificationPreview();
		}
		return false;
	}

	
	private String formatNotification( String text)
	{
		// The %C/%c and %M/%m placeholders become sample counts, so "%C calls blocked" previews as
		// "1 calls blocked".
		CharSequence prviewSimulateBlockedCallNo = "1";
		CharSequence prviewSimulateBlockedMsgNo = "3";
		
		text = text.replace("%C", prviewSimulateBlockedCallNo);
		text = text.replace("%M", prviewSimulateBlockedMsgNo);
		
		text = text.replace("%c", prviewSimulateBlockedCallNo);
		text = text.replace("%m", prviewSimulateBlockedMsgNo);
		
		return( text);
	}
	
	
	private void updateNotificationPreview()
	{
		mTextViewNotificationTitlePreview.setText(formatNotification( mEditTextNotificationTitle.getText().toString()));
		
		TextView textViewPreviewNotificationText = (TextView)findViewById(R.id.textViewNotificationTextPreview);
		textViewPreviewNotificationText.setText(formatNotification( mEditTextNotificationText.getText().toString()));
	}
	
	private void setLayouCheckBox(int layoutId, boolean value)
	{
		
		View layout = findViewById(layoutId);
		layout.setOnClickListener(this);
		// The search is scoped to the layout, so both toggle rows can reuse the same child id
		// CheckBox.
		CheckBox cb = (CheckBox)layout.findViewById(R.id.CheckBox);
		cb.setChecked(value);
	}
	
	private void setLayouCheckBox(int layoutId, int value)
	{
		// A positive value checks the box; 0 or a negative value leaves it unchecked.
		setLayouCheckBox(layoutId, (value > 0));
	}
	
	
	private void toggleLayouCheckBox(int layoutId)
	{		
		View layout = findViewById(layoutId);
		
		CheckBox cb = (CheckBox)layout.findViewById(R.id.CheckBox);
		cb.toggle();
	}
	
	private boolean getLayouCheckBox(int layoutId)
	{
		boolean value = false;
		
		View layout = findViewById(layoutId);
		CheckBox cb = (CheckBox)layout.findViewById(R.id.CheckBox);
		value = cb.isChecked();
		return( value);
	}
	
	/**
	 * Reads every view each time, so even an icon change rewrites the title, text and both toggles
	 * from the current view state.
	 */
	private void updateProfile()
	{
		Log.d(TAG, "updateProfile() -mNotificationType= "+mNotificationType+",   mAutoSave="+mAutoSave+",  iconIndex = "+notificationIconIndex);
		if( mNotificationType == ChangeNotificationDialog.CALL_NOTIFICATION)
		{
			mProfile.callNotificationTitle = mEditTextNotificationTitle.getText().toString();
			mProfile.callNotificationText = mEditTextNotificationText.getText().toString();
			mProfile.callIconIndex = notificationIconIndex;
			// Checkbox states are stored as 1 or 0 in the profile's int fields.
			mProfile.playSoundCallBlocked = getLayouCheckBox( R.id.LayoutNotificationSound) ? 1 : 0;
			
			mProfile.vibrateCallBlocked = getLayouCheckBox( R.id.LayoutNotificationVibration) ? 1 : 0;
		}
		else
		{
			mProfile.msgNotificationTitle = mEditTextNotificationTitle.getText().toString();
			mProfile.msgNotificationText = mEditTextNotificationText.getText().toString();	
			mProfile.msgIconIndex = notificationIconIndex;
			mProfile.playSoundMsgBlocked = getLayouCheckBox( R.id.LayoutNotificationSound) ? 1 : 0;
			
			mProfile.vibrateMsgBlocked = getLayouCheckBox( R.id.LayoutNotificationVibration) ? 1 : 0;
		}

		if( mAutoSave)
		{
			// A DataBase is opened for each save and closed immediately afterwards.
			DataBase db = new DataBase( mActivity);
			db.saveProfile(mProfile.id, mProfile);
			db.close();
			
			// An inactive profile is only saved; only an active one triggers the
			// UPDATE_ACTIVE_PROFILE service request.
			if( mProfile.active != 0)
			{
				//refresh blocker setting
				Intent serviceIntent = new Intent(mActivity, BlockerService.class);
				serviceIntent.putExtra("UPDATE_ACTIVE_PROFILE", true);
				mActivity.startService(serviceIntent);
			}
		}		
	}
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{		
		// On API level 4 and below, Dialog has no onBackPressed dispatch, so the back key is
		// routed to it here. Newer versions reach onBackPressed through super.onKeyDown.
		if(Build.VERSION.SDK_INT <= 4)
		{
			if( keyCode ==  KeyEvent.KEYCODE_BACK && (event.getRepeatCount() == 0))
			{
				onBackPressed();
			}
		}
		
		return super.onKeyDown(keyCode, event); 
	}

	@Override
	public void onBackPressed()
	{
		// Back is the path that saves typed text that no click has yet stored, before the dialog
		// is cancelled.
		updateProfile();
		cancel();
	}
}
