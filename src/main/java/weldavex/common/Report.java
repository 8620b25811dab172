/*
 * Builds a plain-text debug report line by line in `mReport` through `add`, with each line ending
 * in `NL`, and can send text through an e-mail intent. `generateReport` restarts the buffer and
 * writes a header with the app version, SDK level, model and manufacturer. Private helpers append
 * to the same buffer: receivers of phone-state and SMS broadcasts, results of calling the
 * reflected telephony interface, and the stored blocker settings and configuration. Failures in
 * these steps are appended to `mException`, which starts as "none", instead of being thrown.
 */
package weldavex.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;

import weldavex.activities.MenuActivity;

import java.lang.reflect.Method;
import java.util.List;

public class Report
{
	private String mReport=null;
	private Activity mActivity=null;
	/**
	 * Public and mutable; `add` reads it for every line, so a change affects only lines added
	 * afterwards.
	 */
	public String NL="\r\n";
	private String mException="none";
	
	public Report(Activity activity)
	{
		mActivity=activity;
	}
	
	public void sendMail(String to,String topic,String text) 
	{
		Intent i = new Intent(Intent.ACTION_SENDTO);
		i.setType("message/rfc822");
		// `ACTION_SENDTO` with a `mailto:` URI limits the handlers to apps that accept that
		// scheme.
		i.setData(Uri.parse("mailto:"+ to));
		i.putExtra(Intent.EXTRA_SUBJECT,topic);
		i.putExtra(Intent.EXTRA_TEXT, text);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		if(mActivity instanceof MenuActivity)
			((MenuActivity)mActivity).mFinishActivity=false;//activity should not finish
		
		mActivity.startActivity(i);
	}
	
	public String generateReport()
	{
		// Clearing the buffer makes each call return a fresh report instead of appending to the
		// last one.
		mReport="";
		add("system debug info:");
		add("---------------------------");
		add("App version:"+ getVersion());
		add("Android system versions:" + android.os.Build.VERSION.SDK_INT);
		add("Mobile model:" + android.os.Build.MODEL);
		add("Mobile manufacture:" + android.os.Build.MANUFACTURER);
		add("---------------------------");
		
		return mReport;
	}
	
	public String getVersion()
	{
		try
		{
			// On failure, this returns the marker "VER" and appends the error text to
			// `mException`.
			return mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
		}
		catch(Exception ex)
		{
			mException+="Ver:"+ex.toString();
			return "VER";
		}
	}
	
    private void reportCallRecivers()
    {
    	add("---------------------------");
    	add("c.rec");
		PackageManager pm=mActivity.getPackageManager();
		Intent callIntent = new Intent("android.intent.action.PHONE_STATE");
		List<ResolveInfo> callRecivers=pm.queryBroadcastReceivers(callIntent, 0);
		for(ResolveInfo info:callRecivers)
		{
			// Every `PHONE_STATE` receiver is listed as package name and priority, for example
			// "pkg(p:999)", whether its info comes as `activityInfo` or `serviceInfo`.
			if(info.activityInfo!=null&&info.activityInfo.packageName!=null)
				add(info.activityInfo.packageName+"(p:"+info.priority+")");
			else if(info.serviceInfo!=null&&info.serviceInfo.packageName!=null)
				add(info.serviceInfo.packageName+"(p:"+info.priority+")");
		}
    }
    
    private void reportSMSRecivers()
    {
	    add("---------------------------");
    	add("s.rec");
		PackageManager pm=mActivity.getPackageManager();
		Intent smsIntent = new Intent("android.provider.Telephony.SMS_RECEIVED");
		List<ResolveInfo> smsRecivers=pm.queryBroadcastReceivers(smsIntent, 0);	
		for(ResolveInfo info:smsRecivers)
		{
			if(info.activityInfo!=null&&info.activityInfo.name!=null)
			{
				// Only SMS receivers with priority above 200 are listed: one at 999 appears, one
				// at 100 is left out.
				if(200 < info.priority)
					add(info.activityInfo.packageName+"(p:"+info.priority+")");
			}
			else if(info.serviceInfo!=null&&info.serviceInfo.packageName!=null)
			{
				if(200 < info.priority)
					add(info.serviceInfo.packageName+"(p:"+info.priority+")");
			}
		}
    }
    
