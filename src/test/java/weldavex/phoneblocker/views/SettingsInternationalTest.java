package weldavex.phoneblocker.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.calldorado.blocking.BlockingState;
import com.calldorado.blocking.BlockingTestSupport;
import com.calldorado.blocking.CalldoradoBlocking;
import com.calldorado.blocking.CalldoradoBlockingHandler;
import com.calldorado.blocking.utils.DependencyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import weldavex.phoneblocker.R;
import weldavex.phoneblocker.rating.SendFeedBackDialog;
import weldavex.phoneblocker.utils.SharedPreference;

/** Settings: block international numbers but the accepted countries (SIM: Denmark, +45); rate us; report an issue. */
@RunWith(RobolectricTestRunner.class)
public class SettingsInternationalTest {

    /** The blocking library's own verdict on an incoming call, as its call-screening service asks for it. */
    private static boolean blocked(String number) throws InterruptedException {
        DependencyManager d = CalldoradoBlocking.mDependencyManager;
        return BuildersKt.<Boolean>runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                CalldoradoBlockingHandler.INSTANCE.isNumberBlocked(d.getContext(), d.getMPreferencesManager(),
                        d.getMBlockingBlacklistDao(), d.getMBlockingWhitelistDao(), d.getMBlockingPrefixDao(),
                        d.getMBlockingNumberStartingWithDao(), number, true, cont));
    }

    private static boolean prefixBlocked(String code) {
        return BlockingTestSupport.INSTANCE.io(() -> CalldoradoBlocking.mDependencyManager.getMBlockingPrefixDao().getBlockedPrefixEntry(code)) != null;
    }

    @Test
    public void internationalBlockingSparesAcceptedCountries() throws InterruptedException {
        BlockingProbe.init(RuntimeEnvironment.getApplication());
        CalldoradoBlocking.activateCallBlocking(BlockingState.BLACKLIST_BLOCKING, null, null);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        // on, no country accepted yet: every foreign number is blocked, the home country rings
        activity.findViewById(R.id.switch_blockInternational).performClick();
        assertTrue(blocked("+4930123456"));
        assertFalse(blocked("+4512345678"));

        // Germany accepted in the country picker: the other countries' codes become blocked prefixes
        AutoCompleteTextView search = ShadowDialog.getLatestDialog().findViewById(R.id.autoComplete_SearchCountry);
        search.setText("Germany");
        BlockingTestSupport.INSTANCE.waitFor(5000, () -> {
            shadowOf(Looper.getMainLooper()).idle();
            return search.getAdapter().getCount() == 1;
        });
        search.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals("+49", new SharedPreference(activity).getAcceptedCountryCalls().get(0).getDial_code());
        assertTrue(BlockingTestSupport.INSTANCE.waitFor(5000, () -> prefixBlocked("44")));
        assertFalse(prefixBlocked("49") || prefixBlocked("45"));
        assertFalse(blocked("+4930123456"));
        assertTrue(blocked("+447700900123"));
        assertFalse(blocked("+4512345678"));

        // off: the prefixes are taken back
        activity.findViewById(R.id.switch_blockInternational).performClick();
        assertTrue(BlockingTestSupport.INSTANCE.waitFor(5000, () -> !prefixBlocked("44")));
        assertFalse(blocked("+447700900123"));
    }

    @Test
    public void rateUsShowsTheRatingDialog() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.linearLayout_rateUs).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof RateUsCustomDialog && rate.isShowing());
    }

    @Test
    public void reportIssueMailsTheFeedback() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.linearLayout_reportIssue).performClick();
        SendFeedBackDialog feedback = (SendFeedBackDialog) ShadowDialog.getLatestDialog();
        ((EditText) feedback.findViewById(R.id.feedbackText)).setText("calls still ring");
        feedback.findViewById(R.id.submitBtn).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("calls still ring"));
    }
}
