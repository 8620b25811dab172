package app.aftercall.cards;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The body of the pacemaker broadcast (PriorityBroadcaster): this app's priority list and package
 * info, which the receiving apps read back with fromJson ("priority_list", "package_info").
 */
public final class PayloadBuilder {
    private PriorityListReply priorityList;
    private PackageInfoReply packageInfo;

    public void setPriorityList(PriorityListReply priorityList) {
        this.priorityList = priorityList;
    }

    public void setPackageInfo(PackageInfoReply packageInfo) {
        this.packageInfo = packageInfo;
    }

    public PriorityListReply getPriorityList() {
        return priorityList;
    }

    public PackageInfoReply getPackageInfo() {
        return packageInfo;
    }

    /** Reads the body back (PacemakerReceiver); a missing part stays null. */
    public static PayloadBuilder fromJson(JSONObject json) {
        PayloadBuilder payload = new PayloadBuilder();
        JSONObject priorityList = json.optJSONObject("priority_list");
        if (priorityList != null) {
            payload.priorityList = PriorityListReply.fromJson(priorityList);
        }
        JSONObject packageInfo = json.optJSONObject("package_info");
        if (packageInfo != null) {
            payload.packageInfo = PackageInfoReply.fromJson(packageInfo);
        }
        return payload;
    }

    public static JSONObject build(PayloadBuilder builder) {
        JSONObject json = new JSONObject();
        try {
            if (builder.priorityList != null) {
                json.put("priority_list", PriorityListReply.toJson(builder.priorityList));
            }
            if (builder.packageInfo != null) {
                json.put("package_info", PackageInfoReply.toJson(builder.packageInfo));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
