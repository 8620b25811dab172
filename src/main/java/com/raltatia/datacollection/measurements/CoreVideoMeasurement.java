/*
 * Runs a core measurement, a public IP lookup, a location fix and a video test together, then
 * stores and may send one combined row per SIM result. perform() builds a sub-instruction with
 * saving turned off, starts the three side measurements, each tied to a shared three-count latch,
 * and starts the video test last. When the video test completes, VideoCompletionListener waits on
 * that latch, merges all results into CoreVideoMeasurementResult objects and writes them to the
 * "video" table. The static running flag gates new runs and ensures cleanup and notifyFinished
 * happen once.
 */
package com.raltatia.datacollection.measurements;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raltatia.datacollection.configurations.ConfigImpl;
import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.exceptions.Exceptions;
import com.raltatia.datacollection.measurements.base.LocationMeasurement;
import com.raltatia.datacollection.measurements.base.LocationMeasurementResult;
import com.raltatia.datacollection.measurements.base.PublicIpMeasurement;
import com.raltatia.datacollection.measurements.base.TimeFixedLocation;
import com.raltatia.datacollection.measurements.continuous.ContinuousMonitor;
import com.raltatia.datacollection.measurements.invariable.SemiVariable;
import com.raltatia.datacollection.measurements.speedtest.TestCancelListener;
import com.raltatia.datacollection.measurements.speedtest.TestCompletionListener;
import com.raltatia.datacollection.measurements.templates.Cancellable;
import com.raltatia.datacollection.measurements.templates.HasDbTable;
import com.raltatia.datacollection.measurements.templates.HasRequiredListeners;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.measurements.videotest.IntensiveDataOffTransferable;
import com.raltatia.datacollection.measurements.videotest.VideoMeasurement;
import com.raltatia.datacollection.measurements.videotest.VideoTestListener;
import com.raltatia.datacollection.sending.SendSingleDatabase;
import com.raltatia.datacollection.sending.SendingConfig;
import com.raltatia.datacollection.utils.Database;
import com.raltatia.datacollection.utils.DbUtils;
import com.raltatia.datacollection.utils.PreferenceManager;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.measurements.videotest.VideoTest;

