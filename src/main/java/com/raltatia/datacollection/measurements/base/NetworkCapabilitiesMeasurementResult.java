/*
 * Turns a wrapped network capability snapshot into ContentValues columns, one per SaveableField
 * constant. fillContentValues walks the enum, asks networkCapability for a capability or transport
 * flag, or reads the link bandwidths from the underlying NetworkCapabilities, and stores each
 * value under the constant's name through CommonDbUtils.putValue. The enum also acts as the column
 * schema: each constant supplies the column name, its Java type and the value reported by
 * getVersionAdded.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;
import android.net.NetworkCapabilities;

import com.raltatia.sdk.current.common.measurements.base.system.CurrentNetworkCapability;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;
import com.raltatia.sdk.current.common.utils.CommonDbUtils;
import com.raltatia.sdk.current.common.utils.DbField;

import java.io.Serializable;

/**
 * networkCapability is transient, so Java serialization does not carry it. It must be set before
 * fillContentValues runs, because every field below calls through it.
 */
public class NetworkCapabilitiesMeasurementResult implements Saveable, Serializable {
  /**
   * fillContentValues reads this once per field, so every column is taken from whatever wrapper is
   * assigned here when the loop runs.
   */
  public transient CurrentNetworkCapability networkCapability;

  @Override
  public ContentValues fillContentValues(ContentValues contentValues) {
    // putValue is reached once for each constant, including when its value is null.
    for (SaveableField saveableField : SaveableField.values()) {
      // Reset for each field, so a constant with no matching case is stored as null rather than
      // reusing the previous field's value.
      Object value = null;
      // The column key is the enum constant's own name, so renaming a constant changes the stored
      // column.
      String fieldName = saveableField.getName();
      // Arguments are the minimum SDK level and the Android capability / transport constant
      switch (saveableField) {
        case NC_IS_CAPTIVE_PORTAL:
          // Example: NC_IS_CAPTIVE_PORTAL passes 23 as the minimum level and 17 as the capability
          // constant, and whatever hasCapability returns for that pair becomes this column's
          // value.
          value = networkCapability.hasCapability(23, 17);
          break;

        case NC_IS_CBS_AVAILABLE:
          value = networkCapability.hasCapability(23, 5);
          break;

        case NC_IS_DUN_AVAILABLE:
          value = networkCapability.hasCapability(23, 2);
          break;

        case NC_IS_EIMS_AVAILABLE:
          value = networkCapability.hasCapability(23, 10);
          break;

        case NC_IS_FOREGROUND_APPS:
          value = networkCapability.hasCapability(23, 19);
          break;

        case NC_IS_FOTA_AVAILABLE:
          value = networkCapability.hasCapability(23, 3);
          break;

        case NC_IS_IA_AVAILABLE:
          value = networkCapability.hasCapability(23, 7);
          break;

        case NC_IS_IMS_AVAILABLE:
          value = networkCapability.hasCapability(23, 4);
          break;

        case NC_IS_INTERNET_AVAILABLE:
          value = networkCapability.hasCapability(23, 12);
          break;

        case NC_IS_MMS_AVAILABLE:
          value = networkCapability.hasCapability(23, 0);
          break;

        case NC_IS_WIFI_P2P_AVAILABLE:
          value = networkCapability.hasCapability(23, 6);
          break;

        case NC_IS_SUPL_AVAILABLE:
          value = networkCapability.hasCapability(23, 1);
          break;

        case NC_IS_XCAP_AVAILABLE:
          value = networkCapability.hasCapability(23, 9);
          break;

        case NC_IS_RCS_AVAILABLE:
          value = networkCapability.hasCapability(23, 8);
          break;

        case NC_IS_NOT_CONGESTED:
          // Not congested, not roaming and not suspended pass 28 rather than 23 as the minimum
          // level.
          value = networkCapability.hasCapability(28, 20);
          break;

        case NC_IS_NOT_METERED:
          value = networkCapability.hasCapability(23, 11);
          break;

        case NC_IS_NOT_ROAMING:
          value = networkCapability.hasCapability(28, 18);
          break;

        case NC_IS_NOT_SUSPENDED:
          value = networkCapability.hasCapability(28, 21);
          break;

        case NC_IS_NOT_RESTRICTED:
          value = networkCapability.hasCapability(23, 13);
          break;

        case NC_IS_NOT_VPN:
          value = networkCapability.hasCapability(23, 15);
          break;

        case NC_IS_TRUSTED:
          value = networkCapability.hasCapability(23, 14);
          break;

        case NC_IS_VALIDATED:
          value = networkCapability.hasCapability(23, 16);
          break;

        case NC_IS_TRANSPORT_BLUETOOTH:
          // Transport columns go through hasTransport with the same kind of argument pair; only
          // LOWPAN and WIFI_AWARE pass a level other than 23 (27 and 26).
          value = networkCapability.hasTransport(23, 2);
          break;

        case NC_IS_TRANSPORT_CELLULAR:
          value = networkCapability.hasTransport(23, 0);
          break;

        case NC_IS_TRANSPORT_ETHERNET:
          value = networkCapability.hasTransport(23, 3);
          break;

        case NC_IS_TRANSPORT_LOWPAN:
          value = networkCapability.hasTransport(27, 6);
          break;

        case NC_IS_TRANSPORT_VPN:
          value = networkCapability.hasTransport(23, 4);
          break;

        case NC_IS_TRANSPORT_WIFI:
          value = networkCapability.hasTransport(23, 1);
          break;

        case NC_IS_TRANSPORT_WIFI_AWARE:
          value = networkCapability.hasTransport(26, 5);
          break;

        case NC_DOWNSTREAM_BANDWIDTH_KBPS:
          // nc is declared in this case and reused by the next one, because all cases of a Java
          // switch share one block scope.
          NetworkCapabilities nc = networkCapability.getNetworkCapabilities();
          // A null NetworkCapabilities stores null; otherwise the int bandwidth is boxed into an
          // Integer, matching the Integer.class declared for this field.
          value = nc == null ? null : nc.getLinkDownstreamBandwidthKbps();
          break;

        case NC_UPSTREAM_BANDWIDTH_KBPS:
          nc = networkCapability.getNetworkCapabilities();
          value = nc == null ? null : nc.getLinkUpstreamBandwidthKbps();
          break;
      }

      CommonDbUtils.putValue(contentValues, fieldName, value);
    }
    return contentValues;
  }

