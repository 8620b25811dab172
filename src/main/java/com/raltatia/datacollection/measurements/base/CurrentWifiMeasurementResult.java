/*
 * Flattens one Wi-Fi snapshot into a single ContentValues row keyed by column name: connection
 * details and the connected scan entry come from wifiStatus, and the DHCP lease comes from
 * dhcpStatus. fillContentValues walks the SaveableField constants in declaration order and picks a
 * source getter for each one. It then hands each key and value pair to CommonDbUtils.putValue, so
 * every declared column is offered on each call. The value is null whenever the source object is
 * missing or the device's API level is below the level the case checks for. Both status fields
 * must be assigned before filling, because they are dereferenced without a null check.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;

import com.raltatia.sdk.current.common.measurements.base.CurrentDhcpStatus;
import com.raltatia.sdk.current.common.measurements.base.CurrentWifiStatus;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;
import com.raltatia.sdk.current.common.utils.CommonDbUtils;
import com.raltatia.sdk.current.common.utils.DbField;
import com.raltatia.sdk.current.common.utils.StringUtils;

import java.util.concurrent.TimeUnit;

/**
 * Encapsulates Wifi Status and DHCP status fields and provides
 * a way to save this measurement result into ContentValues
 */
public class CurrentWifiMeasurementResult implements Saveable {

    /**
     * Supplies the WifiInfo and connected ScanResult for the WF_ columns; either getter may return
     * null, which leaves those columns null, but the field itself must not be null.
     */
    public CurrentWifiStatus wifiStatus;
    /**
     * Supplies the DhcpInfo read by the DHCP_ columns only; a null DhcpInfo from the getter yields
     * null for all seven of them.
     */
    public CurrentDhcpStatus dhcpStatus;

    /**
     * Column schema: the constant name is the column name, type is its Java value type, and
     * version is when it was added. A new constant also needs a case in fillContentValues,
     * otherwise the default branch stores null for it.
     */
    public enum SaveableField implements DbField {
        WF_BSSID(3000000, String.class),
        WF_FREQ(3000000, Integer.class),
        WF_SSID(3000000, String.class),
        WF_HIDDEN_SSID(3000000, Boolean.class),
        WF_LINK_SPD(3000000, Integer.class),
        WF_RSSI(3000000, Integer.class),
        WF_MAC_ADDRESS(3000000, String.class),
        WF_IP(3000000, Integer.class),
        WF_SUPPLICANT_STATE(3000000, String.class),

        DHCP_DNS1(3000000, Integer.class),
        DHCP_DNS2(3000000, Integer.class),
        DHCP_GATEWAY(3000000, Integer.class),
        DHCP_IP(3000000, Integer.class),
        DHCP_LEASE_DUR(3000000, Integer.class),
        DHCP_NETMASK(3000000, Integer.class),
        DHCP_SERVER_ADDR(3000000, Integer.class),

        WF_CAPABILITIES(3000000, String.class),
        WF_CENTER_FQ_0(3000000, Integer.class),
        WF_CENTER_FQ_1(3000000, Integer.class),
        WF_CHANNEL_WD(3000000, Integer.class),
        WF_FQ(3000000, Integer.class),
        WF_80211MC(3000000, Boolean.class),
        WF_PASSPOINT(3000000, Boolean.class),
        WF_LEVEL(3000000, Integer.class),
        WF_OPERATOR_NAME(3000000, String.class),
        WF_VENUE_NAME(3000000, String.class),

        /**
         * The only column carrying a later version number (3020000 against 3000000), so a schema
         * check based on getVersionAdded sees only this column as newer.
         */
        WF_SCAN_AGE(3020000, Long.class),
        ;

        /**
         * Version at which this column first appears, returned by getVersionAdded.
         */
        public final int version;

        /**
         * Raw Class describing the value put under this column, e.g. Integer.class for the DHCP
         * addresses.
         */
        public final Class type;

