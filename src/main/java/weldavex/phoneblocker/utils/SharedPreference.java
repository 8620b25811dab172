/*
 * Stores the app's block list and its settings in the private SharedPreferences file named
 * blacklist. Blocked entries are kept as one JSON array under the key blacklist, written with Gson
 * and read back as User objects. Every add or remove reads the whole array, changes it in memory
 * and writes it all again. The other members are single-key getters and setters for flags,
 * counters, timestamps and Gson-encoded lists. All of them write with apply, which updates memory
 * at once and saves to disk in the background.
 */
package weldavex.phoneblocker.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import weldavex.phoneblocker.lists.CallLogItemList;
import weldavex.phoneblocker.models.BaseCallLogItem;
import weldavex.phoneblocker.models.Country;
import weldavex.phoneblocker.models.Places;
import weldavex.phoneblocker.models.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SharedPreference {

    private static final String TAG = SharedPreference.class.getSimpleName();

    /**
     * Same string as PREFS_NAME, used here as a key inside that file.
     */
    public static final String LIST_USERS = "blacklist";

    public static final String DATE_FORMAT = "date_format";

    public static final String NOT_DISTURB = "not_disturb";

    public static final String NOT_DISTURB_SNOOZE = "not_disturb_snooze";

    public static final String SPLASH_SCREEN = "log_points_splash";

    public static final String HOME_SCREEN = "log_points_home";

    public static final String BLOCK_COUNTRIES = "block_countries";
    /**
     * The key begins with a space. Readers must use this constant, since a retyped name without
     * the space points at a different entry.
     */
    public static final String ACCEPTED_COUNTRIES_CALLS = " accepted_countries_calls";

    public static final String FINE_LOCATION_LAST_SHOWN = "fine_location_last_shown";
    public static final String DND_LOCATION_FEARTURE_SEEN = "dnd_location_feature_seen";
    public static final String NOT_DISTURB_LOCATION = "not_disturb_on_location";
    public static final String IS_USER_IN_LOCATION_PLACES = "is_user_in_location_places";
    public static final String SELECT_DND_LOCATION_PLACES = "selected_dnd_location_places";
    private static final String MERGE_BLOCKED_LIST = "merge_blocked_list";

    public static final String BLOCKING_INTERNATIONAL_NUMBERS = "blocking_international_numbers";
    public static final String BLOCKING_PRIVATE_NUMBERS = "blocking_private_numbers";
    public static final String BLOCKING_EXCEPT_CONTACTS = "blocking_except_contacts";
    public static final String BLOCKING_METHOD = "blocking_method";



    /**
     * Package-private, so classes in the utils package can reach the file directly.
     */
    SharedPreferences settings;

    public static final String PREFS_NAME = "blacklist";

    public SharedPreference(Context context) {
        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Keeps only User elements. Any other BaseCallLogItem subtype is dropped, so it is not stored
     * and will not come back from getUsers.
     */
    public void saveUsers(CallLogItemList users){

        CallLogItemList userList = new CallLogItemList();

        for (BaseCallLogItem user : users) {

            if(user instanceof User) userList.add(user);

        }


        Gson gson = new Gson();

        String jsonUsers = gson.toJson(userList);

        settings.edit().putString(LIST_USERS, jsonUsers).apply();

    }
    /**
     * Copies the list before encoding; the JSON has the same array shape getUsers expects.
     */
    public void saveUsers(List<User> users){

        List<User> userList = new ArrayList<>();

        for (User user : users) {

            userList.add(user);

        }


        Gson gson = new Gson();

        String jsonUsers = gson.toJson(userList);

        settings.edit().putString(LIST_USERS, jsonUsers).apply();

    }

    /**
     * Appends to the end without checking for an equal entry, so adding the same number twice
     * stores it twice.
     */
    public void addUser(User user){

        CallLogItemList users = getUsers();
        if(users == null){
            users = new CallLogItemList();
        }

        users.add(user);
        saveUsers(users);

    }

    private static void moveToTop(List list, User user) {
        list.remove(list.indexOf(user));
        list.add(0, user);
    }

    /**
     * A null argument is ignored. New entries go after the stored ones in their given order.
     * Duplicates are kept, and non-User items are dropped when saveUsers filters them.
     */
    public void addUsers(CallLogItemList users) {

        if(users == null) return;

        CallLogItemList arrayUsers = getUsers();

        if(arrayUsers != null) {
            arrayUsers.addAll(users);

        } else {
            arrayUsers = new CallLogItemList();
            arrayUsers.addAll(users);
        }
        Log.d(TAG, "addUsers");
        saveUsers(arrayUsers);
    }

    /**
     * Removes only the first stored entry that equals user by User.equals; if nothing matches, the
     * same array is written back. When the key is missing or holds JSON null, nothing is written.
     */
    public void removeUsers(User user) {

        List<User> arrayUsers = getUsersList();
        if(arrayUsers != null) {

            if(!arrayUsers.isEmpty()) {
                Log.d(TAG, String.valueOf(arrayUsers.get(0).equals(user)));
            }
            arrayUsers.remove(user);

            saveUsers(arrayUsers);

        } else {
            Log.d(TAG, "CLASE SHARED, NO ENTRE EN EL IF");
        }
    }

    /**
     * Never returns null: a missing key or JSON null gives an empty list. Entries are decoded as
     * User, whatever subtype was in memory when saved. Malformed JSON makes Gson throw.
     */
    public CallLogItemList getUsers() {

        CallLogItemList users = new CallLogItemList();

        if(settings.contains(LIST_USERS)) {

            String jsonFavorites = settings.getString(LIST_USERS, null);
            Gson gson = new Gson();

            User[] favoriteItems = gson.fromJson(jsonFavorites,User[].class);

            if(favoriteItems != null){

                users.addAll(Arrays.asList(favoriteItems));


            }

        }
        return users;
    }

    /**
     * Same decoding as getUsers, but returns a plain ArrayList of User. It returns null, not an
     * empty list, when the key is missing or holds JSON null, so callers must check.
     */
    public List<User> getUsersList() {

        if(settings.contains(LIST_USERS)) {

            String jsonFavorites = settings.getString(LIST_USERS, null);
            Gson gson = new Gson();

            User[] favoriteItems = gson.fromJson(jsonFavorites,User[].class);

            if(favoriteItems != null){

                List<User> users = new ArrayList<>();
                users.addAll(Arrays.asList(favoriteItems));

                return users;

            }
        }

        return null;
    }

    public void setDateFormatSharedPref(Boolean value) {
            settings.edit().putBoolean(DATE_FORMAT, value).apply();
    }


    public Boolean getDateFormatSharedPref() {
        // Every boolean getter here defaults to false when the key is absent and returns a boxed
        // Boolean.
        return settings.getBoolean(DATE_FORMAT, false);
    }

    public void setNotDisturbSharedPref(Boolean value){
        settings.edit().putBoolean(NOT_DISTURB, value).apply();
    }

    public Boolean getNotDisturb(){
        return settings.getBoolean(NOT_DISTURB, false);
    }

    public void setSplashSeenSharedPref(int logPoints) {
        settings.edit().putInt(SPLASH_SCREEN, logPoints).apply();
    }

    /**
     * Both counters read 0 until something is stored.
     */
    public int getSplashSeen() {
        return settings.getInt(SPLASH_SCREEN, 0);
    }

    public void setHomeSeenSharedPref(int logPoints) {
        settings.edit().putInt(HOME_SCREEN, logPoints).apply();
    }

    public int getHomeSeen() {
        return settings.getInt(HOME_SCREEN, 0);
    }

    /**
     * Passing null throws NullPointerException when the Integer is unboxed; the same holds for
     * every Boolean setter here.
     */
    public void setNotDisturbSnooze(Integer snoozeTime) {
        settings.edit().putInt(NOT_DISTURB_SNOOZE, snoozeTime).apply();
    }

    public Integer getNotDisturbSnooze(){
        // Returns 0 when no snooze has been stored.
        return settings.getInt(NOT_DISTURB_SNOOZE, 0);
    }

    public void setBlockCountries(Boolean blockCountries) { settings.edit().putBoolean(BLOCK_COUNTRIES, blockCountries).apply();}

    public Boolean getBlockCountries(){
        return settings.getBoolean(BLOCK_COUNTRIES, false);
    }



    /**
     * Encoded as a JSON array; a null list is stored as the text null.
     */
    public void setAcceptedCountryCalls(List<Country> acceptedCountryCalls) {
        String json = new Gson().toJson(acceptedCountryCalls);
        settings.edit().putString(ACCEPTED_COUNTRIES_CALLS, json).apply();
    }

    /**
     * A missing key falls back to the JSON of an empty list, so the result is an empty list rather
     * than null. A stored null text still decodes to null.
     */
    public List<Country> getAcceptedCountryCalls(){
        Gson gson = new Gson();
        List<Country> selectedList = gson.fromJson(settings.getString(ACCEPTED_COUNTRIES_CALLS,
                gson.toJson(Collections.emptyList())), new TypeToken<List<Country>>(){}.getType());
       return  selectedList;
    }

    public void setUpgradeToFineLocationLastShown(long timestampUpgrade) {
        settings.edit().putLong(FINE_LOCATION_LAST_SHOWN, timestampUpgrade).apply();
    }

    public long getUpgradeToFineLocationLastShown(){
        // -1 marks that no time has been stored yet.
        return settings.getLong(FINE_LOCATION_LAST_SHOWN, -1);
    }

    public void setDNDLocation(Boolean dndLocation) {
        settings.edit().putBoolean(NOT_DISTURB_LOCATION, dndLocation).apply();
    }

    public Boolean getDNDLocation(){
        return settings.getBoolean(NOT_DISTURB_LOCATION, false);
    }

    public void setLocationFeatureDialogSeen(Boolean dndLocationFeatureSeen) { settings.edit().putBoolean(DND_LOCATION_FEARTURE_SEEN, dndLocationFeatureSeen).apply();}

    public Boolean getLocationFeatureDialogSeen(){
        return settings.getBoolean(DND_LOCATION_FEARTURE_SEEN, false);
    }

    /**
     * Stored under its own key as a JSON array, mirroring the accepted-country list.
     */
    public void setSelectedDNDPlaces(List<Places> selectedPlaces) {
        String json = new Gson().toJson(selectedPlaces);
        settings.edit().putString(SELECT_DND_LOCATION_PLACES, json).apply();
    }

    public void setIsUserInLocationPlaces(Boolean isUserInLocationPlaces) { settings.edit().putBoolean(IS_USER_IN_LOCATION_PLACES, isUserInLocationPlaces).apply();}

    public Boolean getIsUserInLocationPlaces(){
        return settings.getBoolean(IS_USER_IN_LOCATION_PLACES, false);
    }

    /**
     * Same fallback as getAcceptedCountryCalls: an unset key gives an empty list of Places.
     */
    public List<Places> getSelectedDNDPlaces(){
        Gson gson = new Gson();
        List<Places> selectedList = gson.fromJson(settings.getString(SELECT_DND_LOCATION_PLACES,
                gson.toJson(Collections.emptyList())), new TypeToken<List<Places>>(){}.getType());
        return  selectedList;
    }

    /**
     * This flag is read back by getMergedList; the getter's name differs from the setter's, but
     * both use the same key.
     */
    public void setMergeBlockedList(Boolean mergeBlockedList) { settings.edit().putBoolean(MERGE_BLOCKED_LIST, mergeBlockedList).apply();}

    public Boolean getMergedList(){
        return settings.getBoolean(MERGE_BLOCKED_LIST, false);
    }

    public void setBlockingInternationalNumbers(Boolean blockingInternationalNumbers) { settings.edit().putBoolean(BLOCKING_INTERNATIONAL_NUMBERS, blockingInternationalNumbers).apply();}

    public Boolean getBlockingInternationalNumbers(){
        return settings.getBoolean(BLOCKING_INTERNATIONAL_NUMBERS, false);
    }



    public void setBlockingPrivateNumbers(Boolean blockingPrivateNumbers) { settings.edit().putBoolean(BLOCKING_PRIVATE_NUMBERS, blockingPrivateNumbers).apply();}

    public Boolean getBlockingPrivateNumbers(){
        return settings.getBoolean(BLOCKING_PRIVATE_NUMBERS, false);
    }



    public void setBlockingExceptContacts(Boolean blockingExceptContacts) { settings.edit().putBoolean(BLOCKING_EXCEPT_CONTACTS, blockingExceptContacts).apply();}

    public Boolean getBlockingExceptContacts(){
        return settings.getBoolean(BLOCKING_EXCEPT_CONTACTS, false);
    }

    public void setBlockingMethod(Integer blockingMethod) { settings.edit().putInt(BLOCKING_METHOD, blockingMethod).apply();}

    public Integer getBlockingMethod(){
        // Defaults to BLOCK_EXACTLY (0) when no method has been chosen. The Constants BLOCK_ codes
        // are 0 to 3, but any int can be stored.
        return settings.getInt(BLOCKING_METHOD, Constants.BLOCK_EXACTLY);
    }
}
