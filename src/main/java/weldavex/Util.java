/*
 * Turns raw phone numbers into a "number;callingCode" string and migrates the local contact table
 * and active profile settings into Calldorado's call blocking. getCleanPhoneNo strips whitespace
 * and either cuts off an international prefix found in countryCodeTable or appends the SIM
 * country's calling code, which it gets through getSimCountry and the list from getAllCountries.
 * The country list is built once from PhoneCountryCodeHolder's two tables and the JVM's ISO
 * country names, then kept in static fields shared by all callers without locking.
 * migrateNumbersToCDO walks every contact row once, then pushes the active profile's blocking
 * flags.
 */
package weldavex;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.calldorado.Calldorado;

import weldavex.common.DataBase;
import weldavex.common.Profile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Util {
    private static final String TAG = "UtilD";
    /**
     * Filled together with countryCodeTable by initPhoneMaps; each value is a country code that
     * keys countryCodeTable.
     */
    private static HashMap<String, String> countryNameTable = null;
    /**
     * Calling codes by country code, filled lazily by getCleanPhoneNo or initPhoneMaps; it is
     * public, so other code may read or replace it.
     */
    public static HashMap<String, Integer> countryCodeTable = null;
    /**
     * ISO two-letter country code to display name in the default locale; rebuilt on each uncached
     * getAllCountries call.
     */
    private static HashMap<String, String> isoCountryNameList = null;
    /**
     * Once set, getAllCountries returns this same list object.
     */
    private static List<Country> allCountries = null;

    /**
     * Returns null for null or empty input. A number with an international prefix comes back as
     * rest;code, any other as number;simCode, and a '+' or '00' number whose prefix matches no
     * table entry leaves the loop and also gets null.
     */
    public static String getCleanPhoneNo(Context context, String number) {

        Log.d(TAG, "getCleanPhoneNo()    phone1 = " + number);
        String phone = null;
        // Only whitespace is removed; brackets, dashes and dots stay, so "(+44) 20" becomes
        // "(+44)20".
        if (number != null && !number.isEmpty()) {
            if (number.charAt(0) == '+') {
                phone = "+" + number.substring(1).replaceAll("\\s+", "");
            } else {
                phone = number.replaceAll("\\s+", "");
            }
        }
        if (countryCodeTable == null) {
            countryCodeTable = new PhoneCountryCodeHolder().getCountryCodeTable();
        }
        Log.d(TAG, "getCleanPhoneNo()    phone = " + phone);
        if (phone != null) {
            if (phone.length() > 1) {

                // The length check above guarantees the two characters that substring(0, 2) needs.
                if (phone.charAt(0) == '+' || phone.substring(0, 2).equals("00") || phone.startsWith("(+")) {

                    // Entries are tried in the map's iteration order, and the first code that the
                    // digits after the prefix start with is returned.
                    for (Map.Entry<String, Integer> entry : countryCodeTable.entrySet()) {

                        String code = "" + entry.getValue();
                        // if the phone number contains an international calling code (+country_code)
                        if (phone.charAt(0) == '+' && phone.length() > code.length() &&
                                phone.substring(1, code.length() + 1).equals(code)) {

                            // With code "44", "+442079460000" has "44" at indexes 1 to 2 and
                            // returns "2079460000;44".
                            return phone.substring(code.length() + 1) + ";" + code;
                        }

                        // if the phone number contains an international calling code (00country_code)
                        if (phone.substring(0, 2).equals("00") &&
                                phone.length() > code.length() + 1 && phone.substring(2, code.length() + 2).equals(code)) {
                            // The same for a "00" prefix: "00442079460000" with code "44" returns
                            // "2079460000;44".
                            return phone.substring(code.length() + 2) + ";" + code;
                        }

                        // if the phone number contains an international calling code ((+country_code))
                        if (phone.charAt(0) == '(' && phone.contains(")")
                                && phone.length() > phone.indexOf(')')
                                && phone.substring(2, phone.indexOf(')')).equals(code)

                        ) {
                            // The code must fill the brackets after '+'; "(+44)2079460000" gives
                            // "2079460000;44". A bracketed area code without '+' is national.
                            Log.d(TAG, "getCleanNo()   phone.substring(phone.indexOf(')') + 1) + \";\" + countryZipCode = " + phone.substring(phone.indexOf(')') + 1) + ";" + code);
                            return phone.substring(phone.indexOf(')') + 1) + ";" + code;
                        }
                    }

                } else  // if the number contains no pre-defined international calling code
                {
                    Log.d(TAG, "getCleanPhoneNo()    phone3 = ");
                    // Stays empty when no SIM country is found, so "02079460000" becomes
                    // "02079460000;".
                    String countryZipCode = "";
                    if (Util.getSimCountry(context) != null) {
                        // getSimCountry is called a second time here; a null from that call
                        // surfaces as a NullPointerException and the bare number is returned
                        // without ';'.
                        try {
                            countryZipCode = Util.getSimCountry(context).countryZipCode;
                        } catch (NullPointerException ignored) {
                            Log.d(TAG, "getCleanNo()   phone = " + phone);
                            return phone;
                        }
                    }
                    Log.d(TAG, "getCleanNo()   phone + \";\" + countryZipCode = " + phone + ";" + countryZipCode);
                    return phone + ";" + countryZipCode;
                }

            } else if (phone.length() <= 1) {
                // A single character gets the SIM calling code appended the same way, so "5" with
                // code "44" gives "5;44".
                String countryZipCode = "";
                if (Util.getSimCountry(context) != null) {
                    try {
                        countryZipCode = Util.getSimCountry(context).countryZipCode;
                    } catch (NullPointerException ignored) {
                        Log.d(TAG, "getCleanNo()   phone = " + phone);
                        return phone;
                    }
                }
                return phone + ";" + countryZipCode;
            }

        }
        return null;

    }

    /**
     * Returns null for a null context, a null SIM ISO value, or a code that matches no country. An
     * empty SIM ISO value falls back to the country of the configuration locale.
     */
    public static Country getSimCountry(Context context) {
        if (context != null) {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            Country country = null;
            if (tm.getSimCountryIso() != null) {
                String code = tm.getSimCountryIso();
                if (code == null || TextUtils.isEmpty(code)) {
                    code = context.getResources().getConfiguration().locale
                            .getCountry();
                }

                for (Country c : getAllCountries()) {
                    // Both sides are lowercased and then compared ignoring case, so letter case
                    // never affects the match.
                    if (c.code.toLowerCase().equalsIgnoreCase(
                            code.toLowerCase())) {
                        country = c;
                        break;
                    }
                }
            }
            return country;
        }
        return null;
    }

    /**
     * Builds the list once and reuses it afterwards; on the cached path the freshly allocated
     * result list is discarded.
     */
    public static List<Country> getAllCountries() {
        List<Country> result = new ArrayList<>();
        if (allCountries != null) {
            Log.d(TAG, "getAllCountries()     reusing country list to reduce ANRs");
            return allCountries;
        } else {
            Log.d(TAG, "getAllCountries()     failed reusing country list ");
        }
        createIsoCountryNameList();
        // initPhoneMaps also replaces countryCodeTable, which getCleanPhoneNo may already have
        // filled from another PhoneCountryCodeHolder.
        if (countryNameTable == null) {
            initPhoneMaps();
        }
        Country c;
        for (Map.Entry<String, String> entry : countryNameTable.entrySet()) {
            c = new Country();
            c.code = entry.getValue();
            // Codes are uppercased to match Locale.getISOCountries keys; a country with no ISO
            // name gets a null name and is left out below.
            c.name = getIsoCountryName(c.code.toUpperCase());
            c.countryZipCode = countryCodeTable.get(c.code).toString();
            if (c.code == null || c.name == null || c.countryZipCode == null) {
            } else {
                result.add(c);
            }
        }
        // The built list is cached and returned as the same object, so all callers share it and
        // any change by one is seen by the rest.
        allCountries = result;
        return result;
    }

    private static void createIsoCountryNameList() {
        isoCountryNameList = new HashMap<>();
        // Locale.getISOCountries gives two-letter ISO 3166 codes, and getDisplayCountry names each
        // in the default locale.
        for (String countryCode : Locale.getISOCountries()) {
            Locale loc = new Locale("", countryCode);
            String countryName = loc.getDisplayCountry();
            if (countryCode == null || countryName == null) {
                continue;
            }
            isoCountryNameList.put(countryCode, countryName);
        }
    }

    private static void initPhoneMaps() {
        PhoneCountryCodeHolder phc = new PhoneCountryCodeHolder();
        countryCodeTable = phc.getCountryCodeTable();
        countryNameTable = phc.getCountryNameTable();
    }

    private static String getIsoCountryName(String code) {
        if (isoCountryNameList != null) {
            return isoCountryNameList.get(code);
        } else {
            createIsoCountryNameList();
            return isoCountryNameList.get(code);
        }
    }

    /**
     * Copies every contact row into Calldorado's lists, updating or deleting rows along the way,
     * then mirrors the active profile's blocking flags and turns call blocking on.
     */
    public static void migrateNumbersToCDO(Context context) {
        DataBase db = new DataBase(context);

        SQLiteDatabase database = db.getWritableDatabase();
        Cursor    mContactItemCursor = database.query("contact", null, null, null, null, null, null);
        // moveToFirst comes before the count check so the do-while starts on the first row; an
        // empty table skips the loop.
        mContactItemCursor.moveToFirst();
        if ((mContactItemCursor.getCount() > 0)) {

            do  {
                Log.d(TAG, "onCreate: count " + mContactItemCursor.getCount());
                String phone = mContactItemCursor
                        .getString(mContactItemCursor.getColumnIndex("phone"));
                int type = mContactItemCursor
                        .getInt(mContactItemCursor.getColumnIndex("_type"));
                int profileId = mContactItemCursor
                        .getInt(mContactItemCursor.getColumnIndex("id_profile"));

                int matchType = mContactItemCursor
                        .getInt(mContactItemCursor
                                .getColumnIndex("match_type"));

                int blockedItemId = mContactItemCursor
                        .getInt(mContactItemCursor
                        .getColumnIndex("_id"));

                // When the split is null the row is deleted, except for _type 0 rows with a
                // non-zero match type, which fall back to the raw phone.
                String[] compinedPhone = Calldorado.getSplitNumber(context, phone);
                // _type 0 rows with match type 0 become whitelist entries with the false flag;
                // other match types become starts-with entries and are rewritten to match type 1.
                if (type == 0) {
                    if (matchType == 0) {

                        if (compinedPhone != null) {
                            Calldorado.addWhitelistEntryIfNotPresent(context, compinedPhone[1], compinedPhone[0], null, false, profileId, blockedItemId);
                        } else {
                            db.deleteBlockedItem(blockedItemId);
                        }
                    } else {

                        if (compinedPhone != null) {
                            Calldorado.addBlaclistEntryStartingWith(context, compinedPhone[0], null, profileId, blockedItemId);
                        } else {
                            Calldorado.addBlaclistEntryStartingWith(context, phone, null, profileId, blockedItemId);
                        }
                        db.updateMatchType(blockedItemId, 1);
                    }
                } else {
                    // Rows of any other _type become whitelist entries with the true flag, and a
                    // positive match type is reset to 0.
                    if (compinedPhone == null)
                        db.deleteBlockedItem(blockedItemId);
                    else {
                        Calldorado.addWhitelistEntryIfNotPresent(context, compinedPhone[1], compinedPhone[0], null, true, profileId, blockedItemId);
                        if (matchType > 0)
                            db.updateMatchType(blockedItemId, 0);
                    }
                }
                Log.d(TAG, "onCreate: phone = " + phone);
                Log.d(TAG, "onCreate: type = " + type);
                Log.d(TAG, "onCreate: matchType = " + matchType);
            }while (mContactItemCursor.moveToNext());
        }
        mContactItemCursor.close();

        // The id is narrowed to int for Calldorado; an id above Integer.MAX_VALUE would wrap.
        long id = db.getActiveProfileID();
        Calldorado.setWhitelistActiveProfile(context, (int) id);
        // profile is dereferenced without a check, so getProfile must return a profile for the
        // active id.
        Profile profile = db.getProfile(id);
        if (profile.blockHidden == 1) {
            Calldorado.setBlockPrivateNumbers(context, true);
        } else {
            Calldorado.setBlockPrivateNumbers(context, false);
        }
        boolean whitelistBlockingValue = false;
        boolean whitelistBlockingStrictBlockingValue = false;
        // blockAllCalls is checked after phonebookOnlyCall, so when both are 1 it wins: whitelist
        // blocking on, strict off. With neither set, both flags stay false.
        if (profile.phonebookOnlyCall == 1) {
            whitelistBlockingValue = true;
            whitelistBlockingStrictBlockingValue = true;
        }
        if (profile.blockAllCalls == 1) {
            whitelistBlockingValue = true;
            whitelistBlockingStrictBlockingValue = false;
        }
        Calldorado.setWhitelistBlocking(context, whitelistBlockingValue, whitelistBlockingStrictBlockingValue);
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // setting the first run check as false.
        defaultSharedPreferences.edit().putBoolean("first_run", false).apply();
        // Activation comes last, after the lists and profile flags are in place.
        Calldorado.activateCallBlocking(context, true, "whiteblacklist");
    }
}
