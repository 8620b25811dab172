/*
 * Holds one looked-up entity (name, type, data-source details, categories, and lists of addresses,
 * phones, emails and URLs) and converts it to and from its JSON form. fromJson reads each key in
 * its own try block, so a missing or mistyped key only leaves that field at its default. toJson
 * writes the same key names back, so an Item survives a round trip through the two methods. Static
 * helpers reach the first address or the name with null checks. The class is Serializable, so
 * every field type it holds must stay serializable too.
 */
package com.calldorado.data;

import com.calldorado.android.Logger;
import com.calldorado.android.contact.Contact;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Item implements Serializable {
    /**
     * Null until fromJson finds an "id" key or setId is called.
     */
    private String id = null;
    private String label = null;
    /**
     * Defaults to "unknown" when the JSON has no "type" key. fromJson derives business from this
     * value, but setType does not update business.
     */
    private String type = "unknown";
    private String name = "";
    /**
     * The data-source strings and deeplink start as "" rather than null, so toString and toJson
     * always have a value to write for them.
     */
    private String datasourceId = "";
    private String datasourceName = "";
    private String deeplink = "";
    private String datasourceUrl = "";
    /**
     * The four lists below start empty rather than null, so toString, toJson, hasAddresses and
     * hasPhones can iterate them directly.
     */
    private ArrayList<String> categories = new ArrayList<String>();

    private ArrayList<Address> addresses = new ArrayList<Address>();
    private ArrayList<Phone> phones = new ArrayList<Phone>();
    private ArrayList<Email> emails = new ArrayList<Email>();
    private ArrayList<Url> urls = new ArrayList<Url>();

    /**
     * Created lazily by getContacts. It is not part of the JSON form, so contacts are lost after a
     * toJson and fromJson round trip.
     */
    private List<Contact> contacts = null;

    /**
     * Stays 0.0 until fromJson parses a "rating" key or setDefaultRating is called.
     */
    private float rating = 0.0f;
    private Boolean ratingEnabled = false;
    private Boolean business = false;
    private Boolean spam = false;
    private String targetInfo = null;

    /**
     * spamRating and listPosition use -1 as their starting value, and only toString reads them
     * here.
     */
    private Integer spamRating = -1;

    private Integer listPosition = -1;

    private Boolean tbContact = false;

    private Long lastUpdated = null;
    private Long expiresAt = null;
    private int retryCount = 0;

    public final Boolean getSpam() {
        return spam;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final String getType() {
        return type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getDatasourceId() {
        return datasourceId;
    }

    public final void setDatasourceId(String datasourceId) {
        this.datasourceId = datasourceId;
    }

    public final String getDatasourceName() {
        return datasourceName;
    }

    public final void setDatasourceName(String datasourceName) {
        this.datasourceName = datasourceName;
    }

    public final String getDatasourceUrl() {
        return datasourceUrl;
    }

    public final void setCategories(ArrayList<String> categories) {
        this.categories = categories;
    }

    /** Shown on the caller-id window; an item is shown unless marked otherwise. */
    private Boolean visible = true;
    private Boolean verified = false;

    public final boolean isVisible() {
        return visible;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final void setVerified(boolean verified) {
        this.verified = verified;
    }

    /** Derives business from type, as fromJson does. */
    public final void normalize() {
        business = "business".equalsIgnoreCase(type);
    }

    public final ArrayList<Address> getAddresses() {
        return addresses;
    }

    public final void setAddresses(ArrayList<Address> addresses) {
        this.addresses = addresses;
    }

    public final ArrayList<Phone> getPhones() {
        return phones;
    }

    public final void setPhones(ArrayList<Phone> phones) {
        this.phones = phones;
    }

    public final ArrayList<Email> getEmails() {
        return emails;
    }

    public final void setEmails(ArrayList<Email> emails) {
        this.emails = emails;
    }

    public final ArrayList<Url> getUrls() {
        return urls;
    }

    public final void setUrls(ArrayList<Url> urls) {
        this.urls = urls;
    }

    public final float getRating() {
        return rating;
    }

    /**
     * Sets a fixed rating of 3.0, replacing any value parsed by fromJson.
     */
    public final void setDefaultRating() {
        this.rating = 3.0f;
    }

    public final void setRatingEnabled(Boolean ratingEnabled) {
        this.ratingEnabled = ratingEnabled;
    }

    public final Boolean getBusiness() {
        return business;
    }

    /**
     * Returns the first address, or null when the item is null or its address list is null or
     * empty. The three getters below pass that result straight to Address's static getters without
     * checking it themselves.
     */
    private static Address firstAddress(Item item) {
        if (item != null && item.addresses != null && item.addresses.size() > 0) {
            return item.addresses.get(0);
        }
        return null;
    }

    public static String getAddressStreet(Item item) {
        return Address.streetOf(firstAddress(item));
    }

    public static String getAddressCity(Item item) {
        Address address = firstAddress(item);
        return address == null ? null : address.getCity();
    }

    public static String getAddressPostalCode(Item item) {
        Address address = firstAddress(item);
        return address == null ? null : address.getZip();
    }

    /**
     * Ignores a null item. The address is added as given, without a null check.
     */
    public static void addAddress(Item item, Address address) {
        if (item != null) {
            item.addresses.add(address);
        }
    }

    /**
     * Unlike addAddress, the item must be non-null here, and the same holds for addEmail below.
     */
    public static void addPhone(Item item, Phone phone) {
        item.phones.add(phone);
    }

    public static void addEmail(Item item, Email email) {
        item.emails.add(email);
    }

    /**
     * Builds a debug string. Each category gets its own ", category=" entry, while addresses,
     * phones, emails and URLs are appended through their own toString with no separator added
     * here.
     */
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("Item [id=");
        builder.append(id);
        builder.append(", type=");
        builder.append(type);
        builder.append(", name=");
        builder.append(name);
        builder.append(", datasource_id=");
        builder.append(datasourceId);
        builder.append(", datasource_name=");
        builder.append(datasourceName);
        builder.append(", deeplink=");
        builder.append(deeplink);
        builder.append(", datasource_url=");
        builder.append(datasourceUrl);
        builder.append(", tbContact=");
        builder.append(tbContact);
        for (String cat : categories) {
            builder.append(", category=");
            builder.append(cat);
        }
        for (Address address : addresses) {
            builder.append(address.toString());
        }
        for (Phone phone : phones) {
            builder.append(phone);
        }
        for (Email email : emails) {
            builder.append(email.toString());
        }
        for (Url url : urls) {
            builder.append(url.toString());
        }
        builder.append(", rating=");
        builder.append(rating);
        builder.append(", ratingEnabled=");
        builder.append(ratingEnabled);
        builder.append(", isBusiness=");
        builder.append(business);
        builder.append(", targetInfo=");
        builder.append(targetInfo);
        builder.append(", spamRating=");
        builder.append(spamRating);
        builder.append(", listPosition=");
        builder.append(listPosition);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Never throws for a missing key, because each field is read in its own try block and a
     * JSONException just leaves the default. Example: {"name":"A","type":"Business"} gives name
     * "A", type "Business", business true and id null.
     */
    public static Item fromJson(JSONObject jsonObject) {
        Item item = new Item();

        try {
            item.id = jsonObject.getString("id");
        } catch (JSONException ignored) {
        }

        try {
            item.type = jsonObject.getString("type");
            // The comparison ignores case, so "BUSINESS" also counts. Any other type, or no type
            // key, leaves business false.
            item.business = "business".equalsIgnoreCase(item.type);
        } catch (JSONException ignored) {
        }

        try {
            item.name = jsonObject.getString("name");
        } catch (JSONException ignored) {
        }

        try {
            item.spam = jsonObject.getBoolean("spam");
        } catch (JSONException ignored) {
        }

        try {
            // The value is read as a string and then parsed. Because getString coerces numbers to
            // text, both "4.5" and 4.5 in the JSON give 4.5f.
            item.rating = Float.parseFloat(jsonObject.getString("rating"));
        } catch (JSONException | NumberFormatException ignored) {
        }
        try {
            item.ratingEnabled = jsonObject.getBoolean("rating_enable");
            // Reads the key a second time only for the log message. It cannot fail here, because
            // the read on the line above already succeeded.
            Logger.debug("Item", "ratingEnabled " + jsonObject.getBoolean("rating_enable"));
        } catch (JSONException ignored) {
        }
        try {
            item.datasourceId = jsonObject.getString("datasource_id");
        } catch (JSONException ignored) {
        }
        try {
            item.datasourceName = jsonObject.getString("datasource_name");
        } catch (JSONException ignored) {
        }
        try {
            item.deeplink = jsonObject.getString("deeplink");
        } catch (JSONException ignored) {
        }
        try {
            item.datasourceUrl = jsonObject.getString("datasource_url");
        } catch (JSONException ignored) {
        }

        try {
            // For each array below, a bad element throws out of the loop, so elements before it
            // are kept and the rest are dropped. A missing key leaves the list empty. Elements are
            // appended to the existing list, not put in place of it.
            JSONArray categoryArray = jsonObject.getJSONArray("category");
            for (int i = 0; i < categoryArray.length(); i++) {
                item.categories.add(categoryArray.getString(i));
            }
        } catch (JSONException ignored) {
        }

        try {
            JSONArray addressesArray = jsonObject.getJSONArray("addresses");
            for (int i = 0; i < addressesArray.length(); i++) {
                // Each element is converted by Address.fromJson. Phones, emails and URLs below are
                // converted the same way by their own types.
                item.addresses.add(Address.fromJson(addressesArray.getJSONObject(i)));
            }
        } catch (JSONException ignored) {
        }

        try {
            JSONArray phonesArray = jsonObject.getJSONArray("phones");
            for (int i = 0; i < phonesArray.length(); i++) {
                item.phones.add(Phone.fromJson(phonesArray.getJSONObject(i)));
            }
        } catch (JSONException ignored) {
        }

        try {
            JSONArray emailsArray = jsonObject.getJSONArray("emails");
            for (int i = 0; i < emailsArray.length(); i++) {
                item.emails.add(Email.fromJson(emailsArray.getJSONObject(i)));
            }
        } catch (JSONException ignored) {
        }

        try {
            JSONArray urlsArray = jsonObject.getJSONArray("urls");
            for (int i = 0; i < urlsArray.length(); i++) {
                item.urls.add(Url.fromJson(urlsArray.getJSONObject(i)));
            }
        } catch (JSONException ignored) {
        }

        try {
            // Stored under the JSON key "tbc", which toJson writes back.
            item.tbContact = jsonObject.getBoolean("tbc");
        } catch (JSONException ignored) {
        }

        return item;
    }

    /**
     * Writes the keys fromJson reads, so the result can be passed back to fromJson. Contacts,
     * targetInfo, spamRating and listPosition are not written. With Android's org.json, putting a
     * null value removes the key, so a null id produces no "id" entry.
     */
    public static JSONObject toJson(Item item) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("id", item.id);
        } catch (JSONException ignored) {
        }

        try {
            jsonObject.put("type", item.type);
        } catch (JSONException ignored) {
        }

        try {
            jsonObject.put("spam", item.spam);
        } catch (JSONException ignored) {
        }

        try {
            jsonObject.put("name", item.name);
        } catch (JSONException ignored) {
        }
        try {
            // Written as a number. fromJson reads it back as a string and parses it, which still
            // gives the same float.
            jsonObject.put("rating", item.rating);
        } catch (JSONException ignored) {
        }
        try {
            jsonObject.put("rating_enable", item.ratingEnabled);
        } catch (JSONException ignored) {
        }
        try {
            jsonObject.put("datasource_id", item.datasourceId);
        } catch (JSONException ignored) {
        }
        try {
            jsonObject.put("datasource_name", item.datasourceName);
        } catch (JSONException ignored) {
        }
        try {
            jsonObject.put("deeplink", item.deeplink);
        } catch (JSONException ignored) {
        }
        try {
            jsonObject.put("datasource_url", item.datasourceUrl);
        } catch (JSONException ignored) {
        }

        // Each list is always written, as an empty array when it has no elements, so a reader
        // finds every array key.
        JSONArray categoryArray = new JSONArray();
        for (String category : item.categories) {
            categoryArray.put(category);
        }
        try {
            jsonObject.put("category", categoryArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONArray addressArray = new JSONArray();
        for (Address address : item.addresses) {
            // Each element goes through its own type's toJson, the counterpart of the fromJson
            // calls used when reading.
            addressArray.put(Address.toJson(address));
        }
        try {
            jsonObject.put("addresses", addressArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONArray phonesArray = new JSONArray();
        for (Phone phone : item.phones) {
            phonesArray.put(Phone.toJson(phone));
        }
        try {
            jsonObject.put("phones", phonesArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONArray emailArray = new JSONArray();
        for (Email email : item.emails) {
            emailArray.put(Email.toJson(email));
        }
        try {
            jsonObject.put("emails", emailArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONArray urlArray = new JSONArray();
        for (Url url : item.urls) {
            urlArray.put(Url.toJson(url));
        }
        try {
            jsonObject.put("urls", urlArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            jsonObject.put("tbc", item.tbContact);
        } catch (JSONException ignored) {
        }

        return jsonObject;
    }

    public final void setTbContact(Boolean tbContact) {
        this.tbContact = tbContact;
    }

    /**
     * Both checks require that the list has not been set to null through its setter.
     */
    public final boolean hasAddresses() {
        return !addresses.isEmpty();
    }

    public final boolean hasPhones() {
        return !phones.isEmpty();
    }


    /**
     * Creates and stores an empty list on first use. Callers can add to the returned list, and
     * later calls see those additions.
     */
    public final List<Contact> getContacts() {
        if (contacts == null) {
            contacts = new ArrayList<>();
        }
        return contacts;
    }

    public final void setContacts(List<Contact> contacts) {
        this.contacts = contacts;
    }

    /**
     * Returns null only for a null item or a null name. An item built by fromJson without a "name"
     * key returns the empty-string default, not null.
     */
    public static String getNameOrNull(Item item) {
        if (item != null && item.name != null) {
            return item.name;
        }
        return null;
    }
}
