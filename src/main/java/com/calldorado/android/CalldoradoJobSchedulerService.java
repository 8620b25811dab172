/*
 * Runs the SDK's start-up work as a job where the system limits background work (Android 8 and
 * later): job 1 starts the SDK's initialisation (CalldoradoPermissionHandler.init, which sees it
 * is called from this service and shows no opt-in), job 2 the work after an app upgrade
 * (CalldoradoStartup.handleUpgrade). scheduleJob lets the system pick the time; startJob asks for
 * it at once.
 */
package com.calldorado.android;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import com.calldorado.permissions.CalldoradoPermissionHandler;
import com.calldorado.util.CalldoradoStartup;

public class CalldoradoJobSchedulerService extends JobService {

	public static final String TAG = CalldoradoJobSchedulerService.class.getSimpleName();
	/** The name the SDK's chain sees as the caller of work this service started. */
	public static final String logTag = TAG;

	public static final int JOB_INIT = 1;
	public static final int JOB_UPGRADE = 2;

	public static void scheduleJob(Context context, int jobId) {
		schedule(context, jobId, false);
	}

	public static void startJob(Context context, int jobId) {
		schedule(context, jobId, true);
	}

	private static void schedule(Context context, int jobId, boolean now) {
		JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
		if (scheduler == null) {
			return;
		}
		JobInfo.Builder builder = new JobInfo.Builder(jobId, new ComponentName(context, CalldoradoJobSchedulerService.class));
		if (now) {
			builder.setOverrideDeadline(0);
		} else {
			builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
		}
		scheduler.schedule(builder.build());
		DiagnosticLog.debug(TAG, "scheduled job " + jobId + (now ? " now" : ""));
	}

	@Override
	public boolean onStartJob(JobParameters params) {
		switch (params.getJobId()) {
			case JOB_INIT:
				CalldoradoPermissionHandler.init(this);
				break;
			case JOB_UPGRADE:
				CalldoradoStartup.handleUpgrade(this);
				break;
			default:
				DiagnosticLog.warn(TAG, "unknown job " + params.getJobId());
		}
		return false;
	}

	@Override
	public boolean onStopJob(JobParameters params) {
		return false;
	}
}
