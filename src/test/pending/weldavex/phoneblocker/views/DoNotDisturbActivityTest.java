package weldavex.phoneblocker.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.role.RoleManager;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;

import androidx.appcompat.widget.SearchView;

import com.calldorado.blocking.BlockingState;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import placesapi.PlacesApiServer;
import weldavex.phoneblocker.R;
import weldavex.phoneblocker.models.Places;
import weldavex.phoneblocker.utils.SharedPreference;

/** The do-not-disturb screen as a user drives it: the hand switch, and places searched, chosen and capped at 5. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DoNotDisturbActivityTest.NamedPlaceGeocoder.class)
public class DoNotDisturbActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private PlacesApiServer server;

    @Before
    public void setUp() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        RoleManager roles = app.getSystemService(RoleManager.class);
        shadowOf(roles).addAvailableRole(RoleManager.ROLE_CALL_SCREENING);
        shadowOf(roles).addHeldRole(RoleManager.ROLE_CALL_SCREENING);
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app, new FirebaseOptions.Builder()
                    .setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build());
        }
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults);
        BlockingProbe.init(app);
        server = PlacesApiServer.start(0);
        System.setProperty(PlacesApiServer.URL_PROPERTY, server.baseUrl());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(PlacesApiServer.URL_PROPERTY);
        server.close();
    }

    @Test
    public void handSwitchTurnsDoNotDisturbOnAndOff() {
        DoNotDisturbActivity activity = Robolectric.buildActivity(DoNotDisturbActivity.class).setup().get();
        idle();
        Switch dnd = activity.findViewById(R.id.switch_donotDisturb);

        dnd.performClick();
        idle();
        assertTrue(new SharedPreference(app).getNotDisturb());
        assertEquals(BlockingState.WHITELIST_BLOCKING, BlockingProbe.state());
        assertTrue(BlockingProbe.contactsBlocked());
        ShadowAlarmManager.ScheduledAlarm reminder =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(30, Math.round((reminder.getTriggerAtMs() - System.currentTimeMillis()) / 60_000.0));

        dnd.performClick();
        idle();
        assertFalse(new SharedPreference(app).getNotDisturb());
        assertEquals(BlockingState.BLACKLIST_BLOCKING, BlockingProbe.state());
        assertFalse(BlockingProbe.contactsBlocked());
        assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    @Test
    public void placeIsSearchedChosenAndCappedAtFive() throws Exception {
        DoNotDisturbActivity activity = Robolectric.buildActivity(DoNotDisturbActivity.class).setup().get();
        idle();
        activity.findViewById(R.id.switch_dnd_location).performClick();
        idle();
        assertTrue(new SharedPreference(app).getDNDLocation());
        assertEquals(View.GONE, activity.findViewById(R.id.disabled_dnd_location_view).getVisibility());
        SearchView search = activity.findViewById(R.id.search_view);
        ListView suggestions = activity.findViewById(R.id.suggestion_listview);
        assertEquals(View.VISIBLE, search.getVisibility());

        // No match: no suggestion, and searching adds nothing.
        search.setQuery("Atlantis", false);
        waitFor(() -> false, 1500);
        assertEquals(0, suggestions.getAdapter().getCount());
        search.setQuery("Atlantis", true);
        waitFor(() -> false, 1500);
        assertTrue(new SharedPreference(app).getSelectedDNDPlaces().isEmpty());

        // A match: the suggestion is chosen and its place is stored.
        search.setQuery("Eiffel", false);
        waitFor(() -> suggestions.getAdapter().getCount() > 0, 5000);
        assertEquals("Eiffel Tower, Champ de Mars, 5 Av. Anatole France, 75007 Paris, France",
                suggestions.getAdapter().getItem(0));
        View row = suggestions.getAdapter().getView(0, null, suggestions);
        row.performClick();
        waitFor(() -> !new SharedPreference(app).getSelectedDNDPlaces().isEmpty(), 5000);
        Places chosen = new SharedPreference(app).getSelectedDNDPlaces().get(0);
        assertEquals(48.8584, chosen.getLatLng().latitude, 1e-6);
        assertEquals(2.2945, chosen.getLatLng().longitude, 1e-6);

        // Four more places fill the list; a sixth is refused.
        for (String place : new String[]{"Louvre", "Big Ben", "Colosseum", "Tivoli"}) {
            int before = new SharedPreference(app).getSelectedDNDPlaces().size();
            search.setQuery(place, true);
            waitFor(() -> new SharedPreference(app).getSelectedDNDPlaces().size() > before, 5000);
        }
        assertEquals(5, new SharedPreference(app).getSelectedDNDPlaces().size());
        search.setQuery("Times Square", true);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().equals(app.getString(R.string.max_locations_reached)), 5000);
        assertEquals(5, new SharedPreference(app).getSelectedDNDPlaces().size());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the places replies come on OkHttp's threads) or the time is up. */
    private static void waitFor(java.util.function.BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        idle();
    }

    /** Reverse geocoding without a geocoding service: each point is named after its coordinates. */
    @Implements(Geocoder.class)
    public static class NamedPlaceGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            address.setLocality(String.format(Locale.US, "%.4f", latitude));
            address.setSubAdminArea(String.format(Locale.US, "%.4f", longitude));
            return Collections.singletonList(address);
        }
    }
}
