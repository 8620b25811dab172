/*
 * Provides a Context in which every overridden method throws a NullPointerException through `throw
 * null` instead of returning a value or acting. It holds no state and declares no constructor, so
 * it can be built with the inherited no-argument constructor and handed to any code that requires
 * a Context. Any call that reaches one of these overrides fails at once, so no preferences, files,
 * databases, services or broadcasts are reachable through it. Methods that return primitives or
 * declare checked exceptions throw the same unchecked exception, so a caller's catch block for
 * those checked types does not see it.
 */
package com.raltatia.datacollection;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;
import android.view.Display;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Every override below fails before it reads its arguments, so null or malformed arguments make no
 * difference to the outcome.
 */
public class IsolatedSharedPreferencesContext extends Context{
    /**
     * Asset and resource lookups fail, and so does theme access further down, so code that calls
     * getAssets or getResources on this context stops at that call.
     */
    @Override
    public AssetManager getAssets() {
        throw null;
    }

    @Override
    public Resources getResources() {
        throw null;
    }

    /**
     * No PackageManager is handed out, so package and component queries cannot start from this
     * context.
     */
    @Override
    public PackageManager getPackageManager() {
        throw null;
    }

    /**
     * RaltaTiaNdcSdk.getStoredValue and storeApiKey make this call inside a try that catches
     * Exception. Given this context, they therefore return the empty default and false rather than
     * propagating the exception.
     */
    @Override
    public ContentResolver getContentResolver() {
        throw null;
    }

    /**
     * Code that needs the main Looper from this context, for example to build a Handler, fails
     * here.
     */
    @Override
    public Looper getMainLooper() {
        throw null;
    }

    /**
     * Code that unwraps a context with getApplicationContext(), as RaltaTiaNdcSdk does for
     * non-Activity inputs, gets an exception here rather than a usable context.
     */
    @Override
    public Context getApplicationContext() {
        throw null;
    }

    /**
     * Setting a theme throws as well, so no theme state can be written here or read back through
     * getTheme.
     */
    @Override
    public void setTheme(int i) {
        throw null;
    }

    @Override
    public Resources.Theme getTheme() {
        throw null;
    }

    /**
     * The class loader, package name, application info and package paths all throw, so no identity
     * or path can be derived from this context.
     */
    @Override
    public ClassLoader getClassLoader() {
        throw null;
    }

    @Override
    public String getPackageName() {
        throw null;
    }

    @Override
    public ApplicationInfo getApplicationInfo() {
        throw null;
    }

    @Override
    public String getPackageResourcePath() {
        throw null;
    }

    @Override
    public String getPackageCodePath() {
        throw null;
    }

    /**
     * Preferences fail for every name and mode, and so do moving and deleting them below. A caller
     * that needs real preferences must use another Context.
     */
    @Override
    public SharedPreferences getSharedPreferences(String s, int i) {
        throw null;
    }

    @Override
    public boolean moveSharedPreferencesFrom(Context context, String name) {
        throw null;
    }

    @Override
    public boolean deleteSharedPreferences(String name) {
        throw null;
    }

    /**
     * The declared FileNotFoundException is never thrown; the unchecked NullPointerException comes
     * instead, so a catch of FileNotFoundException alone lets it through. The same holds for
     * openFileOutput.
     */
    @Override
    public FileInputStream openFileInput(String s) throws FileNotFoundException {
        throw null;
    }

    @Override
    public FileOutputStream openFileOutput(String s, int i) throws FileNotFoundException {
        throw null;
    }

    @Override
    public boolean deleteFile(String s) {
        throw null;
    }

    @Override
    public File getFileStreamPath(String s) {
        throw null;
    }

    /**
     * Each directory getter throws rather than returning null or a File, so a caller's null check
     * after the call is never reached.
     */
    @Override
    public File getDataDir() {
        throw null;
    }

    @Override
    public File getFilesDir() {
        throw null;
    }

    @Override
    public File getNoBackupFilesDir() {
        throw null;
    }

    @Override
    public File getExternalFilesDir(String s) {
        throw null;
    }

    @Override
    public File[] getExternalFilesDirs(String type) {
        throw null;
    }

    @Override
    public File getObbDir() {
        throw null;
    }

    @Override
    public File[] getObbDirs() {
        throw null;
    }

    @Override
    public File getCacheDir() {
        throw null;
    }

    @Override
    public File getCodeCacheDir() {
        throw null;
    }

    @Override
    public File getExternalCacheDir() {
        throw null;
    }

