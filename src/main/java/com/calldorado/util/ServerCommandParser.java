/*
 * Converts between the JSON exchanged with the server and the SDK's own objects. buildProfileJson
 * and buildPhoneJson build request bodies from plain values. buildCommandJson packs the current
 * config, banner priority, XML attributes, follow-up lists, card lists and package info into one
 * "command" object. parseCommands reads the reply's "command" object and turns each known sub-key
 * into a data object in a result list, with a ServerConfig always first. It sends "dynamic-config"
 * through parseConfigData and applies banner priority directly to the application's AdContainer
 * instead of returning it.
 */
package com.calldorado.util;

import android.content.Context;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.DiagnosticLog;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ad.AdContainer;
import com.calldorado.android.inapp.cdo.communication.ConfigData;
import com.calldorado.android.ui.CardList.CardItem2;
import com.calldorado.data.AdZoneList;
import com.calldorado.data.ApiResponse;
import com.calldorado.data.SkuInfo;
import com.calldorado.data.BlockControl;
import com.calldorado.data.CacheLoader;
import com.calldorado.data.ConfigData2;
import com.calldorado.data.InstalledListBundle;
import com.calldorado.data.ManualContact;
import com.calldorado.data.PackageGroup;
import com.calldorado.data.ReEngagement;
import com.calldorado.data.Search;
import com.calldorado.configs.ServerConfigReply;
import com.calldorado.ad.data_models.TargetingCurrent;

