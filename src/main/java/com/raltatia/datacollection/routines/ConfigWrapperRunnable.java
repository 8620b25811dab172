package com.raltatia.datacollection.routines;

import android.content.Context;

import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.configurations.ConfigRepositoryImpl;
import com.raltatia.datacollection.configurations.ConfigResponse;
import com.raltatia.datacollection.configurations.NetworkConfigImpl;
import com.raltatia.datacollection.configurations.RemoteConfigDownloader;
import com.raltatia.datacollection.exceptions.Exceptions;
import com.raltatia.datacollection.measurements.invariable.Installation;
import com.raltatia.datacollection.utils.PreferenceManager;

/**
 * Downloads the remote config, updates the collection state when needed
 * and then calls {@link #onConfigFetched()}.
 */
public abstract class ConfigWrapperRunnable implements Runnable {

    public Context context;

    public ConfigWrapperRunnable(Context context) {
        this.context = context;
    }

    /**
     * Called after the config download attempt.
     */
    public abstract void onConfigFetched();

    /**
     * Only a response status of 1 updates the collection state. onConfigFetched runs after any
     * status, but not if the download throws.
     */
    @Override
    public void run() {

		/* get a config download */
        ConfigResponse configResponse = RemoteConfigDownloader.SingletonHolder.instance.performDownload(
                context,
                new ConfigRepositoryImpl(
                        context,
                        Exceptions.getInstance(PreferenceManager.InstanceHolder.instance),
                        new NetworkConfigImpl(),
                        Installation.getInstance()
                ),
                ConfigManager.getInstance(),
                PreferenceManager.InstanceHolder.instance);

        if (configResponse.status == 1) {
			/* Update collection state depending on the runSpeed value in the new config */
            int runSpeed = Installation.getInstance().getRunSpeed();
            CollectionRoutineProcessor.InstanceHolder.instance.updateCollectionState(runSpeed);
        }

        onConfigFetched();
    }
}
