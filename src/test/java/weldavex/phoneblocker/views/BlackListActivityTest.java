package weldavex.phoneblocker.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.calldorado.blocking.BlockingTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import weldavex.phoneblocker.R;
import weldavex.phoneblocker.utils.SharedPreference;

/** The blocked-numbers screen adds a typed number to the blocking rules, refuses a blank one, unblocks. */
@RunWith(RobolectricTestRunner.class)
public class BlackListActivityTest {

    private static boolean blocked() {
        return BlockingTestSupport.INSTANCE.blacklist().toString().contains("20123456");
    }

    @Test
    public void typedNumberIsBlockedAndUnblocked() {
        BlockingProbe.init(RuntimeEnvironment.getApplication());
        BlackListActivity activity = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.RecViewUser);

        ShadowAlertDialog.reset();
        BlockingProbe.type(activity, "   ");
        // a blank number ends the flow: no reason dialog, nothing stored
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
        assertEquals(0, list.getAdapter().getItemCount());

        BlockingProbe.type(activity, "+4520123456");
        AlertDialog reasons = ShadowAlertDialog.getLatestAlertDialog();
        reasons.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("+4520123456", new SharedPreference(RuntimeEnvironment.getApplication()).getUsers().get(0).getPhoneNumber());
        assertTrue(BlockingTestSupport.INSTANCE.waitFor(5000, BlackListActivityTest::blocked));

        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textview_unblock).performClick();
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(BlockingTestSupport.INSTANCE.waitFor(5000, () -> !blocked()));
    }
}
