/*
 * Stores a list of User records and several settings in the "blacklist" preferences file. The list
 * is kept as a Gson JSON array under LIST_USERS, which is also the file name. Every add or remove
 * reads the whole array, changes it in memory and writes it back. Accepted countries and selected
 * DND places are separate JSON lists; the other settings are single booleans and ints. Writes use
 * apply(), so later reads through this file see them at once while the disk write happens in the
 * background.
 */
package weldavex.new_design.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import weldavex.new_design.lists.CallLogItemList;
import weldavex.new_design.models.BaseCallLogItem;
import weldavex.new_design.models.Country;
import weldavex.new_design.models.Places;
import weldavex.new_design.models.User;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SharedPreference {

    public static final String PREFS_NAME = "blacklist";
    public static final String LIST_USERS = "blacklist";
    public static final String DATE_FORMAT = "date_format";
    public static final String NOT_DISTURB = "not_disturb";
    public static final String NOT_DISTURB_LOCATION = "not_disturb_on_location";
    public static final String DND_LOCATION_FEARTURE_SEEN = "dnd_location_feature_seen";
    public static final String NOT_DISTURB_SNOOZE = "not_disturb_snooze";
    public static final String SPLASH_SCREEN = "log_points_splash";
    public static final String HOME_SCREEN = "log_points_home";
    public static final String BLOCK_COUNTRIES = "block_countries";
    /**
     * The key begins with a space and must stay exactly as written, or values already stored under
     * it can no longer be read.
     */
    public static final String ACCEPTED_COUNTRIES_CALLS = " accepted_countries_calls";
    public static final String SELECT_DND_LOCATION_PLACES = "selected_dnd_location_places";

    SharedPreferences settings;
    private static final String TAG = SharedPreference.class.getSimpleName();

    public SharedPreference(Context context) {
        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Keeps only items that are User instances and drops any other BaseCallLogItem subtype. It
     * then overwrites the whole stored array.
     */
    public void saveUsers(CallLogItemList users) {

        CallLogItemList baseCallLogItems = new CallLogItemList();

        for (BaseCallLogItem callLogItem : users) {
            if (callLogItem instanceof User)
                baseCallLogItems.add(callLogItem);
        }

        Gson gson = new Gson();
        String jsonUsers = gson.toJson(baseCallLogItems);
        settings.edit().putString(LIST_USERS, jsonUsers).apply();
    }

    /**
     * Copies into a fresh list before serializing, and replaces the whole stored array.
     */
    public void saveUsers(List<User> usersList) {
        List<User> users = new ArrayList<>();
        for (User callLogItem : usersList) {
            users.add(callLogItem);
        }

        Gson gson = new Gson();
        String jsonUsers = gson.toJson(users);
        settings.edit().putString(LIST_USERS, jsonUsers).apply();
    }

    /**
     * Appends without checking for duplicates, so adding the same user twice stores it twice.
     */
    public void addUser(User user) {
        CallLogItemList users = getUsers();
        if (users == null) {
            users = new CallLogItemList();
        }
        users.add(user);
        saveUsers(users);
    }

    private static void moveToTop(List<User> users, User user) {
        users.remove(users.indexOf(user));
        users.add(0, user);
    }

    /**
     * Null input leaves storage untouched. Otherwise the new items go after the stored ones, and
     * saveUsers(CallLogItemList) drops any non-User items on save.
     */
    public void addUsers(CallLogItemList newUsers) {
        if (newUsers == null)
            return;

        CallLogItemList users = getUsers();

        if (users != null) {
            users.addAll(newUsers);
        } else {
            users = new CallLogItemList();
            users.addAll(newUsers);
        }
        Log.d(TAG, "addUsers");
        saveUsers(users);
    }

    /**
     * Removal uses List.remove(Object), which relies on User.equals and removes only the first
     * match. When nothing is stored, getUsersList returns null and nothing is written.
     */
    public void removeUsers(User user) {
        List<User> list = getUsersList();
        if (list != null) {
            if (!list.isEmpty()) {
                Log.d(TAG, String.valueOf(list.get(0).equals(user)));
            }
            list.remove(user);
            saveUsers(list);
        } else {
            Log.d(TAG, "CLASE SHARED, NO ENTRE EN EL IF");
        }
    }

    /**
     * Returns an empty list, never null, when the key is absent or the stored JSON parses to null.
     * getUsersList returns null in those cases instead.
     */
    public CallLogItemList getUsers() {

        CallLogItemList usersList = new CallLogItemList();

        if (settings.contains(LIST_USERS)) {
            String jsonUsers = settings.getString(LIST_USERS, null);
            Gson gson = new Gson();
            // Parsing as User[] means every item is rebuilt as a User, whatever subtype it was
            // saved from.
            User[] users = gson.fromJson(jsonUsers, User[].class);

            if (users != null) {
                usersList.addAll(Arrays.asList(users));
            }
        }

        return usersList;
    }

    public List<User> getUsersList() {
        if (settings.contains(LIST_USERS)) {
            String jsonUsers = settings.getString(LIST_USERS, null);
            Gson gson = new Gson();
            User[] users = gson.fromJson(jsonUsers, User[].class);

            if (users != null) {
                List<User> usersList = new ArrayList<>();
                usersList.addAll(Arrays.asList(users));
                return usersList;
            }
        }
        return null;
    }

    /**
     * Picks a random color from the library's material palette; it neither reads nor writes
     * preferences.
     */
    public int getRandomColor() {
        ColorGenerator generator = ColorGenerator.MATERIAL;
        return generator.getRandomColor();
    }

    public void setDateFormatSharedPref(Boolean format) {
        settings.edit().putBoolean(DATE_FORMAT, format).apply();
    }

    public Boolean getDateFormatSharedPref() {
        return settings.getBoolean(DATE_FORMAT, false);
    }


    public void setNotDisturbSharedPref(Boolean format) {
        settings.edit().putBoolean(NOT_DISTURB, format).apply();
    }
    public Boolean getNotDisturb() {
        return settings.getBoolean(NOT_DISTURB, false);
    }

    public void setSplashSeenSharedPref(int splash_screen) {
        settings.edit().putInt(SPLASH_SCREEN, splash_screen).apply();
    }

    public int getSplashSeen() {
        // 0 when never set.
        return settings.getInt(SPLASH_SCREEN, 0);
    }

    public void setHomeSeenSharedPref(int home_screen) {
        settings.edit().putInt(HOME_SCREEN, home_screen).apply();
    }

    public int getHomeSeen() {
        return settings.getInt(HOME_SCREEN, 0);
    }


    /**
     * A null argument throws NullPointerException when it is unboxed to int.
     */
    public void setNotDisturbSnooze(Integer format) {
        settings.edit().putInt(NOT_DISTURB_SNOOZE, format).apply();
    }

    public Integer getNotDisturbSnooze() {
        return settings.getInt(NOT_DISTURB_SNOOZE, 0);
    }

    public void setBlockCountries(Boolean format) {
        settings.edit().putBoolean(BLOCK_COUNTRIES, format).apply();
    }
    public Boolean getBlockCountries() {
        return settings.getBoolean(BLOCK_COUNTRIES, false);
    }

    public void setAcceptedCountryCalls(List<Country> countries) {
        Gson gson = new Gson();
        String json = gson.toJson(countries);
        settings.edit().putString(ACCEPTED_COUNTRIES_CALLS, json).apply();
    }

    public List<Country> getAcceptedCountryCalls() {
        Gson gson = new Gson();
        // When the key is absent, the default is the JSON of an empty list, "[]", so a first read
        // gives an empty list rather than null.
        String json = settings.getString(ACCEPTED_COUNTRIES_CALLS, gson.toJson(Collections.emptyList()));
        // The anonymous TypeToken subclass keeps the generic List<Country> type, so Gson builds
        // Country objects rather than maps.
        TypeToken<List<Country>> typeToken = new TypeToken<List<Country>>() {
        };
        Type type = typeToken.getType();

        List<Country> c = gson.fromJson(json, type);
        return c;
    }

    public void setDNDLocation(Boolean isEnabled) {
        settings.edit().putBoolean(NOT_DISTURB_LOCATION, isEnabled).apply();
    }

    public Boolean getDNDLocation() {
        return settings.getBoolean(NOT_DISTURB_LOCATION, false);
    }

    public void setLocationFeatureDialogSeen(Boolean isSeen) {
        settings.edit().putBoolean(DND_LOCATION_FEARTURE_SEEN, isSeen).apply();
    }

    public Boolean getLocationFeatureDialogSeen() {
        return settings.getBoolean(DND_LOCATION_FEARTURE_SEEN, false);
    }

    public void setSelectedDNDPlaces(List<Places> dndPlaces) {
        Gson gson = new Gson();
        String json = gson.toJson(dndPlaces);
        settings.edit().putString(SELECT_DND_LOCATION_PLACES, json).apply();
    }

    public List<Places> getSelectedDNDPlaces() {
        Gson gson = new Gson();
        // As with accepted countries, an absent key falls back to "[]" and gives an empty list.
        String json = settings.getString(SELECT_DND_LOCATION_PLACES, gson.toJson(Collections.emptyList()));
        TypeToken<List<Places>> typeToken = new TypeToken<List<Places>>() {
        };
        Type type = typeToken.getType();

        List<Places> c = gson.fromJson(json, type);
        return c;
    }
}
