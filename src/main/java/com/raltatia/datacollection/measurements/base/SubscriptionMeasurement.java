/*
 * On API 22 or above, perform builds one SubscriptionMeasurementResult for the default
 * TelephonyManager and stores it in result. It also builds one for every TelephonyManager returned
 * by getTelephonyManagers and stores it in a static map keyed by that manager. retrieveResult
 * returns the default result and getResultsBySim returns the map; both call notifyFinished first.
 * Below API 22, perform changes nothing, so result keeps whatever it held before (null on a new
 * instance) and the map keeps earlier entries.
 */
package com.raltatia.datacollection.measurements.base;

import android.os.Build;
import android.telephony.TelephonyManager;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.MultiSimMeasurement;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.utils.TelephonyUtilsFactoryImpl;
import com.raltatia.sdk.current.common.DeviceApi;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.utils.TelephonyUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Data collection strategy to retrieve subscription details for the default
 * telephony manager and for each SIM.
 */

public class SubscriptionMeasurement extends AbstractFinishListenable implements SingleMeasurement, MultiSimMeasurement {

  /**
   * transient keeps it out of Java serialization of this object.
   */
  public transient SubscriptionMeasurementResult result;
  /**
   * Static, so it is shared by all instances, and each perform on API 22 or above replaces its
   * contents.
   */
  public static final Map<TelephonyManager, Saveable> subscriptionResults = new HashMap<>();

  @Override
  public MeasurementManager.MeasurementClass getType() {
    return MeasurementManager.MeasurementClass.SUBSCRIPTION;
  }

  @Override
  public int getTimeRequired() {
    // Reports no time needed, since perform reads everything synchronously.
    return 0;
  }

  @Override
  public void perform(MeasurementInstruction measurementInstruction) {
    final TelephonyUtils telephonyUtils = TelephonyUtilsFactoryImpl.InstanceHolder.INSTANCE;

    DeviceApi.getInstance();
    // Below API 22 nothing is read or cleared.
    if (Build.VERSION.SDK_INT >= 22) {
      // Cleared before refilling, so a manager missing from the new list does not keep a stale
      // entry.
      SubscriptionMeasurement.subscriptionResults.clear();
      List<TelephonyManager> telephonyManagers = telephonyUtils.getTelephonyManagers(RaltaTiaNdcSdk.appContext);
      TelephonyManager defaultTelephonyManager = telephonyUtils.getTelephonyManager(RaltaTiaNdcSdk.appContext);
      // The default manager gets its own result apart from the map, even if the same manager also
      // appears in the list.
      result = new SubscriptionMeasurementResult(telephonyUtils, defaultTelephonyManager);
      for (TelephonyManager telephonyManager : telephonyManagers) {
        final SubscriptionMeasurementResult subscriptionMeasurementResult = new SubscriptionMeasurementResult(telephonyUtils, telephonyManager);
        SubscriptionMeasurement.subscriptionResults.put(telephonyManager, subscriptionMeasurementResult);
      }
    }
  }

  @Override
  public Saveable retrieveResult() {
    notifyFinished();
    return result;
  }

  @Override
  public Map<TelephonyManager, Saveable> getResultsBySim() {
    notifyFinished();
    // Returns the live static map rather than a copy, so a later perform changes what earlier
    // callers hold.
    return SubscriptionMeasurement.subscriptionResults;
  }
}
