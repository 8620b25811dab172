/*
 * Collects SIM subscription data when it is built and writes it out as one database row. The
 * constructor first loads a subscription count and a JSON list of MCC+MNC strings from the SDK
 * subscription manager. On API 22 and above it then fetches a single subscription's info and keeps
 * that subscription's id. fillContentValues walks every SaveableField and maps each one to a field
 * or a derived value, putting null where the data was not gathered. The nested enum gives each
 * column its name, the version it was added in, and its Java type.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;
import android.content.Context;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.permissions.PermissionsManager;
import com.raltatia.sdk.current.common.DeviceApi;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;
import com.raltatia.sdk.current.common.utils.CommonDbUtils;
import com.raltatia.sdk.current.common.utils.DbField;
import com.raltatia.sdk.current.common.utils.SdkSubscriptionInfo;
import com.raltatia.sdk.current.common.utils.SdkSubscriptionManager;
import com.raltatia.sdk.current.common.utils.TelephonyUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubscriptionMeasurementResult implements Saveable {
    // Subscriptions manager
    public int activeCount;
    public String mccmncList;

    public Integer subscriptionId;
    public SdkSubscriptionInfo subscriptionInfo;

    /**
     * Reads the context from the static RaltaTiaNdcSdk.appContext. The subscription list is loaded
     * at every API level, but subscriptionInfo and subscriptionId are filled only on API 22 and
     * above. Below 22 they stay null, so every column that depends on them is stored as null.
     */
    public SubscriptionMeasurementResult(TelephonyUtils telephonyUtils, TelephonyManager telephonyManager) {
        Context cxt = RaltaTiaNdcSdk.appContext;
        SdkSubscriptionManager subMan = telephonyUtils.getSubscriptionManager(cxt);

        loadSubscriptions(subMan);
        if (DeviceApi.getInstance().getApiLevel() >= 22) {
            subscriptionInfo = telephonyUtils.getSubscriptionInfo(cxt, telephonyManager);
            if (subscriptionInfo != null) {
                subscriptionId = subscriptionInfo.getSubscriptionId();
            }
        }
    }

    /**
     * Shared API 24 gate for the four default-SIM columns in fillContentValues.
     */
    public static boolean isNougatOrNewer() {
        return DeviceApi.getInstance().getApiLevel() >= 24;
    }

    /**
     * Returns without touching any field when subMan is null or permissions are missing, which
     * leaves activeCount at 0 and mccmncList null. The count is read before the list, so a null
     * list still keeps the count.
     */
    public final void loadSubscriptions(SdkSubscriptionManager subMan) {
        if (subMan == null) return;
        if (!PermissionsManager.SingletonHolder.INSTANCE.hasRequiredPermissions()) return;

        activeCount = subMan.getSubscriptionCount();
        List<SdkSubscriptionInfo> subscriptions = subMan.getSubscriptions();
        if (subscriptions == null) return;
        // Each entry joins MCC and MNC text, for example "204" and "12" give "20412", in the order
        // the subscriptions are returned.
        List<String> mccmnc = new ArrayList<>();
        for (SdkSubscriptionInfo info : subscriptions) {
            final String subInfoMccString = info.mcc;
            final String subInfoMncString = info.mnc;
            mccmnc.add("" + subInfoMccString + subInfoMncString);
        }
        // An empty subscription list leaves mccmncList null, which fillContentValues later stores
        // as an empty string.
        if (mccmnc.size() > 0) {
            // The list is serialised as a JSON array string, for example two subscriptions give
            // ["20412","310260"].
            mccmncList = new JSONArray(mccmnc).toString();
        }
    }

    @Override
    public ContentValues fillContentValues(ContentValues contentValues) {
        // putValue is called for every constant, including those whose value stays null, so the
        // row gets an entry for each column.
        for (SaveableField saveableField : SaveableField.values()) {
            final String name = saveableField.getName();
            Object valueToInsert = null;
            switch (saveableField) {

                case SB_ACTIVE_COUNT:
                    valueToInsert = this.activeCount;
                    break;
                case SB_MCCMNC_LIST:
                    // An absent list is stored as an empty string
                    if (mccmncList == null) {
                        valueToInsert = "";
                        break;
                    }
                    valueToInsert = mccmncList;
                    break;
                case SB_ID:
                    valueToInsert = subscriptionId;
                    break;
                case SB_DATA_ROAMING:
                    if (subscriptionInfo == null) break;
                    valueToInsert = subscriptionInfo.dataRoaming;
                    break;
                case SB_CARRIER_NAME:
                    if (subscriptionInfo == null) break;
                    valueToInsert = subscriptionInfo.carrierName;
                    break;
                case SB_DISPLAY_NAME:
                    if (subscriptionInfo == null) break;
                    valueToInsert = subscriptionInfo.displayName;
                    break;
                case SB_NETWORK_ID:
                    if (subscriptionInfo == null) break;
                    // Built the same way as the list entries, but from the single subscription
                    // chosen in the constructor.
                    final String subInfoMccString = subscriptionInfo.mcc;
                    final String subInfoMncString = subscriptionInfo.mnc;
                    valueToInsert = "" + subInfoMccString + subInfoMncString;
                    break;
                case SB_SLOT_INDEX:
                    if (subscriptionInfo == null) break;
                    valueToInsert = subscriptionInfo.simSlotIndex;
                    break;

                case SB_IS_DEFAULT_SIM:
                    // The != null guard is required because == between the int from
                    // SubscriptionManager and the Integer field unboxes subscriptionId, which
                    // would throw on null. Each of the four SIM-role columns is true only when
                    // this subscription's id equals the matching system default id.
                    if (!isNougatOrNewer() || subscriptionId == null) break;
                    valueToInsert = SubscriptionManager.getDefaultSubscriptionId() ==
                            subscriptionId;
                    break;
                case SB_IS_VOICE_SIM:
                    if (!isNougatOrNewer() || subscriptionId == null) break;
                    valueToInsert = SubscriptionManager.getDefaultVoiceSubscriptionId() ==
                            subscriptionId;
                    break;
                case SB_IS_DATA_SIM:
                    if (!isNougatOrNewer() || subscriptionId == null) break;
                    valueToInsert = SubscriptionManager.getDefaultDataSubscriptionId() ==
                            subscriptionId;
                    break;
                case SB_IS_SMS_SIM:
                    if (!isNougatOrNewer() || subscriptionId == null) break;
                    valueToInsert = SubscriptionManager.getDefaultSmsSubscriptionId() ==
                            subscriptionId;
                    break;

                case SB_CARD_ID:
                    if (subscriptionInfo == null) break;
                    valueToInsert = subscriptionInfo.cardId;
                    break;
                case SB_IS_EMBEDDED:
                    if (subscriptionInfo == null) break;
                    valueToInsert = subscriptionInfo.embedded;
                    break;

                case SB_ACTIVE_DATA_ID:
                    if (subscriptionInfo == null) break;
                    valueToInsert = subscriptionInfo.activeDataSubscriptionId;
                    break;
            }

            CommonDbUtils.putValue(contentValues, name, valueToInsert);
        }
        return contentValues;
    }

    @Override
    public ScheduleManagerEvents getScheduleManagerEvent() {
        // Returns the EMPTY event rather than null.
        return ScheduleManagerEvents.EMPTY;
    }

    /**
     * Each constant's name() is used as the column name, version is the version number the column
     * was added in, and type is the Java type declared for the column.
     */
    public enum SaveableField implements DbField {
        SB_ACTIVE_COUNT(3000000, Integer.class),
            SB_MCCMNC_LIST(3000000, JSONObject.class),

            SB_ID(3021000, Integer.class),

        SB_IS_DEFAULT_SIM(3021000, Boolean.class),
            SB_IS_VOICE_SIM(3021000, Boolean.class),
            SB_IS_DATA_SIM(3021000, Boolean.class),
            SB_IS_SMS_SIM(3021000, Boolean.class),

            SB_DATA_ROAMING(3021000, Integer.class),

            SB_CARRIER_NAME(3021000, String.class),
            SB_DISPLAY_NAME(3021000, String.class),
            //  e.g. "20412"
            SB_NETWORK_ID(3021000, String.class),

            SB_SLOT_INDEX(3021000, Integer.class),

            SB_CARD_ID(3054000, Integer.class),

            SB_IS_EMBEDDED(3056000, Boolean.class),

            SB_ACTIVE_DATA_ID(3076000, Integer.class)
        ;
        public final Class type;
        public final int version;

        SaveableField(int version, Class type) {
            this.version = version;
            this.type = type;
        }

        @Override
        public String getName() {
            return name();
        }

        @Override
        public int getVersionAdded() {
            return version;
        }

        @Override
        public Class getType() {
            return type;
        }
    }
}
