package com.obrazo.sdk.metric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obrazo.sdk.database.AppDatabase;

import org.junit.Test;

public class FileTransferMetricTest {

    @Test
    public void saveFillsMissingAccessTechnologiesWithUnknown() {
        FileTransferMetric metric = new FileTransferMetric().setDownloadAccessTechStart("LTE");
        metric.save();

        assertEquals("UNKNOWN", metric.getAccessTechnology());
        assertEquals("LTE", metric.getDownloadAccessTechStart());
        assertEquals("UNKNOWN", metric.getUploadAccessTechEnd());
        assertTrue(AppDatabase.getInstance().fileTransferDao().getAll().contains(metric));
    }
}
