package com.raltatia.datacollection.sending;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.AsyncTask;

import com.raltatia.datacollection.jobs.JobUtils;
import com.raltatia.datacollection.utils.PreferenceManager;

import java.lang.ref.WeakReference;

/**
 * JobScheduler counterpart of SendingCoreReceiver, doing the same upload and setting the same
 * first-reading flag.
 */
public class SendingCoreService extends JobService {

    private static final int UID = -1930356100;

    /**
     * The job runs no sooner than interval ms from now and only with a network connection of any
     * type.
     */
    public static void scheduleJob(Context context, long interval) {
        ComponentName componentName = new ComponentName(context, SendingCoreService.class);
        JobInfo.Builder builder = new JobInfo.Builder(UID, componentName);
        builder.setMinimumLatency(interval);
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        JobInfo jobInfo = builder.build();

        JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
        JobUtils.logPendingJobs(jobScheduler);
        JobUtils.scheduleUnique(jobInfo, jobScheduler, new SendingCoreBundleEquality());
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        new BackgroundTask(this).execute(params);
        // True tells the system the work continues on another thread, so jobFinished must be
        // called from onPostExecute.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // False means a job stopped by the system is not rescheduled.
        return false;
    }

    public static class BackgroundTask extends AsyncTask<JobParameters, Void, JobParameters> {

        /**
         * Weak, so the task does not keep the service alive. If it has been collected, jobFinished
         * is skipped.
         */
        @SuppressWarnings("WeakerAccess")
        public WeakReference<JobService> serviceRef;

        public BackgroundTask(SendingCoreService service) {
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public JobParameters doInBackground(JobParameters... params) {
            JobParameters jobParameters = params[0];

            AllDataUploader.uploadAll();

            PreferenceManager.InstanceHolder.INSTANCE.getPreferences()
                    .edit()
                    .putBoolean(SendingCoreReceiver.SHARED_PREFS_IS_FIRST_CORE_READING_SENT, true)
                    .apply();

            return jobParameters;
        }

        @SuppressWarnings("JobSchedulerServiceExplicitCallbackDoesntCallJobFinished")
        @Override
        public void onPostExecute(JobParameters jobParameters) {
            super.onPostExecute(jobParameters);

            JobService jobService = serviceRef.get();
            if (jobService != null) {
                jobService.jobFinished(jobParameters, false);
            }
        }
    }
}
