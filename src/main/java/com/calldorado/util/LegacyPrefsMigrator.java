/*
 * Moves five shared preference files from their legacy names to their current names inside the
 * app's shared_prefs directory. Each file gets its own try block, so a failure on one still lets
 * the others run, and every exception is swallowed. A rename happens only when the legacy file
 * exists and the current one does not, so a current file is never overwritten and a second run
 * does nothing. The migration must therefore run before anything creates the current-named files,
 * or the legacy data stays where it is.
 */
package com.calldorado.util;

import android.content.Context;

import com.calldorado.android.DiagnosticLog;

import java.io.File;

public class LegacyPrefsMigrator {
    private static final String TAG = "stB";

    // Renames legacy shared preference files to their current names when the new file does not exist yet
    public static void renameOldSharedPrefs(Context context) {
        DiagnosticLog.debug(TAG, "renameOldSharedPrefs run ");
        try {
            if (context != null) {
                if (context.getFilesDir() != null) {
                    String path = context.getFilesDir().getPath();
                    StringBuilder sb = new StringBuilder();
                    // The shared_prefs directory is derived from the files directory by swapping
                    // in "shared_prefs", so /data/data/app/files becomes
                    // /data/data/app/shared_prefs/. The trailing slash lets file names be appended
                    // directly.
                    sb.append(path.replaceFirst("files$", "shared_prefs"));
                    sb.append("/");
                    String prefsDir = sb.toString();
                    File oldFile = new File(prefsDir + "ciamedia.xml");
                    File newFile = new File(prefsDir + "calldorado.xml");
                    if (oldFile.exists() && !newFile.exists()) {
                        DiagnosticLog.debug(TAG, "old shared_prefs path1: " + String.valueOf(oldFile));
                        // renameTo reports failure by returning false rather than throwing. The
                        // result is only logged, so a failed rename leaves the legacy file in
                        // place for the next run.
                        boolean renamed = oldFile.renameTo(newFile);
                        DiagnosticLog.debug(TAG, "shared_prefs1 renamed OK: " + String.valueOf(renamed));
                    }
                }
            }
        } catch (Exception ignored) {
        }
        try {
            if (context != null) {
                if (context.getFilesDir() != null) {
                    String path = context.getFilesDir().getPath();
                    StringBuilder sb = new StringBuilder();
                    sb.append(path.replaceFirst("files$", "shared_prefs"));
                    sb.append("/");
                    String prefsDir = sb.toString();
                    // Same steps for the banners preference file.
                    File oldFile = new File(prefsDir + "ciamedia.banners.xml");
                    File newFile = new File(prefsDir + "calldorado.banners.xml");
                    if (oldFile.exists() && !newFile.exists()) {
                        DiagnosticLog.debug(TAG, "old shared_prefs path1: " + String.valueOf(oldFile));
                        boolean renamed = oldFile.renameTo(newFile);
                        DiagnosticLog.debug(TAG, "shared_prefs banners renamed OK: " + String.valueOf(renamed));
                    }
                }
            }
        } catch (Exception ignored) {
        }
        try {
            if (context != null) {
                if (context.getFilesDir() != null) {
                    String path = context.getFilesDir().getPath();
                    StringBuilder sb = new StringBuilder();
                    sb.append(path.replaceFirst("files$", "shared_prefs"));
                    sb.append("/");
                    String prefsDir = sb.toString();
                    // Same steps for the screenPrio preference file.
                    File oldFile = new File(prefsDir + "ciamedia.screenPrio.xml");
                    File newFile = new File(prefsDir + "calldorado.screenPrio.xml");
                    if (oldFile.exists() && !newFile.exists()) {
                        DiagnosticLog.debug(TAG, "old shared_prefs path1: " + String.valueOf(oldFile));
                        boolean renamed = oldFile.renameTo(newFile);
                        DiagnosticLog.debug(TAG, "shared_prefs screenprio renamed OK: " + String.valueOf(renamed));
                    }
                }
            }
        } catch (Exception ignored) {
        }
        try {
            if (context != null) {
                if (context.getFilesDir() != null) {
                    String path = context.getFilesDir().getPath();
                    StringBuilder sb = new StringBuilder();
                    sb.append(path.replaceFirst("files$", "shared_prefs"));
                    sb.append("/");
                    String prefsDir = sb.toString();
                    // Same steps for the targeting preference file.
                    File oldFile = new File(prefsDir + "ciamedia.targeting.xml");
                    File newFile = new File(prefsDir + "calldorado.targeting.xml");
                    if (oldFile.exists() && !newFile.exists()) {
                        DiagnosticLog.debug(TAG, "old shared_prefs path1: " + String.valueOf(oldFile));
                        boolean renamed = oldFile.renameTo(newFile);
                        DiagnosticLog.debug(TAG, "shared_prefs targeting renamed OK: " + String.valueOf(renamed));
                    }
                }
            }
        } catch (Exception ignored) {
        }
        try {
            if (context != null) {
                if (context.getFilesDir() != null) {
                    String path = context.getFilesDir().getPath();
                    StringBuilder sb = new StringBuilder();
                    sb.append(path.replaceFirst("files$", "shared_prefs"));
                    sb.append("/");
                    String prefsDir = sb.toString();
                    // File names are matched exactly, including the doubled ".xml.xml" suffix, so
                    // this pair is separate from the plain ".xml" pair handled first.
                    File oldFile = new File(prefsDir + "ciamedia.xml.xml");
                    File newFile = new File(prefsDir + "calldorado.xml.xml");
                    if (oldFile.exists() && !newFile.exists()) {
                        DiagnosticLog.debug(TAG, "old shared_prefs path1: " + String.valueOf(oldFile));
                        boolean renamed = oldFile.renameTo(newFile);
                        DiagnosticLog.debug(TAG, "shared_prefs xmlxml renamed OK: " + String.valueOf(renamed));
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }
}
