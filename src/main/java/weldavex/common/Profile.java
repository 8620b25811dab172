/*
 * Holds one profile's settings as public fields. The constructor fills in only the call and
 * message defaults, taken from string resources. The other fields keep Java defaults (0, or null
 * for `name`) until the caller sets them.
 */
package weldavex.common;

import android.content.Context;

import weldavex.phoneblocker.R;
import weldavex.services.BlockerService;

public class Profile
{
	public long id;
	public String name;
	public int active;
	public int phonebookOnlyCall;
	public int phonebookOnlyMsg;
	public int blockAllCalls;
	public int blockAllMsgs;
	public int vibrateCallBlocked;
	public int vibrateMsgBlocked;
	public int playSoundCallBlocked;
	public int playSoundMsgBlocked;
	
	/**
	 * Static and shared by all profiles; every constructor call overwrites them with strings from
	 * the context it is given.
	 */
	public static CharSequence mDefNotificationCallTitle="";
	public static CharSequence mDefNotificationCallText="";
	public static CharSequence mDefNotificationMsgTitle="";
	public static CharSequence mDefNotificationMsgText="";

	public String callBlockMethod;
	public int showNotificationCall;
	public int blockHidden;
	public String callNotificationTitle;
	public String callNotificationText;
	public int callIconIndex;
	
	public int showNotificationMsg;
	public String msgNotificationTitle;
	public String msgNotificationText;
	public int msgIconIndex;

	public Profile(Context context)
	{							
		mDefNotificationCallTitle=context.getString(R.string.call_blocked);
		mDefNotificationCallText=context.getString(R.string.calls) + ": %c";
		mDefNotificationMsgTitle=context.getString(R.string.message_blocked);
		mDefNotificationMsgText=context.getString(R.string.calls) + ": %c";

		//set call defaults
		callBlockMethod=(String)BlockerService.getMethodItems(context)[0];
		showNotificationCall=1;
		blockHidden=0;
		// The casts hold because the statics were just assigned `String` values returned by
		// `getString`.
		callNotificationTitle=(String)mDefNotificationCallTitle;
		callNotificationText=(String)mDefNotificationCallText;

		//set msg defaults
		showNotificationMsg=1;
		msgNotificationTitle=(String)mDefNotificationMsgTitle;
		msgNotificationText=(String)mDefNotificationMsgText;
	}
}
