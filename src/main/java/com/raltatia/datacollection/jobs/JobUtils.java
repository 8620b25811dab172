/*
 * Helpers around JobScheduler that only consider this SDK's own jobs. scheduleUnique schedules a
 * job only when no pending SDK job carries transient extras that the given BundleEquality judges
 * equal. getPendingJobs supplies that filtered pending list, and logPendingJobs formats it as
 * text.
 */
package com.raltatia.datacollection.jobs;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.os.Bundle;

import com.raltatia.datacollection.routines.RoutineManager;
import com.raltatia.datacollection.routines.RoutineService;
import com.raltatia.datacollection.utils.LoggingUtils;

import java.util.ArrayList;
import java.util.List;

public class JobUtils {
    public static void scheduleUnique(
            JobInfo newJob,
            JobScheduler scheduler,
            BundleEquality comparison) {
        Bundle newJobBundle = newJob.getTransientExtras();
        List<JobInfo> pendingJobs = getPendingJobs(scheduler);
        boolean fjFound = false;
        // If comparing bundles throws, all jobs are cancelled and RoutineService is reset. fjFound
        // is then still false, so the new job is scheduled onto a cleared scheduler.
        try {
            if (!pendingJobs.isEmpty()) {
                for (JobInfo jobInfo : pendingJobs) {
                    if (comparison.isEqual(jobInfo.getTransientExtras(), newJobBundle)) {
                        LoggingUtils.describeJob(jobInfo);
                        fjFound = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            RoutineManager.SingletonHolder.instance.cancelJobs();
            RoutineService.reset();
        }
        if (!fjFound) {
            // Any exception from scheduling is dropped here, and nothing is reported to the
            // caller.
            try {
                scheduler.schedule(newJob);
                newJob.getId();
            } catch (Exception ignored) {
            }
        } else {
            LoggingUtils.describeBundle(newJobBundle);
        }
    }

    public static void logPendingJobs(JobScheduler js) {
        List<JobInfo> pendingJobsCurrent = getPendingJobs(js);
        StringBuilder sb = new StringBuilder();
        // Format: PendingJobs: [count]  {id, class, id, class, }.
        sb.append("PendingJobs: [");
        sb.append(pendingJobsCurrent.size());
        sb.append("]  {");

        for (JobInfo ji : pendingJobsCurrent) {
            sb.append(ji.getId());
            sb.append(", ");
            sb.append(ji.getService().getClassName());
            sb.append(", ");

        }
        sb.append("}");
    }

    public static List<JobInfo> getPendingJobs(JobScheduler js) {
        List<JobInfo> jobInfos = new ArrayList<>();
        if (js != null) {
            // A failure while iterating returns the jobs collected so far, and a null scheduler
            // returns an empty list.
            try {
                for (JobInfo jobInfo : js.getAllPendingJobs()) {
                    // A null entry maps to an empty class name and is therefore skipped. Only jobs
                    // whose service class name contains the SDK package are kept.
                    String jobClass = jobInfo != null ? jobInfo.getService().getClassName() : "";
                    if (jobClass.contains("com.raltatia.datacollection")) {
                        jobInfos.add(jobInfo);
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return jobInfos;
    }
}
