/*
 * Forwards each call unchanged to the static Utils method of the same name, except isUserUpgrade,
 * which calls Utils.checkForUserUpgrade. The methods are package-private and hold no state.
 */
package com.calldorado.optin;

import android.content.Context;

public class UtilsWrapper {


    String getAppName(Context context){
        return Utils.getAppName(context);
    }

    String getOptinHeader(Context context){
        return Utils.getOptinHeader(context);
    }

    boolean isUserUpgrade(Context context){
       return  Utils.checkForUserUpgrade(context);
    }

    boolean isDeviceLocked(Context context){
        return  Utils.isDeviceLocked(context);
    }

    /**
     * statToSend is the same kind of key that ThirdPartyConsentDialog checks before sending a
     * _first stat.
     */
    boolean isFirstStatSend(Context context, String statToSend){
        return Utils.isFirstStatSend(context, statToSend);
    }

    boolean shouldSendFirstStat(Context context){
        return Utils.shouldSendFirstStat(context);
    }

    void incrementOptinCalls(Context context){
        Utils.incrementOptinCalls(context);
    }


}
