/*
 * Shows a splash layout for a fixed one second and then opens the call log list and finishes
 * itself. Each launch reports a stat event and increments a persisted splash count through
 * SharedPreference, with extra events when the count reaches 5, 10, 20 or 50. A handler runs the
 * delayed launch, and onDestroy clears it.
 */
package weldavex.phoneblocker.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.calldorado.Calldorado;

import weldavex.phoneblocker.R;
import weldavex.phoneblocker.utils.SharedPreference;

public class SplashScreen extends AppCompatActivity {

    /**
     * Delay in milliseconds before the call log list opens.
     */
    private final int SPLASH_DISPLAY_LENGTH = 1000;
    /**
     * Created with the activity, so it posts to the main thread's looper.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);

        Calldorado.sendStat(this, "splash_screen_shown");
        Log.d("SplashShown", String.valueOf(1));

        calculateNoOfShownSplash();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {


                Intent i = new Intent(SplashScreen.this, CallLogListActivity.class);
                startActivity(i);
                // Finishing removes the splash from the back stack, so pressing back does not
                // return to it.
                finish();
            }
        }, SPLASH_DISPLAY_LENGTH );
    }

    @Override
    protected void onDestroy() {
        // Drops the pending launch so the list is not opened after the splash was left early.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void calculateNoOfShownSplash() {

        SharedPreference sharedPreference = new SharedPreference(this);
        int splashSeenCount = sharedPreference.getSplashSeen();
        // The count read from preferences is increased and written back before milestones are
        // checked.
        splashSeenCount += 1;
        sharedPreference.setSplashSeenSharedPref(splashSeenCount);
        // Exact matches only, so each milestone reports once as the count keeps rising; counts
        // after 50 send nothing extra.
        if (splashSeenCount == 5) {
            Log.d("SplashShown5", String.valueOf(splashSeenCount));
            Calldorado.sendStat(this, "splash_screen_shown_5th");
        } else if (splashSeenCount == 10) {
            Log.d("SplashShown", String.valueOf(splashSeenCount));
            Calldorado.sendStat(this, "splash_screen_shown_10th");
        } else if (splashSeenCount == 20) {
            Log.d("SplashShown", String.valueOf(splashSeenCount));
            Calldorado.sendStat(this, "splash_screen_shown_20th");
        } else if (splashSeenCount == 50) {
            Log.d("SplashShown", String.valueOf(splashSeenCount));
            Calldorado.sendStat(this, "splash_screen_shown_50th");
        }
    }
}
