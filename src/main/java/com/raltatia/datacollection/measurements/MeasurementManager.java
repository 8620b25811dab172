/*
 * Maps each kind of measurement to an enum constant that wraps the measurement's class and builds
 * one instance of it on demand. Every delegating call (adding or removing finish listeners,
 * perform, retrieveResult, getTimeRequired, getMeasurement, getRequiredListeners) first runs
 * createInstance. That method reflectively instantiates the class once per constant and keeps it
 * in the constant's fields, so later calls reuse the same object for the life of the process.
 * Constants with a null class, EMPTY and DAILY, never get an instance. Their calls fall back to
 * no-ops, zero, null or an empty set, except retrieveResult, which throws.
 */
package com.raltatia.datacollection.measurements;

import com.raltatia.datacollection.measurements.base.AppDataUsageMeasurement;
import com.raltatia.datacollection.measurements.base.BatteryMeasurement;
import com.raltatia.datacollection.measurements.base.CallInOutMeasurement;
import com.raltatia.datacollection.measurements.base.CallParametersMeasurement;
import com.raltatia.datacollection.measurements.base.CellInfoMeasurement;
import com.raltatia.datacollection.measurements.base.CellScanMeasurement;
import com.raltatia.datacollection.measurements.base.CurrentWifiMeasurement;
import com.raltatia.datacollection.measurements.base.DataUsageMeasurement;
import com.raltatia.datacollection.measurements.base.DeviceOnOffMeasurement;
import com.raltatia.datacollection.measurements.base.EsimMeasurement;
import com.raltatia.datacollection.measurements.base.FiveGMeasurement;
import com.raltatia.datacollection.measurements.base.HasRecentLocationMeasurement;
import com.raltatia.datacollection.measurements.base.HumidityMeasurement;
import com.raltatia.datacollection.measurements.base.IntensiveDataTransferMeasurement;
import com.raltatia.datacollection.measurements.base.LastPublicIpMeasurement;
import com.raltatia.datacollection.measurements.base.LightMeasurement;
import com.raltatia.datacollection.measurements.base.LocationMeasurement;
import com.raltatia.datacollection.measurements.base.NetworkCapabilitiesMeasurement;
import com.raltatia.datacollection.measurements.base.PermissionMeasurement;
import com.raltatia.datacollection.measurements.base.PowerConnectedMeasurement;
import com.raltatia.datacollection.measurements.base.PressureMeasurement;
import com.raltatia.datacollection.measurements.base.ProximityMeasurement;
import com.raltatia.datacollection.measurements.base.PublicIpMeasurement;
import com.raltatia.datacollection.measurements.base.ScreenMeasurement;
import com.raltatia.datacollection.measurements.base.ServiceStateMeasurement;
import com.raltatia.datacollection.measurements.base.SignalStrengthMeasurement;
import com.raltatia.datacollection.measurements.base.SignificantMotionMeasurementStrategy;
import com.raltatia.datacollection.measurements.base.StepOccurredMeasurementStrat;
import com.raltatia.datacollection.measurements.base.SubscriptionMeasurement;
import com.raltatia.datacollection.measurements.base.SystemStatusMeasurement;
import com.raltatia.datacollection.measurements.base.TelephonyDisplayInfoMeasurement;
import com.raltatia.datacollection.measurements.base.TemperatureMeasurement;
import com.raltatia.datacollection.measurements.base.TimeMeasurement;
import com.raltatia.datacollection.measurements.base.WifiConnectedMeasurement;
import com.raltatia.datacollection.measurements.base.WifiOnOffMeasurement;
import com.raltatia.datacollection.measurements.continuous.ContinuousMonitor;
import com.raltatia.datacollection.measurements.reflection.ReflectionMeasurement;
import com.raltatia.datacollection.measurements.speedtest.SpeedMeasurement;
import com.raltatia.datacollection.measurements.templates.HasRequiredListeners;
import com.raltatia.datacollection.measurements.templates.Measurement;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.measurements.udptest.CoreUdpMeasurement;
import com.raltatia.datacollection.measurements.udptest.UdpMeasurement;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;

import java.util.HashSet;
import java.util.Set;

/**
 * Enum that contains all types of measurements.
 */
public class MeasurementManager {

