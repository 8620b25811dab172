package app.aftercall.cards;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One app of the package-info reply: its package name, client id, app id, whether it runs the
 * pacemaker, and when it was last heard of (set when parsed, updated by pacemaker and heartbeat
 * broadcasts).
 */
public final class PackageEntry implements Serializable {
    private String name;
    private String clid;
    private String apid;
    private boolean pacemaker;
    private long timestamp;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClid() {
        return clid;
    }

    public void setClid(String clid) {
        this.clid = clid;
    }

    public String getApid() {
        return apid;
    }

    public void setApid(String apid) {
        this.apid = apid;
    }

    public boolean isPacemaker() {
        return pacemaker;
    }

    public void setPacemaker(boolean pacemaker) {
        this.pacemaker = pacemaker;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void updateTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /** The keys PackageInfoReply.fromJson reads. */
    public static JSONObject toJson(PackageEntry entry) {
        JSONObject json = new JSONObject();
        try {
            json.put("name", entry.name);
            json.put("clid", entry.clid);
            json.put("apid", entry.apid);
            json.put("pacemaker", entry.pacemaker);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
