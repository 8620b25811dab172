package weldavex.phoneblocker.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;

import androidx.preference.PreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import weldavex.phoneblocker.R;
import weldavex.phoneblocker.presentation.main.view.HomeActivity;
import weldavex.phoneblocker.views.RateUsCustomDialog;

/** Home's rating dialog (remote-config flag on in the defaults), its schedule and the feedback dialog. */
@RunWith(RobolectricTestRunner.class)
public class RatingDialogTest {

    /** Opens Home after an after-call screen was seen, waits past the one-second delay; returns the rating dialog or null. */
    private static Dialog openHome(String lastShown) {
        online();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("OneAfterCallIsShown", true).commit();
        if (lastShown != null) SharedPreferenceHelper.setDisplayedRatingDialogDate(RuntimeEnvironment.getApplication(), lastShown);
        ShadowDialog.reset();
        Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof RateUsCustomDialog && d.isShowing() ? d : null;
    }

    /** Robolectric's networks have no type name, which every device's have: named here as on a phone. */
    private static void online() {
        for (NetworkInfo info : RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class).getAllNetworkInfo())
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
    }

    private static String daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -days);
        return new SimpleDateFormat("dd MM yyyy", Locale.US).format(c.getTime());
    }

    private static Intent started(String action) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
            if (action.equals(i.getAction())) return i;
        return null;
    }

    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void lowRatingOnHomeSendsTheFeedbackByEmail() {
        Dialog rate = openHome(null);
        assertEquals(daysAgo(0), SharedPreferenceHelper.getDisplayedRatingDialogDate(RuntimeEnvironment.getApplication()));
        rate.findViewById(R.id.rateBtn).performClick(); // no star yet: refused, the dialog stays
        assertEquals("please enter valid rating", ShadowToast.getTextOfLatestToast());
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.image_rate_two).performClick();
        rate.findViewById(R.id.rateBtn).performClick();
        assertFalse(rate.isShowing());
        Dialog feedback = ShadowDialog.getLatestDialog();
        assertTrue(feedback instanceof SendFeedBackDialog);
        ((EditText) feedback.findViewById(R.id.feedbackText)).setText("too many calls get through");
        feedback.findViewById(R.id.submitBtn).performClick();
        Intent mail = started(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("too many calls get through\n\n"));
        assertFalse(SharedPreferenceHelper.getUserRated(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void highRatingOpensTheStoreAndTheDialogNeverReturns() {
        Dialog rate = openHome(null);
        rate.findViewById(R.id.image_rate_five).performClick();
        rate.findViewById(R.id.rateBtn).performClick();
        assertEquals("market://details?id=weldavex.phoneblocker", started(Intent.ACTION_VIEW).getDataString());
        assertTrue(SharedPreferenceHelper.getUserRated(RuntimeEnvironment.getApplication()));
        assertNull(openHome(daysAgo(3))); // a showing day, but the user has rated
    }

    @Test
    public void shownOnlyOnTheScheduledDays() {
        assertTrue(openHome(daysAgo(3)) != null);
        assertNull(openHome(daysAgo(2)));
        assertTrue(openHome(daysAgo(45)) != null); // 45 % 7 == 3
        assertNull(openHome(daysAgo(39)));
    }

    @Test
    public void aDaylightSavingChangeBetweenTheDatesKeepsTheDayCount() {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Copenhagen")); // clocks go forward on 29 March 2026
        assertEquals(10, RatingDialogCalculations.INSTANCE.getCountOfDays("20 03 2026", "30 03 2026"));
    }

    @Test
    public void emptyFeedbackOnlyThanks() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SendFeedBackDialog feedback = new SendFeedBackDialog(host, 1);
        feedback.setRateSharedPreferenceContext(host);
        feedback.show();
        feedback.findViewById(R.id.submitBtn).performClick();
        assertEquals(host.getString(R.string.feedback_submitted_thank_you), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isShowing());
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
