package app.aftercall.cards;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.Configs;
import com.calldorado.util.crypt.EncryptionPool;

import java.security.SecureRandom;
import java.util.List;
import java.util.Random;

public class PriorityBroadcaster {

    private static int charBase;
    private static short[] shortTable;
    private static int lengthOffset;
    public static int decodeSeed;
    private static int tableOffset;
    private static int flowState;
    private static byte[] byteTable;
    public static byte[] nameTable;
    private static final String TAG;
    private static int flowNext;

    static {
        decodeSeed = 0;
        flowState = 1;
        nameTable = null;
        initStringTable();
        initNameTable();
        TAG = PriorityBroadcaster.class.getSimpleName();
        int next = flowState + 111;
        flowNext = next % 128;
        int parity = next % 2;
    }

    public PriorityBroadcaster(Context context, String from) {
        Logger.debug(TAG, "from = ".concat(String.valueOf(from)));
        broadcast(context, null, null, true);
    }

    public PriorityBroadcaster(Context context, String tag, String action) {
        Logger.debug(TAG, "from 2 tag = " + tag + ", action = " + action);
        broadcast(context, tag, action, false);
    }

    private static void broadcast(Context context, String tag, String action, boolean pacemaker) {
        try {
            Logger.info(TAG, "*****************Broadcasting prio change********************");
            if (pacemaker) {
                PriorityListReply priorityList = CalldoradoApplication.getInstance(context).getAppState().getPriorityList();
                PackageInfoReply packageInfo = CalldoradoApplication.getInstance(context).getConfigs().getPackageConfig().getPackageInfo();
                PayloadBuilder payloadBuilder = new PayloadBuilder();
                payloadBuilder.setPriorityList(priorityList);
                payloadBuilder.setPackageInfo(packageInfo);
                Random secureRandom = new SecureRandom();
                byte[] iv = new byte[16];
                secureRandom.nextBytes(iv);
                int charSeed = (android.os.Process.myTid() >> 22) + 575059543;
                long uptimeMillis = SystemClock.uptimeMillis();
                String encryptionType = decodeString(charSeed,
                        (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 1505845626,
                        View.resolveSize(0, 0) - 89, (byte) (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                        (short) (-111 - (ViewConfiguration.getTapTimeout() >> 16))).intern();
                int keySeed = 575059536 - Color.blue(0);
                int keyIndex = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 1505845651;
                long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                byte[] execute = EncryptionPool.getEncryption(encryptionType,
                        decodeString(keySeed, keyIndex, -90 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1),
                        (byte) Color.argb(0, 0, 0, 0), (short) (Color.argb(0, 0, 0, 0) + 107)).intern().getBytes(), iv,
                        null).execute(PayloadBuilder.build(payloadBuilder).toString().getBytes());
                Intent intent = new Intent("com.calldorado.android.intent.PACEMAKER");
                intent.putExtra("CALLDORADO_PACKAGES_EXTRA", execute);
                intent.putExtra("CALLDORADO_PACKAGES_EXTRA_2", iv);
                intent.putExtra("CALLDORADO_PACKAGES_EXTRA_3", CalldoradoApplication.getInstance(context).getConfigs().getSessionConfig().getClid());
                sendToReceivers(context, intent);
                Intent unprefixedPacemakerIntent = new Intent("PACEMAKER");
                unprefixedPacemakerIntent.putExtra("PACKAGES_EXTRA", execute);
                unprefixedPacemakerIntent.putExtra("PACKAGES_EXTRA_2", iv);
                unprefixedPacemakerIntent.putExtra("PACKAGES_EXTRA_3", CalldoradoApplication.getInstance(context).getConfigs().getSessionConfig().getClid());
                sendToReceivers(context, unprefixedPacemakerIntent);
                return;
            }
            Configs configs = CalldoradoApplication.getInstance(context).getConfigs();
            if (action != null) {
                Intent actionIntent = new Intent(action);
                actionIntent.putExtra("CALLDORADO_PACKAGES_EXTRA_4", configs.getDeviceConfig().getDeviceId());
                actionIntent.putExtra("PACKAGES_EXTRA_4", configs.getDeviceConfig().getDeviceId());
                actionIntent.putExtra("CALLDORADO_PACKAGES_EXTRA_5", tag);
                actionIntent.putExtra("PACKAGES_EXTRA_5", tag);
                int seed;
                byte[] table;
                String firstValue;
                try {
                    seed = decodeSeed;
                    byte lengthSeed = (byte) (seed & 7);
                    table = nameTable;
                    Class<?> target = Class.forName(decodeName(lengthSeed, lengthSeed, table[38]));
                    byte methodSeed = table[38];
                    firstValue = (String) target.getMethod(decodeName(methodSeed, methodSeed, (byte) (methodSeed + 1)),
                            (Class<?>[]) null).invoke(context, (Object[]) null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                actionIntent.putExtra("CALLDORADO_PACKAGES_EXTRA_6", firstValue);
                byte lengthSeed = (byte) (seed & 7);
                String secondValue;
                try {
                    Class<?> target = Class.forName(decodeName(lengthSeed, lengthSeed, table[38]));
                    byte methodSeed = table[38];
                    secondValue = (String) target.getMethod(decodeName(methodSeed, methodSeed, (byte) (methodSeed + 1)),
                            (Class<?>[]) null).invoke(context, (Object[]) null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                actionIntent.putExtra("PACKAGES_EXTRA_6", secondValue);
                sendToReceivers(context, actionIntent);
                return;
            }
            Intent cdoIdIntent = new Intent("com.calldorado.android.intent.CDOID");
            cdoIdIntent.putExtra("CALLDORADO_PACKAGES_EXTRA_4", configs.getDeviceConfig().getDeviceId());
            cdoIdIntent.putExtra("PACKAGES_EXTRA_4", configs.getDeviceConfig().getDeviceId());
            cdoIdIntent.putExtra("CALLDORADO_PACKAGES_EXTRA_5", tag);
            cdoIdIntent.putExtra("PACKAGES_EXTRA_5", tag);
            int state = flowState;
            int firstStep = state + 123;
            flowNext = firstStep % 128;
            int firstParity = firstStep % 2;
            int secondStep = state + 121;
            flowNext = secondStep % 128;
            int secondParity = secondStep % 2;
            int seed;
            byte[] table;
            String firstValue;
            try {
                seed = decodeSeed;
                byte lengthSeed = (byte) (seed & 7);
                table = nameTable;
                Class<?> target = Class.forName(decodeName(lengthSeed, lengthSeed, table[38]));
                byte methodSeed = table[38];
                firstValue = (String) target.getMethod(decodeName(methodSeed, methodSeed, (byte) (methodSeed + 1)),
                        (Class<?>[]) null).invoke(context, (Object[]) null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            cdoIdIntent.putExtra("CALLDORADO_PACKAGES_EXTRA_6", firstValue);
            byte lengthSeed = (byte) (seed & 7);
            String secondValue;
            try {
                Class<?> target = Class.forName(decodeName(lengthSeed, lengthSeed, table[38]));
                byte methodSeed = table[38];
                secondValue = (String) target.getMethod(decodeName(methodSeed, methodSeed, (byte) (methodSeed + 1)),
                        (Class<?>[]) null).invoke(context, (Object[]) null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            cdoIdIntent.putExtra("PACKAGES_EXTRA_6", secondValue);
            sendToReceivers(context, cdoIdIntent);
            Intent whitelabelIdIntent = new Intent("WHITELABEL_ID");
            whitelabelIdIntent.putExtra("CALLDORADO_PACKAGES_EXTRA_4", configs.getDeviceConfig().getDeviceId());
            whitelabelIdIntent.putExtra("PACKAGES_EXTRA_4", configs.getDeviceConfig().getDeviceId());
            whitelabelIdIntent.putExtra("CALLDORADO_PACKAGES_EXTRA_5", tag);
            whitelabelIdIntent.putExtra("PACKAGES_EXTRA_5", tag);
            int thirdStep = flowNext + 65;
            flowState = thirdStep % 128;
            int thirdParity = thirdStep % 2;
            byte thirdSeed = (byte) (seed & 7);
            String thirdValue;
            try {
                Class<?> target = Class.forName(decodeName(thirdSeed, thirdSeed, table[38]));
                byte methodSeed = table[38];
                thirdValue = (String) target.getMethod(decodeName(methodSeed, methodSeed, (byte) (methodSeed + 1)),
                        (Class<?>[]) null).invoke(context, (Object[]) null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            whitelabelIdIntent.putExtra("CALLDORADO_PACKAGES_EXTRA_6", thirdValue);
            byte fourthSeed = (byte) (seed & 7);
            String fourthValue;
            try {
                Class<?> target = Class.forName(decodeName(fourthSeed, fourthSeed, table[38]));
                byte methodSeed = table[38];
                fourthValue = (String) target.getMethod(decodeName(methodSeed, methodSeed, (byte) (methodSeed + 1)),
                        (Class<?>[]) null).invoke(context, (Object[]) null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            whitelabelIdIntent.putExtra("PACKAGES_EXTRA_6", fourthValue);
            sendToReceivers(context, whitelabelIdIntent);
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    public static void sendToReceivers(Context context, Intent intent) {
        int next = flowState + 107;
        flowNext = next % 128;
        send: {
            List<ResolveInfo> queryBroadcastReceivers;
            if (next % 2 != 0) {
                queryBroadcastReceivers = context.getPackageManager().queryBroadcastReceivers(intent, 1);
                if (queryBroadcastReceivers == null) {
                    break send;
                }
            } else {
                queryBroadcastReceivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
                if (queryBroadcastReceivers == null) {
                    break send;
                }
            }
            String tag = TAG;
            Logger.debug(tag, "receiverMatches=" + queryBroadcastReceivers.size());
            Logger.debug(tag, "intent=" + intent.toString());
            for (ResolveInfo resolveInfo : queryBroadcastReceivers) {
                Logger.debug(TAG, "resolveInfo=" + resolveInfo.toString());
                intent.setComponent(new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName,
                        resolveInfo.activityInfo.name));
                context.sendBroadcast(intent);
                int step = flowNext + 123;
                flowState = step % 128;
                int parity = step % 2;
            }
        }
        int after = flowState + 65;
        flowNext = after % 128;
        if ((after % 2 != 0 ? 94 : 72) != 72) {
            try {
                int unused = 62 / 0;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    private static String decodeString(int charSeed, int tableIndex, int lengthSeed, byte mask, short shift) {
        StringBuilder sb = new StringBuilder();
        int offset = lengthOffset;
        int length = lengthSeed + offset;
        int base = 0;
        int index = 1;
        int lengthGiven;
        if ((length == -1 ? 1 : 0) != 0) {
            lengthGiven = 1;
        } else {
            int next = flowState + 57;
            flowNext = next % 128;
            int parity = next % 2;
            lengthGiven = 0;
        }
        // the length comes from the table when it is not given by the arguments
        if ((lengthGiven != 0 ? 0 : 1) == 0) {
            byte[] bytes = byteTable;
            if (bytes != null) {
                length = (byte) (bytes[tableOffset + tableIndex] + offset);
            } else {
                length = (short) (shortTable[tableOffset + tableIndex] + offset);
            }
        }
        if (length > 0) {
            int position = tableIndex + length - 2 + tableOffset + ((lengthGiven != 0 ? 85 : 86) == 85 ? 1 : base);
            char current = (char) (charSeed + charBase);
            sb.append(current);
            for (; index < length; index++) {
                byte[] bytes = byteTable;
                int nextPosition;
                if (bytes != null) {
                    nextPosition = position - 1;
                    current += (byte) (bytes[position] + shift) ^ mask;
                } else {
                    short[] shorts = shortTable;
                    nextPosition = position - 1;
                    current += (short) (shorts[position] + shift) ^ mask;
                    int next = flowNext + 5;
                    flowState = next % 128;
                    int parity = next % 2;
                }
                position = nextPosition;
                sb.append(current);
            }
        }
        return sb.toString();
    }

    static void initStringTable() {
        charBase = -575059458;
        tableOffset = -1505845627;
        byteTable = new byte[]{-64, 102, 99, 123, 68, -128, 91, -78, 53, 120, 93, -127, -126, 76, -96, 64, 116, -121, -128,
                -126, 42, -94, 62, -111, -64, -85, -97, -98, -119, -89, -106, 82, -73, -111, -120, -106, -107, -111,
                -74, 109, -119, -99, -103, -81, -108, -109, -108, -97};
        lengthOffset = 88;
    }

    private static String decodeName(int lengthSeed, byte stepSeed, byte valueSeed) {
        int state = flowState;
        int next = state + 27;
        flowNext = next % 128;
        byte[] table;
        int position;
        int value;
        byte[] out;
        int last;
        int index;
        setup: {
            if ((next % 2 != 0 ? 6 : 49) != 6) {
                table = nameTable;
                position = 25 - stepSeed * 22;
                int size = lengthSeed * 9 + 14;
                value = valueSeed * 6 + 97;
                out = new byte[size];
                last = size - 1;
                if (table != null) {
                    index = 0;
                    break setup;
                }
            } else {
                table = nameTable;
                position = 127 / (127 >> stepSeed);
                int size = (17 << lengthSeed) + 14;
                value = (45 >> valueSeed) + 116;
                out = new byte[size];
                last = size + 106;
                if ((table == null ? 18 : 29) == 29) {
                    index = 0;
                    break setup;
                }
            }
            state += 35;
            flowNext = state % 128;
            int parity = state % 2;
            index = 0;
            value = value + -position - 8;
        }
        while (true) {
            position++;
            out[index] = (byte) value;
            if (index == last) {
                return new String(out, 0);
            }
            index++;
            value = value + -table[position] - 8;
        }
    }

    private static void initNameTable() {
        int next = flowState + 119;
        int stored = flowNext = next % 128;
        int parity = next % 2;
        nameTable = new byte[]{24, 81, -51, -83, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7, -17, -14, 62, -29, -52,
                -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20, 0};
        decodeSeed = 113;
        int after = stored + 119;
        flowState = after % 128;
        if ((after % 2 != 0 ? 75 : 39) != 75) {
            try {
                int unused = 95 / 0;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw (T) th;
    }
}