import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreVideoMeasurement extends IntensiveDataOffTransferable
        implements SingleMeasurement, HasRequiredListeners, HasDbTable, Cancellable {

    /**
     * Shared by every instance and subclass; perform() does nothing while it is true.
     */
    public static AtomicBoolean running = new AtomicBoolean(false);

    public CoreMeasurement coreMeasurement;
    public VideoMeasurement videoMeasurement;
    public PublicIpMeasurement publicIpMeasurement;
    public LocationMeasurement locationMeasurement;
    public transient TestCompletionListener completionListener;
    public transient TestCancelListener cancelListener;
    public transient VideoTestListener videoTestListener;
    public transient VideoTest videoTest;

    public CoreVideoMeasurementResult result;


    @Override
    public Database getDatabase() {
        return CoreVideoDatabase.getInstance();
    }

    @Override
    public Cursor queryRecent() {
        CoreVideoDatabase.getInstance();
        // Returns up to 1000 rows with the lowest _id values, in ascending order. The
        // getInstance() call above has its return value dropped and runs only for its side effect
        // before the static field is read.
        return CoreVideoDatabase.database.rawQuery("select * from video order by _id asc limit 1000", null);
    }

    @Override
    public Set<ContinuousMonitor> getRequiredListeners() {
        return new CoreMeasurement().getRequiredListeners();
    }

    @Override
    public int getTimeRequired() {
        // Takes the longer of the two durations. Before perform() has set the fields, throwaway
        // measurements answer instead.
        if (coreMeasurement == null || videoMeasurement == null) {
            return Math.max(new CoreMeasurement().getTimeRequired(),
                    new VideoMeasurement(videoTest).getTimeRequired());
        }
        return Math.max(coreMeasurement.getTimeRequired(), videoMeasurement.getTimeRequired());
    }

    @Override
    public MeasurementManager.MeasurementClass getType() {
        return MeasurementManager.MeasurementClass.CORE_X_YOUTUBE_EXOPLAYER_VIDEOTEST;
    }

    @Override
    public void perform(MeasurementInstruction instruction) {
        // A plain instruction is wrapped so the video-specific fields exist for the rest of the
        // run.
        VideoMeasurementInstruction videoMeasurementInstruction =
                (instruction instanceof VideoMeasurementInstruction)
                        ? (VideoMeasurementInstruction) instruction
                        : new VideoMeasurementInstruction(instruction);

        if (videoMeasurementInstruction != null && !running.get()) {

            markTransferOff();

            videoMeasurementInstruction.time = System.currentTimeMillis();

            // The sub-instruction copies the caller's settings but has saving turned off, so the
            // side measurements are asked not to write their own rows. The combined row is written
            // in VideoCompletionListener.
            MeasurementInstruction subMeasurementInstruction =
                    new MeasurementInstruction(videoMeasurementInstruction);
            subMeasurementInstruction.saveToDb = false;

            // Counted down by the core, public IP and location measurements.
            CountDownLatch latch = new CountDownLatch(3);

            // A new VideoMeasurement is made on each run around the shared videoTest, so listeners
            // from an earlier run are not carried over.
            videoMeasurement = new VideoMeasurement(videoTest);
            videoTestListener = videoMeasurementInstruction.videoTestListener;
            // The list is locked here as in the cleanup in onComplete. The contains check keeps
            // one listener from being registered twice.
            synchronized (videoMeasurement.videoTestListeners) {
                if (videoTestListener != null && !videoMeasurement.videoTestListeners.contains(videoTestListener)) {
                    videoMeasurement.videoTestListeners.add(videoTestListener);
                }
            }

            coreMeasurement = new CoreMeasurement();
            coreMeasurement.perform(subMeasurementInstruction);
            coreMeasurement.addOnFinishListener(new CoreVideoMeasurement$1(this, latch));

            publicIpMeasurement = new PublicIpMeasurement();
            publicIpMeasurement.perform(subMeasurementInstruction);
            publicIpMeasurement.addOnFinishListener(new CoreVideoMeasurement$2(this, latch));

            // Get the location.
            locationMeasurement = new LocationMeasurement();
            locationMeasurement.perform(subMeasurementInstruction);
            locationMeasurement.addOnFinishListener(new LocationFinishListener(this, latch));

            // This listener owns the end of the run: it waits on the latch, then builds, saves and
            // sends the result.
            completionListener = new VideoCompletionListener(this, latch, videoMeasurementInstruction);
            videoMeasurement.addCompletionListener(completionListener);

            // Started only after every listener is attached, so completion cannot be reported
            // before the handler exists.
            videoMeasurement.perform(videoMeasurementInstruction);
        }
    }

    @Override
    public Saveable retrieveResult() {
        // Stays null until VideoCompletionListener has built a result. After a multi-SIM run it
        // holds the last SIM's result.
        return result;
    }

    @Override
    public void deleteRange(int low, int high) {
        CoreVideoDatabase.getInstance();
        SQLiteDatabase db = CoreVideoDatabase.database;
        // Both bounds are inclusive: low=5 and high=9 removes ids 5, 6, 7, 8 and 9. VACUUM then
        // rebuilds the file to reclaim the freed space.
        DbUtils.execSql(db, "delete from video where _id >= " + low + " AND _id <= " + high);
        DbUtils.execSql(db, "vacuum;");
    }

    @Override
    public String getTableName() {
        return "video";
    }

    /**
     * Called when the location measurement has finished. Stops listening to it and counts down the latch.
     */
    public static class LocationFinishListener implements OnFinishListener {

        public final CoreVideoMeasurement measurement;
        public final CountDownLatch latch;

        public LocationFinishListener(CoreVideoMeasurement coreVideoMeasurement, CountDownLatch latch) {
          this.measurement = coreVideoMeasurement;
          this.latch = latch;
        }

        @Override
        public void onFinish() {
          // It removes itself first, so a repeated finish event cannot count the shared latch down
          // a second time.
          measurement.locationMeasurement.removeOnFinishListener(this);
          latch.countDown();
          TimeFixedLocation location = ((LocationMeasurementResult) measurement.locationMeasurement.retrieveResult()).getLocation2();
        }
    }

    /**
     * Fires when the video test completes and turns the finished sub-measurements into saved
     * results, then releases the run.
     */
    public static class VideoCompletionListener implements TestCompletionListener {

        public final CoreVideoMeasurement measurement;
        public final CountDownLatch latch;
        public final VideoMeasurementInstruction instruction;

        public VideoCompletionListener(CoreVideoMeasurement coreVideoMeasurement, CountDownLatch latch, VideoMeasurementInstruction instruction) {
          this.measurement = coreVideoMeasurement;
          this.latch = latch;
          this.instruction = instruction;
        }

        @Override
        public void onComplete() {

          try {
            // Waits at most the larger of the core and video durations, in seconds; for example 30
            // and 60 give a 60 s cap. Whether the latch reached zero, timed out or was
            // interrupted, the code goes on and uses whatever results exist.
            latch.await(measurement.getTimeRequired(), TimeUnit.SECONDS);
          } catch (InterruptedException e) {
            Thread.currentThread().getName();
          }

          // Builds one combined result per core result, keyed by SIM. With two SIMs, two rows are
          // inserted that share the same video and public IP sub-results.
          for (Saveable result : measurement.coreMeasurement.getResultsBySim().values()) {
            GenericMeasurementResult coreResult = (GenericMeasurementResult) result;
            // A null core result still yields a row, just without a core sub-result, because
            // addSubResult skips nulls.
            if (coreResult != null) {
              coreResult.name = instruction.name;

              // Only attach the location result when it holds a location with a non-zero latitude.
              LocationMeasurementResult locationResult = (LocationMeasurementResult) measurement.locationMeasurement.retrieveResult();
              TimeFixedLocation location = locationResult.getLocation2();
              if (location != null && location.latitude != 0.0) {
                coreResult.subResults.put(LocationMeasurementResult.class, locationResult);
              }

            }

            CoreVideoMeasurementResult.Builder b = new CoreVideoMeasurementResult.Builder()
                .addSubResult(measurement.videoMeasurement.result)
                .addSubResult(coreResult);

            // prepareResult() is called before the result field is read, on every loop pass.
            measurement.publicIpMeasurement.prepareResult();
            b.addSubResult(measurement.publicIpMeasurement.result);

            measurement.result = new CoreVideoMeasurementResult(b);
            if (instruction.saveToDb) {
              CoreVideoDatabase.getInstance();
              // The SemiVariable values go in first. Any key the result also fills is then
              // replaced by the result's value, because ContentValues.put overwrites.
              ContentValues contentValues = SemiVariable.putAllValues(new ContentValues());
              measurement.result.getClass().getSimpleName();
              CoreVideoDatabase.database.insert("video", null, measurement.result.fillContentValues(contentValues));

              ConfigImpl config = ConfigManager.getInstance().config;

              // The shared sending singleton gets the current config before it is asked whether
              // this measurement type may be sent.
              SendingConfig sendingConfig = SendingConfig.InstanceHolder.instance;
              sendingConfig.config = config;
              if (sendingConfig.isSendableClass(measurement.getType())) {
                Exceptions exceptions = Exceptions.getInstance(
                        PreferenceManager.InstanceHolder.instance);

                SendSingleDatabase sendSingleDatabase = SendSingleDatabase.SingletonHolder.instance;

                sendSingleDatabase.exceptions = exceptions;
                // Sending is requested immediately for this table, right after the insert.
                sendSingleDatabase.sendTable(
                        measurement.getType(),
                        measurement,
                        CoreVideoDatabase.getInstance(),
                        SendSingleDatabase.SendSchedule.IMMEDIATE,
                        config);
              }
            }
          }
          // getAndSet means that only a completion which finds the flag true does the cleanup and
          // notifyFinished. If the flag is already false, the run ends silently.
          if (CoreVideoMeasurement.running.getAndSet(false)) {

            if (measurement.videoMeasurement != null) {
              // Each list is locked as it is in perform(), so removal does not race other code
              // using the same lists.
              synchronized (measurement.videoMeasurement.completionListeners) {
                measurement.videoMeasurement.completionListeners.remove(measurement.completionListener);
              }
              synchronized (measurement.videoMeasurement.cancelListeners) {
                measurement.videoMeasurement.cancelListeners.remove(measurement.cancelListener);
              }
              synchronized (measurement.videoMeasurement.videoTestListeners) {
                measurement.videoMeasurement.videoTestListeners.remove(measurement.videoTestListener);
              }

              measurement.completionListener = null;
              measurement.cancelListener = null;
              measurement.videoTestListener = null;
            }

            measurement.notifyFinished();
          }
        }
    }
}