  @Override
  public ScheduleManagerEvents getScheduleManagerEvent() {
    // Returns null, so this result supplies no ScheduleManagerEvents value.
    return null;
  }

  /**
   * Each constant carries a version number and a Java class that DbField exposes through
   * getVersionAdded and getType, while getName returns the constant name used as the column key.
   */
  public enum SaveableField implements DbField {
    NC_IS_CAPTIVE_PORTAL(3040000, Boolean.class),
    NC_IS_CBS_AVAILABLE(3040000, Boolean.class),
    NC_IS_DUN_AVAILABLE(3040000, Boolean.class),
    NC_IS_EIMS_AVAILABLE(3040000, Boolean.class),
    NC_IS_FOREGROUND_APPS(3040000, Boolean.class),
    NC_IS_FOTA_AVAILABLE(3040000, Boolean.class),
    NC_IS_IA_AVAILABLE(3040000, Boolean.class),
    NC_IS_IMS_AVAILABLE(3040000, Boolean.class),
    NC_IS_INTERNET_AVAILABLE(3040000, Boolean.class),
    NC_IS_MMS_AVAILABLE(3040000, Boolean.class),
    NC_IS_RCS_AVAILABLE(3040000, Boolean.class),
    NC_IS_SUPL_AVAILABLE(3040000, Boolean.class),
    NC_IS_WIFI_P2P_AVAILABLE(3040000, Boolean.class),
    NC_IS_XCAP_AVAILABLE(3040000, Boolean.class),
    NC_IS_NOT_CONGESTED(3040000, Boolean.class),
    NC_IS_NOT_METERED(3040000, Boolean.class),
    NC_IS_NOT_RESTRICTED(3040000, Boolean.class),
    NC_IS_NOT_ROAMING(3040000, Boolean.class),
    NC_IS_NOT_SUSPENDED(3040000, Boolean.class),
    NC_IS_NOT_VPN(3040000, Boolean.class),
    NC_IS_TRUSTED(3040000, Boolean.class),
    NC_IS_VALIDATED(3040000, Boolean.class),

    NC_IS_TRANSPORT_BLUETOOTH(3040000, Boolean.class),
    NC_IS_TRANSPORT_CELLULAR(3040000, Boolean.class),
    NC_IS_TRANSPORT_ETHERNET(3040000, Boolean.class),
    NC_IS_TRANSPORT_LOWPAN(3040000, Boolean.class),
    NC_IS_TRANSPORT_VPN(3040000, Boolean.class),
    NC_IS_TRANSPORT_WIFI(3040000, Boolean.class),
    NC_IS_TRANSPORT_WIFI_AWARE(3040000, Boolean.class),

    /**
     * Both bandwidth columns are Integer-typed and carry a different version value from the
     * boolean columns above.
     */
    NC_DOWNSTREAM_BANDWIDTH_KBPS(3075000, Integer.class),
    NC_UPSTREAM_BANDWIDTH_KBPS(3075000, Integer.class);

    public final int version;

    public final Class type;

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
}
