package app.aftercall.cards;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's priority list: which apps on the device that carry the SDK take which settings,
 * with the time the list was made (same "created" format as PackageInfoReply). Newer lists replace
 * older ones in the app state.
 */
public final class PriorityListReply implements Serializable {
    private String created = "0";
    private ArrayList<PackagePriority> priorities;

    public ArrayList<PackagePriority> getPriorities() {
        return priorities;
    }

    /** The settings screen's name for the priorities. */
    public ArrayList<PackagePriority> getEntries() {
        return priorities;
    }

    /** The creation time, or null when it does not parse. */
    public Date getCreatedDate() {
        try {
            return new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss").parse(created);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public Date getTimestamp() {
        return getCreatedDate();
    }

    public static PriorityListReply fromJson(JSONObject json) {
        PriorityListReply reply = new PriorityListReply();
        try {
            reply.created = json.getString("created");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            JSONArray array = json.getJSONArray("priorities");
            reply.priorities = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                reply.priorities.add(PackagePriority.fromJson(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return reply;
    }

    public static JSONObject toJson(PriorityListReply reply) {
        if (reply == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("created", reply.created);
            JSONArray array = new JSONArray();
            if (reply.priorities != null) {
                for (PackagePriority priority : reply.priorities) {
                    array.put(PackagePriority.toJson(priority));
                }
            }
            json.put("priorities", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
