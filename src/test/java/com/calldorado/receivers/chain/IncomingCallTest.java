package com.calldorado.receivers.chain;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calldorado.Calldorado;
import com.calldorado.CalldoradoApplication;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.android.ui.wic.WicDialogActivity;
import com.calldorado.configs.SessionConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * A call delivered as Android delivers it: PHONE_STATE broadcasts to the app, which the SDK's
 * call-state receiver (registered by Calldorado.start while the app starts) turns into the
 * caller-id window and, at the end, the after-call screen.
 */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowSettings.setCanDrawOverlays(true);
        // A user who accepted the terms, and whom the server has answered (the handshake stops at a hidden key).
        Calldorado.acceptConditions(app, Collections.singletonMap(Calldorado.Condition.EULA, true));
        SessionConfig session = CalldoradoApplication.getInstance(app).getConfigs().getSessionConfig();
        session.onHandshakeCompleted();
        session.setCfgSrvHandshake(true);
        session.setClid("1");
        // The number look-up's request stops at a hidden key (EncryptionUtil): as if one were in flight.
        SearchReceiver.searchInProgress = true;
        // Calldorado.start registers its receiver once per process; each test has a new application.
        ReflectionHelpers.setStaticField(Calldorado.class, "phoneStateReceiver", null);
        Calldorado.start(app);
    }

    @After
    public void noSearchInFlight() {
        SearchReceiver.searchInProgress = false;
    }

    @Test
    public void ringingAnsweredEndedCallShowsWindowThenAfterCall() {
        // Android 9 and later send each state twice: without the number, then with it for apps that may read it.
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, null);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+4512345678");
        assertTrue(shown(WicDialogActivity.class).contains("[+4512345678]"));

        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        String screen = shown(CallerIdActivity.class);
        assertTrue(screen, screen.contains("[+4512345678]") && screen.contains("[Summary][Completed call]"));
    }

    /** A caller in the address book: the window shows the contact's name from the SDK's contact search; the after-call screen, with her photo, too. */
    @Test
    public void contactCallerShowsTheContactsName() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(OneContact.class, ContactsContract.AUTHORITY);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, null);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+4512345678");
        String window = shown(WicDialogActivity.class);
        assertTrue(window, window.contains("[Anna Jensen]"));
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        String screen = shown(CallerIdActivity.class);
        assertTrue(screen, screen.contains("[Anna Jensen]"));
    }

    /** The address book with one person, who has a photo: every query answers her row. */
    public static class OneContact extends ContentProvider {
        private static final byte[] PHOTO = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", Base64.DEFAULT);
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                String column = columns[i].toLowerCase();
                boolean nameRow = args != null && Arrays.asList(args).contains(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
                row[i] = column.equals(ContactsContract.Contacts.Photo.PHOTO) ? PHOTO
                        : column.contains("name") || nameRow && column.equals("data1") ? "Anna Jensen"
                        : column.contains("number") || column.equals("data1") ? "+4512345678" : "1";
            }
            cursor.addRow(row);
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void privateNumberShowsThePrivateLabelAndNoNumber() {
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, null);
        assertFalse(shown(WicDialogActivity.class).matches(".*\\d{4}.*"));
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        String screen = shown(CallerIdActivity.class);
        assertTrue(screen, screen.contains("[Private number][Missed call"));
    }

    /** The app's blocking callback (Calldorado.blockCurrentCall) while it rings: the window goes, no after-call screen. */
    @Test
    public void blockedCallEndsWithNeitherWindowNorAfterCall() {
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+4512345678");
        Activity window = Robolectric.buildActivity(WicDialogActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Calldorado.blockCurrentCall(app);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertTrue(window.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The texts the next started activity shows, after checking it is the given one. */
    private String shown(Class<? extends Activity> screen) {
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, started).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return texts(activity.getWindow().getDecorView());
    }

    private void phoneState(String state, String number) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** The texts of the shown views under root. */
    static String texts(View root) {
        StringBuilder out = new StringBuilder();
        if (root.getVisibility() != View.VISIBLE) return "";
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            out.append('[').append(((TextView) root).getText()).append(']');
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.append(texts(((ViewGroup) root).getChildAt(i)));
        }
        return out.toString();
    }
}