import app.consent.ScreenSet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerCommandParser {
    private static final String TAG = "lAt";

    /**
     * Copies every argument into a flat JSON object under a fixed key and always adds "tunnel":
     * false. org.json's put removes a key whose value is null, so a null String or a null addt
     * leaves that key out rather than writing JSON null; the explicit checks below do the same for
     * the optional fields. app-version-code is written only together with a non-null
     * appVersionName, so with appVersionName null and appVersionCode 42 neither version key
     * appears.
     */
    public static JSONObject buildProfileJson(String name, String pkid, String fuid, String diid, String acid, String bnid, String apid, String suid, String clid, String mcc, String mnc, String adid, String advid, String bpid, String spid, String said, String taid, String packageName, Boolean addt, String reid, int flag, boolean premium, String am, String av, String xlid, String sdks, String referral, String storeId, String auid, String dpid, String tenjinCampaignId, String appVersionName, int appVersionCode) throws JSONException {
        JSONObject json = new JSONObject();
        DiagnosticLog.debug("suid", "suid = " + String.valueOf(suid));
        json.put("name", name);
        json.put("pkid", pkid);
        json.put("diid", diid);
        json.put("acid", acid);
        json.put("suid", suid);
        json.put("said", said);
        json.put("bnid", bnid);
        json.put("apid", apid);
        json.put("fuid", fuid);
        json.put("clid", clid);
        json.put("mcc", mcc);
        json.put("mnc", mnc);
        json.put("taid", taid);
        json.put("adid", adid);
        json.put("advid", advid);
        json.put("package", packageName);
        json.put("am", am);
        json.put("av", av);
        json.put("bpid", bpid);
        json.put("spid", spid);
        json.put("addt", addt);
        json.put("reid", reid);
        json.put("xlid", xlid);
        json.put("flag", flag);
        json.put("premium", premium);
        json.put("sdks", sdks);
        json.put("tunnel", false);
        json.put("store_id", storeId);
        if (referral != null) {
            json.put("referral", referral);
        }
        if (auid != null) {
            json.put("auid", auid);
        }
        if (dpid != null) {
            json.put("dpid", dpid);
        }
        if (tenjinCampaignId != null) {
            json.put("tenjin-campaign-id", tenjinCampaignId);
        }
        if (appVersionName != null) {
            json.put("app-version-name", appVersionName);
            json.put("app-version-code", appVersionCode);
        }
        return json;
    }

    /**
     * Each flag is written as the string "true" and only when it is set; a false flag leaves its
     * key out entirely, so buildPhoneJson("123", false, true) yields
     * {"phone":"123","manual":"true"}.
     */
    public static JSONObject buildPhoneJson(String phone, boolean alternative, boolean manual) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("phone", phone);
        if (alternative) {
            json.put("alternative", "true");
        }
        if (manual) {
            json.put("manual", "true");
        }
        return json;
    }

    /**
     * Returns null only for a null input. Otherwise the list starts with the ServerConfig, and the
     * remaining elements follow the order of command.keys(). They are of different types, so
     * callers must check each element's type before using it.
     */
    public static ArrayList<Object> parseCommands(Context context, JSONObject json) {
        JSONObject config = null;
        JSONObject command;
        if (json == null) {
            DiagnosticLog.error(TAG, "JSON to parse is null");
            return null;
        }
        ArrayList<Object> results = new ArrayList<>();
        try {
            command = json.getJSONObject("command");
        } catch (JSONException e) {
            e.printStackTrace();
            command = null;
        }
        // If "config" is absent or not an object, the exception is only printed and config stays
        // null, which is then what ServerConfig.fromJson receives.
        try {
            config = command.getJSONObject("config");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Added before the loop so the ServerConfig is always element 0. The "config" key also
        // comes up in the loop but has no handler index there, so it is not added a second time.
        results.add(ServerConfigReply.fromJson(config));
        Iterator<String> keys = command.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                // A key whose value is not a JSON object makes getJSONObject throw; the catch at
                // the end of the loop logs it and moves to the next key, so one bad entry does not
                // stop the rest.
                JSONObject value = command.getJSONObject(key);
                // Map the command key to a handler index; unknown keys are skipped
                char index = 65535;
                // The hashCode case only narrows the candidates, and equals then confirms the
                // exact key, so a different string that shares a hash leaves index at 65535. Char
                // literals such as '\b' (8), '\t' (9), '\n' (10), '\f' (12) and '\r' (13) are
                // simply the numbers the second switch matches.
                switch (key.hashCode()) {
                    case -1923478059:
                        if (key.equals("package-info")) {
                            index = '\t';
                            break;
                        }
                        break;
                    case -1914615277:
                        if (key.equals("contact-manual")) {
                            index = 11;
                            break;
                        }
                        break;
                    case -1727662597:
                        if (key.equals("targeting-historic")) {
                            index = 6;
                            break;
                        }
                        break;
                    case -1431267184:
                        if (key.equals("dynamic-config")) {
                            index = 14;
                            break;
                        }
                        break;
                    case -1241198499:
                        if (key.equals("targeting-current")) {
                            index = 5;
                            break;
                        }
                        break;
                    case -906336856:
                        if (key.equals("search")) {
                            index = 0;
                            break;
                        }
                        break;
                    case -743229612:
                        if (key.equals("reengage")) {
                            index = 7;
                            break;
                        }
                        break;
                    case -722568291:
                        if (key.equals("referral")) {
                            index = '\r';
                            break;
                        }
                        break;
                    case 113949:
                        if (key.equals("sku")) {
                            index = 2;
                            break;
                        }
                        break;
                    case 118807:
                        if (key.equals("xml")) {
                            index = '\b';
                            break;
                        }
                        break;
                    case 75021162:
                        if (key.equals("server-address")) {
                            index = 1;
                            break;
                        }
                        break;
                    case 388550437:
                        if (key.equals("banner-priority")) {
                            index = 4;
                            break;
                        }
                        break;
                    case 765858359:
                        if (key.equals("follow-up")) {
                            index = '\f';
                            break;
                        }
                        break;
                    case 1443444549:
                        if (key.equals("targeting-namelist")) {
                            index = 3;
                            break;
                        }
                        break;
                    case 1981674981:
                        if (key.equals("screen-priority")) {
                            index = '\n';
                            break;
                        }
                        break;
                }
                // Index 65535 has no case here, so an unmatched key adds nothing. For example,
                // "search" maps to 0 and appends Search.fromJson(value), while "xml" maps to 8 and
                // appends a CalldoradoXml.
                switch (index) {
                    case 0:
                        results.add(Search.fromJson(value));
                        break;
                    case 1:
                        results.add(CacheLoader.fromJson(value));
                        break;
                    case 2:
                        results.add(SkuInfo.fromJson(value));
                        break;
                    case 3:
                        results.add(InstalledListBundle.fromJson(value));
                        break;
                    case 4:
                        // banner-priority is the only handled key that adds nothing to results. It
                        // updates the shared AdContainer in place, first its banner priority and
                        // then its AdZoneList, both read from the same value object.
                        AdContainer container = CalldoradoApplication.getInstance(context).getAdContainer();
                        container.parseBannerPriority(value);
                        container.setAdZoneList(AdZoneList.fromJson(value));
                        break;
                    case 5:
                        results.add(TargetingCurrent.fromJson(value));
                        break;
                    case 6:
                        results.add(ApiResponse.fromJson(value));
                        break;
                    case 7:
                        results.add(ReEngagement.fromJson(value, ""));
                        break;
                    case 8:
                        results.add(com.calldorado.data.CalldoradoXml.fromJson(value));
                        break;
                    case 9:
                        results.add(app.aftercall.cards.PackageInfoReply.fromJson(value));
                        break;
                    case 10:
                        results.add(PackageGroup.fromJson(value));
                        break;
                    case 11:
                        results.add(ManualContact.fromJson(value));
                        break;
                    case '\f':
                        results.add(ScreenSet.fromJson(value));
                        break;
                    case '\r':
                        // Only a marker string is appended for referral; the contents of value are
                        // not read.
                        results.add(new String("referral"));
                        break;
                    case 14:
                        DiagnosticLog.debug(TAG, "dynamic-config");
                        results.add(parseConfigData(value));
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return results;
    }

    /**
     * Builds a parent ConfigData whose children are one key/value ConfigData per entry of json.
     * When a "config-timestamp" object is present, each child's timestamp is looked up under the
     * same key. A key with no numeric timestamp there throws and is dropped, so only timestamped
     * keys survive. Without that object, every entry readable as a string becomes a child with its
     * default timestamp.
     */
    private static ConfigData parseConfigData(JSONObject json) {
        Iterator<String> keys = json.keys();
        ConfigData configData = new ConfigData();
        JSONObject timestamps = null;
        try {
            timestamps = json.getJSONObject("config-timestamp");
        } catch (JSONException ignored) {
        }
        List<ConfigData> list = new ArrayList<>();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                // reset-config also sets the parent's priority from its integer value and then
                // still becomes a child entry like any other key. If its value is not an integer,
                // the exception skips the key entirely.
                if (key.equals("reset-config")) {
                    configData.setPriority(json.getInt(key));
                }
                ConfigData entry = new ConfigData(key, json.getString(key));
                if (timestamps != null) {
                    entry.setTimestamp(timestamps.getLong(key));
                }
                StringBuilder sb = new StringBuilder();
                sb.append("configData1 timestamp =  ");
                sb.append(entry.getTimestamp());
                sb.append(" key = ");
                sb.append(entry.getKey());
                sb.append(" value = ");
                sb.append(entry.getValue());
                DiagnosticLog.debug(TAG, sb.toString());
                list.add(entry);
            } catch (JSONException ignored) {
            }
        }
        // Children are set even when the list is empty, so callers always get a non-null parent
        // back.
        configData.setChildren(list);
        StringBuilder sizeMessage = new StringBuilder();
        sizeMessage.append("list size = ");
        sizeMessage.append(list.size());
        DiagnosticLog.debug(TAG, sizeMessage.toString());
        return configData;
    }

    /**
     * Assembles the request from the application's singleton parts: ClientConfig supplies the
     * follow-up lists, card lists and package info, AdContainer the banner priority, and
     * XMLAttributes the xml section. Every section except config and banner-priority gets "ret":
     * 0. The keys match those parseCommands reads back, except "cardlist", which has no handler
     * there.
     */
    public static JSONObject buildCommandJson(Context context) throws JSONException {
        CalldoradoApplication application = CalldoradoApplication.getInstance(context);
        ClientConfig config = application.getClientConfig();
        AdContainer container = application.getAdContainer();
        JSONObject result = new JSONObject();
        JSONObject command = new JSONObject();
        command.put("config", ServerConfigReply.toJson(context));
        command.put("banner-priority", container.getBannerPriorityJson());
        JSONObject xmlJson = ConfigData2.toJson(XMLAttributes.getInstance(context).readConfig());
        xmlJson.put("ret", 0);
        command.put("xml", xmlJson);
        JSONObject followUpJson = ScreenSet.toJson(config.getFollowUpLists());
        followUpJson.put("ret", 0);
        command.put("follow-up", followUpJson);
        JSONObject cardListJson = CardItem2.toJson(config.getCardLists());
        cardListJson.put("ret", 0);
        command.put("cardlist", cardListJson);
        JSONObject packageInfoJson = BlockControl.toJson(config.getPackageInfo());
        packageInfoJson.put("ret", 0);
        command.put("package-info", packageInfoJson);
        result.put("command", command);
        return result;
    }
}
