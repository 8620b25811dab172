/*
 * Lets the user copy the app's SQLite database file to a folder on external storage and copy it
 * back again. Tapping the export or import row opens a confirmation dialog whose positive button
 * runs exportDB or importDB. Each of these copies the file through file channels into a temporary
 * sibling, renames it over the target and reports the outcome in a CustomAlert. A successful
 * export stores a formatted timestamp under the "backupDate" preference, which onCreate reads back
 * for the last-backup label. After an import the blocker service is stopped and started again when
 * its preference is on.
 */
package weldavex.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import weldavex.dialog.CustomAlert;
import weldavex.phoneblocker.R;
import weldavex.service.BlockerService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BackupActivity extends MenuActivity {
    
	/**
	 * Label that shows the last backup time; it is filled in onCreate and updated after each
	 * successful export.
	 */
	private TextView mBackupDate = null;
	
	/**
	 * Resolved against the external storage directory; backup.db and backup.db.new are placed
	 * inside this folder.
	 */
	private String backupDBPath = "//weldavex//blocker//";
	/**
	 * Resolved against Environment's data directory; import writes a sibling file with ".import"
	 * appended to this path.
	 */
	private String currentDBPath = "//data//weldavex.phoneblocker//databases//phoneblocker.db";
	
	/** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.backup);
        
        ((TextView)findViewById(R.id.textViewTitleName)).setText("Backup");
        
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
        
        // format for timestamp is: 29 May 2011 01:59 AM
        mBackupDate = (TextView)findViewById(R.id.TextViewBackupDate);
        // Shows "never" until the first successful export has stored "backupDate".
        mBackupDate.setText("Last backup: " + prefs.getString("backupDate", "never"));
        
        findViewById(R.id.imageViewHome).setOnClickListener(this);
        // The export and import rows only open a confirmation dialog through onClick; the copy
        // itself runs when the user accepts.
        findViewById(R.id.LayoutBackupExport).setOnClickListener(this);
        findViewById(R.id.LayoutBackupImport).setOnClickListener(this);
	}
    
	@Override
	public void onClick(View view) {
        int id = view.getId();
        
        switch (id) {
            case R.id.LayoutBackupExport:
            	ShowExportToSDCardDialog();
            	break;
            case R.id.LayoutBackupImport:
            	ShowImportFromSDCardDialog();
            	break;
            default:
            	break;
        }
         
    	// Called for every id, so clicks not matched above, such as the home icon's, still reach
    	// the base class handler.
    	super.onClick(view);
	}

	
	/**
	 * Copies the live database to backup.db on external storage. bSuccessful becomes true only if
	 * storage is writable, the database file exists, the copy completes and the rename succeeds.
	 * Any exception is swallowed and leaves it false, so the alert below reports failure.
	 */
	private void exportDB() {
		boolean bSuccessful = false;
		boolean bSDCardMounted = false;
		boolean bSDCardCanWrite = false;
		
		try {
			bSDCardMounted = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
			
        	File sd = Environment.getExternalStorageDirectory();
        	File data = Environment.getDataDirectory();
          
        	// Only writability gates the copy; the mounted flag is used just to choose the error
        	// text.
        	bSDCardCanWrite = sd.canWrite();
        	if(bSDCardCanWrite) {
        		File currentDB = new File(data, currentDBPath);
            	File backupDB = new File(sd, backupDBPath + "backup.db");
            	// The copy goes to a file beside the last backup, which it replaces only once complete
            	File newBackupDB = new File(sd, backupDBPath + "backup.db.new");
            	File backupDirDB = new File(sd, backupDBPath);
            	
            	// The backup folder is created first so that opening the .new file for writing can
            	// succeed on first use.
            	backupDirDB.mkdirs();

            	if (currentDB.exists()) {
                    FileInputStream fileInputStream = new FileInputStream(currentDB);
                    // The nested try blocks close the output stream and then the input stream even
                    // if the copy throws; if opening the output throws, the input is still closed.
                    try {
                    FileOutputStream fileOutputStream = new FileOutputStream(newBackupDB);
                    try {
                
                    FileChannel src = fileInputStream.getChannel();
                    FileChannel dst = fileOutputStream.getChannel();
                
                    // Copies the whole file in one transfer, starting at position 0 and running
                    // for src.size() bytes.
                    dst.transferFrom(src, 0, src.size());
                    src.close();
                    dst.close();
                
                    } finally {
                    fileOutputStream.close();
                    }
                    } finally {
                    fileInputStream.close();
                    }
                    
                    // When the database file does not exist, this is skipped and the export is
                    // reported as failed.
                    bSuccessful = newBackupDB.renameTo(backupDB);
            	}
        	}
		} catch (Exception e) {
			
		}
      
        CustomAlert alert = new CustomAlert(this);
        alert.setTitle("Export to SD Card");
        
        if(bSuccessful) {
        	alert.setMessage("Export successful");
        	
        	SharedPreferences.Editor editPrefs = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext()).edit();
        	
        	// Get the current date and time
        	Date dateNow = new Date(System.currentTimeMillis());
        	SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm aa", Locale.US);
        	String timeNowString = simpleDateFormat.format(dateNow).toString();

        	editPrefs.putString("backupDate", timeNowString);
        	// Saved so that the label in onCreate shows this time on the next visit.
        	editPrefs.commit();
        	
        	mBackupDate.setText("Last backup: " + timeNowString);
        } else {
        	String errorMsg = "Export unsuccessful";
        	
        	// Example: storage mounted and writable but no database file gives only "Export
        	// unsuccessful", while unmounted storage adds "SDCard not present".
        	if(bSDCardMounted) {
        		if(!bSDCardCanWrite) {
        			errorMsg += "\nCan't write to SDCard";
        		}
        	} else { 
        		errorMsg += "\nSDCard not present";
        	}
        	alert.setMessage(errorMsg);
        }
        alert.setPositiveButton("OK", null);
        alert.show();
        // Kept in the base class's dialog list, like every alert opened in this class.
        mDialogList.add(alert);
    }

	private void importDB() {
		boolean bSuccessful = false;
		boolean bSDCardMounted = false;
		boolean bSDCardCanRead = false;
		
		try {
			bSDCardMounted = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
			
        	File sd = Environment.getExternalStorageDirectory();
        	File data = Environment.getDataDirectory();
          
        	bSDCardCanRead = sd.canRead();
        	// Read permission is the only gate; the live database is replaced only by the rename
        	// after the copy.
        	if(bSDCardCanRead) {
        		File currentDB = new File(data, currentDBPath);
        		File backupDB = new File(sd, backupDBPath + "backup.db");
        		// The copy goes to a file beside the live one, which it replaces only once complete
        		File newDB = new File(data, currentDBPath + ".import");

        		if (backupDB.exists()) {
                    FileInputStream fileInputStream = new FileInputStream(backupDB);
                    try {
                    FileOutputStream fileOutputStream = new FileOutputStream(newDB);
                    try {
                
                    FileChannel src = fileInputStream.getChannel();
                    FileChannel dst = fileOutputStream.getChannel();
                
                    dst.transferFrom(src, 0, src.size());
                    src.close();
                    dst.close();
                
                    } finally {
                    fileOutputStream.close();
                    }
                    } finally {
                    fileInputStream.close();
                    }
                    
                    // A missing backup.db skips the copy and leaves the result false.
                    bSuccessful = newDB.renameTo(currentDB);
            	}
        	}
		} catch (Exception e) {
			
		}
      
        CustomAlert alert = new CustomAlert(this);
        alert.setTitle("Import from SD Card");
        
        if(bSuccessful) {
        	alert.setMessage("Import successful");
        } else {
        	String errorMsg = "Import unsuccessful";
        	
        	if(bSDCardMounted) {
        		if(!bSDCardCanRead) {
        			errorMsg += "\nCan't read from SDCard";
        		}
        	} else { 
        		errorMsg += "\nSDCard not present";
        	}
        	alert.setMessage(errorMsg);
        }
        alert.setPositiveButton("OK", null);
        alert.show();
        mDialogList.add(alert);
    }
	
	/**
	 * On accept, runs importDB and then restartService; the restart happens whether or not the
	 * import succeeded.
	 */
	private void ShowImportFromSDCardDialog() {
		DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which){
				importDB();
				restartService();
        	}
		};
        
		CustomAlert alert = new CustomAlert(this);
        alert.setTitle("Import from SD Card");
        alert.setMessage("This will overwrite the current contacts and profiles with data from the SD Card");
        alert.setPositiveButton("Import", dialogOnClickListener);
        alert.setNegativeButton("Cancel", null);
        alert.show();
        mDialogList.add(alert);
	}
	
	private void ShowExportToSDCardDialog() {
		DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which){
					exportDB();
        	}
		};
        
		CustomAlert alert = new CustomAlert(this);
        alert.setTitle("Export to SD Card");
        alert.setMessage("This will overwrite current profiles and contacts backup data");
        alert.setPositiveButton("Export", dialogOnClickListener);
        alert.setNegativeButton("Cancel", null);
        alert.show();
        mDialogList.add(alert);
	}
		
	/**
	 * Stops and then starts BlockerService so that it is recreated after the database changed.
	 * Nothing happens when "enablePhoneBlockerPref" is false; an unset preference counts as true.
	 */
	public void restartService() {
		// phone blocker service
		boolean enableBlockerService = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("enablePhoneBlockerPref", true);
		
		if(enableBlockerService) {
			// and recreate the service again from the new preferences
		    Intent intent = new Intent(BackupActivity.this, BlockerService.class);
		    stopService(intent);
		    startService(intent);
		}
	}
}
