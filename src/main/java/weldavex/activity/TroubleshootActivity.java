/*
 * Troubleshooting screen that offers four actions: download a configuration for this device model
 * and manufacturer, reset the configuration to default, open the answer and hang-up setup, and
 * email an issue report. onPause cleans up a download task that is still running. Resetting writes
 * the preference and then stops and restarts BlockerService. A report is sent only when the
 * description has at least 12 characters; a shorter one brings up a warning dialog.
 */
package weldavex.activity;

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
import weldavex.dialog.CustomAlert;
import weldavex.phoneblocker.R;
import weldavex.service.BlockerService;

public class TroubleshootActivity extends MenuActivity {

    /**
     * Holds the most recent download task so onPause can clean it up; each click creates a new
     * one.
     */
    private DownloadConfigurationTask mConfigTask = null;

    private String REPORT_MAIL = "issue-reports@mail.example";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.troubleshoot);
        ((TextView) findViewById(R.id.textViewTitleName)).setText("Troubleshoot");

        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        findViewById(R.id.imageViewHome).setOnClickListener(this);
        findViewById(R.id.buttonReport).setOnClickListener(this);
        findViewById(R.id.layoutDownloadConfig).setOnClickListener(this);
        findViewById(R.id.layoutDefaultConfig).setOnClickListener(this);
        findViewById(R.id.layoutSetupAnswerHangup).setOnClickListener(this);       
    }

    @Override
    protected void onPause() {
        if (mConfigTask != null) {
            // Cleanup runs on every pause, even when the task has already finished.
            mConfigTask.cleanup();
        }
        super.onPause();
    }
	
    @Override
    public void onClick(View view) {
        int id = view.getId();
        Intent startSetupIntent;
        switch ( id ) {

        case R.id.layoutDownloadConfig:
            mConfigTask = new DownloadConfigurationTask(this, Build.MODEL, Build.MANUFACTURER);
            mConfigTask.execute();
            break;

        case R.id.layoutDefaultConfig:
            showResetDefaultConfig();
            break;

        case R.id.layoutSetupAnswerHangup:
            startSetupIntent = new Intent(this, SetupAnswerHangupActivity.class);
            startMenuActivity(startSetupIntent);
            break;

        case R.id.buttonReport:
            String mailBody = ((EditText)findViewById(R.id.editTextReportIssue)).getText().toString();
            // Descriptions shorter than 12 characters are not sent, and a warning is shown
            // instead.
            if ( null != mailBody && mailBody.length() >= 12 ) {
                Report report = new Report(this);
                mailBody += "\r\n\r\n" + report.generateReport();
                report.sendMail(REPORT_MAIL,"SAMSUNG APPS [BUG] Blocker v"+report.getVersion()+" report", mailBody);
            } else {
                showMoreInfo();
            }
            break;

        }
        // Click ids this switch does not handle, such as the home icon, are handled by
        // MenuActivity.
        super.onClick(view);
    }

    /**
     * Stopping and then starting the service gives a fresh start after the configuration
     * preference changes.
     */
    private void restartBlockerService() {
        Intent mIntent = new Intent(this, BlockerService.class);
        stopService(mIntent);
        startService(mIntent);
    }

    private void resetConfigurationDefault() {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        // "DEF" replaces whatever value setup or download stored under prefConfiguration; the
        // saved strategy keys are left as they are.
        prefsEditor.putString("prefConfiguration", "DEF");
        prefsEditor.commit();

        restartBlockerService();
    }


    private void showResetDefaultConfig() {

        // The configuration is reset before the confirmation dialog appears, so dismissing the
        // dialog does not undo it.
        resetConfigurationDefault();

        CustomAlert alert = new CustomAlert(this);
        alert.setTitle("Reset configuration");
        alert.setMessage("Configuration restored to default");
        alert.setPositiveButton("OK",null);
        alert.setCancelable(true);
        alert.show();				
        mDialogList.add(alert);
    }

    private void showMoreInfo() {

        CustomAlert alert = new CustomAlert(this);
        alert.setTitle("Warning");
        alert.setMessage("Please describe issue first.");
        alert.setPositiveButton("OK",null);
        alert.setCancelable(true);
        alert.show();				
        mDialogList.add(alert);
    }

}
