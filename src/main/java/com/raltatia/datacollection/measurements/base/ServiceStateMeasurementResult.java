/*
 * Holds one ServiceState snapshot and the time it was stored, and flattens it into ContentValues
 * columns for saving to the database. The SaveableField enum defines the columns: a name, a Java
 * type and a version number for each one, all passed to CommonDbUtils to build column definitions
 * and upgrade statements. fillContentValues walks every field and fills it from the ServiceState.
 * Carrier aggregation is parsed from the state's toString text, and the network registration list
 * is turned into a JSON string.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;
import android.telephony.NetworkRegistrationInfo;
import android.telephony.ServiceState;

import com.raltatia.sdk.current.common.DeviceApi;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;
import com.raltatia.sdk.current.common.utils.CommonDbUtils;
import com.raltatia.sdk.current.common.utils.DbField;

import java.sql.Time;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceStateMeasurementResult implements Saveable {

  /**
   * Matches text such as "mIsUsingCarrierAggregation = true" with any spacing around the equals
   * sign. Group 2 holds the true/false literal.
   */
  public static final Pattern carrierAggregationPattern =
      Pattern.compile("(mIs|is|Is)UsingCarrierAggregation\\s*=\\s*(true|false)");

  public ServiceState serviceState;
  /**
   * Epoch milliseconds set by the code that stores the state, and 0 until then.
   */
  public long updateTimeMillis = 0;

  /**
   * Each constant's name() is its column name, and the constants are filled in declaration order.
   * The first argument is the version at which the column was added, and CommonDbUtils reads it
   * through getVersionAdded.
   */
  public enum SaveableField implements DbField {
    SS_OPERATOR_ALPHA(3000000, String.class),
    SS_OPERATOR_ALPHA_LNG(3000000, String.class),
    SS_IS_MANUAL(3000000, Boolean.class),
    SS_OPERATOR_NUM(3000000, String.class),
    SS_ROAMING(3000000, Integer.class),
    SS_STATE(3000000, Integer.class),
    SS_CELL_BANDWIDTHS(3047000, String.class),
    SS_STRING_VALUE(3048000, String.class),
    SS_IS_USING_CARRIER_AGGREGATION(3048000, Boolean.class),
    SS_UPDATE_TIME(3059000, Time.class),
    NETWORK_REGISTRATION_INFO(3061000, String.class);

    public final Class type;
    public final int version;

    SaveableField(int version, Class type) {
      this.type = type;
      this.version = version;
    }

    @Override
    public String getName() {
      return name();
    }

    @Override
    public Class getType() {
      return type;
    }

    @Override
    public int getVersionAdded() {
      return version;
    }
  }

  /**
   * Delegates to CommonDbUtils with all fields, so what it returns depends on how that helper
   * compares each field's version with oldVersion and newVersion.
   */
  public static List<String> getColumnNamesFrom(final int oldVersion, final int newVersion,
      String tableCreateStatement) {
    return CommonDbUtils.getUpgradeStatements(oldVersion, newVersion, tableCreateStatement,
        SaveableField.values());
  }

  public static String getColumnNames() {
    return CommonDbUtils.buildColumnDefinitions(SaveableField.values());
  }

  @Override
  public ContentValues fillContentValues(ContentValues cv) {

    // Every field is put on each call, even when serviceState is null, so the ContentValues always
    // carries all columns. With no state each one is null, including SS_UPDATE_TIME.
    for (SaveableField field : SaveableField.values()) {
      String columnName = field.getName();
      Object value = null;
      if (serviceState != null) {
        switch (field) {
          case SS_OPERATOR_ALPHA:
            value = serviceState.getOperatorAlphaShort();
            break;
          case SS_OPERATOR_ALPHA_LNG:
            value = serviceState.getOperatorAlphaLong();
            break;
          case SS_IS_MANUAL:
            value = serviceState.getIsManualSelection();
            break;
          case SS_OPERATOR_NUM:
            value = serviceState.getOperatorNumeric();
            break;
          case SS_ROAMING:
            value = serviceState.getRoaming();
            break;
          case SS_STATE:
            value = serviceState.getState();
            break;
          case SS_CELL_BANDWIDTHS:
            // Filled only when DeviceApi reports the bandwidth getter is available, for example
            // "[5000, 20000]" from Arrays.toString; otherwise null.
            value = (serviceState != null && DeviceApi.getInstance().isServiceStateHasCellBandwidths()) ?
                Arrays.toString(serviceState.getCellBandwidths()) : null;
            break;
          case SS_STRING_VALUE:
            value = serviceState != null ? serviceState.toString() : null;
            break;
          case SS_IS_USING_CARRIER_AGGREGATION:
            // Carrier aggregation has no direct getter here, so it is read from the toString text
            // with the class pattern.
            String stringValue = serviceState != null ? serviceState.toString() : "";
            value = parseCarrierAggregationFrom(stringValue);
            break;
          case SS_UPDATE_TIME:
            // Stored as a long of epoch milliseconds.
            value = updateTimeMillis;
            break;
          case NETWORK_REGISTRATION_INFO:
            // Only when DeviceApi reports the registration-info getter is available; otherwise the
            // column stays null.
            value = (serviceState != null && DeviceApi.getInstance().isServiceStateHasGetNetworkRegistrationInfoList())
                ? getNetworkRegistrationsInfoListJsonString(serviceState)
                : null;
            break;
        }
      }
      CommonDbUtils.putValue(cv, columnName, value);
    }

    return cv;
  }

  /**
   * Uses the first match only and returns null when the pattern is absent. For example,
   * "mIsUsingCarrierAggregation=false" matches, the matched text lacks "true", and the result is
   * FALSE.
   */
  public static Boolean parseCarrierAggregationFrom(String serviceStringRepresentation) {
    Boolean isCa = null;
    Matcher matcher = carrierAggregationPattern.matcher(serviceStringRepresentation);
    if (matcher.find()) {
      isCa = matcher.group().contains("true");
    }
    return isCa;
  }

  @Override
  public ScheduleManagerEvents getScheduleManagerEvent() {
    // A service-state result raises no schedule event.
    return ScheduleManagerEvents.EMPTY;
  }

  /**
   * Builds a JSON array with one object of seven keys per registration entry and returns it as
   * text, for example "[]" for an empty list. A JSONException drops only the entry being built.
   */
  private static String getNetworkRegistrationsInfoListJsonString(ServiceState serviceState) {
    List<NetworkRegistrationInfo> infoList = serviceState
        .getNetworkRegistrationInfoList();

    final JSONArray networkRegistrationsInfosTable = new JSONArray();

    for (NetworkRegistrationInfo info : infoList) {
      try {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("domain", info.getDomain());
        jsonObject.put("transport_type", info.getTransportType());
        jsonObject.put("registration_state", info.isRegistered());
        jsonObject.put("roaming_type", info.isRoaming());
        jsonObject.put("access_network_technology", info.getAccessNetworkTechnology());
        jsonObject.put("available_services", info.getAvailableServices());
        jsonObject.put("cell_identity", info.getCellIdentity());
        networkRegistrationsInfosTable.put(jsonObject);
      } catch (JSONException e) {
      }
    }

    return networkRegistrationsInfosTable.toString();
  }
}
