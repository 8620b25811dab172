package com.calldorado.services;

import androidx.core.app.JobIntentService;

/**
 * Base of the SDK's queued services: work is handed in with enqueueWork(context, class, jobId,
 * intent) and runs on a worker thread in onHandleWork, one item after another.
 */
public abstract class JobIntentServiceCDO2 extends JobIntentService {
}
