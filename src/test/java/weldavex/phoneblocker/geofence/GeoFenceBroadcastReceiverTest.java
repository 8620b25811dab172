package weldavex.phoneblocker.geofence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import com.calldorado.blocking.BlockingState;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import weldavex.phoneblocker.models.Places;
import weldavex.phoneblocker.utils.SharedPreference;
import weldavex.phoneblocker.views.BlockingProbe;

/** Entering a chosen place turns whitelist blocking on; leaving it turns blacklist blocking back on. */
@RunWith(RobolectricTestRunner.class)
public class GeoFenceBroadcastReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void enterAndExitSwitchBlocking() throws Exception {
        BlockingProbe.init(app);
        LatLng tower = new LatLng(48.8584, 2.2945);
        Places place = new Places("Paris", tower, "Paris--" + tower, false);
        new SharedPreference(app).setSelectedDNDPlaces(Collections.singletonList(place));

        deliver(Geofence.GEOFENCE_TRANSITION_ENTER, place);
        assertEquals(BlockingState.WHITELIST_BLOCKING, BlockingProbe.state());
        assertTrue(BlockingProbe.contactsBlocked());
        assertTrue(new SharedPreference(app).getIsUserInLocationPlaces());
        assertTrue(new SharedPreference(app).getSelectedDNDPlaces().get(0).getEnteredBlockedArea());
        assertEquals("Do not disturb is on", shownTitle());

        deliver(Geofence.GEOFENCE_TRANSITION_EXIT, place);
        assertEquals(BlockingState.BLACKLIST_BLOCKING, BlockingProbe.state());
        assertFalse(BlockingProbe.contactsBlocked());
        assertFalse(new SharedPreference(app).getIsUserInLocationPlaces());
        assertEquals("Do not disturb is off", shownTitle());
    }

    /** A fence of a place no longer chosen (removed while its fence stood) leaves blocking as it is. */
    @Test
    public void enteringARemovedPlaceChangesNothing() throws Exception {
        BlockingProbe.init(app);
        BlockingState before = BlockingProbe.state();
        new SharedPreference(app).setSelectedDNDPlaces(new ArrayList<>());

        deliver(Geofence.GEOFENCE_TRANSITION_ENTER, new Places("Paris", new LatLng(48.8584, 2.2945), "gone", false));
        assertEquals(before, BlockingProbe.state());
        assertFalse(BlockingProbe.contactsBlocked());
        assertFalse(new SharedPreference(app).getIsUserInLocationPlaces());
    }

    /** Fires the app's geofence PendingIntent with the extras Play services fills in for a transition. */
    private void deliver(int transition, Places place) throws Exception {
        Geofence geofence = new GeoFenceHelper(app).getGeofence(place);
        Parcel parcel = Parcel.obtain();
        ((Parcelable) geofence).writeToParcel(parcel, 0);
        ArrayList<byte[]> geofences = new ArrayList<>();
        geofences.add(parcel.marshall());
        parcel.recycle();
        Intent event = new Intent()
                .putExtra("com.google.android.location.intent.extra.transition", transition)
                .putExtra("com.google.android.location.intent.extra.geofence_list", geofences);
        new GeoFenceHelper(app).getPendingIntent().send(app, 0, event);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String shownTitle() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(12222);
        return shown.extras.getString(Notification.EXTRA_TITLE);
    }
}
