/*
 * Accepts the privacy policy and the EULA in one step by building a map that marks both conditions
 * true and passing it to acceptConditions.
 */
package com.calldorado.optin;

import android.content.Context;

import com.calldorado.Calldorado;

import java.util.HashMap;
import java.util.Map;

public class ConsentHelper {


    public static void AcceptCdo(Context context) {
        Map<Calldorado.Condition, Boolean> conditionMap = new HashMap<>();
        conditionMap.put(Calldorado.Condition.PRIVACY_POLICY, true);
        conditionMap.put(Calldorado.Condition.EULA, true);

        Calldorado.acceptConditions(context, conditionMap);
    }
}
