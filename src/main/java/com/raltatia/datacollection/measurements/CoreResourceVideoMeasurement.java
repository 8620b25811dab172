/*
 * Inserts a resource lookup before playback. startVideoTest asks a provider-specific
 * ResourceGetter for the resource behind the given url and key, and only the listener callback
 * hands the result to the player's startVideoTest. Errors trigger another fetch until the retry
 * count passes 20, after which an EmptyVideoResource is played instead. Both callbacks do nothing
 * once the shared running flag is cleared.
 */
package com.raltatia.datacollection.measurements;

import com.raltatia.sdk.current.common.measurements.videotest.EmptyVideoResource;
import com.raltatia.sdk.current.common.measurements.videotest.ResourceGetter;
import com.raltatia.sdk.current.common.measurements.videotest.ResourceGetterListener;
import com.raltatia.sdk.current.common.measurements.videotest.VideoResource;

public abstract class CoreResourceVideoMeasurement extends CorePlayerVideoMeasurement {

    public int retryCount;
    public final String resourceKey;
    public transient ResourceGetter resourceGetter;

    public CoreResourceVideoMeasurement(final String key) {
        resourceKey = key;
    }

    @Override
    public void startVideoTest(final VideoResource videoResource, final String providerName) {
        resourceGetter = createResourceGetter(providerName);

        final ResourceGetterListener listener = new ResourceGetterListener() {
            @Override
            public void onResourceReady(final VideoResource resource) {
                if (CoreVideoMeasurement.running.get()) {
                    CoreResourceVideoMeasurement.super.startVideoTest(resource, providerName);
                    retryCount = 0;
                }
            }

            @Override
            public void onResourceError() {
                if (CoreVideoMeasurement.running.get()) {
                    // Counts 0 through 20 refetch, so after the first fetch, 21 retries happen and
                    // the 22nd error in a row starts the empty resource. Success or fallback
                    // resets the count.
                    if (retryCount > 20) {
                        CoreResourceVideoMeasurement.super.startVideoTest(new EmptyVideoResource(), providerName);
                        retryCount = 0;
                    } else {
                        retryCount++;
                        // Retries reuse the original url, the key and this listener through the
                        // current resourceGetter field.
                        resourceGetter.fetchResource(videoResource.url, resourceKey, this);
                    }
                }
            }
        };

        resourceGetter.fetchResource(videoResource.url, resourceKey, listener);
    }

    public abstract ResourceGetter createResourceGetter(final String providerName);
}
