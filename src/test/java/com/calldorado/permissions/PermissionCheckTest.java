package com.calldorado.permissions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.calldorado.Calldorado;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionCheckTest {

    /** The app asks for one permission; the user allows it; the app's callback hears it. */
    @Test
    public void requestedPermissionIsAskedAndTheGrantReachesTheCallback() {
        Activity host = Robolectric.setupActivity(Activity.class);
        String[][] names = new String[1][];
        int[][] states = new int[1][];
        Calldorado.requestPermissions(host, new ArrayList<>(Arrays.asList(Manifest.permission.READ_CONTACTS)), false,
                (ok, permissions, results) -> { names[0] = permissions; states[0] = results; });

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(PermissionCheckActivity.class.getName(), started.getComponent().getClassName());
        PermissionCheckActivity screen = Robolectric.buildActivity(PermissionCheckActivity.class, started).setup().get();
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.READ_CONTACTS));

        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(asked);
        int[] granted = new int[asked.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        screen.onRequestPermissionsResult(57, asked, granted);

        assertTrue(screen.isFinishing());
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS}, names[0]);
        assertArrayEquals(new int[]{0}, states[0]);
    }

    /** Refusals with "don't ask again" reach the callback as 2; the SDK's own permissions are then not asked for again. */
    @Test
    public void refusedForGoodIsNotAskedAgain() {
        Activity host = Robolectric.setupActivity(Activity.class);
        int[][] states = new int[1][];
        ArrayList<String> wanted = new ArrayList<>(Arrays.asList(Manifest.permission.READ_CONTACTS));
        Calldorado.requestPermissions(host, wanted, true, (ok, permissions, results) -> states[0] = results);
        PermissionCheckActivity screen = Robolectric.buildActivity(PermissionCheckActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.READ_CONTACTS));
        int[] refused = new int[asked.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        screen.onRequestPermissionsResult(57, asked, refused);
        assertTrue(states[0].length > 0 && Arrays.stream(states[0]).allMatch(state -> state == 2));

        Calldorado.requestPermissions(host, wanted, true, (ok, permissions, results) -> states[0] = results);
        ArrayList<?> askAgain = (ArrayList<?>) shadowOf(host).getNextStartedActivity().getSerializableExtra("askAgainPermissionList");
        assertFalse(askAgain.contains(Manifest.permission.READ_PHONE_STATE));
    }

    /** Of two asked permissions, the second is allowed in the system settings meanwhile; backing out reports that one. */
    @Test
    public void aPermissionAllowedMeanwhileIsReportedByItsName() {
        Activity host = Robolectric.setupActivity(Activity.class);
        String[][] names = new String[1][];
        int[][] states = new int[1][];
        Calldorado.requestPermissions(host, new ArrayList<>(Arrays.asList(Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_CALL_LOG)), false, (ok, permissions, results) -> { names[0] = permissions; states[0] = results; });
        PermissionCheckActivity screen = Robolectric.buildActivity(PermissionCheckActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG);
        screen.onBackPressed();

        assertArrayEquals(new String[]{Manifest.permission.READ_CALL_LOG}, names[0]);
        assertArrayEquals(new int[]{0}, states[0]);
    }
}
