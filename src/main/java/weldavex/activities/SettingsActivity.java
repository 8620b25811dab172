/*
 * Shows the general settings screen, where each row is a layout holding a child CheckBox or
 * TextView. Row clicks flip boolean flags in the default SharedPreferences, start or stop
 * BlockerService, tell the call-blocking library to match, and open dialogs or other screens.
 * onCreate must run first: it fills mMenuItems and mPrefs, which every later handler reads. Each
 * dialog shown is added to mDialogList. After the switch in onClick handles a click, the click is
 * always passed on to MenuActivity.onClick.
 */
package weldavex.activities;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calldorado.Calldorado;

import weldavex.dialogs.CustomAlert;
import weldavex.dialogs.PasswordSettingsDialog;
import weldavex.phoneblocker.R;
import weldavex.services.BlockerService;

public class SettingsActivity extends MenuActivity {
	private static final String TAG = "SettingsActivity";
	
	/*
	 * GLOBAL VARIABLES
	 */
	private CharSequence [] mMenuItems = null;
    /**
     * Default preferences for this activity; null until onCreate sets it, so no handler may run
     * before that.
     */
    private SharedPreferences mPrefs = null;

	/*
	 * UI METHODS
	 */
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        
        // Built before getMainmenuType runs below, because that method indexes this array.
        mMenuItems = new CharSequence [] {getString(R.string.list_view), getString(R.string.grid_view)};
        
		/* CUSTOM TITLE  */
		TextView titleTextView = (TextView) findViewById(R.id.textViewTitleName);
		titleTextView.setText(getString(R.string.settings));
		View imageViewHome = findViewById(R.id.imageViewHome);
		imageViewHome.setOnClickListener(this);
		
		// get the preferences to put the value on the screen.
		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		// The blocker flag counts as on when it was never stored; when it is off, the row label
		// turns red, and onClick keeps the colour in step.
		if(setCheckBoxFromPrefs(R.id.LayoutEnableBlocker, "enablePhoneBlockerPref", true) == false)
			setTextColor(R.id.LayoutEnableBlocker, Color.RED);

		// setCheckBoxFromPrefs also registers this activity as the row's click listener, so these
		// rows need no separate setOnClickListener call.
		setCheckBoxFromPrefs(R.id.LayoutShowBlockerIcon, "enableBlockerServiceIcon", false);
		setCheckBoxFromPrefs(R.id.LayoutPasswordProtection, "passwordProtectionPref", false);
		
