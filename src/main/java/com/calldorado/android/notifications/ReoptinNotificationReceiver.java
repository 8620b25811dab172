/*
 * Handles two broadcast actions, and only when the last loaded ClientConfig has re-opt-in enabled.
 * SHOW posts a notification asking the user to finish setup or turn features back on, but only
 * when setup is incomplete or all user settings are disabled. DISMISS only logs. The
 * notification's tap action and its button both open the host app's launch activity with
 * reOptinFromNotification set. Its delete intent sends DISMISS back to this receiver with the same
 * notification id. Both intents get their package name from a method resolved by reflection and
 * called on the context, with names rebuilt by decodeString from the static table.
 */
package com.calldorado.android.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import androidx.core.app.NotificationCompat;

import app.consent.Localization;

import com.calldorado.Calldorado;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.DiagnosticLog;
import com.calldorado.android.XMLAttributes;
import com.calldorado.util.AppIconLoader;

public class ReoptinNotificationReceiver extends BroadcastReceiver {

    /**
     * Read by decodeString; entries 2 and 38 also supply its key arguments.
     */
    private static byte[] stringBytes;
    static {
        initStringBytes();
    }

    /**
     * Actions compared in onReceive; getBroadcastIntent builds only DISMISS intents.
     */
    public static final String NOTIFICATION_SHOW =
            "com.calldorado.android.intent.NOTIFICATION_SHOW";
    public static final String NOTIFICATION_DISMISS =
            "com.calldorado.android.intent.NOTIFICATION_DISMISS";

    /**
     * Used both by the builder and by createNotificationChannel, so posted notifications land in
     * the channel that is created.
     */
    public static final String CHANNEL_ID = "ReoptinNotificationReceiver";
    private static final String TAG = ReoptinNotificationReceiver.class.getSimpleName();

    @Override
    public void onReceive(final Context context, Intent intent) {
        ClientConfig clientConfig = CalldoradoApplication.getInstance(context).getClientConfig();

        if (intent != null && clientConfig.isReOptinEnable()) {

            if (intent.getAction().equals(NOTIFICATION_SHOW)) {
                // This reduces to: setup not complete, or setup complete with every setting
                // disabled.
                if (!AppIconLoader.isSetupComplete(context) || (AppIconLoader.isSetupComplete(context) && Calldorado.getUserSettings(context).isAllDisabled())) {
                    // Missing extras give id 0, which is also used as the dismiss intent's request
                    // code.
                    final int notificationId = intent.getIntExtra("notificationId", 0);
                    notificationBuilder(context, notificationId);
                }
            }
            if (intent.getAction().equals(NOTIFICATION_DISMISS)) {
                DiagnosticLog.info(TAG, "Notification dismissed");
            }
        }
    }


    private void notificationBuilder(Context context, int notificationId) {
        try {


            XMLAttributes attributes = XMLAttributes.getInstance(context);
            byte[] bitmap = attributes.getIconBytes();
            // A null icon array throws here and is logged below, so nothing is posted. Undecodable
            // bytes give a null bitmap and just no large icon.
            Bitmap b = BitmapFactory.decodeByteArray(bitmap, 0, bitmap.length);
            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(context, CHANNEL_ID)
                            .setLargeIcon(b)
                            .setSmallIcon(android.R.drawable.ic_dialog_info)
                            .setContentTitle(Localization
                                    .forDeviceLocale(context).getMostOutOfTitle
                                    .replace("#APP_NAME", AppIconLoader.getAppName(context)))
                            .setContentText(getMessage(context))
                            .setContentIntent(getActivityIntent(context))
                            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                            .addAction(android.R.drawable.ic_menu_directions,
                                    getButtonMessage(context), getActivityIntent(context))
                            .setStyle(new NotificationCompat.BigTextStyle()
                                    .bigText(getMessage(context)))
                            .setDeleteIntent(
                                    getBroadcastIntent(context, notificationId, NOTIFICATION_DISMISS));

            // On API 26+ a notification posted to a channel that does not exist is not shown, so
            // the channel is created first. Repeating the call with the same id creates no
            // duplicate.
            createNotificationChannel(context);

            NotificationManager mNotifyMgr = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            mNotifyMgr.notify(notificationId, builder.build());
        } catch (Exception e) {
            DiagnosticLog.error(TAG, e.getMessage());
        }
    }

    private static void createNotificationChannel(Context context) {
        // NotificationChannel exists only on API 26+
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Name and description are both TAG, the simple class name.
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, TAG, importance);
            channel.setDescription(TAG);

            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Offers the activate label once setup is complete, and the complete-setup label before that.
     */
    private static CharSequence getButtonMessage(Context context) {
        String userButton = Localization.forDeviceLocale(context).completeSetupButton;

        return AppIconLoader.isSetupComplete(context) ? Localization.forDeviceLocale(context).activateButton : userButton;

    }


