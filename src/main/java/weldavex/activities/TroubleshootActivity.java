/*
 * Handles the troubleshooting screen, where taps go to four actions: mailing a typed issue with a
 * generated device report appended, resetting the stored configuration to the default and
 * restarting the blocker service, starting a configuration download for this device's model and
 * manufacturer, and opening the guided answer/hangup setup. The download task is kept in a field
 * so onPause can clean it up, and every dialog shown is added to mDialogList.
 */
package weldavex.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import weldavex.common.DownloadConfigurationTask;
import weldavex.common.Report;
import weldavex.dialogs.CustomAlert;
import weldavex.phoneblocker.R;
import weldavex.services.BlockerService;

public class TroubleshootActivity extends MenuActivity {
	// Download configuration Task
	private DownloadConfigurationTask mConfigTask = null;
	private String REPORT_MAIL = "issue-reports@mail.example";
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.troubleshoot);
        ((TextView) findViewById(R.id.textViewTitleName)).setText(getString(R.string.troubleshoot));
		// Keeps the soft keyboard hidden when the screen opens and resizes the layout once the
		// report field brings it up.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Button home
        findViewById(R.id.imageViewHome).setOnClickListener(this);
		
        // Button report
        findViewById(R.id.buttonReport).setOnClickListener(this);
        
        // Button download config
    	findViewById(R.id.layoutDownloadConfig).setOnClickListener(this);

    	// Button default config
    	findViewById(R.id.layoutDefaultConfig).setOnClickListener(this);
    	
        // Button guide me
        findViewById(R.id.layoutSetupAnswerHangup).setOnClickListener(this);
    }
    
    /**
     * onPause cleans up the download configuration task
     */
    protected void onPause() {
    	// The field stays null until the first download tap, so cleanup only runs after a task has
    	// been created.
    	if (mConfigTask != null) {
        	mConfigTask.cleanup();
    	}
        super.onPause();
    }

    /**
     * onClick buttons listener
     */
    public void onClick(View v) {
    	switch (v.getId()) {

    	// Report
    	case R.id.buttonReport:
            String issue = ((EditText) findViewById(R.id.editTextReportIssue)).getText().toString();
            // An issue text shorter than 12 characters is not mailed; the user gets a warning
            // dialog instead.
            if (issue == null || issue.length() < 12) {
            	showMoreInfo();
            } else {
                Report report = new Report(this);
        		issue += "\r\n\r\n" + report.generateReport();
    	        report.sendMail(REPORT_MAIL, "Weldavex Call Blocker " + report.getVersion() + " (weldavex.phoneblocker)", issue);
            }
            break;
            		
    	// Reset default config
    	case R.id.layoutDefaultConfig:
            showResetDefaultConfig();
            break;
    		
    	// Download config
    	case R.id.layoutDownloadConfig:
        	// Each tap builds a new task and replaces the field, so onPause cleans up only the
        	// most recent one.
        	mConfigTask = new DownloadConfigurationTask(this, Build.MODEL, Build.MANUFACTURER);
    		mConfigTask.execute();
    		break;
    		
    	// Guide me
    	case R.id.layoutSetupAnswerHangup:
    		Intent svcMenu = new Intent(this, SetupAnswerHangupActivity.class); 
    		startMenuActivity(svcMenu);
    		break;
    	}
    	// Runs for every view, including the home image, which none of the cases above match.
    	super.onClick(v);
    }
    
    private void restartBlockerService() {
    	// Stopping before starting gives a fresh service instance after a preference change; from
    	// Android O on it must be started as a foreground service.
    	stopService(new Intent(this, BlockerService.class));
    	Intent svcMain = new Intent(this, BlockerService.class);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			startForegroundService(svcMain);
		else
			startService(svcMain);
    }
    
    private void resetConfigurationDefault() {
    	SharedPreferences.Editor editPref = PreferenceManager.getDefaultSharedPreferences(this).edit();
    	// Only prefConfiguration is overwritten; the keys stored by the answer/hangup setup stay
    	// in preferences, and commit writes synchronously before the service restarts.
    	editPref.putString("prefConfiguration", "DEF");
    	editPref.commit();
    	
    	restartBlockerService();
    }
    
    private void showResetDefaultConfig() {
		// The reset has already happened when the dialog appears, so the dialog only confirms it
		// and dismissing it undoes nothing.
		resetConfigurationDefault();
    	CustomAlert dBox = new CustomAlert(this);
    	dBox.setTitle("Reset configuration");
    	dBox.setMessage(getString(R.string.config_restored_to_default));
    	dBox.setPositiveButton("OK", null);
    	dBox.setCancelable(true);
    	dBox.show();
		mDialogList.add(dBox);
    }
   
    private void showMoreInfo() {
    	CustomAlert dBox = new CustomAlert(this);
    	dBox.setTitle("Warning");
    	dBox.setMessage("Please describe issue first.");
    	dBox.setPositiveButton("OK", null);
    	dBox.setCancelable(true);
    	dBox.show();
		mDialogList.add(dBox);
    }

}