    @Override
    public File[] getExternalCacheDirs() {
        throw null;
    }

    @Override
    public File[] getExternalMediaDirs() {
        throw null;
    }

    /**
     * Listing or deleting private files fails the same way, whatever the name.
     */
    @Override
    public String[] fileList() {
        throw null;
    }

    @Override
    public File getDir(String s, int i) {
        throw null;
    }

    /**
     * Both overloads fail before any database file is created, whatever factory or error handler
     * is passed.
     */
    @Override
    public SQLiteDatabase openOrCreateDatabase(String s, int i, SQLiteDatabase.CursorFactory cursorFactory) {
        throw null;
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        throw null;
    }

    /**
     * Moving, deleting, locating and listing databases throw as well.
     */
    @Override
    public boolean moveDatabaseFrom(Context context, String name) {
        throw null;
    }

    @Override
    public boolean deleteDatabase(String name) {
        throw null;
    }

    @Override
    public File getDatabasePath(String s) {
        throw null;
    }

    @Override
    public String[] databaseList() {
        throw null;
    }

    /**
     * Wallpaper reads and writes throw, including the two int dimension getters. On the setters,
     * the caller receives the NullPointerException, not the declared IOException.
     */
    @Override
    public Drawable getWallpaper() {
        throw null;
    }

    @Override
    public Drawable peekWallpaper() {
        throw null;
    }

    @Override
    public int getWallpaperDesiredMinimumWidth() {
        throw null;
    }

    @Override
    public int getWallpaperDesiredMinimumHeight() {
        throw null;
    }

    @Override
    public void setWallpaper(Bitmap bitmap) throws IOException {
        throw null;
    }

    @Override
    public void setWallpaper(InputStream in) throws IOException {
        throw null;
    }

    @Override
    public void clearWallpaper() throws IOException {
        throw null;
    }

    /**
     * No activity can be launched from this context, with or without options.
     */
    @Override
    public void startActivity(Intent intent) {
        throw null;
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        throw null;
    }

    @Override
    public void startActivities(Intent[] intents) {
        throw null;
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        throw null;
    }

    /**
     * SendIntentException is declared on both overloads but never thrown; the NullPointerException
     * is what escapes.
     */
    @Override
    public void startIntentSender(IntentSender intent, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags) throws IntentSender.SendIntentException {
        throw null;
    }

    @Override
    public void startIntentSender(IntentSender intent, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags, Bundle options) throws IntentSender.SendIntentException {
        throw null;
    }

    /**
     * No broadcast of any kind is delivered, whether plain, ordered, sticky or per user. The
     * ordered variants never call back their resultReceiver.
     */
    @Override
    public void sendBroadcast(Intent intent) {
        throw null;
    }

    @Override
    public void sendBroadcast(Intent intent, String receiverPermission) {
        throw null;
    }

    @Override
    public void sendOrderedBroadcast(Intent intent, String receiverPermission) {
        throw null;
    }

    @Override
    public void sendBroadcastAsUser(Intent intent, UserHandle user) {
        throw null;
    }

    @Override
    public void sendBroadcastAsUser(Intent intent, UserHandle user, String receiverPermission) {
        throw null;
    }

    @Override
    public void sendOrderedBroadcast(Intent intent, String receiverPermission, BroadcastReceiver resultReceiver, Handler scheduler, int initialCode, String initialData, Bundle initialExtras) {
        throw null;
    }

    @Override
    public void sendOrderedBroadcastAsUser(Intent intent, UserHandle user, String receiverPermission, BroadcastReceiver resultReceiver, Handler scheduler, int initialCode, String initialData, Bundle initialExtras) {
        throw null;
    }

    @Override
    public void sendStickyBroadcast(Intent intent) {
        throw null;
    }

    @Override
    public void sendStickyOrderedBroadcast(Intent intent, BroadcastReceiver resultReceiver, Handler scheduler, int initialCode, String initialData, Bundle initialExtras) {
        throw null;
    }

    @Override
    public void removeStickyBroadcast(Intent intent) {
        throw null;
    }

    @Override
    public void sendStickyBroadcastAsUser(Intent intent, UserHandle user) {
        throw null;
    }

    @Override
    public void sendStickyOrderedBroadcastAsUser(Intent intent, UserHandle user, BroadcastReceiver resultReceiver, Handler scheduler, int initialCode, String initialData, Bundle initialExtras) {
        throw null;
    }

