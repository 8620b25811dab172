/*
 * Gathers summary figures for display: the active profile's contacts in the two list types,
 * blocked-log entries split into calls and SMS, the profile count and the last backup date.
 * `generate` fills the public fields and returns false when there is no active profile or any step
 * throws. In that case the fields keep their defaults, or whatever values were set before the
 * failure.
 */
package weldavex.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import weldavex.services.BlockerService;

public class Info 
{
	public Integer mProfilesNumber=0;
	public Integer mBlacklistContactsNumber=0;
	public Integer mWhitelistContactsNumber=0;
	public Integer mLogCounter=0;
	public Integer mLogSMSCounter=0;
	public Integer mLogCallCounter=0;
	public String mBackupDate="never";
	public String mActiveProfileName="error";
	private Context mContext=null;
	
	public Info(Context context)
	{
		mContext=context;
	}
	
	public boolean generate()
	{
		try 
		{ 
			if(BlockerService.getActiveProfile(mContext)==null)
				return false;
			
			long id_profile=BlockerService.getActiveProfile(mContext).id;
			mActiveProfileName=BlockerService.getActiveProfile(mContext).name;

			DataBase dataBase= new DataBase(mContext);
			SQLiteDatabase db=dataBase.getWritableDatabase();
			
			// Only the row count of each cursor is used; `_type` 0 and 1 pick the two lists, each
			// limited to the active profile.
			Cursor cursor=db.query("contact", null,"id_profile = "+ id_profile +" AND "+"_type = 0", null, null, null, null);//BLACK LIST
			mBlacklistContactsNumber=cursor.getCount();
			cursor.close();
			
			cursor=db.query("contact", null,"id_profile = "+ id_profile +" AND "+"_type = 1", null, null, null, null);//WHITE LIST
			mWhitelistContactsNumber=cursor.getCount();
			cursor.close();
			
			//open cursor to the table with log
			cursor=db.query("blocked", null,"item = 3 OR item = 4", null, null, null, null);//call log	
			mLogCallCounter=cursor.getCount();
			cursor.close();
			
			cursor=db.query("blocked", null,"item = 1 OR item = 2", null, null, null, null);//SMS log	
			mLogSMSCounter=cursor.getCount();
			cursor.close();
			
			mLogCounter=mLogCallCounter+mLogSMSCounter;
			mProfilesNumber=dataBase.getProfilesNo();
			
			db.close();
			dataBase.close();
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
			mBackupDate=prefs.getString("backupDate","never");
		} 
		catch(Exception e) 
		{ 		
			e.printStackTrace(); 
			return false;
		} 
		
		return true;	
	}
	
}
