package weldavex.phoneblocker.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.calldorado.blocking.BlockingTestSupport;
import com.calldorado.blocking.CalldoradoBlocking;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import weldavex.phoneblocker.R;
import weldavex.phoneblocker.utils.SharedPreference;

/**
 * A typed number the blocking library can't split (here a country code that doesn't exist) is stored and shown as
 * blocked, as the screens do, but adds no blocking rule: as "starts with" it used to add an empty prefix, which
 * blocks every call.
 */
@RunWith(RobolectricTestRunner.class)
public class MalformedNumberTest {

    private static final String MALFORMED = "+999 123";

    @Before
    public void start() {
        BlockingProbe.init(RuntimeEnvironment.getApplication());
    }

    /** Types the number as "starts with" in the add dialog and confirms the reason; returns the snackbar's text. */
    private static String typeStartsWith(Activity activity, int addView) {
        activity.findViewById(addView).performClick();
        AlertDialog typeDialog = ShadowAlertDialog.getLatestAlertDialog();
        typeDialog.getListView().performItemClick(null, 1, 1);
        ((EditText) typeDialog.findViewById(R.id.dialog_add_et)).setText(MALFORMED);
        typeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) activity.getWindow().getDecorView().findViewById(R.id.snackbar_text)).getText().toString();
    }

    /** Whether any entry reaches the blacklist or the starts-with list within a second. */
    private static boolean ruleAdded() {
        return BlockingTestSupport.INSTANCE.waitFor(1000, () -> !BlockingTestSupport.INSTANCE.blacklist().isEmpty()
                || !BlockingTestSupport.INSTANCE.io(() -> CalldoradoBlocking.mDependencyManager
                .getMBlockingNumberStartingWithDao().getBlockedNumberStartingWithList()).isEmpty());
    }

    @Test
    public void blockedNumbersScreenAddsNoRuleForAMalformedNumber() {
        BlackListActivity activity = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        assertEquals(activity.getString(R.string.number_blocked, MALFORMED), typeStartsWith(activity, R.id.constraint_bottom));
        assertEquals(MALFORMED, new SharedPreference(activity).getUsers().get(0).getPhoneNumber());
        assertFalse(ruleAdded());
    }

    @Test
    public void callLogTypedNumberAddsNoRuleForAMalformedNumber() {
        CallLogListActivity activity = Robolectric.buildActivity(CallLogListActivity.class).setup().get();
        assertEquals(activity.getString(R.string.number_blocked, MALFORMED), typeStartsWith(activity, R.id.constraint_type_number));
        assertEquals(MALFORMED, new SharedPreference(activity).getUsers().get(0).getPhoneNumber());
        assertFalse(ruleAdded());
    }
}
