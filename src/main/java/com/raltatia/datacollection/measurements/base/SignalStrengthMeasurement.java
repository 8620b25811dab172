/*
 * Records the SignalStrength of the default TelephonyManager into per-manager results kept in
 * static state shared by every instance. perform runs only on API 28+, where TelephonyManager
 * exposes getSignalStrength. It passes each non-null reading to recordSignalStrength, which queues
 * the actual read onto the single-thread executor owned by that manager's result. perform then
 * blocks until the queue has drained, so retrieveResult afterwards sees the new data. Both
 * retrieveResult and getResultsBySim call notifyFinished before handing out the shared state.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.Context;
import android.os.Build;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.continuous.ContinuousMonitor;
import com.raltatia.datacollection.measurements.continuous.SignalStrengthMonitor;
import com.raltatia.datacollection.measurements.templates.HasRequiredListeners;
import com.raltatia.datacollection.measurements.templates.MultiSimMeasurement;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.utils.TelephonyUtilsFactoryImpl;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class SignalStrengthMeasurement extends AbstractFinishListenable
    implements SingleMeasurement, HasRequiredListeners, MultiSimMeasurement {

  /**
   * Starts as an empty result. After a recording it is the same object held in resultsByManager
   * for the last manager recorded.
   */
  public static SignalStrengthMeasurementResult latestResult = new SignalStrengthMeasurementResult();

  /**
   * Keyed by TelephonyManager instance, with at most one result per manager object and no removal
   * here.
   */
  public static final Map<TelephonyManager, Saveable> resultsByManager = new HashMap<>();

  @Override
  public MeasurementManager.MeasurementClass getType() {
    return MeasurementManager.MeasurementClass.SIGNAL_STRENGTH;
  }

  @Override
  public int getTimeRequired() {
    return 0;
  }

  @Override
  public void perform(MeasurementInstruction instruction) {
    // Below API 28 perform does nothing, so results come only from other callers of
    // recordSignalStrength.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      Context context = RaltaTiaNdcSdk.appContext;
      TelephonyManager telephonyManager = TelephonyUtilsFactoryImpl.InstanceHolder.INSTANCE
              .getTelephonyManager(context);
      if (telephonyManager != null) {
        SignalStrength signalStrength = telephonyManager.getSignalStrength();
        if (null != signalStrength) {
          recordSignalStrength(signalStrength, telephonyManager);
          // The wait goes to the same result that recordSignalStrength queued on, because
          // getOrCreateResult returns the existing map entry.
          awaitPendingReads(getOrCreateResult(telephonyManager));
        }
      }
    }
  }

  /**
   * Submits an empty task and blocks on it. On a single-thread executor that task runs only after
   * every read queued before it, so get returns once those reads finish. If the thread is
   * interrupted, the interrupt flag is restored and the method returns without waiting. If the
   * executor rejects the task, for example because it is shut down, the method returns at once.
   */
  private static void awaitPendingReads(SignalStrengthMeasurementResult result) {
    try {
      result.executor.submit(new Runnable() {
        @Override
        public void run() {
        }
      }).get();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    } catch (ExecutionException | RejectedExecutionException e) {
      // Nothing left to wait for.
    }
  }

  @Override
  public Saveable retrieveResult() {
    // notifyFinished fires before the return, and callers get the live shared result rather than a
    // copy.
    notifyFinished();
    return latestResult;
  }

  /**
   * Looks up or inserts the result for this manager, so repeated calls for the same manager return
   * the same object.
   */
  public static SignalStrengthMeasurementResult getOrCreateResult(TelephonyManager telephonyManager) {
    SignalStrengthMeasurementResult signalStrengthMeasurementResult = null;
    if (resultsByManager.containsKey(telephonyManager)) {
      signalStrengthMeasurementResult = (SignalStrengthMeasurementResult) resultsByManager.get(telephonyManager);
    } else {
      signalStrengthMeasurementResult = new SignalStrengthMeasurementResult();
      resultsByManager.put(telephonyManager, signalStrengthMeasurementResult);
    }
    return signalStrengthMeasurementResult;
  }

  public static void recordSignalStrength(final SignalStrength signalStrength,
                                          final TelephonyManager telephonyManager) {
    SignalStrengthMeasurementResult signalStrengthMeasurementResult = getOrCreateResult(telephonyManager);
    // The executor is created lazily per result and recreated if it was shut down. Each result
    // owns a single thread, so its reads run one at a time and in order.
    if (null == signalStrengthMeasurementResult.executor || signalStrengthMeasurementResult.executor.isShutdown()) {
      signalStrengthMeasurementResult.executor = Executors.newSingleThreadExecutor();
    }
    // The signal strength is read on the result's own executor
    synchronized (signalStrengthMeasurementResult.lock) {
      if (!signalStrengthMeasurementResult.executor.isShutdown()) {
        // If the executor was found shut down under the lock, nothing is queued and the result
        // keeps its previous data.
        signalStrengthMeasurementResult.executor.submit(
            new Runnable() {
              @Override
              public void run() {
                // The subscription id is worked out inside the task, on the executor thread,
                // together with the read.
                signalStrengthMeasurementResult
                    .readDataFromSignalStrength(SignalStrengthMeasurementResult.subscriptionIdFromTelephonyManager(telephonyManager), signalStrength, telephonyManager);
              }
            });
      }
    }
    // This is set before the submitted read has run. perform waits for the read to finish, so
    // retrieveResult after perform returns a result that holds this signal strength.
    latestResult = signalStrengthMeasurementResult;
  }

  @Override
  public Set<ContinuousMonitor> getRequiredListeners() {
    Set<ContinuousMonitor> results = new HashSet<ContinuousMonitor>();
    // A new set is built on each call, holding just the one SignalStrengthMonitor instance.
    results.add(SignalStrengthMonitor.InstanceHolder.INSTANCE);
    return results;
  }

  @Override
  public Map<TelephonyManager, Saveable> getResultsBySim() {
    notifyFinished();
    // Returns the static map itself, so callers see later recordings as they are applied.
    return resultsByManager;
  }
}
