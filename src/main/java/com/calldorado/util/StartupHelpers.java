package com.calldorado.util;

import android.content.Context;

import com.calldorado.stats.StatsCommunicationService;

/**
 * Small pieces of CalldoradoStartup: a blank-string test, the worker that runs the upgrade work
 * off the calling thread, the server's id for this client, and the stats dispatch on charging.
 */
public final class StartupHelpers {

    private StartupHelpers() {
    }

    public static final class StringUtils {
        private StringUtils() {
        }

        /** Null, empty or only white space. */
        public static boolean isBlank(String text) {
            return text == null || text.trim().isEmpty();
        }
    }

    /**
     * Runs CalldoradoStartup.handleUpgrade on its own thread as soon as it is made; then runs
     * onDone when one is given.
     */
    public static final class StartupWorker extends Thread {
        private final Context context;
        private final Runnable onDone;

        public StartupWorker(Context context, String from, Runnable onDone) {
            super("StartupWorker " + from);
            this.context = context.getApplicationContext();
            this.onDone = onDone;
            start();
        }

        @Override
        public void run() {
            CalldoradoStartup.handleUpgrade(context);
            if (onDone != null) {
                onDone.run();
            }
        }
    }

    /** The server's id for this client (sent as spid); its id is null before the server gave one. */
    public static final class ServerIdentity {
        private final ServerId serverId;

        public ServerIdentity(ServerId serverId) {
            this.serverId = serverId;
        }

        public ServerId getServerId() {
            return serverId;
        }
    }

    public static final class ServerId {
        private final String value;

        public ServerId(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** Sends the stats queued so far now (the device was put on charge). */
    public static final class StatsTracker {
        public static void trackStats(Context context) {
            StatsCommunicationService.enqueueDispatchStatEvent(context, "PowerConnected");
        }
    }
}
