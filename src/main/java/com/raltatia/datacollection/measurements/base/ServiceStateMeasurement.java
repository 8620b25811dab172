/*
 * Gathers Android ServiceState snapshots per TelephonyManager and keeps them in static state
 * shared by every instance and by any caller of storeServiceState. perform reads the state from
 * each manager only on API 26+ when the phone-state permission is granted, and routes each one
 * through storeServiceState. storeServiceState updates the per-manager map and points latestResult
 * at the entry it just wrote. retrieveResult and getResultsBySim both call notifyFinished and then
 * hand out that shared state.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.Context;
import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.continuous.ContinuousMonitor;
import com.raltatia.datacollection.measurements.continuous.ServiceStateMonitor;
import com.raltatia.datacollection.measurements.templates.HasRequiredListeners;
import com.raltatia.datacollection.measurements.templates.MultiSimMeasurement;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.permissions.PermissionsManager;
import com.raltatia.datacollection.utils.TelephonyUtilsFactoryImpl;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ServiceStateMeasurement extends AbstractFinishListenable
    implements SingleMeasurement, HasRequiredListeners, MultiSimMeasurement {

  /**
   * Starts as an empty result whose serviceState is null, so retrieveResult before any store
   * yields null in every column. After a store it is the same object held in resultsByManager, so
   * later updates for that manager also change it.
   */
  public static ServiceStateMeasurementResult latestResult =
      new ServiceStateMeasurementResult();

  /**
   * Keyed by TelephonyManager instance, and nothing here removes an entry. A manager seen again
   * reuses its entry, so the map holds at most one result per manager object.
   */
  public static final Map<TelephonyManager, Saveable> resultsByManager =
      new HashMap<>();

  @Override
  public MeasurementManager.MeasurementClass getType() {
    return MeasurementManager.MeasurementClass.SERVICE_STATE;
  }

  @Override
  public int getTimeRequired() {
    // Zero, because perform only reads cached telephony state and does not wait on the network.
    return 0;
  }

  @Override
  public void perform(MeasurementInstruction instruction) {

    // ServiceState is only read directly from the TelephonyManager on API 26+ with the phone state permission
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && PermissionsManager.SingletonHolder.INSTANCE.hasPhoneStatePermission()) {
      Context context = RaltaTiaNdcSdk.appContext;
      // Managers are stored in iteration order, so with two SIMs latestResult ends up as the
      // result of the last manager visited.
      TelephonyUtilsFactoryImpl.InstanceHolder.INSTANCE
          .getTelephonyManagers(context)
          .forEach(telephonyManager ->
              storeServiceState(telephonyManager.getServiceState(), telephonyManager)
          );
    }
  }

  /**
   * Mutates the existing result in place, or creates and registers one on the first sight of a
   * manager, and stamps it with the current wall-clock time. Two calls for the same manager leave
   * one map entry that holds the second state and the later time.
   */
  public static void storeServiceState(ServiceState serviceState, TelephonyManager telephonyManager) {
    ServiceStateMeasurementResult serviceStateMeasurementResult = null;
    if (resultsByManager.containsKey(telephonyManager)) {
      serviceStateMeasurementResult = (ServiceStateMeasurementResult) resultsByManager.get(telephonyManager);
      serviceStateMeasurementResult.serviceState = serviceState;
      serviceStateMeasurementResult.updateTimeMillis = System.currentTimeMillis();
    } else {
      serviceStateMeasurementResult = new ServiceStateMeasurementResult();
      serviceStateMeasurementResult.serviceState = serviceState;
      serviceStateMeasurementResult.updateTimeMillis = System.currentTimeMillis();
      resultsByManager.put(telephonyManager, serviceStateMeasurementResult);
    }

    latestResult = serviceStateMeasurementResult;
  }

  @Override
  public Saveable retrieveResult() {
    // notifyFinished fires before the return, and callers get the live shared result rather than a
    // snapshot.
    notifyFinished();
    return latestResult;
  }

  @Override
  public Set<ContinuousMonitor> getRequiredListeners() {
    Set<ContinuousMonitor> results = new HashSet<>();
    // A new set is built on each call, and it always holds just the one ServiceStateMonitor
    // instance.
    results.add(ServiceStateMonitor.InstanceHolder.INSTANCE);
    return results;
  }

  @Override
  public Map<TelephonyManager, Saveable> getResultsBySim() {
    notifyFinished();
    // Returns the static map itself, so callers see later stores and any change they make affects
    // every instance.
    return resultsByManager;
  }
}
