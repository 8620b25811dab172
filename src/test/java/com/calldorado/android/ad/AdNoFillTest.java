package com.calldorado.android.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.PersistableBundle;

import com.calldorado.android.CalldoradoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdNoFillTest {

    /** The server's waterfall names one ad network; its stand-in has no ad, and the buffer keeps that no-fill so the next start loads again. */
    @Test
    public void noFillFromTheAdNetworkLandsInTheBuffer() {
        Application app = RuntimeEnvironment.getApplication();
        CalldoradoApplication cdo = serveOneAdNetwork(app);

        Robolectric.buildService(AdLoadingService.class, new Intent(app, AdLoadingService.class).setAction("INIT_SDK_INTENT"))
                .create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, cdo.getAdBuffer().size());
        assertTrue(cdo.getAdBuffer().containsNoFillResults());
    }

    /** Under load type 4 a finished background load books the next load as the timer job, which the job service runs. */
    @Test
    public void backgroundLoadBooksTheTimerJob() {
        Application app = RuntimeEnvironment.getApplication();
        CalldoradoApplication cdo = serveOneAdNetwork(app);
        cdo.getClientConfig().setLoadType(4);

        AdLoadingJobService service = Robolectric.buildService(AdLoadingJobService.class).create().get();
        service.onStartJob(new JobParameters(null, null, 2000, new PersistableBundle(), new Bundle(), null, 0,
                false, false, false, null, null, null));
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(4000));
    }

    /** The server's waterfall: the bottom zone names one profile, on the dfp network. */
    private static CalldoradoApplication serveOneAdNetwork(Application app) {
        CalldoradoApplication cdo = CalldoradoApplication.getInstance(app);
        cdo.getAdContainer().setRawAdList("{\"zones\":[{\"name\":\"" + LocationHelper.getBottomAdPlacement()
                + "\",\"profiles\":[\"p1\"]}],\"profiles\":[{\"name\":\"p1\",\"provider\":\"dfp\",\"adunit\":\"/1/unit\",\"adsize\":\"MEDIUM_RECTANGLE\"}]}");
        return cdo;
    }
}
