/*
 * Hosts the app's main menu and sends each menu choice to another activity through
 * startMenuActivity. The menu is shown either as a list with a collapsible header or as a grid
 * whose layout follows the orientation. onCreate starts the third-party SDKs and builds the
 * layout. It starts BlockerService when the preference allows it and raises alerts for a missing
 * active profile or a flagged answer-hangup problem. onResume either asks for a password or opens
 * unread logs, then refreshes the menu, or rebuilds it if the list/grid preference changed
 * meanwhile. Every dialog shown goes into mDialogList so onPause can dismiss it.
 */
package weldavex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.calldorado.Calldorado;
import com.crashlytics.android.Crashlytics;

import weldavex.common.Info;
import weldavex.dialog.CustomAlert;
import weldavex.dialog.EnterPasswordDialog;
import weldavex.phoneblocker.R;
import weldavex.service.BlockerService;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends Activity 
							implements AdapterView.OnItemClickListener, View.OnClickListener
{
	/**
	 * Intent extra key; when it is true on the launching intent, enterPassword turns off the
	 * password prompt.
	 */
	public static final String DO_NOT_ASK_FOR_PASSWORD = "DO_NOT_ASK_FOR_PASSWORD";

	/**
	 * Static, so it is shared by all instances: onCreate sets it true, and enterPassword sets it
	 * false once an intent carries DO_NOT_ASK_FOR_PASSWORD. It then stays false until the next
	 * onCreate.
	 */
	public static boolean mAskForPassword = true;
	/**
	 * Read and cleared by checkAnswerHangupProblem, so a set flag produces one alert on the next
	 * onCreate.
	 */
	public static boolean mAnswerHangupProblemDetect = false;
	private ListView mMainActivityList = null;
	
	private Info mInfo = null;
	/**
	 * Cached value of the settingsMainMenuList preference from when the layout was last built:
	 * true means list layout, false means grid. onResume compares it with the stored preference to
	 * detect a switch.
	 */
	private boolean bSettingsMainMenuList = true;
	private EnterPasswordDialog mEnterPasswordDialog = null;
	/**
	 * Set by the first back press and reset in onResume, so exiting takes two presses within one
	 * stay in the foreground.
	 */
	private boolean mBackPressedOnce = false;
	/**
	 * Dialogs are added here so onPause can dismiss them; every entry must be a Dialog because
	 * cleanupDialogs casts each one.
	 */
	protected ArrayList<Object> mDialogList = new ArrayList<Object>();
	/**
	 * Set true in onCreate and passed to every started activity as the DestroyOnPause extra.
	 */
	private boolean mDestroyOnPause = false;
	public static final String DO_NOT_CHECK_BUY_PRO = "DO_NOT_CHECK_BUY_PRO";

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// The third-party SDKs are started before any layout is built.
		Calldorado.startCalldorado(this);

		Fabric.with(this, new Crashlytics());

		// Builds the list or grid layout, fills the header and sets bSettingsMainMenuList.
		setOrientationContentView();
		
		// Resets the static flag so that a fresh start asks for the password again, even if an
		// earlier intent disabled the prompt.
		mAskForPassword = true;
		mDestroyOnPause = true;
		
		//start phoneblocker service if it was enabled
		if (true == isBlockerServiceEnabled())
		{
			Intent intent = new Intent(this, BlockerService.class);
			startService(intent);
		}
		else
		{
			showBlockerServiceDisabledWarning();
		}

		// A null active profile leads to a non-cancelable alert whose OK button closes the
		// activity.
		if (null == BlockerService.getActiveProfile(this))
		{
			appReinstall();
		}
		
		checkAnswerHangupProblem();
	}
	
	//called when activity goes to background
	@Override
	protected void onPause() 
	{
		// Open dialogs are dismissed before the activity leaves the foreground; onResume shows a
		// new password dialog when one is needed.
		cleanupDialogs(); 
		super.onPause();
	}
	
	//called when activity goes to foreground
	@Override
	public void onResume() 
	{
		super.onResume();
		
		// The password dialog and the unread-log check exclude each other: logs are opened
		// automatically only when no password is asked.
		if (true == enterPassword())
		{
			mEnterPasswordDialog = new EnterPasswordDialog(this);
			mEnterPasswordDialog.setCancelable(true);
			mEnterPasswordDialog.show();
			mDialogList.add(mEnterPasswordDialog);
		}
		else
		{
			//no password needed, proceed with unread logs
			checkIfUnreadOpenLogs();
		}
		
		// If the list/grid preference still matches the built layout, only the data is refreshed;
		// otherwise the layout is rebuilt, which refreshes the data too. Example: the stored
		// preference is now false while the cached value is true, so setOrientationContentView
		// runs and builds the grid.
		if (isMainMenuList() == bSettingsMainMenuList)
		{
			updateInfo();
		}
		else
		{
			setOrientationContentView();
		}
		
		mBackPressedOnce = false;
	}
	
	//cleanup all created dialogs before going to background
	private void cleanupDialogs()
	{
		// Only dialogs that are showing are dismissed; the list is then emptied so no references
		// are kept across pauses.
		for (int index = 0; index < mDialogList.size(); index++)
		{
			Dialog dialog = (Dialog)mDialogList.get(index);
			if (true == dialog.isShowing())
			{
				dialog.dismiss();
			}
		}
		
		mDialogList.clear();
	}

	public boolean isBlockerServiceEnabled()
	{
		SharedPreferences sprefAll = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		
		// Defaults to true, so the service starts when this preference has never been written.
		boolean bEnabled = sprefAll.getBoolean("enablePhoneBlockerPref", true); 
		return bEnabled;
	}
	
	//start another UI activity from main activity, set DestroyOnPause parameter
	//and finish current MainActivity when another activity just started
	public void startMenuActivity(Intent intent)
	{
		// A null intent, as left by clicks that only toggle the header or the layout, starts
		// nothing.
		if (intent != null)
		{
			intent.putExtra("DestroyOnPause", mDestroyOnPause);
			startActivity(intent);
			
			// Explicit class intents have no action, so opening one of the app's screens finishes
			// the main menu. The call-log intent carries ACTION_VIEW, so MainActivity stays
			// underneath the external viewer.
			if (intent.getAction() == null)
			{
				this.finish();
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = null;
		
		switch (v.getId())
		{
			// Inverts the stored layout mode and rebuilds at once; setOrientationContentView reads
			// the new value back into bSettingsMainMenuList.
			case R.id.imageViewMenuType:
			{
				SharedPreferences sprefAll = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
				SharedPreferences.Editor editPrefs = sprefAll.edit();
				editPrefs.putBoolean("settingsMainMenuList", !bSettingsMainMenuList);
				// commit writes synchronously, so the rebuild below sees the new value.
				editPrefs.commit();
				
				setOrientationContentView();
				break;
			}
			case R.id.menuProfiles:
			{
				intent = new Intent(this, ProfilesActivity.class);
				break;
			}
			case R.id.menuWhitelist:
			{
				intent = new Intent(this, ContactsActivity.class);
				intent.putExtra("ContactType", 1);
				break;
			}
			case R.id.menuBlacklist:
			{
				intent = new Intent(this, ContactsActivity.class);
				intent.putExtra("ContactType", 0);
				break;
			}
			case R.id.menuSettings:
			{
				intent = new Intent(this, SettingsActivity.class);
				break;
			}
			case R.id.menuLogs:
			{
				intent = new Intent(this, BlockedActivity.class);
				break;
			}
			case R.id.menuBackup:
			{
				intent = new Intent(this, BackupActivity.class);
				break;
			}
			case R.id.menuTroubleshoot:
			{
				intent = new Intent(this, TroubleshootActivity.class);
				break;
			}
			case R.id.menuInfo:
			{
				intent = new Intent(this, InfoActivity.class);
				break;
			}
			case R.id.mainMenuHeader:
			{
				mainMenuHeaderClicked();
				break;
			}
		}
		
		// Cases that leave intent null end in a no-op here.
		startMenuActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent = null;

		// Position 0 is the header view added in setOrientationContentView, so position n maps to
		// entry n-1 of getMenuItems. For example, position 4 is the Blacklist entry and opens
		// ContactsActivity with ContactType 0.
		switch (position)
		{
			case 0:
			{
				mainMenuHeaderClicked();
				break;
			}
			case 1:
			{
				// Opens the system call log through an implicit intent instead of one of the app's
				// activities.
				intent = new Intent(Intent.ACTION_VIEW, CallLog.Calls.CONTENT_URI);
				break;
			}
			case 2: 
			{
				intent = new Intent(this, BlockedActivity.class);
				break;
			}
			case 3:
			{
				intent = new Intent(this, ProfilesActivity.class);
				break;
			}
			case 4:
			{
				intent = new Intent(this, ContactsActivity.class);
				intent.putExtra("ContactType", 0);
				break;
			}
			case 5:
			{
				intent = new Intent(this, ContactsActivity.class);
				intent.putExtra("ContactType", 1);
				break;
			}
			case 6:
			{
				intent = new Intent(this, SettingsActivity.class);
				break;
			}
			case 7:
			{
				intent = new Intent(this, BackupActivity.class);
				break;
			}
			case 8:
			{
				intent = new Intent(this, TroubleshootActivity.class);
				break;
			}
			case 9:
			{
				intent = new Intent(this, InfoActivity.class);
				break;
			}
		}
		
		startMenuActivity(intent);
	}
	
	/**
	 * Stores the header state so that populateMenuHeaderInfo restores it on the next refresh.
	 */
	private void expandMainMenuHeader(boolean expand)
	{
		SharedPreferences sprefAll = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		SharedPreferences.Editor editPrefs = sprefAll.edit();
		editPrefs.putBoolean("settingsExpandMainMenuHeader", expand);
		editPrefs.commit();
	}
	
	private void mainMenuHeaderClicked()
	{
		TextView profileTextView = (TextView)findViewById(R.id.TextViewHeaderText);
		TextView detailsTextView =  (TextView)findViewById(R.id.textViewDescription);
		
		// The current visibility decides the toggle: a visible header collapses and gets a down
		// arrow, a hidden one expands and gets an up arrow.
		if (true == detailsTextView.isShown())
		{
			detailsTextView.setVisibility(View.GONE);
			expandMainMenuHeader(false);
			profileTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
		}
		else
		{
			detailsTextView.setVisibility(View.VISIBLE);
			expandMainMenuHeader(true);
			profileTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
		}
	}
	
	private void populateMenuHeaderInfo()
	{
		// Info is created once and reused; each call regenerates its numbers.
		if (null == mInfo)
		{
			mInfo = new Info(this);
		}

		// The views change only when generate succeeds; otherwise the header keeps its previous
		// text.
		if ((null != mInfo) && (true == mInfo.generate()))
		{
			TextView profileTextView = (TextView)findViewById(R.id.TextViewHeaderText);
			TextView detailsTextView =  (TextView)findViewById(R.id.textViewDescription);
			
			// Built as HTML so that Html.fromHtml can bold the labels and break the lines.
			String info = "<b>Contacts:</b> blacklist " + mInfo.mBlacklistContactsNumber.toString() + 
							" whitelist " + mInfo.mWhitelistContactsNumber.toString() +
					"<br><b>Logs:</b> calls " + mInfo.mLogCallCounter.toString() +
							" sms " + mInfo.mLogSMSCounter.toString() +
					"<br><b>Backup:</b> " + mInfo.mBackupDate;

			profileTextView.setText("Active profile: " + mInfo.mActiveProfileName);
			detailsTextView.setText(Html.fromHtml(info));
			
			SharedPreferences sprefAll = PreferenceManager.getDefaultSharedPreferences(this);
			// Defaults to expanded when the user has never toggled the header.
			boolean bExpanded = sprefAll.getBoolean("settingsExpandMainMenuHeader", true);
			
			if (true == bExpanded)
			{
				detailsTextView.setVisibility(View.VISIBLE);
				profileTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
			}
			else
			{
				detailsTextView.setVisibility(View.GONE);
				profileTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
			}
		}
	}
	
	/**
	 * The header info is refreshed first because several entries show counts read from mInfo. The
	 * entry order must match the position cases in onItemClick, offset by the header.
	 */
	private ArrayList<HashMap<String, Object>> getMenuItems()
	{
		populateMenuHeaderInfo();
		
		ArrayList<HashMap<String, Object>> menuItems = new ArrayList<HashMap<String, Object>>();
		
		HashMap<String, Object> mapItem = new HashMap<String, Object>();
		mapItem.put("name", "Call Identifier");
		mapItem.put("desc", getString(R.string.call_log));
		mapItem.put("image", R.drawable.ic_mm_call_log);
		// An empty info value leaves the count blank for the call-log entry.
		mapItem.put("info", "");
		menuItems.add(mapItem);
		
		mapItem = new HashMap<String, Object>();
		mapItem.put("name", getString(R.string.logs_title));
		mapItem.put("desc", getString(R.string.logs_subtitle));
		mapItem.put("image", R.drawable.ic_mm_log);
		mapItem.put("info", "(" + mInfo.mLogCounter.toString() + ")");
		menuItems.add(mapItem);
		
		mapItem = new HashMap<String, Object>();
		mapItem.put("name", "Profiles");
		mapItem.put("desc", getString(R.string.Profiles));
		mapItem.put("image", R.drawable.ic_mm_profile);
		mapItem.put("info", "(" + mInfo.mProfilesNumber.toString() + ")");
		menuItems.add(mapItem);
		
		mapItem = new HashMap<String, Object>();
		mapItem.put("name", "Blacklist");
		mapItem.put("desc", getString(R.string.Blacklist));
		mapItem.put("image", R.drawable.ic_mm_blacklist);
		mapItem.put("info", "(" + mInfo.mBlacklistContactsNumber.toString() + ")");
		menuItems.add(mapItem);
		
		mapItem = new HashMap<String, Object>();
		mapItem.put("name", "Whitelist");
		mapItem.put("desc", getString(R.string.Whitelist));
		mapItem.put("image", R.drawable.ic_mm_whitelist);
		mapItem.put("info", "(" + mInfo.mWhitelistContactsNumber.toString() + ")");
		menuItems.add(mapItem);
		
		// This entry and the three after it have no info key, so no count is bound for them.
		mapItem = new HashMap<String, Object>();
		mapItem.put("name", "Settings");
		mapItem.put("desc", getString(R.string.Settings));
		mapItem.put("image", R.drawable.ic_mm_settings);
		menuItems.add(mapItem);
		
		mapItem = new HashMap<String, Object>();
		mapItem.put("name", "Backup");
		mapItem.put("desc", getString(R.string.Backup));
		mapItem.put("image", R.drawable.ic_mm_backup);
		menuItems.add(mapItem);
		
		mapItem = new HashMap<String, Object>();
		mapItem.put("name", "Troubleshoot");
		mapItem.put("desc", getString(R.string.Troubleshoot));
		mapItem.put("image", R.drawable.ic_mm_troubleshoot);
		menuItems.add(mapItem);
		
		mapItem = new HashMap<String, Object>();
		mapItem.put("name", getString(R.string.info));
		mapItem.put("desc", getString(R.string.Info));
		mapItem.put("image", R.drawable.ic_mm_info);
		menuItems.add(mapItem);
		
		return menuItems;
	}
	
	/**
	 * Returns true only when prompting is still allowed and passwordProtectionPref is set. A
	 * DO_NOT_ASK_FOR_PASSWORD extra turns prompting off through the static flag.
	 */
	private boolean enterPassword()
	{
		boolean bEnable = false;
		
		Intent intent = getIntent();
		if (intent != null)
		{
			if (intent.getBooleanExtra(DO_NOT_ASK_FOR_PASSWORD,  false) == true)
			{
				mAskForPassword = false;
			}
		}
		
		if (true == mAskForPassword)
		{
			SharedPreferences sprefAll = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			bEnable = sprefAll.getBoolean("passwordProtectionPref", false);
		}

		return bEnable;
	}
	
	@Override
	public void onAttachedToWindow() 
	{
	    this.getWindow().setFormat(PixelFormat.RGBA_8888);
	}
	
	/**
	 * Sums unread calls and unread messages; for example, 2 calls and 1 message give 3.
	 */
	private int unreadBlockedItemNumber()
	{
		int unreadNumber = unreadBlockedItemNumber(3) +
				unreadBlockedItemNumber(1);
		return unreadNumber;
	}
	
	//type 3 counts unread calls, type 1 unread messages
	private int unreadBlockedItemNumber(int type)
	{
		int unreadNumber = 0;
		
		SharedPreferences sprefAll = PreferenceManager.getDefaultSharedPreferences(this);
		// Any type other than 3 or 1 yields 0.
		if (3 == type)
		{
			unreadNumber = sprefAll.getInt("unreadCallsPrefs", 0);
		}
		else if (1 == type)
		{
			unreadNumber = sprefAll.getInt("unreadMessagesPrefs", 0);
		}

		return unreadNumber;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Rebuilding picks the landscape or portrait grid for the new orientation and refreshes
		// the menu.
		setOrientationContentView();
	}
	
	//call log activity if there are unread items
	public void checkIfUnreadOpenLogs()
	{
		// Defaults to true. ConversationActivity is then opened for unread items, and since that
		// intent has no action, startMenuActivity also finishes MainActivity.
		boolean bIf = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("settingsOpenLogsOnUnread", true);
		if (true == bIf)
		{
			if (0 < unreadBlockedItemNumber())
			{
				Intent intentLog = new Intent(this, ConversationActivity.class);
				intentLog.putExtra("OPEN_UNREAD_CONVERSATION", true);
				startMenuActivity(intentLog);
			}
		}
	}
	
	private boolean isMainMenuList()
	{
		SharedPreferences sprefAll = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		boolean bSettingsMainMenuList = sprefAll.getBoolean("settingsMainMenuList", true);
		
		return bSettingsMainMenuList;
	}
	
	private void setOrientationContentView()
	{
		// Caching the preference here keeps updateInfo and onResume consistent with the layout
		// actually shown.
		bSettingsMainMenuList = isMainMenuList();
		
		if (true == bSettingsMainMenuList)
		{
			setContentView(R.layout.mainmenu);
			mMainActivityList = (ListView) findViewById(R.id.mylist);
			mMainActivityList.setVerticalScrollBarEnabled(false);
			mMainActivityList.setOnItemClickListener(this);
			// The header is added before updateInfo sets the adapter, and it becomes list position
			// 0; each rebuild creates a new ListView with its own header.
			mMainActivityList.addHeaderView(getLayoutInflater().inflate(R.layout.mainmenuheader, null));
		}
		else
		{
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				setContentView(R.layout.mainmenugrid_landscape);
			}
			else
			{
				setContentView(R.layout.mainmenugrid);
			}
			
			// The grid routes each tile to onClick by view id instead of by list position.
			findViewById(R.id.mainMenuHeader).setOnClickListener(this);
			findViewById(R.id.menuLogs).setOnClickListener(this);
			findViewById(R.id.menuProfiles).setOnClickListener(this);
			findViewById(R.id.menuBlacklist).setOnClickListener(this);
			findViewById(R.id.menuWhitelist).setOnClickListener(this);
			findViewById(R.id.menuSettings).setOnClickListener(this);
			findViewById(R.id.menuBackup).setOnClickListener(this);
			findViewById(R.id.menuTroubleshoot).setOnClickListener(this);
			findViewById(R.id.menuInfo).setOnClickListener(this);
		}
		
		// This view is wired in both modes, so both layouts must contain imageViewMenuType.
		findViewById(R.id.imageViewMenuType).setOnClickListener(this);

		updateInfo();
	}
	
	private void updateInfo()
	{
		// List mode rebuilds the whole adapter, which also fills the header through getMenuItems;
		// grid mode only refreshes the header.
		if (true == bSettingsMainMenuList)
		{
			SimpleAdapter adapter = new SimpleAdapter(this, getMenuItems(), R.layout.listmainmenuitem,
					new String[] {"name", "desc", "image", "info" },
					new int[] {R.id.textViewName, R.id.textViewDescription, R.id.imageViewItem, R.id.textViewInfo});
			
			mMainActivityList.setAdapter(adapter);
		}
		else
		{
			populateMenuHeaderInfo();
		}
	}
	
	private void appReinstall()
	{
		DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// The dialog cannot be cancelled, so pressing OK, which closes the main menu, is
				// the only way out of it.
				MainActivity.this.finish();
			}
		};
		
		CustomAlert alertDialog = new CustomAlert(this);
        alertDialog.setTitle("Update failed");
        alertDialog.setCancelable(false);
        alertDialog.setMessage("Please re-install application.");
        alertDialog.setPositiveButton("Ok", dialogOnClickListener);
        alertDialog.show();
        mDialogList.add(alertDialog);
	}
	
	private void showBlockerServiceDisabledWarning()
	{
		CustomAlert alertDialog = new CustomAlert(this); 
		alertDialog.setTitle(getString(R.string.warning_from_custom_alert));
		alertDialog.setCancelable(false);
		alertDialog.setMessage(getString(R.string.blocker_is_disabled));
		alertDialog.setPositiveButton("OK", null);
		alertDialog.show(1024);
		mDialogList.add(alertDialog);		
	}
	
	@Override
	@SuppressLint("NewApi")
	public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean stopPropagation;
        // Platform versions below API level 5 do not call onBackPressed themselves, so the first
        // non-repeated back key is routed to it here.
        if (Build.VERSION.SDK_INT < 5 && keyCode == KeyEvent.KEYCODE_BACK 
        		&& event.getRepeatCount() == 0)
        {
            onBackPressed();
            stopPropagation = true;
        }
        else
        {
            stopPropagation = super.onKeyDown(keyCode, event);
        }
        
        return stopPropagation;
    }
	
	@Override
	public void onBackPressed() 
	{
		if (false == mBackPressedOnce)
		{
	        mBackPressedOnce = true;
	        Toast.makeText(this, "Press the back key again to exit", Toast.LENGTH_SHORT).show();
		}
		else
		{
			 finish();
		}
	}
	
	private void checkAnswerHangupProblem()
	{
		if (mAnswerHangupProblemDetect == true)
		{
			CustomAlert alertDialog = new CustomAlert(this); 
			alertDialog.setCancelable(false);
			alertDialog.setTitle("Answer Hangup problem");
			alertDialog.setMessage("Problem detect please go to Troubleshoot and start Answer Hangup setup");
			alertDialog.setPositiveButton("OK", null);
			alertDialog.show();
			mDialogList.add(alertDialog);
			
			// Cleared so the alert appears only once for each time the flag is set.
			mAnswerHangupProblemDetect = false;
		}
	}

	/**
	 * Stores the given time under lastCheckMilliseconds; commit writes it synchronously.
	 */
	public static void resetCheckBuyPro(Context context, long timeMSec)
	{
		SharedPreferences sprefAll = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editPrefs = sprefAll.edit();
        editPrefs.putLong("lastCheckMilliseconds", timeMSec);
        editPrefs.commit();
	}
}
