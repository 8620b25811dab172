/*
 * Constructing it replaces the process-wide default uncaught-exception handler with one that
 * passes the throwable to the given reporter, then ends the process with exit status 2.
 */
package com.raltatia.datacollection;

public class CrashCatcher {
    public static CrashCatcher instance;

    public CrashCatcher(final CrashReporter reporter) {
        android.os.Process.myPid();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                android.os.Process.myPid();
                reporter.report(e);
                System.exit(2);
            }
        });
    }

}
