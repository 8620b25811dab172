/*
 * Click handler that acts like Back when the activity is flagged finished, and otherwise
 * relaunches the host app's launch activity with onAppIconClick set and closes this screen.
 */
package com.calldorado.android.ui;

import android.content.Intent;
import android.view.View;

final class CallerIdActivity$17 implements View.OnClickListener {
    final CallerIdActivity activity;

    CallerIdActivity$17(CallerIdActivity CallerIdActivity) {
        this.activity = CallerIdActivity;
    }

    @Override
    public final void onClick(View view) {
        try {
            if (this.activity.isFinished) {
                this.activity.onBackPressed();
                return;
            }
            Intent launchIntentForPackage = this.activity.getPackageManager().getLaunchIntentForPackage(this.activity.getPackageName());
            launchIntentForPackage.putExtra("onAppIconClick", true);
            this.activity.startActivity(launchIntentForPackage);
            this.activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
