/*
 * Shows the splash layout for one second, then opens CallLogListActivity and finishes itself. On
 * each creation it sends a Calldorado stat, increments a view counter persisted through
 * SharedPreference, and sends an extra stat when that count reaches a milestone.
 */
package weldavex.new_design.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.calldorado.Calldorado;

import weldavex.new_design.utils.SharedPreference;
import weldavex.phoneblocker.R;

public class SplashScreen extends AppCompatActivity {

    /**
     * Delay in milliseconds before the call log list is opened.
     */
    private final int SPLASH_DISPLAY_LENGTH = 1000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splashscreen);
        Calldorado.sendStat(this, "splash_screen_shown");
        Log.d("SplashShown", String.valueOf(1));
        // Counted before the delay starts, so a view is counted even if the user leaves during it.
        calculateNoOfShownSplash();

        /* Start the call log list and close this splash screen after a delay. */
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent mainIntent = new Intent(SplashScreen.this, CallLogListActivity.class);

                SplashScreen.this.startActivity(mainIntent);
                // Finishing removes the splash from the back stack, so Back from the list does not
                // return here.
                SplashScreen.this.finish();
            }
        }, SPLASH_DISPLAY_LENGTH);
    }

    /*
    Stores how many times the user has seen the splash screen
     */
    private void calculateNoOfShownSplash(){
        SharedPreference sharedPreference = new SharedPreference(this);
        // The stored count is read, incremented and written back on every onCreate, including
        // recreation after a configuration change. Milestones 5, 10, 20 and 50 are tested for
        // equality, so each stat is sent once as the counter passes it.
        int splashScreenShown = sharedPreference.getSplashSeen() + 1;
        sharedPreference.setSplashSeenSharedPref(splashScreenShown);



        // Launch some statistics
        if (splashScreenShown == 5) {

            Log.d("SplashShown5", String.valueOf(splashScreenShown));
            Calldorado.sendStat(this, "splash_screen_shown_5th");
        } else if (splashScreenShown == 10) {
            Log.d("SplashShown", String.valueOf(splashScreenShown));
            Calldorado.sendStat(this, "splash_screen_shown_10th");
        }

        else if(splashScreenShown == 20) {
            Log.d("SplashShown", String.valueOf(splashScreenShown));
            Calldorado.sendStat(this, "splash_screen_shown_20th");
        }

        else if(splashScreenShown == 50) {
            Log.d("SplashShown", String.valueOf(splashScreenShown));
            Calldorado.sendStat(this, "splash_screen_shown_50th");
        }
    }

}
