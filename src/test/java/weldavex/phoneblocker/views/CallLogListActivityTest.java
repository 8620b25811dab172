package weldavex.phoneblocker.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.calldorado.blocking.BlockingTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import weldavex.phoneblocker.R;
import weldavex.phoneblocker.models.User;
import weldavex.phoneblocker.utils.SharedPreference;

/** The call log lists the device's calls; block from the log with a reason, by typing, from a contact; unblock. */
@RunWith(RobolectricTestRunner.class)
public class CallLogListActivityTest {

    private Application app;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE);
        BlockingProbe.init(app);
        callLog();
    }

    /** The device's call log and contacts: one row an authority, given by the test. */
    public static class Rows extends ContentProvider {
        static final Map<String, String[][]> ROWS = new HashMap<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String[][] rows = ROWS.get(uri.getAuthority());
            MatrixCursor cursor = new MatrixCursor(rows[0]);
            cursor.addRow(rows[1]);
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** One call on the device, from a Danish number. */
    private void callLog() {
        Rows.ROWS.put(CallLog.AUTHORITY, new String[][]{{CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER,
                CallLog.Calls.DURATION, CallLog.Calls.DATE, CallLog.Calls.GEOCODED_LOCATION},
                {"Anna", "+4520123456", "65", "1766000000000", "Denmark"}});
        Robolectric.setupContentProvider(Rows.class, CallLog.AUTHORITY);
    }

    private static boolean blocked(String number) {
        return BlockingTestSupport.INSTANCE.waitFor(5000, () -> BlockingTestSupport.INSTANCE.blacklist().toString().contains(number));
    }

    private static void press(android.app.Dialog dialog, int button) {
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(button) : ((android.app.AlertDialog) dialog).getButton(button)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void blocksACallFromTheLogWithAReasonAndUnblocks() {
        CallLogListActivity activity = Robolectric.buildActivity(CallLogListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.callLogRecyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // the call, then the list's footer
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Anna", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_name)).getText().toString());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textview_block).performClick();
        AlertDialog reasons = (AlertDialog) ShadowDialog.getLatestDialog();
        reasons.getListView().performItemClick(null, 2, 2);
        press(reasons, DialogInterface.BUTTON_POSITIVE);
        User stored = (User) new SharedPreference(app).getUsers().get(0);
        assertEquals("+4520123456", stored.getPhoneNumber());
        assertEquals(app.getResources().getStringArray(R.array.manual_phonenumber_reasons)[2], stored.getReason());
        assertTrue(blocked("20123456"));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textview_block).performClick();
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(new SharedPreference(app).getUsers().isEmpty());
        assertTrue(BlockingTestSupport.INSTANCE.waitFor(5000, () -> !BlockingTestSupport.INSTANCE.blacklist().toString().contains("20123456")));
    }

    @Test
    public void typedNumberIsBlockedAndABlankOneRefused() {
        CallLogListActivity activity = Robolectric.buildActivity(CallLogListActivity.class).setup().get();
        for (String typed : new String[]{"  ", "+4531234567"}) {
            activity.findViewById(R.id.constraint_type_number).performClick();
            android.app.AlertDialog typeDialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) typeDialog.findViewById(R.id.dialog_add_et)).setText(typed);
            press(typeDialog, DialogInterface.BUTTON_POSITIVE);
        }
        // the blank number ended its flow; the typed one reached the reason dialog
        assertEquals(3, ShadowAlertDialog.getShownDialogs().size());
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("+4531234567", new SharedPreference(app).getUsers().get(0).getPhoneNumber());
        assertTrue(blocked("31234567"));

        // typed again, the number just blocked stops before the reason dialog
        activity.findViewById(R.id.constraint_type_number).performClick();
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_add_et)).setText("+4531234567");
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(4, ShadowAlertDialog.getShownDialogs().size());
    }

    /** Types the number, picks "starts with" and confirms the reason: its national part is blocked as a start. */
    private CallLogListActivity blockTypedAsTheStartOfNumbers(String typed, String start) {
        CallLogListActivity activity = Robolectric.buildActivity(CallLogListActivity.class).setup().get();
        activity.findViewById(R.id.constraint_type_number).performClick();
        android.app.AlertDialog typeDialog = ShadowAlertDialog.getLatestAlertDialog();
        typeDialog.getListView().performItemClick(null, 1, 1);
        ((EditText) typeDialog.findViewById(R.id.dialog_add_et)).setText(typed);
        press(typeDialog, DialogInterface.BUTTON_POSITIVE);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(java.util.Collections.singletonList(start), BlockingProbe.numbersStartingWith());
        return activity;
    }

    /** A typed number blocked as the start of numbers is unblocked again from the snackbar's undo. */
    @Test
    public void typedStartsWithNumberIsUnblockedFromUndo() {
        CallLogListActivity activity = blockTypedAsTheStartOfNumbers("+4531234567", "31234567");

        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(new SharedPreference(app).getUsers().isEmpty());
        assertTrue(BlockingTestSupport.INSTANCE.waitFor(5000, () -> BlockingProbe.numbersStartingWith().isEmpty()));
    }

    /** The call in the log, typed as the start of numbers to block, is unblocked again from its row. */
    @Test
    public void callTypedAsTheStartOfNumbersIsUnblockedFromItsRow() {
        CallLogListActivity activity = blockTypedAsTheStartOfNumbers("+4520123456", "20123456");

        RecyclerView list = activity.findViewById(R.id.callLogRecyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textview_block).performClick();
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(new SharedPreference(app).getUsers().isEmpty());
        assertTrue(BlockingTestSupport.INSTANCE.waitFor(5000, () -> BlockingProbe.numbersStartingWith().isEmpty()));
    }

    @Test
    public void pickedContactIsBlocked() {
        CallLogListActivity activity = Robolectric.buildActivity(CallLogListActivity.class).setup().get();
        activity.findViewById(R.id.constraint_add_contact).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Uri picked = Uri.parse("content://com.android.contacts/data/7");
        Rows.ROWS.put(ContactsContract.AUTHORITY, new String[][]{{ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, {"+44 7700 900456", "Bo"}});
        Robolectric.setupContentProvider(Rows.class, ContactsContract.AUTHORITY);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Bo", new SharedPreference(app).getUsers().get(0).getName());
        assertTrue(blocked("44;7700900456"));
    }
}