    @Override
    public void removeStickyBroadcastAsUser(Intent intent, UserHandle user) {
        throw null;
    }

    /**
     * Registration throws in every overload, so no receiver is ever tied to this context, and
     * unregisterReceiver below fails too.
     */
    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        throw null;
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, int flags) {
        throw null;
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler) {
        throw null;
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler, int flags) {
        throw null;
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        throw null;
    }

    /**
     * Services can be neither started, stopped nor bound. bindService yields no boolean, so
     * ServiceConnection callbacks never arrive through this context.
     */
    @Override
    public ComponentName startService(Intent service) {
        throw null;
    }

    @Override
    public ComponentName startForegroundService(Intent service) {
        throw null;
    }

    @Override
    public boolean stopService(Intent name) {
        throw null;
    }

    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        throw null;
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        throw null;
    }

    /**
     * Instrumentation, system services and service-name lookup all throw alike.
     */
    @Override
    public boolean startInstrumentation(ComponentName className, String profileFile, Bundle arguments) {
        throw null;
    }

    @Override
    public Object getSystemService(String name) {
        throw null;
    }

    @Override
    public String getSystemServiceName(Class<?> serviceClass) {
        throw null;
    }

    /**
     * The permission checks return no grant or denial code, so a caller comparing the result with
     * PackageManager.PERMISSION_GRANTED never reaches the comparison.
     */
    @Override
    public int checkPermission(String permission, int pid, int uid) {
        throw null;
    }

    @Override
    public int checkCallingPermission(String permission) {
        throw null;
    }

    @Override
    public int checkCallingOrSelfPermission(String permission) {
        throw null;
    }

    @Override
    public int checkSelfPermission(String permission) {
        throw null;
    }

    /**
     * Enforcement throws a NullPointerException whatever the permission or message, so the message
     * text is never used.
     */
    @Override
    public void enforcePermission(String permission, int pid, int uid, String message) {
        throw null;
    }

    @Override
    public void enforceCallingPermission(String permission, String message) {
        throw null;
    }

    @Override
    public void enforceCallingOrSelfPermission(String permission, String message) {
        throw null;
    }

    /**
     * URI grants, revokes, checks and enforcements below all throw in the same way, for any flags.
     */
    @Override
    public void grantUriPermission(String toPackage, Uri uri, int modeFlags) {
        throw null;
    }

    @Override
    public void revokeUriPermission(Uri uri, int modeFlags) {
        throw null;
    }

    @Override
    public void revokeUriPermission(String targetPackage, Uri uri, int modeFlags) {
        throw null;
    }

    @Override
    public int checkUriPermission(Uri uri, int pid, int uid, int modeFlags) {
        throw null;
    }

    @Override
    public int checkUriPermission(Uri uri, String readPermission, String writePermission, int pid, int uid, int modeFlags) {
        throw null;
    }

    @Override
    public int checkCallingUriPermission(Uri uri, int modeFlags) {
        throw null;
    }

    @Override
    public int checkCallingOrSelfUriPermission(Uri uri, int modeFlags) {
        throw null;
    }

    @Override
    public void enforceUriPermission(Uri uri, int pid, int uid, int modeFlags, String message) {
        throw null;
    }

    @Override
    public void enforceUriPermission(Uri uri, String readPermission, String writePermission, int pid, int uid, int modeFlags, String message) {
        throw null;
    }

    @Override
    public void enforceCallingUriPermission(Uri uri, int modeFlags, String message) {
        throw null;
    }

    @Override
    public void enforceCallingOrSelfUriPermission(Uri uri, int modeFlags, String message) {
        throw null;
    }

    /**
     * NameNotFoundException is declared but never thrown here or in createContextForSplit.
     */
    @Override
    public Context createPackageContext(String packageName, int flags) throws PackageManager.NameNotFoundException {
        throw null;
    }

    @Override
    public Context createContextForSplit(String splitName) throws PackageManager.NameNotFoundException {
        throw null;
    }

    /**
     * No derived context is produced, so this class cannot be escaped by asking it for a
     * configuration, display or device-protected copy.
     */
    @Override
    public Context createConfigurationContext(Configuration overrideConfiguration) {
        throw null;
    }

    @Override
    public Context createDisplayContext(Display display) {
        throw null;
    }

    @Override
    public Context createDeviceProtectedStorageContext() {
        throw null;
    }

    /**
     * Even this boolean query throws, so callers cannot probe the storage mode.
     */
    @Override
    public boolean isDeviceProtectedStorage() {
        throw null;
    }
}