        SaveableField(final int version, final Class type) {
            this.version = version;
            this.type = type;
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

    @Override
    public ContentValues fillContentValues(ContentValues values) {
        // values() yields the constants in declaration order, so keys are put into the
        // ContentValues in the order listed above.
        for (SaveableField saveableField : SaveableField.values()) {
            final String key = saveableField.getName();
            // Reset on each pass so that a case whose guard fails leaves null rather than the
            // previous column's value.
            Object value = null;

            switch (saveableField) {
                // WifiInfo Fields
                case WF_BSSID: {
                    final WifiInfo wifiInfo = wifiStatus.getWifiInfo();
                    value = wifiInfo == null ? null : wifiInfo.getBSSID();
                    break;
                }
                case WF_FREQ: {
                    final WifiInfo wifiInfo = wifiStatus.getWifiInfo();
                    // getFrequency is only called from API 21 up; on older devices the column
                    // stays null even when WifiInfo is present.
                    if (wifiInfo != null && Build.VERSION.SDK_INT >= 21) {
                        value = wifiInfo.getFrequency();
                    }
                    break;
                }
                case WF_SSID: {
                    final WifiInfo wifiInfo = wifiStatus.getWifiInfo();
                    // The SSID is passed through StringUtils.sanitize before storing, including
                    // when it is null because WifiInfo is absent.
                    value = StringUtils.sanitize(wifiInfo == null ? null : wifiInfo.getSSID());
                    break;
                }
                case WF_HIDDEN_SSID: {
                    final WifiInfo wifiInfo = wifiStatus.getWifiInfo();
                    value = wifiInfo == null ? null : wifiInfo.getHiddenSSID();
                    break;
                }
                case WF_LINK_SPD: {
                    final WifiInfo wifiInfo = wifiStatus.getWifiInfo();
                    value = wifiInfo == null ? null : wifiInfo.getLinkSpeed();
                    break;
                }
                case WF_RSSI: {
                    final WifiInfo wifiInfo = wifiStatus.getWifiInfo();
                    value = wifiInfo == null ? null : wifiInfo.getRssi();
                    break;
                }
                case WF_MAC_ADDRESS: {
                    final WifiInfo wifiInfo = wifiStatus.getWifiInfo();
                    value = wifiInfo == null ? null : wifiInfo.getMacAddress();
                    break;
                }
                case WF_IP: {
                    final WifiInfo wifiInfo = wifiStatus.getWifiInfo();
                    value = wifiInfo == null ? null : wifiInfo.getIpAddress();
                    break;
                }
                case WF_SUPPLICANT_STATE: {
                    final WifiInfo wifiInfo = wifiStatus.getWifiInfo();
                    // The supplicant state enum is stored by its toString name, matching the
                    // String type declared for this column.
                    value = wifiInfo == null ? null : wifiInfo.getSupplicantState().toString();
                    break;
                }

                // DHCP Fields
                case DHCP_DNS1: {
                    final DhcpInfo dhcpInfo = dhcpStatus.getDhcpInfo();
                    // DhcpInfo exposes addresses as packed ints, stored as Integer without
                    // conversion to dotted form.
                    value = dhcpInfo == null ? null : dhcpInfo.dns1;
                    break;
                }
                case DHCP_DNS2: {
                    final DhcpInfo dhcpInfo = dhcpStatus.getDhcpInfo();
                    value = dhcpInfo == null ? null : dhcpInfo.dns2;
                    break;
                }
                case DHCP_GATEWAY: {
                    final DhcpInfo dhcpInfo = dhcpStatus.getDhcpInfo();
                    value = dhcpInfo == null ? null : dhcpInfo.gateway;
                    break;
                }
                case DHCP_IP: {
                    final DhcpInfo dhcpInfo = dhcpStatus.getDhcpInfo();
                    value = dhcpInfo == null ? null : dhcpInfo.ipAddress;
                    break;
                }
                case DHCP_LEASE_DUR: {
                    final DhcpInfo dhcpInfo = dhcpStatus.getDhcpInfo();
                    // Stored as the raw int from DhcpInfo with no unit conversion.
                    value = dhcpInfo == null ? null : dhcpInfo.leaseDuration;
                    break;
                }
                case DHCP_NETMASK: {
                    final DhcpInfo dhcpInfo = dhcpStatus.getDhcpInfo();
                    value = dhcpInfo == null ? null : dhcpInfo.netmask;
                    break;
                }
                case DHCP_SERVER_ADDR: {
                    final DhcpInfo dhcpInfo = dhcpStatus.getDhcpInfo();
                    value = dhcpInfo == null ? null : dhcpInfo.serverAddress;
                    break;
                }

                // Connected ScanResult Fields
                case WF_CAPABILITIES: {
                    final ScanResult scanResult = wifiStatus.getScanResult();
                    // Unlike the other scan columns, capabilities is read with no API level check,
                    // only a null check on the scan result.
                    value = scanResult == null ? null : scanResult.capabilities;
                    break;
                }
                case WF_CENTER_FQ_0: {
                    final ScanResult scanResult = wifiStatus.getScanResult();
                    // centerFreq0, centerFreq1 and channelWidth are read only from API 23 up;
                    // below that these columns stay null.
                    if (scanResult != null && Build.VERSION.SDK_INT >= 23) {
                        value = scanResult.centerFreq0;
                    }
                    break;
                }
                case WF_CENTER_FQ_1: {
                    final ScanResult scanResult = wifiStatus.getScanResult();
                    if (scanResult != null && Build.VERSION.SDK_INT >= 23) {
                        value = scanResult.centerFreq1;
                    }
                    break;
                }
                case WF_CHANNEL_WD: {
                    final ScanResult scanResult = wifiStatus.getScanResult();
                    if (scanResult != null && Build.VERSION.SDK_INT >= 23) {
                        value = scanResult.channelWidth;
                    }
                    break;
                }
                case WF_FQ: {
                    final ScanResult scanResult = wifiStatus.getScanResult();
                    if (scanResult != null && Build.VERSION.SDK_INT >= 23) {
                        // Frequency uses the same API 23 check as the neighbouring fields, so on
                        // older devices WF_FQ is null while WF_FREQ may still be set from
                        // WifiInfo.
                        value = scanResult.frequency;
                    }
                    break;
                }
                case WF_80211MC: {
                    final ScanResult scanResult = wifiStatus.getScanResult();
                    if (scanResult != null && Build.VERSION.SDK_INT >= 23) {
                        // Both boolean scan flags come from ScanResult methods read under the API
                        // 23 check.
                        value = scanResult.is80211mcResponder();
                    }
                    break;
                }
                case WF_PASSPOINT: {
                    final ScanResult scanResult = wifiStatus.getScanResult();
                    if (scanResult != null && Build.VERSION.SDK_INT >= 23) {
                        value = scanResult.isPasspointNetwork();
                    }
                    break;
                }
                case WF_LEVEL: {
                    // Signal level (0-4) derived from the connected WifiInfo RSSI
                    if (wifiStatus.getWifiInfo() != null) {
                        final WifiInfo wifiInfo = wifiStatus.getWifiInfo();
                        final Integer rssi = wifiInfo == null ? null : wifiInfo.getRssi();
                        // calculateSignalLevel with 5 levels buckets the RSSI into 0 to 4; under
                        // the platform's classic linear mapping, -70 dBm gives (−70+100)·4/45 = 2,
                        // rounded down.
                        value = WifiManager.calculateSignalLevel(rssi.intValue(), 5);
                    }
                    break;
                }
                case WF_OPERATOR_NAME: {
                    final ScanResult scanResult = wifiStatus.getScanResult();
                    if (scanResult != null && Build.VERSION.SDK_INT >= 23) {
                        // The Passpoint operator name is a CharSequence, converted to String to
                        // match the declared column type; WF_VENUE_NAME below does the same.
                        value = scanResult.operatorFriendlyName.toString();
                    }
                    break;
                }
                case WF_VENUE_NAME: {
                    final ScanResult scanResult = wifiStatus.getScanResult();
                    if (scanResult != null && Build.VERSION.SDK_INT >= 23) {
                        value = scanResult.venueName.toString();
                    }
                    break;
                }
                case WF_SCAN_AGE: {
                    final ScanResult scanResult = wifiStatus.getScanResult();
                    // ScanResult.timestamp counts microseconds since boot, so the current boot
                    // clock is converted to microseconds before subtracting.
                    if (scanResult != null && Build.VERSION.SDK_INT >= 17) {
                        // ScanResult.timestamp is in microseconds since boot
                        final long nowMicros = Build.VERSION.SDK_INT >= 17
                                ? TimeUnit.MICROSECONDS.convert(SystemClock.elapsedRealtimeNanos(),
                                TimeUnit.NANOSECONDS)
                                : TimeUnit.MICROSECONDS.convert(SystemClock.elapsedRealtime(),
                                TimeUnit.MILLISECONDS);
                        // Example: elapsedRealtimeNanos of 5,000,000,000 ns becomes 5,000,000 µs;
                        // with a timestamp of 4,200,000 µs the stored age is 800,000 µs, i.e. the
                        // scan is 0.8 s old.
                        value = nowMicros - scanResult.timestamp;
                    }
                    break;
                }
                // Each declared constant has its own case, so this branch applies only to a
                // constant added later without one, and stores null for it.
                default:
                    value = null;
                    break;
            }

            // Called for every field, including null values; how a null is stored is left to
            // CommonDbUtils.putValue.
            CommonDbUtils.putValue(values, key, value);
        }

        // Returns the same instance the caller passed in, now holding one entry per SaveableField.
        return values;
    }

    @Override
    public ScheduleManagerEvents getScheduleManagerEvent() {
        // Saving this result asks the schedule manager for no particular event.
        return ScheduleManagerEvents.EMPTY;
    }

}
