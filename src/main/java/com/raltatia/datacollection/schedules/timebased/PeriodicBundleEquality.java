/*
 * Adapts PeriodicJobService.areBundlesEqual to the BundleEquality interface, so that comparison
 * can be passed wherever the interface is expected.
 */
package com.raltatia.datacollection.schedules.timebased;

import android.os.Bundle;

import com.raltatia.datacollection.jobs.BundleEquality;

public class PeriodicBundleEquality implements BundleEquality {
    @Override
    public boolean areEqual(Bundle bundle1, Bundle bundle2) {
        return PeriodicJobService.areBundlesEqual(bundle1, bundle2);
    }
}