		findViewById(R.id.LayoutCallBlockSettings).setOnClickListener(this);
		findViewById(R.id.LayoutSetPassword).setOnClickListener(this);
		findViewById(R.id.LayoutResetShowDialog).setOnClickListener(this);
		findViewById(R.id.LayoutMainmenuType).setOnClickListener(this);
		findViewById(R.id.LayoutCaller).setOnClickListener(this);
		findViewById(R.id.LayoutCallerTerms).setOnClickListener(this);
		// setTextView also registers the row listener; the label shows the stored menu mode.
		setTextView(R.id.LayoutMainmenuType, getMainmenuType());
		
    }

    @Override
    protected void onResume()
    {
    	super.onResume();
    }
    
    @Override
   protected void onDestroy() {
				super.onDestroy();
    	if(isMyServiceRunning(BlockerService.class)){
    		Log.d("SERVICEISRUNNING","ITS ALIVE ON DESTROY");
    	}
	}
	
	/**
	 * Scans the running services and compares fully qualified class names; returns true on the
	 * first match, and false when none match or the list is empty.
	 */
	private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

	@Override
	public void onClick(View view)
	{
		Intent intent = null;
		boolean isChecked = false;
		
		switch (view.getId())
		{
			case R.id.LayoutEnableBlocker:
				// The checkbox is toggled and its new state committed; true means the user has
				// just turned the blocker on.
				if((isChecked = setPrefsFromCheckBox(view, "enablePhoneBlockerPref")) == true){
					
				 	intent =new Intent(SettingsActivity.this, BlockerService.class);
					
					intent = new Intent(SettingsActivity.this,
							BlockerService.class);
					// From API 26 on, a background app must use startForegroundService, and the
					// started service must then call startForeground or the system stops it.
					if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
						Log.d("QUE","QUE PASSA AMIGO");
						startForegroundService(intent);
						

						if(isMyServiceRunning(BlockerService.class)){
							Log.d("SERVICEISRUNNING","ITS ALIVE");
						}
					} else {
						startService(intent);
					}
					
					// The library's call blocking is switched on or off in step with the service,
					// both with the same "whiteblacklist" argument.
					Calldorado.activateCallBlocking(SettingsActivity.this, true,
							"whiteblacklist");
					Log.d(TAG, "onClick: 1");
					setTextColor(R.id.LayoutEnableBlocker, Color.WHITE);
				}
				else{
					intent =new Intent(SettingsActivity .this, BlockerService.class);
					stopService(intent);
					Log.d(TAG, "onClick: 2");
					Calldorado.activateCallBlocking(SettingsActivity.this, false,
							"whiteblacklist");
					setTextColor(R.id.LayoutEnableBlocker, Color.RED);
				}
				break;
				
			case R.id.LayoutShowBlockerIcon:
				setPrefsFromCheckBox(view, "enableBlockerServiceIcon");
				
				// The icon preference is always saved, but the service gets a new start command
				// only when the blocker flag is on (an unset flag counts as on).
				if(mPrefs.getBoolean("enablePhoneBlockerPref", true)){
					intent = new Intent(SettingsActivity.this, BlockerService.class);
					if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
						Log.d("QUE","QUE PASSA COMPANERO");
						startForegroundService(intent);
						if(isMyServiceRunning(BlockerService.class)){
							Log.d("SERVICEISRUNNING","ITS ALIVE");
						}
					} else {
						startService(intent);
					}
				}

				break;

			case R.id.LayoutSetPassword:
				PasswordSettingsDialog psd = new PasswordSettingsDialog(this);
				psd.show();
				mDialogList.add(psd);
				break;
				
			case R.id.LayoutPasswordProtection:
				// With no password stored, the lookup falls back to an empty string, the warning
				// dialog is shown, and the checkbox and preference stay unchanged.
				if(mPrefs.getString("passwordPref", "").equals(""))
					showEmptyPasswordWarrningDialog();
				else{
					isChecked = setPrefsFromCheckBox(view, "passwordProtectionPref");
					// Only turning protection on shows the warning; turning it off is silent.
					if(isChecked){
						CustomAlert customAlert = new CustomAlert(this);			
						customAlert.setTitle(getString(R.string.warning_from_custom_alert));
						customAlert.setIcon(R.drawable.ic_password);
						customAlert.setCancelable(false);
						customAlert.setMessage(getString(R.string.password_warning));
						customAlert.setPositiveButton("OK",null);
						customAlert.show(128);
						mDialogList.add(customAlert);
					}
				}
				break;
				
			case R.id.LayoutCallBlockSettings:
				startMenuActivity(new Intent(this, SettingsBlockedCallActivity.class));
				break;

			case R.id.LayoutResetShowDialog:
				CustomAlert ca = new CustomAlert(this);
				// The stored "show dialog" flags are cleared before the confirmation appears.
				ca.clearAllShowDialogFlags();
				ca.setTitle(getString(R.string.info));
				ca.setMessage(getString(R.string.dialogs_restored));
				ca.setPositiveButton(getString(com.calldorado.optin.R.string.ok), null);
				ca.show();
				mDialogList.add(ca);
				break;
					
			case R.id.LayoutMainmenuType:
				showSelectMainmenuType();
				break;
				
			case R.id.LayoutCaller:

				Intent sIntent = new Intent(this, com.calldorado.ui.settings.SettingsActivity.class);

				// The library's settings screen opens in a new task, with any copy above it
				// cleared and no entry left in recents.
				sIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
						);

				this.startActivity(sIntent);
								
				break;
				
			case R.id.LayoutCallerTerms:
				
				// The terms page opens in whatever app handles a browsable VIEW intent.
				Intent browserIntent = new Intent();
				browserIntent.setAction(Intent.ACTION_VIEW);
				browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
				browserIntent.setData(Uri.parse("https://legal.calldorado.com/usage-and-privacy-terms/"));
				startActivity(browserIntent);
				break;
		}
		super.onClick(view);
	}
	
	/**
	 * The row view is passed in, so its child CheckBox is toggled by hand. The new state is
	 * written with commit(), which saves synchronously, and then returned.
	 */
	private boolean setPrefsFromCheckBox(View view, String prefsName){
		CheckBox ch = (CheckBox) view.findViewById(R.id.CheckBox);
		ch.toggle();
		boolean isChecked = ch.isChecked();
		Editor ed = mPrefs.edit();
		ed.putBoolean(prefsName, isChecked);
		ed.commit();
		
		return isChecked;
	}

	/**
	 * Reads the flag with its default, shows it on the row's CheckBox, and returns the state
	 * shown.
	 */
	private boolean setCheckBoxFromPrefs(int id, String prefsVariable, boolean defaultValue){
		View view = findViewById(id);
		view.setOnClickListener(this);
		
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.CheckBox);
		checkBox.setChecked(mPrefs.getBoolean(prefsVariable, defaultValue));
		
		return checkBox.isChecked();
	}
	
	private void setTextView(int id, String text){
		View view = findViewById(id);
		view.setOnClickListener(this);
		
		TextView textView = (TextView) view.findViewById(R.id.TextView);
		textView.setText(text);
	}
	
	/**
	 * Unlike setTextView, this only recolours the label and leaves the row's listener alone.
	 */
	private void setTextColor(int id, int color){
		View view = findViewById(id);				
		TextView textView = (TextView) view.findViewById(R.id.TextView);
		textView.setTextColor(color);
	}
	
	private void showEmptyPasswordWarrningDialog(){
		CustomAlert customAlert = new CustomAlert(this);
		customAlert.setTitle(getString(R.string.password_protection));
		customAlert.setMessage(getString(R.string.please_set_password));
		customAlert.setCancelable(false);
		customAlert.setPositiveButton("Ok", null);
		customAlert.show();
		mDialogList.add(customAlert);
	}
	
	/**
	 * An unset flag defaults to true, which gives the list view label.
	 */
	private String getMainmenuType(){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		boolean mainMenuType = prefs.getBoolean("settingsMainMenuList", true);
		if(mainMenuType){
			return (String)mMenuItems[0];
		}
		else {
			return (String)mMenuItems[1];
		}
	}
	
	private void showSelectMainmenuType(){
		OnClickListener selectMainmenuTypeListener = new OnClickListener()
        {
			public void onClick(DialogInterface dialog, int which)
			{
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
				Editor editor = prefs.edit();
				// Index 0 stores true (list). Any other index stores false, and the label comes
				// from mMenuItems[which], so which must be 0 or 1.
				if(which == 0)
					editor.putBoolean("settingsMainMenuList", true);
				else
					editor.putBoolean("settingsMainMenuList", false);
				editor.commit();
				setTextView(R.id.LayoutMainmenuType, (String)mMenuItems[which]);
			}
		};
		CustomAlert customAlert = new CustomAlert(this);
		customAlert.setTitle(getString(R.string.main_menu_appearance));
		customAlert.setItems(mMenuItems, selectMainmenuTypeListener);
		customAlert.show();
		mDialogList.add(customAlert);
	}
}