    /**
     * Because enum constants are singletons, each constant holds at most one measurement instance,
     * shared by every caller that uses that constant. The enum itself implements the measurement
     * interfaces so a constant can be passed wherever a measurement or finish-listenable is
     * expected.
     */
    public enum MeasurementClass implements FinishListenable,
                                            SingleMeasurement,
                                            HasRequiredListeners {

        //returns null whenever measurements are asked for
        EMPTY ( null ),

        /**
         * Each constant's argument is the class that createInstance instantiates. It needs a
         * no-argument constructor reachable through newInstance, and it must implement
         * FinishListenable or the cast in createInstance fails.
         */
        CORE ( CoreMeasurement.class ),
        CORE_X_REPORT ( CoreReportMeasurement.class ),
        CORE_X_SPEED( CoreSpeedMeasurement.class ),
        CORE_X_YOUTUBE_EXOPLAYER_VIDEOTEST ( CoreYoutubeExoPlayerVideoMeasurement.class ),
        CORE_X_RALTATIA_EXOPLAYER_VIDEOTEST ( CoreRaltaTiaExoPlayerVideoMeasurement.class ),
        CORE_X_FACEBOOK_EXOPLAYER_VIDEOTEST ( CoreFacebookExoPlayerVideoMeasurement.class ),
        CORE_X_NETFLIX_EXOPLAYER_VIDEOTEST ( CoreNetflixExoPlayerVideoMeasurement.class ),
        CORE_X_UDP ( CoreUdpMeasurement.class ),
        UDP ( UdpMeasurement.class ),

        REFLECTION( ReflectionMeasurement.class ),

        CALL_IN_OUT ( CallInOutMeasurement.class ),

        DAILY ( null ), //returns null whenever measurements are asked for

        TIME ( TimeMeasurement.class ),

        DATA_USAGE ( DataUsageMeasurement.class ),

        APP_DATA_USAGE ( AppDataUsageMeasurement.class ),

        SIGNAL_STRENGTH ( SignalStrengthMeasurement.class ),

        SUBSCRIPTION ( SubscriptionMeasurement.class ),

        CURRENT_CELL_LOC ( CellInfoMeasurement.class ),

        CURRENT_WIFI ( CurrentWifiMeasurement.class ),

        PRESSURE ( PressureMeasurement.class ),

        LIGHT ( LightMeasurement.class ),

        SIGNIFICANT_MOTION ( SignificantMotionMeasurementStrategy.class ),

        STEP_OCCURRED ( StepOccurredMeasurementStrat.class ),

        SCREEN_ON_OFF ( ScreenMeasurement.class ),

        LOCATION ( LocationMeasurement.class ),

        WIFI_ON_OFF ( WifiOnOffMeasurement.class ),

        WIFI_CONNECTED ( WifiConnectedMeasurement.class ),

        SERVICE_STATE ( ServiceStateMeasurement.class ),

        CALL_PARAMETERS ( CallParametersMeasurement.class ),

        HUMIDITY ( HumidityMeasurement.class ),

        PERMISSION_MEASUREMENT ( PermissionMeasurement.class ),

        TEMPERATURE ( TemperatureMeasurement.class ),

        BATTERY ( BatteryMeasurement.class ),

        CHECK_INTENSIVE_DATA_TRANSFER( IntensiveDataTransferMeasurement.class ),

        SPEED ( SpeedMeasurement.class ),

        DEVICE_ON_OFF( DeviceOnOffMeasurement.class ),

        CHECK_HAS_RECENT_LOCATION( HasRecentLocationMeasurement.class ),

        /**
         * Wraps the same class as BATTERY, but as a separate constant it gets its own instance, so
         * the two never share state or finish listeners.
         */
        CHECK_BATTERY_LEVEL( BatteryMeasurement.class ),

        POWER_ON_OFF ( PowerConnectedMeasurement.class ),

        SYSTEM_STATUS ( SystemStatusMeasurement.class ),

        ESIM_STATUS ( EsimMeasurement.class ),

        CELL_SCAN ( CellScanMeasurement.class ),

        PUBLIC_IP ( PublicIpMeasurement.class ),

        LAST_PUBLIC_IP( LastPublicIpMeasurement.class ),

        PROXIMITY( ProximityMeasurement.class ),

        FIVE_G_FIELDS ( FiveGMeasurement.class ),

        NETWORK_CAPABILITIES( NetworkCapabilitiesMeasurement.class ),

        TELEPHONY_DISPLAY_INFO( TelephonyDisplayInfoMeasurement.class );

        //the type of measurement that this enum wraps
        public final Class<? extends Measurement> measurementType;

        //variable where we will store the instance of the actual measurement
        public Measurement measurement;

        //setting this variable as FinishListenable means that any other method that
        //needs to set FinishListeners to the enum does not need to check whether the
        //enum is SingleMeasurement or ScanMeasurement
        public FinishListenable finishListenable;

        /*This causes the creation of an instance of the wrapped type.  If an instance had
        already been created, then that instance is used*/
        private void createInstance () {
            try {
                // The null check on measurement makes creation happen only once. The
                // measurementType check leaves EMPTY and DAILY with both measurement and
                // finishListenable null.
                if ( measurement == null && measurementType != null ) {

                    //if we have not yet created an instance of this measurement
                    measurement = measurementType.newInstance();
                    // The wrapped measurement doubles as its own finish-listenable, so both fields
                    // point at the same object.
                    finishListenable = (FinishListenable) measurement;
                }
            } catch(InstantiationException e) {
                // Reflection failures become unchecked IllegalStateExceptions, so any delegating
                // method below can throw one on its first use.
                throw new IllegalStateException("Could not retrieve measurement");
            } catch (IllegalAccessException e) {
                // IllegalAccessException arises when the no-argument constructor is not
                // accessible; the message names the class so it can be found.
                throw new IllegalStateException(
                        "Have you made the constructor for this measurement private? "
                        + measurementType.getCanonicalName() + " "
                        + "ex: " + e.getLocalizedMessage()
                );
            }
        }

        //helper method for creating measurements
        MeasurementClass( Class<? extends Measurement> measurementType) {
            this.measurementType = measurementType;
        }

        /*Methods below here, are methods which are implemented from FinishListenable so that
        enums packaged in this class can be passed around generically*/

        @Override
        public void addOnFinishListener(OnFinishListener listener) {

            // Registering a listener forces the measurement to be built, so this can be the call
            // that first instantiates it.
            createInstance();

            /*EMPTY and DAILY wrap no measurement, so finishListenable stays null for them
            and must be checked before use*/
            if ( finishListenable != null ) finishListenable.addOnFinishListener( listener );
        }

        @Override
        public void removeOnFinishListener(OnFinishListener listener) {

            // Like adding, removing builds the instance if needed, and for EMPTY and DAILY it is
            // silently ignored.
            createInstance();
            if ( finishListenable != null ) finishListenable.removeOnFinishListener(listener);
        }

        /*The methods below delegate to the wrapped measurement, so that the enum can be
        used wherever a measurement is expected.*/
        @Override
        public Saveable retrieveResult() {

            createInstance();
            // A null measurement also fails this instanceof test, so calling retrieveResult on
            // EMPTY or DAILY throws rather than returning null.
            if ( !(measurement instanceof SingleMeasurement)) {
                throw new IllegalStateException("We've tried to receive a single result " +
                        "for something that does not have one (perhaps it is a ScanMeasurement)");
            }

            return ((SingleMeasurement) measurement).retrieveResult();
        }

        @Override
        public int getTimeRequired() {
            createInstance();
            // For EMPTY and DAILY this null check yields a required time of 0.
            if ( measurement != null ) {
                return measurement.getTimeRequired();
            }

            return 0;
        }

        @Override
        public void perform(MeasurementInstruction instruction) {
            createInstance();

            // With no wrapped measurement, perform does nothing and no finish listener is called.
            if ( measurement != null ) {
                measurement.perform(instruction);
            }
        }

        /**
         * Returns the shared cached instance, building it first; for EMPTY and DAILY it returns
         * null.
         */
        public Measurement getMeasurement() {
            createInstance();
            return measurement;
        }

        /**
         * Returning the constant itself lets code holding only the interface recover which
         * constant it has.
         */
        @Override
        public MeasurementClass getType () { return this; }

        //method to retrieve the wrapped measurements class type
        public Class getMeasurementType () { return measurementType; }

        @Override
        public Set<ContinuousMonitor> getRequiredListeners() {

            createInstance();
            // Only measurements that declare required monitors contribute them, and the set is
            // whatever the measurement returns.
            if ( measurement instanceof HasRequiredListeners) {
                return ((HasRequiredListeners) measurement).getRequiredListeners();
            }

            // All others, including EMPTY and DAILY, get a fresh empty set on each call, so a
            // caller may change it without affecting later calls.
            return new HashSet<>();
        }
    }
}
