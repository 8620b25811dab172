/*
 * Backs up and restores the app's SQLite database by copying it between the app data directory and
 * a folder on external storage. Each button opens a confirmation dialog, and its positive button
 * runs exportDB or importDB. Both copy into a side file first and rename it over the target only
 * after the copy completes, then show a result alert. A successful export saves its time under the
 * "backupDate" preference, which onCreate reads back into the label. An import then restarts
 * BlockerService.
 */
package weldavex.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import weldavex.dialogs.CustomAlert;
import weldavex.phoneblocker.R;
import weldavex.services.BlockerService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BackupActivity extends MenuActivity
{
	private TextView mBackupDate = null;
	/**
	 * Both paths are relative: backupDBPath is resolved under the external storage directory with
	 * the file name appended, and currentDBPath under Environment.getDataDirectory().
	 */
	private String backupDBPath = "//weldavex//blocker//";
	private String currentDBPath = "//data//weldavex.phoneblocker//databases//phoneblocker.db";
	
	/** Called when the activity is first created. */
   @Override
   public void onCreate(Bundle savedInstanceState) 
   {
   	super.onCreate(savedInstanceState);
   	setContentView(R.layout.backup);

		((TextView)findViewById(R.id.textViewTitleName)).setText(getString(R.string.backup));
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		mBackupDate = (TextView)findViewById(R.id.TextViewBackupDate);
		// The "backupDate" preference is written only by a successful exportDB; until then the
		// label shows the "never" string.
		mBackupDate.setText(getString(R.string.last_backup)+": "+prefs.getString("backupDate", getString(R.string.never)));		
			    	
  		findViewById(R.id.imageViewHome).setOnClickListener(this);
   	findViewById(R.id.LayoutBackupExport).setOnClickListener(this);
   	findViewById(R.id.LayoutBackupImport).setOnClickListener(this);
   }

	@Override
   public void onClick(View v) 
   {
   	// Only export and import are handled here; every click, including the home icon, also goes to
   	// the MenuActivity handler below.
   	switch (v.getId())
		{
		   case R.id.LayoutBackupExport:
		   	{
		   		ShowExportToSDCardDialog();
		   		break;
		   	}
		   case R.id.LayoutBackupImport:
			   {
		   		ShowImportFromSDCardDialog();
		   		break;
			   }
		}
      super.onClick(v);
   }
   
	@SuppressWarnings("resource")
	private void exportDB()
   {
		// res becomes true only when both the copy and the rename succeed; the two storage flags
		// only pick the extra line of the failure message.
		boolean res = false;
		boolean sdCardEnabled = false;
		boolean sdCardWriteEnabled = false;
		
   	try 
		{
       	// The mounted state is recorded for the message but does not gate the copy; only canWrite
       	// below does.
       	sdCardEnabled = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

       	File sdCard = Environment.getExternalStorageDirectory();
       	File data = Environment.getDataDirectory();

       	sdCardWriteEnabled = sdCard.canWrite();
       	if (sdCardWriteEnabled) 
       	{       			
       		File currentDB= new File(data, currentDBPath);
       		File backupDB= new File(sdCard, backupDBPath + "backup.db");
       		// The copy goes to a file beside the last backup, which it replaces only once complete
       		File newBackupDB = new File(sdCard, backupDBPath + "backup.db.new");
       		
       		// create backup folder
    			File dir = new File(sdCard, backupDBPath);
    			// The mkdirs result is not checked; if the folder is missing, opening the output
    			// stream throws and the export reports failure.
    			dir.mkdirs();
    		
    			if (currentDB.exists())
    			{
    				FileChannel src = null;
    				FileChannel dst = null;
    				try
    				{
			   	      src = new FileInputStream(currentDB).getChannel();
			   	      dst = new FileOutputStream(newBackupDB).getChannel();
			   	      dst.transferFrom(src, 0, src.size());
			   	      src.close();
			   	      dst.close();
			   	      // The result comes from the rename, so a copy that finishes but cannot
			   	      // replace backup.db still reports failure.
			   	      res = newBackupDB.renameTo(backupDB);
    				}
    				catch (Exception e)
    				{
    					e.printStackTrace();
    				}
    				finally
    				{
    					// These closes cover the exception path; on success the channels were
    					// already closed, and closing a closed channel has no effect.
    					closeQuietly(src);
    					closeQuietly(dst);
    				}
    			}
       	}
		}
   	catch (Exception e) 
   	{
		   e.printStackTrace();
		}
  		
		CustomAlert alert = new CustomAlert(this);
		alert.setTitle("Export to SD Card");
		if (res)
		{
	   	alert.setMessage("Export successful");
    		SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
			Date d = new Date(System.currentTimeMillis());
			// The pattern gives day, short month name, year, 12-hour time and an AM/PM marker,
			// with Locale.US fixing the month and marker text.
			SimpleDateFormat f = new SimpleDateFormat("dd MMM yyyy hh:mm aa", Locale.US);
			String dateStr = f.format(d).toString();
			prefs.putString("backupDate", dateStr);
			prefs.commit();
			mBackupDate.setText("Last backup: "+dateStr);
		}
		else
		{
			String msg = "Export unsuccessful";
			// Mounted but not writable adds the write line, and not mounted adds the not-present
			// line. A writable card with a missing database or a failed copy shows only the base
			// message.
			if (sdCardEnabled)
			{
				if (!sdCardWriteEnabled)
					msg += "\nCan't write to SDCard";
			}
			else
				msg += "\nSDCard not present";
							
			alert.setMessage(msg);
		}
		alert.setPositiveButton("OK", null);
		alert.show();
		// Every alert, including the result alert, is added to the dialog list inherited from
		// MenuActivity.
		mDialogList.add(alert);
   }
	
	@SuppressWarnings("resource")
	private void importDB()
   {
		boolean res = false;
		boolean sdCardEnabled = false;
		boolean sdCardReadEnabled = false;

   	try 
		{
		    sdCardEnabled = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

		    File sdCard = Environment.getExternalStorageDirectory();
		    File data = Environment.getDataDirectory();

		    // As in export, only readability gates the copy, and the mounted state only chooses
		    // the message.
		    sdCardReadEnabled = sdCard.canRead();
		    if (sdCardReadEnabled) 
		    {
		   	 	File currentDB = new File(data, currentDBPath);
		   	 	File backupDB = new File(sdCard, backupDBPath + "backup.db");
		   	 	// The copy goes to a file beside the live one, which it replaces only once complete
		   	 	File newDB = new File(data, currentDBPath + ".import");
		   	 	
		   	 	// With no backup.db present, res stays false and the live database is left
		   	 	// untouched.
		   	 	if (backupDB.exists())
		   	 	{
		   	 		FileChannel src = null;
		   	 		FileChannel dst = null;
		   	 		try
		   	 		{
		              src = new FileInputStream(backupDB).getChannel();
		              dst = new FileOutputStream(newDB).getChannel();
		              dst.transferFrom(src, 0, src.size());
		              src.close();
		              dst.close();
		   	 			// The live database is replaced only after the full copy into the .import
		   	 			// file succeeded.
		   	 			res = newDB.renameTo(currentDB);
		   	 		}
		   	 		catch (Exception e)
		   	 		{
		   	 			res = false;
		   	 		}
		   	 		finally
		   	 		{
		   	 			closeQuietly(src);
		   	 			closeQuietly(dst);
		   	 		}
		   	 	}
		    }

   	} 
   	catch (Exception e) 
   	{
   		e.printStackTrace();
   	}
   	
		CustomAlert alert = new CustomAlert(this);
		alert.setTitle("Import from SD Card");
		if (res)
	   	alert.setMessage("Import successful");
		else
		{
			String msg = "Import unsuccessful";
			if (sdCardEnabled)
			{
				if (!sdCardReadEnabled)
					msg += "\nCan't read from SDCard";
			}
			else
				msg += "\nSDCard not present";
							
			alert.setMessage(msg);
		}
		alert.setPositiveButton("OK", null);
		alert.show();
		mDialogList.add(alert);
   }
	
	/**
	 * Closes a channel without throwing, and accepts null for a channel that was never opened
	 * because an earlier stream open failed.
	 */
	private static void closeQuietly(FileChannel c)
	{
		if (c == null)
			return;
		try
		{
			c.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void ShowImportFromSDCardDialog()
   {		
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				// restartService runs whether or not the import succeeded.
				importDB();
				restartService();				
			}
		};

		CustomAlert alert = new CustomAlert(this);
		alert.setTitle("Import from SD Card");
		alert.setMessage("This will overwrite the current contacts and profiles with data from the SD Card");
		alert.setPositiveButton("Import", listener);
		alert.setNegativeButton("Cancel", null);
		alert.show();
		mDialogList.add(alert);
   }

	private void ShowExportToSDCardDialog()
   {		
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				exportDB();			
			}
		};

		CustomAlert alert = new CustomAlert(this);
		alert.setTitle("Export to SD Card");
		alert.setMessage("This will overwrite current profiles and contacts backup data");
		alert.setPositiveButton("Export", listener);
		alert.setNegativeButton("Cancel", null);
		alert.show();
		mDialogList.add(alert);
   }
   
   /**
    * Only runs when "enablePhoneBlockerPref" is true (default true): stops BlockerService, then
    * starts it again, using startForegroundService on Android O and later.
    */
   public void restartService()
   {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BackupActivity.this);
		boolean enablePhoneBlocker = prefs.getBoolean("enablePhoneBlockerPref", true);
		if (enablePhoneBlocker)
		{
			stopService(new Intent(this, BlockerService.class));
			Intent serviceIntent = new Intent(this, BlockerService.class);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
				startForegroundService(serviceIntent);
			else
				startService(serviceIntent);
		}
   }
}
