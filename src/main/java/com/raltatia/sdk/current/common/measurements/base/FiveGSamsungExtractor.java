/*
 * Collects vendor-specific 5G values by calling getters reflectively on the ServiceState and
 * SignalStrength objects. Each result is stored in a field that later feeds the JSON sections. A
 * missing method or a getter that throws leaves that field null, and null fields drop out of the
 * JSON. The NR state comes from the shared text parser rather than from reflection.
 */
package com.raltatia.sdk.current.common.measurements.base;

import android.telephony.ServiceState;
import android.telephony.SignalStrength;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class FiveGSamsungExtractor extends FiveGFieldExtractorImpl {

    /**
     * ServiceState fields for Samsung devices
     */
    public Integer nrState;
    /**
     * Each service-state field is overwritten on every service-state update and is null when its
     * getter is absent or fails.
     */
    public Integer nrFrequency;
    public Integer nrBearer;
    public Integer nrStatus;
    public Integer status5G;
    public Integer endcStatus;
    public Integer restrictDcnrStatus;

    /**
     * SignalStrength fields for Samsung devices
     */
    public Integer level5G;

    public FiveGSamsungExtractor(final NrStateRegexMatcher stateMatcher) {
        super(stateMatcher);
    }

    @Override
    public void updateServiceState(ServiceState serviceState, String pattern) {
        if (serviceState != null) {
            // The state is parsed before the reflective reads, so it is set even when the class
            // lookup fails.
            this.nrState = parseNrState(serviceState, pattern);

            String serviceStateClassName = serviceState.getClass().getName();
            Class serviceStateClass = null;
            try {
                // The runtime subclass is resolved by name so that vendor-only public methods are
                // visible; if the lookup fails, all six reads are skipped and the earlier values
                // remain.
                serviceStateClass = Class.forName(serviceStateClassName);
            } catch (ClassNotFoundException ignored) {
            }

            if (serviceStateClass != null) {
                // The six reads are independent: a failure in one sets only that field to null and
                // does not stop the others.
                this.nrBearer = getIntField(serviceStateClass, serviceState, "getNrBearerStatus");
                this.nrFrequency = getIntField(serviceStateClass, serviceState, "getNrFrequencyRange");
                this.nrStatus = getIntField(serviceStateClass, serviceState, "getNrStatus");
                this.status5G = getIntField(serviceStateClass, serviceState, "get5gStatus");
                this.endcStatus = getIntField(serviceStateClass, serviceState, "getEndcStatus");
                this.restrictDcnrStatus = getIntField(serviceStateClass, serviceState, "getRestrictDcnrStatus");
            }
        }
    }

    @Override
    public Integer getNrBearer() {
        return this.nrBearer;
    }

    @Override
    public Integer getNrState() {
        return this.nrState;
    }


    @Override
    public JSONObject getServiceStateJson() {
        JSONObject serviceJSON = new JSONObject();
        try {
            // Keys mirror the fields, and null fields are simply not written.
            serviceJSON.put("nrBearer", nrBearer);
            serviceJSON.put("nrFrequency", nrFrequency);
            serviceJSON.put("nrStatus", nrStatus);
            serviceJSON.put("5GStatus", status5G);
            serviceJSON.put("endcStatus", endcStatus);
            serviceJSON.put("restrictDcnrStatus", restrictDcnrStatus);
            serviceJSON.put("nrState", nrState);
        } catch (JSONException ignored) {
        }
        return serviceJSON;
    }

    @Override
    public JSONObject getSignalStrengthJson() {
        JSONObject signalJSON = new JSONObject();

        try {
            // If level5G is null, this section is empty and toJsonString omits it.
            signalJSON.put("5GLevel", level5G);
        } catch (JSONException ignored) {
        }
        return signalJSON;
    }

    @Override
    public void updateSignalStrength(SignalStrength signalStrength) {
        if (signalStrength != null) {

            String className = signalStrength.getClass().getName();
            Class signalStrengthClass = null;
            try {
                signalStrengthClass = Class.forName(className);
            } catch (ClassNotFoundException ignored) {
            }

            if (signalStrengthClass != null) {
                Integer methodYield = null;
                try {
                    // getMethod finds only public methods, including inherited ones; a device
                    // without this getter leaves level5G null.
                    Method fieldMethod = signalStrengthClass.getMethod("getNr5gLevel");
                    fieldMethod.setAccessible(true);

                    Object yield = fieldMethod.invoke(signalStrength);
                    methodYield = (Integer) yield;
                } catch (NoSuchMethodException ignored) {

                } catch (IllegalAccessException | InvocationTargetException | NullPointerException ignored) {
                } catch (NoClassDefFoundError ignored) {
                }
                // The value is assigned even when the lookup fails, so a missing getter clears any
                // earlier level.
                level5G = methodYield;
            }
        }
    }

    @Override
    public Integer getNrStatus() {
        return this.nrStatus;
    }

    /**
     * Returns an Integer value containing a field from a ServiceState object by calling
     * {@code fieldName} method
     *
     * @param objClass  the class of the given object
     * @param obj       the object containing an integer field with the getter named after {@code fieldName}
     * @param fieldName the name of the field to be called in the object
     * @return the value of the field named {@code fieldName}
     */
    public Integer getIntField(final Class objClass, final ServiceState obj, final String fieldName) {
        Integer methodYield = null;

        try {
            // This looks up a public no-argument method by name; setAccessible does not widen
            // which methods getMethod can find.
            Method fieldMethod = objClass.getMethod(fieldName);
            fieldMethod.setAccessible(true);

            Object yield = fieldMethod.invoke(obj);
            methodYield = (Integer) yield;
        } catch (NoSuchMethodException ignored) {

        } catch (IllegalAccessException | InvocationTargetException | NullPointerException ignored) {
        } catch (NoClassDefFoundError ignored) {
        }

        // Null covers a missing method, denied access and an exception thrown by the getter
        // itself.
        return methodYield;
    }
}