	private void add(String line)
	{
		mReport+=(line + NL);
	}
    
    private ITelephony getITelephony()
    {
    	ITelephony ret=null;
    	try
    	{
			// get the TelephonyManager
	        TelephonyManager mTelephonyManager=(TelephonyManager)mActivity.getSystemService(Context.TELEPHONY_SERVICE);
	        // get the getITelephony() method
	        Class<?> c = Class.forName(mTelephonyManager.getClass().getName());
	        // The method is looked up on the runtime class of the `TelephonyManager`, and
	        // `setAccessible` lets it be invoked even though it is not public. Any failure gives
	        // null and is recorded in `mException`.
	        Method m = c.getDeclaredMethod("getITelephony");
	        m.setAccessible(true);
	        ret = (ITelephony)m.invoke(mTelephonyManager);
    	}
    	catch(Exception ex)
    	{
    		mException+="getIT:"+ex.toString();
    	}
    	return ret;
    }
    
    private void reportITelephony()
    {
		//probe the internal telephony interface obtained by reflection
		ITelephony iTelephony=getITelephony();
		if(iTelephony!=null)
		{
			try
			{
				// Each call has its own try, so one failure does not skip the rest. Success adds
				// code 1 and an exception adds 0; only the `endCall` failure text goes into
				// `mException`.
				iTelephony.endCall();
				add("EC:1");
			}
			catch(Exception ex)
			{
				add("EC:0");
				mException+="ec:"+ex.toString();
			}
			try
			{
				iTelephony.answerRingingCall();
				add("AC:1");
			}
			catch(Exception ex)
			{
				add("AC:0");
			}
			try
			{
				iTelephony.setRadio(true);
				add("SR:1");
			}
			catch(Exception ex)
			{
				add("SR:0");
			}
			
			// `cancelMissedCallsNotification` is called only below Lollipop; from Lollipop on,
			// "CM:0" is written without calling it.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
			{
				try
				{
					iTelephony.cancelMissedCallsNotification();
					add("CM:1");
				}
				catch(Exception ex)
				{
					add("CM:0");
				}
			}				
			else
			{
				add("CM:0");
			}
		}
		else
		{
			// When the interface could not be obtained, only "TEL:0" is written, with no
			// per-method codes.
			add("TEL:0");
		}
    }
    
    private void reportModelConfig()
    {
    	add("---------------------------");
		SharedPreferences prefs =  PreferenceManager.getDefaultSharedPreferences(mActivity);
		// Booleans are written as 1 or 0, using the given defaults when the preference was never
		// set.
		add("SERVICE:"+(prefs.getBoolean("enablePhoneBlockerPref",true)?1:0));
		add("pass:"+(prefs.getBoolean("passwordProtectionPref",false)?1:0));
		add("serv.ico:"+(prefs.getBoolean("enableBlockerServiceIcon",false)?1:0));
		add("---------------------------");
		add("CONFIGURATION:");
		add("");
		// "DEF" and zeros show up here when `DownloadConfigurationTask` has never stored a
		// configuration.
		add("CFG:"+ prefs.getString("prefConfiguration","DEF"));
	    add("call.p"+ prefs.getInt("mCallReciverPriority",0));
	    add("sms.p:"+prefs.getInt("mSMSReciverPriority",0));
	    add("scr.p:"+prefs.getInt("mScreenPriority",0));
	    add("2nd.ln:"+prefs.getInt("mWaitForSecondLine",0));
	    add("m.btn.down:"+prefs.getInt("mMediaButton",0));
	    add("m.btn.type:"+prefs.getInt("mMediaButtonBroadcastType",0));
	    add("ignore.null.ID:"+prefs.getInt("mIgnoreNullCallerID",0));
	    add("answer: "+prefs.getInt("mITelephony_answerRingingCall",0));
	    add("hangup: "+prefs.getInt("mITelephony_endCall",0));
    }
}