    /**
     * Picks the settings-incomplete text after setup and the setup-incomplete text before it.
     * Either way, #APP_NAME is replaced by the app name.
     */
    private static String getMessage(Context context) {
        String userMessage =  Localization.forDeviceLocale(context).setupIncompleteDetail;

        String defaultMessage = AppIconLoader.isSetupComplete(context)
                ? Localization.forDeviceLocale(context).settingsIncompleteDetail : userMessage;

        return (defaultMessage).replace("#APP_NAME", AppIconLoader.getAppName(context));
    }

    /**
     * Using the notification id as request code gives each notification its own delete
     * PendingIntent. FLAG_CANCEL_CURRENT discards an older one with the same id, so only the
     * newest is valid.
     */
    private static PendingIntent getBroadcastIntent(Context context, int notificationId, String action) {
        try {
            Intent discardIntent = new Intent(context, ReoptinNotificationReceiver.class);
            discardIntent.putExtra("notificationId", notificationId);
            String packageName;
            // target class and method are resolved by reflection from encoded names
            try {
                // Same reflective package-name lookup as in getActivityIntent; the result is used
                // below to restrict delivery to that package.
                byte classSizeKey = (byte) (seed & 3);
                byte classFirst = (byte) stringBytes[38];
                Class<?> targetClass = Class.forName(decodeString(classSizeKey, classFirst, (byte) (classFirst - 1)));
                byte methodSizeKey = (byte) stringBytes[38];
                packageName = (String) targetClass.getMethod(
                        decodeString(methodSizeKey, (byte) (methodSizeKey + 1), (byte) stringBytes[2]),
                        (Class<?>[]) null).invoke(context, (Object[]) null);
            } catch (Throwable e) {
                // Unwraps the exception from the invoked method so callers see the original error.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            discardIntent.setPackage(packageName);
            discardIntent.setAction(action);
            return PendingIntent.getBroadcast(context, notificationId, discardIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Tap and button both use request code 0 and the same flags, so the two calls resolve to one
     * shared PendingIntent.
     */
    private static PendingIntent getActivityIntent(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName;
            // target class and method are resolved by reflection from encoded names
            try {
                byte classSizeKey = (byte) (seed & 3);
                byte classFirst = (byte) stringBytes[38];
                Class<?> targetClass = Class.forName(decodeString(classSizeKey, classFirst, (byte) (classFirst - 1)));
                byte methodSizeKey = (byte) stringBytes[38];
                packageName = (String) targetClass.getMethod(
                        decodeString(methodSizeKey, (byte) (methodSizeKey + 1), (byte) stringBytes[2]),
                        (Class<?>[]) null).invoke(context, (Object[]) null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // getLaunchIntentForPackage returns null for a package without a launcher activity.
            // The next line then throws, and notificationBuilder logs the error.
            Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
            launchIntent.putExtra("reOptinFromNotification", true);
            // CLEAR_TASK with NEW_TASK starts the app in a fresh task, removing activities already
            // in it.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            return PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }



    /**
     * Runs from the static initializer, so the table and seed are set before decodeString or seed
     * & 3 are first used.
     */
    private static void initStringBytes() {
        stringBytes = new byte[] {
                47, -94, 21, -52, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7,
                -17, -14, 62, -29, -52, -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16,
                2, -14, -6, 15, -27, -20, 0
        };
        seed = 77;
    }
   /**
    * Declared after the static block without an initializer, so the 77 assigned by initStringBytes
    * is kept.
    */
   private static int seed;


    /**
     * Output length is sizeKey * 9 + 14 and the first char is first * 6 + 97. Each next char
     * subtracts master[index] + 8, and reading starts at master[offset + 5]. For example,
     * hypothetical sizeKey 0 and first 1 give a 14-char result starting at 103.
     */
    private static String decodeString(short sizeKey, short first, int offset)
    {
        int index = offset + 4;
        int size = sizeKey * 9 + 14;
        int val = first * 6 + 97;
        byte[] master = stringBytes;
        final byte[] bytes = new byte[size];
        int limit = size - 1;
        int nsize = 0;
        if (master == null)
            val = index + -limit - 8;
        while (true) {
            bytes[nsize] = (byte) val;
            if (nsize == limit)
                return new String(bytes, 0);
            index++;
            nsize++;
            val = val + -master[index] - 8;
        }
    }

    /**
     * Throws any throwable unchecked; it never returns, and the return type only lets callers
     * write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
