/*
 * Holds the outcome of a phone-number lookup: a result code, a list of Items, a use-scrap flag,
 * and flags for contact-sourced and business results. Searches are built by fromJson from a
 * response object, by fromContact from the device contacts, by fromLookupResult, or as a
 * placeholder by createEmpty. Nearly every accessor reads only the first item and its first phone,
 * address or contact. Result code 0 marks a filled result and 100 a number with no match, which
 * fromJson, isUnknownNumber and getDisplayType handle separately. sendSearchBroadcast notifies
 * CallerIdActivity through an in-process broadcast.
 */
package com.calldorado.data;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.DiagnosticLog;
import com.calldorado.android.contact.Contact;
import com.calldorado.android.contact.ContactApi;
import com.calldorado.android.ui.CallerIdActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Search implements Serializable {

    /**
     * Stays -1 until a response or factory sets it. fromJson parses items only for 0, and treats
     * 100 as a phone/country-only answer.
     */
    private Integer resultCode = -1;

    /**
     * Written as "clid" by toJson and shown by toString. fromJson never reads it back.
     */
    private String clientId = "";

    private boolean useScrap = false;

    /**
     * Starts non-null, so fromJson and applyPhoneNumber can add to it directly. setItems may
     * replace it with any list, which is why the static helpers check for null.
     */
    private ArrayList<Item> items = new ArrayList<Item>();

    private boolean fromContact = false;
    private boolean isBusiness = false;

    public final Integer getResultCode() {
        return resultCode;
    }

    public final void setResultCode(Integer resultCode) {
        this.resultCode = resultCode;
    }

    public final boolean isUseScrap() { return useScrap; }

    public final ArrayList<Item> getItems() {
        return items;
    }

    public final void setItems(ArrayList<Item> items) {
        this.items = items;
    }

    private final static String TAG = Search.class.getSimpleName();

    // Returns the first item of the search, or null if there is none
    public static Item getFirstItem(Search search) {
        // Checks both the search and its list for null before indexing.
        if (search != null && search.items != null && search.items.size() > 0)
            return search.items.get(0);
        else
            return null;
    }

    /**
     * Returns null only for a null object. A missing "ret" keeps -1, so no items are parsed. Codes
     * other than 0 and 100 give an empty item list.
     */
    public static Search fromJson(final JSONObject jsonObject) {
        if (jsonObject == null) return null;
        Search search = new Search();
        try {
            search.resultCode = jsonObject.getInt("ret");
        } catch (JSONException e) {
        }
        try {
            search.useScrap = jsonObject.getBoolean ("use-scrap");
        } catch (JSONException e){
        }
        // Comparing an Integer with an int literal unboxes it, so this is a value comparison. A
        // bad element in "items" stops the loop but keeps the items already parsed.
        if (search.resultCode == 0) {
            try {
                JSONArray items = jsonObject.getJSONArray("items");
                for (int i = 0 ; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    search.items.add(Item.fromJson(item));
                }
            } catch (JSONException e) {
            }
        } else if (search.resultCode == 100) {
            try {
                final String phoneNumber = jsonObject.getString("phone");
                if (!TextUtils.isEmpty(phoneNumber)) {
                    final Item item;
                    // Reuses the first item and first phone if they exist, otherwise creates them,
                    // fills them, and only then attaches them. For example,
                    // {"ret":100,"phone":"123","country-iso":"xx"} ends with one item holding one
                    // phone and one address, because the country step below finds the item the
                    // phone step added.
                    if (search.items.isEmpty()) {
                        item = new Item();
                    } else {
                        item = search.items.get(0);
                    }
                    final Phone phone;
                    if (item.getPhones().isEmpty()) {
                        phone = new Phone();
                    } else {
                        phone = item.getPhones().get(0);
                    }
                    phone.setFormattedNumber(phoneNumber);
                    if (item.getPhones().isEmpty()) {
                        item.getPhones().add(phone);
                    }
                    if (search.items.isEmpty()) {
                        search.items.add(item);
                    }
                }
            } catch (JSONException e) {
            }

            try {
                final String countryIso = jsonObject.getString("country-iso");
                if (!TextUtils.isEmpty(countryIso)) {
                    final Item item;
                    if (search.items.isEmpty()) {
                        item = new Item();
                    } else {
                        item = search.items.get(0);
                    }
                    final Address address;
                    if (item.getAddresses().isEmpty()) {
                        address = new Address();
                    } else {
                        address = item.getAddresses().get(0);
                    }
                    address.setCountryIso(countryIso);
                    if (item.getAddresses().isEmpty()) {
                        item.getAddresses().add(address);
                    }
                    if (search.items.isEmpty()) {
                        search.items.add(item);
                    }
                }
            } catch (JSONException e) {
            }
        }

        return search;
    }

    /**
     * Same reuse-or-create steps as the code-100 branch of fromJson, but it sets the raw number
     * rather than the formatted one. A null or empty number leaves the search unchanged. search
     * must not be null.
     */
    public static void applyPhoneNumber(final String phoneNumber, final Search search) {
        if (!TextUtils.isEmpty(phoneNumber)) {
            final Item item;
            if (search.items.isEmpty()) {
                item = new Item();
            } else {
                item = search.items.get(0);
            }
            final Phone phone;
            if (item.getPhones().isEmpty()) {
                phone = new Phone();
            } else {
                phone = item.getPhones().get(0);
            }
            phone.setRawNumber(phoneNumber);
            if (item.getPhones().isEmpty()) {
                item.getPhones().add(phone);
            }
            if (search.items.isEmpty()) {
                search.items.add(item);
            }
        }
    }

    /**
     * Writes ret, clid, use-scrap and items only. The fromContact and isBusiness flags are not
     * written, so a round trip through fromJson loses them.
     */
    public static JSONObject toJson(final Search search) {
        if (search == null) return null;
        JSONObject jsonObject = new JSONObject();
        try {
            // Each put is guarded separately, so a failure drops only that key and prints its
            // stack trace.
            jsonObject.put("ret", search.resultCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jsonObject.put("clid", search.clientId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jsonObject.put("use-scrap", search.useScrap);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray items = new JSONArray();
        for (Item item : search.items) {
            items.put(Item.toJson(item));
        }
        try {
            jsonObject.put("items", items);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Search [ret=");
        builder.append(resultCode);
        builder.append(", clid=");
        builder.append(clientId);
        for (Item item : items) {
            builder.append(item.toString());
        }
        builder.append("]");
        // The use-scrap flag is appended after the closing bracket of the main block.
        builder.append("[use-scrape = " + useScrap +"]");
        return builder.toString();
    }

    public static boolean hasItems(Search search) {
        return search != null && search.items != null && search.items.size() > 0;
    }

    /**
     * Returns null when there are no items or the first item has no phones. Otherwise it returns
     * the first phone's raw number.
     */
    public static String firstPhoneNumber(Search search) {
        return hasItems(search) && null != search.items.get(0).getPhones()
                && search.items.get(0).getPhones().size() > 0
                ? search.items.get(0).getPhones().get(0).getRawNumber() : null;
    }

    /**
     * Returns an empty string for an empty list or a first item without phones.
     */
    public final String getPhoneNumber() {

        if (items != null && (items.isEmpty() == true || items.get(0).getPhones().isEmpty())) {
            return "";
        }
        Phone phone = items.get(0).getPhones().get(0);
        return phone.getRawNumber();
    }


    public static String getFirstName(final Search search) {
        return hasItems(search) ? search.items.get(0).getName() : null;
    }

    public static boolean hasAddresses(Search search) {
        return hasItems(search) && search.items.get(0).getAddresses() != null
        && search.items.get(0).getAddresses().size() > 0;
    }

    /**
     * Creates a Search object from the contact stored for the given phone number
     *
     * @return a Search item, null if nothing was created.
     */
    public static Search fromContact(final Context context,
                                     final String normalizedPhoneNumber, final String rawNumber) {
        // Looks up the contact by the normalized number. Only when both the contact and its item
        // are found does it build a code-0 search, store it as the application's current search
        // and record the contact name.
        CalldoradoApplication application = CalldoradoApplication.getInstance(context);
        final Contact contact = ContactApi.getApi().getContact(context, normalizedPhoneNumber);

        if (contact != null  ) {
            Search search = new Search();
            search.resultCode = 0;
            search.fromContact = true;

            DiagnosticLog.debug(TAG, "createSearchFromContact: normalizedPhoneNumber = "
                            + normalizedPhoneNumber + ", rawNumber = " + rawNumber + ", contact.getId())= "
                            + contact.getId());

            Item item = ContactApi.getApi().getContactItem(context, contact.getId());

            if (item != null) {
                // The placeholder phone is typed "unknown", so isUnknownNumber reports true for a
                // contact whose item had no phones.
                if (item.getPhones()==null || item.getPhones().size()==0) {
                    Phone phone = new Phone();
                    phone.setRawNumber(rawNumber);
                    phone.setType("unknown");
                    ArrayList<Phone> phones = new ArrayList<Phone>();
                    phones.add(phone);
                    item.setPhones(phones);
                }

                // the name can be blank e.g contact photo and number will be the only relevant things.
                if (item.getName() != null && item.getName().equals("")) {
                    // Only an exactly empty name is replaced; a null name is kept as it is.
                    item.setName(contact.getName());
                }

                item.setDatasourceName("contact");

                List<Contact> contacts = new ArrayList<Contact>();
                contacts.add(contact);
                item.setContacts(contacts);

                DiagnosticLog.info(TAG, "createSearchFromContact item: " + item.toString());
                if (search.items != null) {
                    search.items.add(item);
                }

                // The new search's list was empty, so this is the item just added.
                Item item2 = Search.getFirstItem(search);
                DiagnosticLog.info(TAG,
                        "createSearchFromContact item getIsBusiness(): "
                                + item2.getBusiness());
                application.getConfig().setSearch(search);

                application.getCallInfo().setContactName(contact.getName());


                return search;
            }

        }

        // Clears the recorded contact name on every path that returns null, so a name from an
        // earlier call is not left behind.
        application.getCallInfo()
                .setContactName(
                        (String) null);
        return null;
    }

    /**
     * Builds a search with one item holding one phone whose raw number is an empty string. Callers
     * that index the first item's first phone therefore find one. resultCode stays -1.
     */
    public static Search createEmpty() {
        Search search2 = new Search();
        ArrayList<Item> items2 = new ArrayList<Item>();
        Item item2 = new Item();
        ArrayList<Phone> phones2 = new ArrayList<Phone>();
        Phone phone2 = new Phone();
        phone2.setRawNumber("");
        phones2.add(phone2);
        item2.setPhones(phones2);
        items2.add(item2);
        search2.items = items2;

        return search2;
    }

    /**
     * creates a search item from a LookupResult
     */

    public static Search fromLookupResult(LookupResult lookupResult) {
        Search search = new Search();
        Item item = new Item();
        // Requires at least one name, since the first entry is read without a check. Every phone
        // number becomes its own Phone. The single address gets only the parts that are non-null.
        DiagnosticLog.debug(TAG, "Name : " + lookupResult.getNames().get(0));
        item.setName(lookupResult.getNames().get(0));

        ArrayList<Phone> phonesList = new ArrayList<Phone>();
        for (String phoneNum : lookupResult.getPhoneNumbers()) {
            Phone p = new Phone();
            p.setRawNumber(phoneNum);
            phonesList.add(p);
        }

        item.setPhones(phonesList);

        Address address = new Address();
        if (lookupResult.getStreet() != null) {
            address.setStreet(lookupResult.getStreet());
        }
        if (lookupResult.getCity() != null) {
            address.setCity(lookupResult.getCity());
        }
        if (lookupResult.getZipCode() != null) {
            address.setZip(lookupResult.getZipCode());
        }
        if (lookupResult.getRegion() != null) {
            address.setState(lookupResult.getRegion());
        }
        if (lookupResult.getCountry() != null) {
            address.setCountry(lookupResult.getCountry());
        }
        if (lookupResult.getHouseNumber() != null) {
            address.setStreetNo(lookupResult.getHouseNumber());
        }


        ArrayList<Address> addressArrayList = new ArrayList<Address>();
        addressArrayList.add(address);
        item.setAddresses(addressArrayList);

        ArrayList<Item> items = new ArrayList<Item>();
        items.add(item);

        search.items=items;
        search.resultCode=0;

        return search;
    }

    public final boolean isUnknownNumber() {

        // A search counts as unknown when the code is 100, or when the first item's first phone
        // has type "unknown". An exception in the checks is only printed, and the code-based
        // answer stands.
        boolean unknown = this.resultCode == 100;

        try {
            if (this.items != null && !this.items.isEmpty()
                    && this.items.get(0) != null
                    && this.items.get(0).getPhones() != null
                    && !this.items.get(0).getPhones().isEmpty()
                    && !this.items.get(0).getPhones().isEmpty()
                    && this.items.get(0).getPhones().get(0) != null
                    && this.items.get(0).getPhones().get(0).getType() != null
                    && "unknown".equals(this.items.get(0).getPhones().get(0)
                    .getType())) {
                unknown = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return unknown;
    }

    public final String getDisplayName() {


        String name = null;
        // A contact-sourced search takes its name from the attached contact; any other takes it
        // from the first item. The result is null if neither yields one.
        if (fromContact) {
            if (getContact2() != null) {
                name = getContact2().getName();
            }

        } else if (items != null && items.size() > 0 && this.items.get(0) != null){
            name = items.get(0).getName();
            DiagnosticLog.debug(TAG, "Search is: " + this.toString());
        }
        return name;
    }

    public final Contact getContact2() {
        // Expects at least one item and a non-empty contact list whenever these are non-null,
        // because both are indexed at position 0 without a size check.
        if (items != null && items.get(0) != null
                && items.get(0).getContacts() != null) {
            return items.get(0).getContacts().get(0);
        }
        return null;

    }

    public final boolean isFromContact() {
        return fromContact;
    }

    public final int getDisplayType(boolean hasPicture, boolean hasItem) {
        int type;

        // Server results with code 100 always map to 6, whatever the picture and item flags.
        // Otherwise hasItem wins over hasPicture. For example, a contact search with hasItem false
        // and hasPicture true gives 3.
        if (!fromContact && resultCode == 100) {
            type = 6;
        } else if (hasItem) {
            type = 2;
        } else if (hasPicture) {
            type = 3;
        } else {
            type = 4;
        }

        return type;
    }

    public final String getZipCode() {

        // Returns an empty string when there is no item, no address, or a null or empty zip code
        // on the first address.
        String countryZipCode = "";

        if (this.items != null && this.items.size() > 0) {
            Item item1 = this.items.get(0);
            if (item1.getAddresses() != null && item1.hasAddresses()) {
                String zipCode =
                        item1.getAddresses().get(0).getZip();

                if (zipCode != null && !zipCode.isEmpty()) {
                    DiagnosticLog.debug(TAG,
                            "countryZipCode = " + zipCode);
                    countryZipCode = zipCode;
                }
            }
        }
        return countryZipCode;

    }

    public final boolean isFirstItemFlagged() {
        boolean hasItems = (items != null && items.size() > 0) ? true : false;
        // Gives the first item's spam flag, or false when there are no items.
        return (hasItems) ? items.get(0).getSpam() : false;
    }

    public final boolean isBusiness() {
        return isBusiness;
    }

    public final void setBusiness(boolean isBusiness) {
        this.isBusiness = isBusiness;
    }

    public final String getCountry(){

        // Returns the formatted number of the first item's first phone, or null. The first item's
        // phone list must be non-null.
        String id = null;
        if (this.items != null && !this.items.isEmpty()
                && !this.items.get(0).getPhones().isEmpty() && this.items
                .get(0).getPhones().get(0) != null) {
            id = this.items.get(0).getPhones().get(0).getFormattedNumber();
        }


        return id;
    }

    @SuppressLint("NewApi")
    public static void sendSearchBroadcast(final Context context){
        try {
            final ComponentName callerIdComponentName =
                    new ComponentName(context, CallerIdActivity.class);

            Intent callerIdIntent =
                    new Intent("SEARCH_BROADCAST_ACTION");
            callerIdIntent.setAction("SEARCH_BROADCAST_ACTION");

            callerIdIntent.setComponent(callerIdComponentName);

            // The target package is resolved through reflection
            String packageName;
            try {
                byte classOffset = scrambledBytes[38];
                byte classSeed = (byte) (classOffset + 1);
                Class<?> targetClass = Class.forName(decodeString(classOffset, classSeed, classSeed));
                byte methodOffset = (byte) (scrambledBytes[8] - 1);
                byte methodSeed = scrambledBytes[38];
                packageName = (String) targetClass
                        .getMethod(decodeString(methodOffset, methodSeed, methodSeed), null)
                        .invoke(context, null);
            } catch (Throwable cause) {
                // When reflection wraps a failure, the wrapped cause is rethrown instead of the
                // wrapper, so callers see the original exception.
                Throwable throwable = cause.getCause();
                if (throwable != null) {
                    throw throwable;
                }
                throw cause;
            }
            callerIdIntent.setPackage(packageName);
            LocalBroadcastManager.getInstance(context).sendBroadcast(callerIdIntent);
        } catch (Throwable throwable) {
            // Rethrows any throwable, checked ones included, without declaring them. The
            // RuntimeException return type only lets the call be written as a throw statement.
            throw sneakyThrow(throwable);
        }
    }

    // Decodes a string from the scrambled byte table
    private static String decodeString(int offset, byte seed, short length) {
        // Produces length*9+14 bytes, starting from 103 - seed*6. Each next byte is the previous
        // value plus the table byte at the cursor minus 8, reading from position offset*22+4. The
        // String constructor with a high byte of 0 maps each byte to a char from 0 to 255.
        byte[] source = scrambledBytes;
        int value = 103 - seed * 6;
        int start = offset * 22 + 4;
        int size = length * 9 + 14;
        byte[] result = new byte[size];
        int position = -1;
        int last = size - 1;
        int cursor;
        if (source == null) {
            cursor = start;
            cursor++;
            value = last + start - 8;
        } else {
            cursor = start;
        }
        while (true) {
            position++;
            result[position] = (byte) value;
            if (position == last) {
                return new String(result, 0);
            }
            byte delta = source[cursor];
            cursor++;
            value = value + delta - 8;
        }
    }

    /**
     * The cast to T is erased at runtime, so the original throwable passes through unchanged.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Read by decodeString and indexed directly by sendSearchBroadcast. Those lookups depend on
     * its exact contents and positions.
     */
    private static byte[] scrambledBytes = new byte[]{48, 125, 107, 122, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52, 7, 14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
    private static int scrambleSeed = 136;

    /** The number that was searched: the first phone's raw number ("" without items or phones). */
    public final String getSearchNumber() {
        return getPhoneNumber();
    }

    /** The first phone's formatted number; null when there is none. */
    public final String getFormattedNumber() {
        return hasItems(this) && items.get(0).getPhones() != null && !items.get(0).getPhones().isEmpty()
                ? items.get(0).getPhones().get(0).getFormattedNumber() : null;
    }
}
