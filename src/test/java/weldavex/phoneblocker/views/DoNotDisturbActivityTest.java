package weldavex.phoneblocker.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;

import androidx.appcompat.widget.SearchView;

import com.calldorado.blocking.BlockingState;
import com.google.android.gms.maps.model.LatLng;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import placesapi.PlacesApiServer;
import weldavex.phoneblocker.R;
import weldavex.phoneblocker.location_permission.BackgroundLocationDialog;
import weldavex.phoneblocker.models.Places;
import weldavex.phoneblocker.receiver.NotDisturbNotificationReceiver;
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
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults); // as Home does before it opens this screen
        BlockingProbe.init(app);
        System.setProperty("robolectric.validateReceiverExportFlags", "true"); // refuse receivers as Android 14 does
        server = PlacesApiServer.start(Uri.parse(app.getString(R.string.places_api_url)).getPort());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("robolectric.validateReceiverExportFlags");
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
        assertEquals(30, Math.round((reminderAlarm().getTriggerAtMs() - System.currentTimeMillis()) / 60_000.0));

        dnd.performClick();
        idle();
        assertFalse(new SharedPreference(app).getNotDisturb());
        assertEquals(BlockingState.BLACKLIST_BLOCKING, BlockingProbe.state());
        assertFalse(BlockingProbe.contactsBlocked());
        assertNull(reminderAlarm());
    }

    @Test
    public void placeIsChosenFromItsSuggestion() throws Exception {
        SearchView search = openWithLocationOn().findViewById(R.id.search_view);
        ListView suggestions = search.getRootView().findViewById(R.id.suggestion_listview);
        search.setQuery("Eiffel", false);
        waitFor(() -> suggestions.getAdapter().getCount() > 0);
        assertEquals("Eiffel Tower, Champ de Mars, 5 Av. Anatole France, 75007 Paris, France",
                suggestions.getAdapter().getItem(0));
        suggestions.getAdapter().getView(0, null, suggestions).performClick();
        waitFor(() -> !new SharedPreference(app).getSelectedDNDPlaces().isEmpty());
        Places chosen = new SharedPreference(app).getSelectedDNDPlaces().get(0);
        assertEquals(48.8584, chosen.getLatLng().latitude, 1e-6);
        assertEquals(2.2945, chosen.getLatLng().longitude, 1e-6);
    }

    /** No match: the suggestions are emptied, the search adds nothing and says nothing. */
    @Test
    public void searchWithNoMatchShowsNothing() throws Exception {
        DoNotDisturbActivity activity = openWithLocationOn();
        SearchView search = activity.findViewById(R.id.search_view);
        ListView suggestions = activity.findViewById(R.id.suggestion_listview);
        boolean[] reloaded = {false};
        suggestions.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                reloaded[0] = true;
            }
        });
        search.setQuery("Atlantis", false);
        waitFor(() -> reloaded[0]);
        assertEquals(0, suggestions.getAdapter().getCount());
        search.setQuery("Atlantis", true);
        waitFor(() -> ShadowLog.getLogsForTag("SearchPlacesHelper").stream().anyMatch(l -> l.msg.startsWith(" onResponse")));
        assertTrue(new SharedPreference(app).getSelectedDNDPlaces().isEmpty());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** A place already in the list is refused by its name; with 5 places a sixth is refused. */
    @Test
    public void knownPlaceAndSixthPlaceAreRefused() throws Exception {
        List<Places> four = new ArrayList<>();
        four.add(new Places("48.8606, 2.3376", new LatLng(48.8606, 2.3376), "louvre", false));
        for (int i = 1; i < 4; i++) four.add(new Places("P" + i, new LatLng(10 + i, 10), "P" + i, false));
        new SharedPreference(app).setSelectedDNDPlaces(four);
        SearchView search = openWithLocationOn().findViewById(R.id.search_view);

        search.setQuery("Louvre", true);
        waitForToast(app.getString(R.string.place_exist_before));
        assertEquals(4, new SharedPreference(app).getSelectedDNDPlaces().size());

        search.setQuery("Big Ben", true);
        waitFor(() -> new SharedPreference(app).getSelectedDNDPlaces().size() == 5);
        search.setQuery("Eiffel", true);
        waitForToast(app.getString(R.string.max_locations_reached));
        assertEquals(5, new SharedPreference(app).getSelectedDNDPlaces().size());
    }

    /** Turning one mode off keeps whitelist blocking while the other holds (here: inside a chosen place). */
    @Test
    public void switchingOneModeOffKeepsBlockingWhileTheOtherHolds() {
        SharedPreference prefs = new SharedPreference(app);
        prefs.setSelectedDNDPlaces(Collections.singletonList(new Places("Home", new LatLng(1, 1), "home", true)));
        prefs.setIsUserInLocationPlaces(true);
        DoNotDisturbActivity activity = openWithLocationOn();
        Switch dnd = activity.findViewById(R.id.switch_donotDisturb);
        dnd.performClick();
        dnd.performClick();                                        // hand mode off, still in the place
        idle();
        assertEquals(BlockingState.WHITELIST_BLOCKING, BlockingProbe.state());

        dnd.performClick();                                        // hand mode on, location mode off
        activity.findViewById(R.id.switch_dnd_location).performClick();
        idle();
        assertEquals(BlockingState.WHITELIST_BLOCKING, BlockingProbe.state());
        dnd.performClick();
        idle();
        assertEquals(BlockingState.BLACKLIST_BLOCKING, BlockingProbe.state());
    }

    /** Phone permissions granted in the app's settings, which the permission dialog opened: DND is on. */
    @Test
    public void doNotDisturbIsOnAfterPhonePermissionsAreGrantedInTheSettings() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_CALL_LOG);
        DoNotDisturbActivity activity = Robolectric.buildActivity(DoNotDisturbActivity.class).setup().get();
        Intent settings = settingsOpenedFrom(activity, R.id.switch_donotDisturb, Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG);
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(new SharedPreference(app).getNotDisturb());
        assertEquals(BlockingState.WHITELIST_BLOCKING, BlockingProbe.state());
    }

    /** GPS switched on in the settings the screen opened, on a phone whose location service gives no location: location DND is on. */
    @Test
    public void locationIsOnAfterGpsIsSwitchedOnInTheSettings() {
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        DoNotDisturbActivity activity = Robolectric.buildActivity(DoNotDisturbActivity.class).setup().get();
        Intent settings = settingsOpenedFrom(activity, R.id.switch_dnd_location, Settings.ACTION_LOCATION_SOURCE_SETTINGS);

        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(new SharedPreference(app).getDNDLocation());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_view).getVisibility());
    }

    /** Without background location the switch asks for it in a dialog; turning the phone closes the dialog. */
    @Test
    public void backgroundLocationDialogClosesWhenThePhoneTurns() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        ActivityController<DoNotDisturbActivity> screen = Robolectric.buildActivity(DoNotDisturbActivity.class).setup();
        idle();
        screen.get().findViewById(R.id.switch_dnd_location).performClick();
        idle();
        assertTrue(screen.get().getSupportFragmentManager().findFragmentByTag("LocationDialog") instanceof BackgroundLocationDialog);

        screen.recreate();
        idle();
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("LocationDialog"));
        assertFalse(new SharedPreference(app).getDNDLocation());
    }

    /** Turns the switch on and takes the dialog's way to the settings screen that it names. */
    private static Intent settingsOpenedFrom(DoNotDisturbActivity activity, int switchId, String action) {
        idle();
        activity.findViewById(switchId).performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(action, settings.getAction());
        return settings;
    }

    private DoNotDisturbActivity openWithLocationOn() {
        DoNotDisturbActivity activity = Robolectric.buildActivity(DoNotDisturbActivity.class).setup().get();
        idle();
        activity.findViewById(R.id.switch_dnd_location).performClick();
        idle();
        assertTrue(new SharedPreference(app).getDNDLocation());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_view).getVisibility());
        return activity;
    }

    /** The pending alarm that shows the do-not-disturb reminder, or null. */
    private ShadowAlarmManager.ScheduledAlarm reminderAlarm() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().stream()
                .filter(a -> NotDisturbNotificationReceiver.class.getName().equals(
                        shadowOf(a.operation).getSavedIntent().getComponent().getClassName()))
                .findFirst().orElse(null);
    }

    private static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the event has happened (the places replies come on OkHttp's threads). */
    private static void waitFor(java.util.function.BooleanSupplier happened) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!happened.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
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
