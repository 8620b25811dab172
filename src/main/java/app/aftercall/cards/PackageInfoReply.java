/*
 * Serializable reply holding an id, a creation stamp and a list of package entries. It converts to
 * and from JSON, looks entries up by clid and parses the stamp into a Date. fromJson fills the
 * fields from a JSON object and stamps each entry with the local parse time. toJson writes pkid,
 * created and the entries, each through PackageEntry.toJson. getItems and toJson create the list
 * when it is missing, so neither hands on a null list.
 */
package app.aftercall.cards;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PackageInfoReply implements Serializable {
    String pkid;
    /**
     * Stays "0" when no created value is parsed; getCreatedDate returns null for any text that
     * does not match its pattern.
     */
    private String created = "0";

    ArrayList<PackageEntry> items;


    
    public String getPkid() {
        return this.pkid;
    }


    /**
     * Creates the list on first access, so the result is never null and additions made to it are
     * kept by this reply.
     */
    public ArrayList<PackageEntry> getItems() {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        return this.items;
    }

    /**
     * Each field is read in its own try: a missing pkid stays null and a missing created keeps its
     * default. An entry lacking name, clid, apid or pacemaker ends the loop, keeping the entries
     * read before it. items stays null when the array is absent or empty.
     */
    public static PackageInfoReply fromJson(JSONObject json) {
        PackageInfoReply packageInfoReply = new PackageInfoReply();
        try {
            packageInfoReply.pkid = json.getString("pkid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            packageInfoReply.created = json.getString("created");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            JSONArray itemsJsonArray = json.getJSONArray("package");
            for (int i = 0; i < itemsJsonArray.length(); i++) {
                if (packageInfoReply.items == null) {
                    packageInfoReply.items = new ArrayList<>();
                }
                ArrayList<PackageEntry> items = packageInfoReply.items;
                JSONObject itemJson = itemsJsonArray.getJSONObject(i);
                PackageEntry entry = new PackageEntry();
                entry.setName(itemJson.getString("name"));
                entry.setClid(itemJson.getString("clid"));
                entry.setApid(itemJson.getString("apid"));
                entry.setPacemaker(itemJson.getBoolean("pacemaker"));
                // The timestamp is the local time of parsing; it is not read from the JSON.
                entry.setTimestamp(System.currentTimeMillis());
                items.add(entry);
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        return packageInfoReply;
    }

    public static JSONObject toJson(PackageInfoReply packageInfoReply) {
        if (packageInfoReply == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("pkid", packageInfoReply.pkid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            json.put("created", packageInfoReply.created);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray itemsJsonArray = new JSONArray();
        // Writes an empty array instead of dropping the key, and leaves items non-null on the
        // reply as a side effect.
        if (packageInfoReply.items == null) {
            packageInfoReply.items = new ArrayList<>();
        }
        for (PackageEntry item : packageInfoReply.items) {
            itemsJsonArray.put(PackageEntry.toJson(item));
        }
        try {
            json.put("package", itemsJsonArray);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        return json;
    }

    /**
     * Linear search returning the first entry whose clid equals the argument, or null when there
     * is no match or no list.
     */
    public PackageEntry findByClid(String clid) {
        if (items != null) {
            for (PackageEntry item : items) {
                if (item.getClid().equals(clid)) {
                    return item;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Parses created using a pattern with a colon between every field from year to second; returns
     * null when parsing fails.
     */
    public Date getCreatedDate() {
        Date date = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss");

            date = sdf.parse(this.created);
        } catch (ParseException e) {
            e.printStackTrace();

        }
        return date;
    }
}
