package com.raltatia.datacollection.configurations;

import android.content.Context;

import com.raltatia.datacollection.exceptions.Exceptions;
import com.raltatia.datacollection.exceptions.ExceptionsInterface;
import com.raltatia.datacollection.measurements.invariable.Installation;
import com.raltatia.datacollection.utils.PreferenceManager;
import com.raltatia.datacollection.utils.Utils;

import java.io.IOException;

/**
 * Downloads the remote config at most once per 24 hours, saves it to default_config.json and
 * reloads ConfigManager.
 */
public class RemoteConfigDownloader {

    public static class SingletonHolder {
        public static final RemoteConfigDownloader instance = new RemoteConfigDownloader();
    }

    public ConfigResponse downloadConfig(final Context context, final ConfigManager config) {
        ExceptionsInterface exceptions = Exceptions.getInstance(PreferenceManager.InstanceHolder.instance);
        NetworkConfig networkConfig = new NetworkConfigImpl();
        Installation installation = Installation.getInstance();

        ConfigurationRepository configurationRepository =
                new ConfigRepositoryImpl(context.getApplicationContext(), exceptions, networkConfig, installation);
        PreferenceManager preferenceManager = PreferenceManager.InstanceHolder.instance;

        return performDownload(context.getApplicationContext(), configurationRepository, config, preferenceManager);
    }

    /**
     * Codes: -3 no context, -2 not due, -4 write failed, -1 fetch failed or other status, 1 new
     * config loaded, 2 unchanged. Synchronized so concurrent calls do not download and write
     * together.
     */
    public synchronized ConfigResponse performDownload(Context context, ConfigurationRepository configRepository, ConfigManager config, PreferenceManager prefManager) {

        if (context == null) {
            return new ConfigResponse(-3);
        }

        if (!isDownloadDue(prefManager)) {
            return new ConfigResponse(-2);
        }

        Utils.createFileIfNeeded(context.getFilesDir().getAbsolutePath() + "/default_config.json");
        ResponseWrapper response;
        try {
            response = configRepository.fetch();
            if (response.isSuccessful()) {
                //save the downloaded configuration
                boolean result = Utils.writeFile(context, "default_config.json", response.readBody());

                if (result) {
                    // Must precede the reload: loadDefaultConfig reads the file only when
                    // getConfigDownloadTime() is above 0, so reversing them would skip the first
                    // download.
                    recordDownloadTime();
                    config.loadDefaultConfig();
                    return new ConfigResponse(1);
                } else {
                    return new ConfigResponse(-4);
                }
            } else if (response.isNotModified()) {
                //default config is up to date. set new download time.
                recordDownloadTime();
                return new ConfigResponse(2);
            }
        } catch (IllegalStateException | IOException | NullPointerException ignored) {
        }

        // Other statuses and caught exceptions end here without recording a time, so the next call
        // tries again.
        return new ConfigResponse(-1);
    }

    public void recordDownloadTime() {
        PreferenceManager.InstanceHolder.instance.getPreferences().edit()
                .putLong("config_download_time", System.currentTimeMillis())
                .apply();
    }

    /**
     * Due once more than 86,400,000 ms (24 h) have passed since the stored time; a stored 0 is
     * always due.
     */
    public boolean isDownloadDue(PreferenceManager prefManager) {
        long t = System.currentTimeMillis();

        if (prefManager.getConfigDownloadTime() + 86400000L < t) {
            return true;
        } else {
            return false;
        }
    }
}
