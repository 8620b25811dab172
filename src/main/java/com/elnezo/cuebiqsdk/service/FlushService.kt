/*
 * Runs the scheduled flush as an Android JobService. On start it initializes the SDK inside
 * current.executeOperation, logs the start, runs the scheduled flush and reports the job finished
 * without asking for a retry.
 */
package com.elnezo.cuebiqsdk.service

import android.app.job.JobParameters
import android.app.job.JobService
import com.elnezo.cuebiqsdk.ElnezoSDK
import com.elnezo.cuebiqsdk.current
import com.elnezo.cuebiqsdk.currentContextual
import com.elnezo.cuebiqsdk.usecase.flush.FlushUseCase
import com.elnezo.cuebiqsdk.utils.logger.TestLogger

class FlushService: JobService() {

    override fun onStartJob(jobParameters: JobParameters?): Boolean {
        current.executeOperation {
            ElnezoSDK.initialize(this@FlushService)
            (currentContextual.betaTestModeLogger() as TestLogger).logInfo("Flush job started")
            FlushUseCase.standard.executeScheduledFlush()
            jobFinished(jobParameters, false)
        }
        // Returning true tells the system the work continues after this method returns, so the job
        // stays active until the jobFinished call made inside the operation.
        return true
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        // Returning false means the system does not reschedule the job if it stops it early.
        return false
    }

    companion object {
        val jobId = 101
    }

}
