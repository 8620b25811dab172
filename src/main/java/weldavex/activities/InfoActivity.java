/*
 * Shows the app name with its installed version name, falling back to "Blocker" alone if the
 * package lookup fails. On devices whose manufacturer string contains "samsung" (checked
 * case-insensitively), it also shows a row that opens the Samsung Apps store page. If that store
 * cannot be launched, it shows a notice dialog, which is tracked in mDialogList so MenuActivity
 * dismisses it on pause.
 */
package weldavex.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import weldavex.dialogs.CustomAlert;
import weldavex.phoneblocker.R;

public class InfoActivity extends MenuActivity
{
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.info);

    TextView name = (TextView)findViewById(R.id.textViewTitleName);
    name.setText(R.string.info);

    findViewById(R.id.imageViewHome).setOnClickListener(this);

    String manufacturer = Build.MANUFACTURER;
    manufacturer = manufacturer.toLowerCase();
    // The manufacturer is lowercased first, so "Samsung" and "SAMSUNG" both match.
    if (manufacturer.contains("samsung"))
    {
      findViewById(R.id.layoutSamsungApps).setVisibility(View.VISIBLE);
      // The click listener is attached only when the row is visible.
      findViewById(R.id.layoutSamsungApps).setOnClickListener(this);
    }
    else
    {
      findViewById(R.id.layoutSamsungApps).setVisibility(View.GONE);
    }

    PackageManager packageManager = getPackageManager();
    PackageInfo packageInfo = null;
    TextView textViewApp = (TextView)findViewById(R.id.textViewAppHdr);
    try 
    {
      packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
      textViewApp.setText("Blocker " + packageInfo.versionName);
    } 
    catch (NameNotFoundException e1) 
    {
      textViewApp.setText("Blocker");
    }  
  }

  public void onClick(View v)
  {
    switch (v.getId())
    {
      case R.id.layoutSamsungApps:
      {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        // Samsung Apps only
        intent.setData(Uri.parse("samsungapps://ProductDetail/weldavex.phoneblocker"));

        // Samsung Apps may not exist so check for success, if fail show notice dialog
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // Clears the flag before handing off to the store; MenuActivity.onResume restores it from
        // the DestroyOnPause extra.
        mFinishActivity = false;

        try 
        {
          // Without the Samsung store, startActivity throws, and the catch shows the notice
          // instead.
          startActivity(intent);
        }
        catch(Exception e)
        {
          CustomAlert alert = new CustomAlert(this);

          alert.setTitle("Samsung Apps");
          alert.setMessage("Samsung Apps not present on this device.");
          alert.setPositiveButton("Ok", null);

          alert.show();
          mDialogList.add(alert);
        }
        break;
      }
    }

    // Forwarded so the home icon is still handled by MenuActivity.
    super.onClick(v);
  }
}
