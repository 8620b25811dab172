/*
 * Downloads a nine-line integer configuration over HTTP, first under the configuration name and
 * then under the brand, and parses it into fields on a background thread. Back on the UI thread,
 * `onPostExecute` commits those values to the default shared preferences, restarts
 * `BlockerService` and shows an alert with the outcome. The constructor puts up a progress dialog
 * at once, and `cleanup` cancels the task and closes whichever dialog is still open. The numeric
 * fields are written by `networkReadStream` in the background and read only after the task
 * finishes.
 */
package weldavex.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;

import weldavex.dialogs.CustomAlert;
import weldavex.phoneblocker.R;
import weldavex.services.BlockerService;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadConfigurationTask extends AsyncTask<Void, Void,Integer>
{
	/**
	 * Result codes passed from `doInBackground` to the switch in `onPostExecute`; `READ_FAIL` and
	 * any unknown value get the same generic failure message.
	 */
	private final int OK=0;
	private final int NO_NETWORK=1;
	private final int NO_CONFIG=2;
	private final int READ_FAIL=3;
	private Context mContext=null;
	private ProgressDialog mProgressDialog=null;
	private CustomAlert mAlertDialog=null;
	private String mCfgName=null;
	private String mCfgBrand=null;
	//config
	private int mCallReciverPriority=0;
    private int mSMSReciverPriority=0;
    private int mScreenPriority=0;
    private int mWaitForSecondLine=0;
    private int mMediaButon=0;
    private  int mMediaButtonBroadcastType=0;
    private int mIgnoreNullCallerID=0;
    private int mITelAnswerCall=0;
    private int mITelEndCall=0;
		
	/**
	 * The progress dialog is shown here rather than in `onPreExecute`, so it appears as soon as
	 * the task is built; it is closed in `onPostExecute` or `cleanup`.
	 */
	public DownloadConfigurationTask(Context context,String name,String brand)
	{
		mContext=context;
		mCfgName=name;
		mCfgBrand=brand;
		mProgressDialog = ProgressDialog.show(
				mContext,
				context.getString(R.string.configuration_update), 
				context.getString(R.string.please_wait), 
				false);
	}
	
	@Override
	protected Integer doInBackground(Void... params) 
	{
		return downloadConfiguration();
	}
	
    @Override
	protected void onPostExecute(Integer result) 
    {   	
        // Wrapped in a try because the dialog's window may already be detached, and a failure here
        // must not stop the result handling below.
        try{mProgressDialog.dismiss();}catch(Exception e){}
        
        if(isCancelled())
    	{
    		return;
    	}
        
    	mAlertDialog=new CustomAlert(mContext);
    	mAlertDialog.setCancelable(false);
		switch(result)
		{
			case OK:
				mAlertDialog.setTitle(mContext.getString(R.string.configuration_update));
				mAlertDialog.setMessage(mContext.getString(R.string.config_success_update));
				
				//save configuration
			    SharedPreferences settings=PreferenceManager.getDefaultSharedPreferences(mContext);
				SharedPreferences.Editor editPref=settings.edit();
				// After a brand fallback, `mCfgName` holds the brand, so the brand is what gets
				// stored as the active configuration.
				editPref.putString("prefConfiguration",mCfgName);		
				//config
				editPref.putInt("mCallReciverPriority", mCallReciverPriority);
				editPref.putInt("mSMSReciverPriority", mSMSReciverPriority);
				editPref.putInt("mScreenPriority", mScreenPriority);
				editPref.putInt("mWaitForSecondLine", mWaitForSecondLine);
				editPref.putInt("mMediaButon", mMediaButon);
				editPref.putInt("mMediaButtonBroadcastType", mMediaButtonBroadcastType);
				editPref.putInt("mIgnoreNullCallerID", mIgnoreNullCallerID);
				editPref.putInt("mITelephony_answerRingingCall", mITelAnswerCall);
				editPref.putInt("mITelephony_endCall", mITelEndCall);
				// `commit` writes synchronously, so the new values are stored before the service
				// is stopped and started again.
				editPref.commit();
				
				//restart service
				Intent sintent = new Intent(mContext,BlockerService.class);
				mContext.stopService(sintent);
				
				sintent = new Intent(mContext,BlockerService.class);
				// From Android O, an app cannot start a background service while it is itself in
				// the background, so `startForegroundService` is used there.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
				    mContext.startForegroundService(sintent);
				else
					mContext.startService(sintent);
		
				break;
				
			case NO_CONFIG:
				mAlertDialog.setTitle(mContext.getString(R.string.configuration_update));
				mAlertDialog.setMessage(mContext.getString(R.string.config_not_found));
				break;
				
			case NO_NETWORK:
				mAlertDialog.setTitle(mContext.getString(R.string.network_problem));
				mAlertDialog.setMessage(mContext.getString(R.string.network_unavailable));
				break;
	
			case READ_FAIL:
			default:
				mAlertDialog.setTitle(mContext.getString(R.string.configuration_update));
				mAlertDialog.setMessage(mContext.getString(R.string.failed_download_config));
				break;
		}
		
		// Every outcome, success included, ends with this one alert; since it is not cancelable,
		// it closes only through its OK button.
		mAlertDialog.setPositiveButton("OK",null);
		mAlertDialog.show();
	}

	/**
	 * Tries the name first and returns at once on `OK`. Otherwise, if a brand is given, the brand
	 * result is returned whether it succeeds or not. For example, name gives `NO_CONFIG` and brand
	 * gives `OK`: `OK` is returned with `mCfgName` set to the brand. With no brand, the name's
	 * failure code is returned. Without a network, no request is made.
	 */
	private Integer downloadConfiguration()
	{
		Integer ret=null;
		if(isNetworkAvailable())//check network availability
		{
			ret=readConfiguration(mCfgName);
			if(ret==OK)
				return ret;
			
			if(mCfgBrand!=null)//try to get config by brand
			{
				ret=readConfiguration(mCfgBrand);
				mCfgName=mCfgBrand;
			}
		}
		else
			return NO_NETWORK;
		
		return ret;
	}
	
	private Integer readConfiguration(String cfg)
	{
		try
		{
			URL url = new URL("https://config.example/configs/" + cfg + ".txt");
		    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
		    // Any exception maps to `NO_CONFIG`, including an HTTP error status, which makes
		    // `getInputStream` throw. A missing file and a failed connection therefore look the
		    // same to the user.
		    return networkReadStream(urlConnection.getInputStream());
		}
		catch(Exception ex)
		{
			return NO_CONFIG;
		}
	}
	
	private boolean isNetworkAvailable()
	{
		ConnectivityManager cm = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// A null `NetworkInfo` means there is no active network.
		return networkInfo != null && networkInfo.isConnected();
	}
	
	/**
	 * Expects at least nine lines, each an integer, in the order of the fields below; lines after
	 * the ninth are ignored. A missing line passes null to `Integer.valueOf`, and a non-numeric
	 * line also throws; both give `READ_FAIL`. Fields parsed before the failure keep their new
	 * values, but they are saved only when the result is `OK`.
	 */
	private Integer networkReadStream(InputStream input)
	{
		Integer status=OK;
		BufferedReader reader = null;
		try
		{
			reader = new BufferedReader(new InputStreamReader(input));
			mCallReciverPriority=Integer.valueOf(reader.readLine());
			mSMSReciverPriority=Integer.valueOf(reader.readLine());
			mScreenPriority=Integer.valueOf(reader.readLine());
			mWaitForSecondLine=Integer.valueOf(reader.readLine());
			mMediaButon=Integer.valueOf(reader.readLine());
			mMediaButtonBroadcastType=Integer.valueOf(reader.readLine());
			mIgnoreNullCallerID=Integer.valueOf(reader.readLine());
			mITelAnswerCall=Integer.valueOf(reader.readLine());
			mITelEndCall=Integer.valueOf(reader.readLine());
		}
		catch(Exception ex)
		{
			status=READ_FAIL;
			
		}
		finally  
		{
			try
			{
				if(reader!=null)
					reader.close();
			} 
			catch(Exception ex){}
		}
		return status;
	}
	
	/**
	 * Cancels with interruption and then closes any dialog still showing; `onPostExecute` also
	 * checks `isCancelled` and skips the alert.
	 */
	public void cleanup()
	{
		this.cancel(true);
		
		try
		{
			if (mAlertDialog != null && mAlertDialog.isShowing()) mAlertDialog.dismiss();
			if (mProgressDialog != null && mProgressDialog.isShowing()) mProgressDialog.dismiss();
		}
		catch(Exception e){}
	}
}
