/*
 * Schedules and runs background ad loading through JobScheduler. A caller passes a trigger name to
 * scheduleAdLoadingJob, which turns it into a fixed job id. onStartJob turns that id back into a
 * trigger, checks the client config and the application's shared ad priority queue, and starts an
 * AdLoader3 with the service as its listener. onAdLoadingFinished files the result in the queue,
 * broadcasts it locally, may schedule a timer job for the next load, reports no-fill stats and
 * ends the job. When isQwcbEnabled is true, the service also records default-network changes into a
 * persisted debug event list.
 */
package com.calldorado.android.ad;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import androidx.annotation.RequiresApi;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;


import app.consent.DebugEvent;
import app.consent.NetworkModelList;

import com.calldorado.stats.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.DiagnosticLog;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.android.ui.debugDialogItems.DebugDialogUtils;
import com.calldorado.util.AppIconLoader;

import java.util.UUID;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class AdLoadingJobService extends JobService implements AdLoadingCallbacks.AdLoadingListener
{
    final static String logTag = AdLoadingJobService.class.getSimpleName();

    private CalldoradoApplication application;
    private ClientConfig clientConfig;

    /**
     * Counts loads started by this service instance and not yet finished. It goes up in onStartJob
     * and down in onAdLoadingFinished, and is only read for logging.
     */
    private int activeWaterfalls = 0;

    /**
     * Holds the parameters of the job whose load is reporting back. Each loader's listener sets it
     * before calling onAdLoadingFinished, which passes it to jobFinished.
     */
    private JobParameters jobParameters;
    /**
     * Makes sure the default-network callback is registered at most once per service instance. It
     * is set before registration and never cleared.
     */
    private boolean networkCallbackSet = false;
    private ConnectivityManager.NetworkCallback networkCallback;

    @Override
    public boolean onStopJob(JobParameters params)
    {
        DiagnosticLog.info(logTag, "onStopJob");
        // Returning false tells JobScheduler not to reschedule a job that the system stops early.
        return false;
    }

    /**
     * The string must be one of the case labels below to get a dedicated id. Scheduling again with
     * an id that is already pending replaces that job, so repeated triggers of the same kind merge
     * into one run.
     */
    public static void scheduleAdLoadingJob(Context c, String from)
    {
        scheduleAdLoadingJob(c, from, 1);
    }

    /**
     * Schedules the job as above, to run no sooner than minimumLatency milliseconds from now.
     */
    static void scheduleAdLoadingJob(Context c, String from, long minimumLatency)
    {
        DiagnosticLog.debug(logTag, "scheduleAdLoadingJob from " + from);

        // Each trigger gets its own job id so that onStartJob can tell them apart
        int jobId = 0;
        switch (from)
        {
            case "REBOOT_INTENT":
                jobId = 1000;
                break;
            case "INIT_SDK_INTENT":
                jobId = 2000;
                break;
            case "UPGRADE_INTENT":
                jobId = 3000;
                break;
            case "TIMER_INTENT":
                jobId = 4000;
                break;
            case "START_CALL_INTENT":
                jobId = 5000;
                break;
            case "SEARCH_INTENT":
                jobId = 6000;
                break;
            case "SERVICE_RECOVERED_INTENT":
                jobId = 7000;
                break;
            default:
                // An unknown trigger name gets an id that onStartJob does not list. That job
                // therefore runs with action "default" and the RECOVERED trigger. For example,
                // "FOO" gives 3520, which leads to RECOVERED.
                jobId = 3520;
                break;
        }

        ComponentName serviceName = new ComponentName(c,
                AdLoadingJobService.class);

        // A plain trigger's minimum latency of 1 ms lets the job run almost at once. It is not
        // persisted across reboot, and it waits until any network connection is present.
        JobInfo.Builder builder = new JobInfo.Builder(jobId, serviceName)
                .setBackoffCriteria(2000, JobInfo.BACKOFF_POLICY_EXPONENTIAL)
                .setMinimumLatency(minimumLatency)
                .setPersisted(false)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);


        // The application context is used so the service lookup does not depend on the caller's
        // context lifetime.
        JobScheduler jobScheduler = (JobScheduler) c.getApplicationContext().getSystemService(JOB_SCHEDULER_SERVICE);
        if (jobScheduler != null)
        {
            if (jobScheduler.schedule(builder.build()) == JobScheduler.RESULT_SUCCESS)
            {
                DiagnosticLog.debug(logTag, "Job scheduled with success");
            }
            else
            {
                DiagnosticLog.debug(logTag, "scheduleAdLoadingJob: Job not schedueled");
            }

        }
        else
        {
            DiagnosticLog.error(logTag, "Jobscheduler is null");
        }

    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // onCreate runs before onStartJob, so application and clientConfig are never null when a
        // job starts.
        application = CalldoradoApplication.getInstance(this);
        clientConfig = application.getClientConfig();
    }


    /**
     * Lazily loaded list of network debug events. It is shared by onStartJob and the callbacks
     * below, and each callback saves the whole list after adding to it.
     */
    NetworkModelList eventLog;
    @Override
    public boolean onStartJob(JobParameters params)
    {
        jobParameters = params;
        String action = "default";

        // This switch is the reverse of the mapping in scheduleAdLoadingJob, so the two must
        // change together. Here the action string is used for logging and for the TIMER check
        // below.
        switch (params.getJobId())
        {
            case 1000:
                action = "REBOOT_INTENT";
                break;

            case 2000:
                action = "INIT_SDK_INTENT";
                break;
            case 3000:
                action = "UPGRADE_INTENT";
                break;
            case 4000:
                action = "TIMER_INTENT";
                break;
            case 5000:
                action = "START_CALL_INTENT";
                break;
            case 6000:
                action = "SEARCH_INTENT";
                break;
            case 7000:
                action = "SERVICE_RECOVERED_INTENT";
                break;
        }

        AdResultSet.LoadTrigger loadTrigger;

        // Turns the same job id into the trigger that AdLoader3 and the stored result carry. Every
        // id not listed, including 3520, falls to RECOVERED.
        switch (jobParameters.getJobId())
        {
            case 1000:
                loadTrigger = AdResultSet.LoadTrigger.REBOOT;
                break;
            case 2000:
                loadTrigger = AdResultSet.LoadTrigger.INIT_SDK;
                break;
            case 3000:
                loadTrigger = AdResultSet.LoadTrigger.UPGRADE;
                break;
            case 4000:
                loadTrigger = AdResultSet.LoadTrigger.TIMER;
                break;
            case 5000:
                loadTrigger = AdResultSet.LoadTrigger.CALL;
                break;
            case 6000:
                loadTrigger = AdResultSet.LoadTrigger.SEARCH;
                break;
            case 7000:
                loadTrigger = AdResultSet.LoadTrigger.RECOVERED;
                break;
            default:
                loadTrigger = AdResultSet.LoadTrigger.RECOVERED;
                break;

        }


        DiagnosticLog.info(logTag, "onStartJob from " + action);
        if (!clientConfig.isShowAds())
        {
            DiagnosticLog.error(logTag, "Not loading ads, user is premium");
            // Returning false reports the job as already complete, so jobFinished is not needed
            // and no loader starts.
            return false;
        }


        if (clientConfig.isQwcbEnabled()){
            if (eventLog == null) {
                eventLog = DebugDialogUtils.loadNetworkModels(this);
            }
            // Registration only happens on Android O and later. On older versions the flag stays
            // false, so each job run tries again and logs the skip again.
            if (!networkCallbackSet){
                if (getSystemService(CONNECTIVITY_SERVICE) != null)
                {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && connectivityManager != null)
                    {
                        networkCallbackSet = true;
                        // The callback reference is kept so onDestroy can unregister it.
                        networkCallback = new ConnectivityManager.NetworkCallback()
                        {
                            @Override
                            public void onAvailable(Network network)
                            {
                                super.onAvailable(network);
                                DiagnosticLog.info(logTag, "onAvailable network info = " + network.toString());

                                // Each event gets a random UUID, the event label, a detail string
                                // with the connection type and speed in Kbps, a null field and the
                                // current wall-clock time. The detail string looks like "<type>
                                // Speed:<n>Kbps".
                                DebugEvent event = new DebugEvent(UUID.randomUUID().toString(), "onAvailable",
                                        AppIconLoader.getNetworkType(AdLoadingJobService.this) + " Speed:" + AppIconLoader.getNetworkSpeed(AdLoadingJobService.this)  + "Kbps", null,  System.currentTimeMillis());

                                // The list is loaded again here in case a callback fires while
                                // eventLog is still unset.
                                if (eventLog == null) {
                                    eventLog = DebugDialogUtils.loadNetworkModels(AdLoadingJobService.this);
                                }
                                eventLog.add(event);
                                DebugDialogUtils.saveNetworkModels(AdLoadingJobService.this, eventLog);
                            }

                            // Losing, capability and link changes are only logged. Only available,
                            // lost and unavailable are added to the saved event list.
                            @Override
                            public void onLosing(Network network, int maxMsToLive)
                            {
                                super.onLosing(network, maxMsToLive);

                                DiagnosticLog.info(logTag, "onLosing network info = " + network.toString()
                                        + "\nmaxMsToLive=" + maxMsToLive);
                            }

                            @Override
                            public void onLost(Network network)
                            {
                                super.onLost(network);
                                DiagnosticLog.info(logTag, "onLost network info = " + network.toString());

                                DebugEvent event = new DebugEvent(UUID.randomUUID().toString(), "onLost",
                                        AppIconLoader.getNetworkType(AdLoadingJobService.this) + " Speed:" + AppIconLoader.getNetworkSpeed(AdLoadingJobService.this) + "Kbps", null, System.currentTimeMillis());

                                if (eventLog == null) {
                                    eventLog = DebugDialogUtils.loadNetworkModels(AdLoadingJobService.this);
                                }
                                eventLog.add(event);
                                DebugDialogUtils.saveNetworkModels(AdLoadingJobService.this, eventLog);
                            }

                            @Override
                            public void onUnavailable()
                            {
                                super.onUnavailable();
                                DiagnosticLog.info(logTag, "onUnavailable");

                                DebugEvent event = new DebugEvent(UUID.randomUUID().toString(), "onUnavailable",
                                        AppIconLoader.getNetworkType(AdLoadingJobService.this)+ " Speed:" + AppIconLoader.getNetworkSpeed(AdLoadingJobService.this) + "Kbps", null, System.currentTimeMillis());

                                if (eventLog == null) {
                                    eventLog = DebugDialogUtils.loadNetworkModels(AdLoadingJobService.this);
                                }
                                eventLog.add(event);
                                DebugDialogUtils.saveNetworkModels(AdLoadingJobService.this, eventLog);
                            }

                            @Override
                            public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities)
                            {
                                super.onCapabilitiesChanged(network, networkCapabilities);
                                DiagnosticLog.info(logTag, "onCapabilitiesChanged network info = " + network.toString()
                                        + "\nnetworkCapabilities=" + networkCapabilities.toString());
                            }

                            @Override
                            public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties)
                            {
                                super.onLinkPropertiesChanged(network, linkProperties);
                                DiagnosticLog.info(logTag, "onLinkPropertiesChanged network info = " + network.toString()
                                        + "\nlinkProperties=" + linkProperties.toString());
                            }
                        };
                        connectivityManager.registerDefaultNetworkCallback(networkCallback);
                    }else
                    {
                        DiagnosticLog.debug(logTag, "API version not supported");
                        DiagnosticLog.debug(logTag,"connectivityManager is "+ connectivityManager +
                                ", Build.VERSION.SDK_INT = "+  Build.VERSION.SDK_INT);
                    }
                }else
                {
                    DiagnosticLog.debug(logTag, "Context null");
                }
            }
            DiagnosticLog.debug(logTag, "isDefaultNetworkCallbackSet = " + networkCallbackSet);
        }


        // Load only while the queue has room, holds no-fill results, or the timer fired
        if (application.getAdBuffer().size() < application.getAdBuffer().getBufferSize()
                || application.getAdBuffer().containsNoFillResults()
                || "TIMER_INTENT".equals(action))
        {
            // Worked case: with capacity 3, size 3, no no-fill results and action
            // "START_CALL_INTENT", the condition above is false and the else branch skips the
            // load. A "TIMER_INTENT" job loads even when the queue is full.
            DiagnosticLog.debug(logTag, "loadAd started with network from " + loadTrigger.toString());
            if (clientConfig.isQwcbEnabled()) {
                LocationHelper.triggerBusinessBottomAd(this);
            }
            // This is incremented before the loader is created, so the log line and the later
            // decrement stay balanced for each load started here.
            activeWaterfalls++;

            DiagnosticLog.debug(logTag, "activeWaterfalls=" + activeWaterfalls);
            // Records the trigger name and start time and clears the previous waterfall error, so
            // the prefs describe only the latest load. apply writes asynchronously.
            SharedPreferences.Editor editor = getSharedPreferences("investigation_prefs", MODE_PRIVATE).edit();
            editor.putString("INVESTIGATION_KEY_TRIGGER_NAME", loadTrigger.toString());
            editor.putString("INVESTIGATION_KEY_WATERFALL_ERROR", "");
            editor.putLong("INVESTIGATION_KEY_TRIGGER_TIME_START", System.currentTimeMillis());
            editor.apply();

            // The service is the context, and the listener hands this job's parameters back before
            // the result goes through onAdLoadingFinished.
            final JobParameters loadParams = params;
            new AdLoader3(this, new AdLoadingCallbacks.AdLoadingListener()
            {
                @Override
                public void onAdLoadingFinished(AdResultSet adResultSet)
                {
                    jobParameters = loadParams;
                    AdLoadingJobService.this.onAdLoadingFinished(adResultSet);
                }
            }, loadTrigger);

        }
        else
        {
            String log = "Skipping load. \n currentAds=" + application.getAdBuffer().size()
                    + ", activeWaterfalls=" + activeWaterfalls
                    + ", containsNoFillResults=" + application.getAdBuffer().containsNoFillResults()
                    + ", action=" + action;
            DiagnosticLog.warn(logTag, log);
            // The skip reason is both logged and kept through recordLog.
            AppIconLoader.logEvent(this, log);
            return false;

        }

        // Returning true tells JobScheduler that work continues after this method returns. The job
        // stays held until jobFinished is called.
        return true;
    }

    /**
     * Runs once for each finished load, and adResultSet may be null. Order matters: the counter,
     * the queue and the broadcast are updated before the rescheduling and stats logic, and
     * jobFinished comes last.
     */
    @Override
    public void onAdLoadingFinished(AdResultSet adResultSet)
    {
        activeWaterfalls--;
        // The result goes into the application-wide queue before the broadcast, so a receiver that
        // reads the queue already sees it.
        application.getAdBuffer().addResult(this, adResultSet);

        Intent intent = new Intent("AD_BROADCAST_ACTION");
        intent.putExtra("AD_BROADCAST_EXTRA", adResultSet);

        // The explicit component and package keep the local broadcast aimed at CallerIdActivity
        // inside this app. The result set is sent as an extra.
        ComponentName cn = new ComponentName(this, CallerIdActivity.class);
        intent.setComponent(cn);
        intent.setPackage(getPackageName());

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        DiagnosticLog.debug(logTag, "onAdLoadingFinished adPriorityQueue size()=" + application.getAdBuffer().size() + ", activeWaterfalls=" + activeWaterfalls);


        if (adResultSet != null)
        {
            // Only strategy 4 schedules a follow-up load. Results from CALL and SEARCH triggers
            // never start the timer, so only background triggers chain further loads.
            if (adResultSet.getLoadedFrom() != AdResultSet.LoadTrigger.CALL && adResultSet.getLoadedFrom() != AdResultSet.LoadTrigger.SEARCH && clientConfig.getLoadType() == 4)
            {
                long finalDelay = adResultSet.getProfileModel().getTimeout(this, adResultSet.getLoadedFrom());

                // The timer job always uses the TIMER id, so scheduling it again replaces any
                // earlier pending timer instead of adding a second one. The delay is in
                // milliseconds; for example, 600000 ms runs the job no sooner than 10 minutes from now.
                scheduleAdLoadingJob(this, "TIMER_INTENT", finalDelay);
            }

            // A result that is present but unfilled is reported with the same two stat names as a
            // null result. The stat that is sent depends on whether a connection exists right now.
            if (!adResultSet.isFillSuccess())
            {
                if (AppIconLoader.isNetworkAvailable(this))
                {
                    StatsReceiver.broadcastStats(this, "waterfall_nofill_has_connection", null);
                } else
                {
                    StatsReceiver.broadcastStats(this, "waterfall_nofill_has_no_connection", null);
                }
            }
        }
        else
        {
            DiagnosticLog.error(logTag, "adResultSet==null - waterfall list might be empty");
            if (AppIconLoader.isNetworkAvailable(this))
            {
                StatsReceiver.broadcastStats(this, "waterfall_nofill_has_connection", null);
            } else
            {
                StatsReceiver.broadcastStats(this, "waterfall_nofill_has_no_connection", null);
            }
        }
        // The job always ends without a reschedule request, and it ends only after a load reports
        // back.
        jobFinished(jobParameters, false);
    }

    @Override
    public void onDestroy()
    {
        DiagnosticLog.info(logTag, "onDestroy");
        if (networkCallback != null)
        {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            if (connectivityManager != null)
            {
                connectivityManager.unregisterNetworkCallback(networkCallback);
            }
            networkCallback = null;
        }
        super.onDestroy();
    }
}
