/*
 * Shows the information screen: a title, the app label with the installed version name and, only
 * when the device manufacturer string matches a vendor name, a row that opens this package's page
 * in that vendor's app store. Clicks on that row are handled here and then, like every click,
 * passed to MenuActivity.
 */
package weldavex.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import weldavex.dialog.CustomAlert;
import weldavex.phoneblocker.R;

public class InfoActivity extends MenuActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info);

        // Set the title text
        ((TextView) findViewById(R.id.textViewTitleName)).setText(R.string.info);

        findViewById(R.id.imageViewHome).setOnClickListener(this);

        // Check the device manufacturer
        if (true == Build.MANUFACTURER.toLowerCase().contains("samsung"))
        {
            findViewById(R.id.layoutSamsungApps).setVisibility(View.VISIBLE);
            // Set the onClickListener for the Samsung Apps Info
            findViewById(R.id.layoutSamsungApps).setOnClickListener(this);
        }
        else
        {
            findViewById(R.id.layoutSamsungApps).setVisibility(View.GONE);
        }

        // Set the application version info
        TextView textViewAppHdr = (TextView) findViewById(R.id.textViewAppHdr);

        try
        {
            // Reads this package's version name from the package manager; if the lookup fails, the
            // label is shown without a version.
            textViewAppHdr.setText("Blocker " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            textViewAppHdr.setText("Blocker");
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.layoutSamsungApps:
            {
                // Open samsung apps
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("samsungapps://ProductDetail/weldavex.phoneblocker"));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

                // The inherited flag is set to false before the launch and stays false even when
                // the launch fails.
                mFinishActivty = false;

                // startActivity throws when no app handles the store URI; the exception is caught
                // here and an alert is shown instead.
                try
                {
                    startActivity(intent);
                }
                catch (Exception ex)
                {
                    // Display error message that samsung apps is not available
                    CustomAlert alert = new CustomAlert(this);
                    alert.setTitle("Samsung Apps");
                    alert.setMessage("Samsung Apps not present on this device.");
                    alert.setPositiveButton("Ok", null);
                    alert.show();
                    mDialogList.add(alert);
                }
                break;
            }

            default:
            {
                break;
            }
        }
        super.onClick(view);
    }
}
