package com.raltatia.sdk.current.common.measurements.base;

import android.telephony.ServiceState;
import android.telephony.SignalStrength;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads LG-specific 5G values by reflection; every field stays null when the device lacks the
 * method.
 */
public class FiveGLGExtractor extends FiveGFieldExtractorImpl {

    /**
     * ServiceState fields for LG devices
     */
    public Boolean isDcNrRestricted;
    public Boolean isEnDcAvailable;
    public Boolean is5GAllocated;
    public Integer nrStatus;
    public Integer nrState;

    /**
     * SignalStrength fields for LG devices
     */
    public Integer rsrp5g;
    public Integer rsrq5g;

    public FiveGLGExtractor(final NrStateRegexMatcher stateMatcher) {
        super(stateMatcher);
    }

    /**
     * Set by updateServiceState from getNrStatus; null if unavailable.
     */
    @Override
    public Integer getNrStatus() {
        return this.nrStatus;
    }

    @Override
    public Integer getNrState() {
        return this.nrState;
    }

    /**
     * Null fields are dropped by put, so only values that were read appear.
     */
    @Override
    public JSONObject getServiceStateJson() {
        JSONObject serviceJoson = new JSONObject();

        try {
            serviceJoson.put("nrStatus", nrStatus);
            serviceJoson.put("is5GAllocated", is5GAllocated);
            serviceJoson.put("isDcNrRestricted", isDcNrRestricted);
            serviceJoson.put("isEnDcAvailable", isEnDcAvailable);
            serviceJoson.put("nrState", nrState);
        } catch (JSONException ignored) {
        }
        return serviceJoson;
    }


    @Override
    public JSONObject getSignalStrengthJson() {
        JSONObject signalJSON = new JSONObject();

        try {
            signalJSON.put("5GRsrp", this.rsrp5g);
            signalJSON.put("5GRsrq", this.rsrq5g);
        } catch (JSONException ignored) {

        }
        return signalJSON;
    }

    @Override
    public void updateServiceState(ServiceState serviceState, String pattern) {
        if (serviceState != null) {
            // nrState comes from the toString text and is set even if the reflection below fails.
            this.nrState = parseNrState(serviceState, pattern);

            String serviceStateClassName = serviceState.getClass().getName();
            Class serviceStateClass = null;
            try {
                // Uses the runtime class, so public methods of the device's own subclass are found
                // by getMethod.
                serviceStateClass = Class.forName(serviceStateClassName);
            } catch (ClassNotFoundException ignored) {
            }

            if (serviceStateClass != null) {
                this.nrStatus = getIntegerServiceField(serviceStateClass, serviceState, "getNrStatus");

                try {
                    Object serviceStateImplObj = null;
                    try {
                        // When this call fails, serviceStateImplObj stays null and the three
                        // Boolean fields below become null.
                        serviceStateImplObj = serviceStateClass.getMethod("getLGServiceStateImpl")
                                .invoke(serviceState);
                    } catch (IllegalAccessException | InvocationTargetException ignored) {
                    } catch (NoSuchMethodException ignored) {
                    } catch (NoClassDefFoundError ignored) {
                    }

                    this.is5GAllocated = getBooleanServiceField(serviceStateImplObj, "is5GAllocated");

                    this.isDcNrRestricted = getBooleanServiceField(serviceStateImplObj, "isDcNrRestricted");
                    this.isEnDcAvailable = getBooleanServiceField(serviceStateImplObj, "isEnDcAvailable");
                } catch (NullPointerException ignored) {
                }
            }
        }
    }

    /**
     * Returns an Integer value containing a field from an LGServiceState object by calling
     * {@code fieldName} method
     *
     * @param objClass  the class of the given object
     * @param obj       the object containing an integer field with the getter named after {@code fieldName}
     * @param fieldName the name of the field to be called in the object
     * @return the value of the field named {@code fieldName}
     */
    private Integer getIntegerServiceField(final Class objClass, final ServiceState obj, final String fieldName) {
        Integer methodYield = null;

        try {
            Method fieldMethod = objClass.getMethod(fieldName);
            fieldMethod.setAccessible(true);

            Object yield = fieldMethod.invoke(obj);
            methodYield = (Integer) yield;
        } catch (NoSuchMethodException ignored) {

        } catch (IllegalAccessException | InvocationTargetException | NullPointerException ignored) {
        } catch (NoClassDefFoundError ignored) {
        }

        return methodYield;
    }

    /**
     * Returns a Boolean value containing a field from an LGServiceState object by calling
     * {@code fieldName} method
     *
     * @param obj       the object containing an integer field with the a getter named after {@code fieldName}
     * @param fieldName the name of the field to be called in the object
     * @return the value of the field named {@code fieldName}
     */
    public final Boolean getBooleanServiceField(final Object obj, final String fieldName) {
        Boolean methodYield = null;

        try {
            Method fieldMethod = obj.getClass().getMethod(fieldName);
            fieldMethod.setAccessible(true);

            Object yield = fieldMethod.invoke(obj);
            methodYield = (Boolean) yield;
        } catch (NoSuchMethodException ignored) {

        } catch (IllegalAccessException | InvocationTargetException | NullPointerException ignored) {
        } catch (NoClassDefFoundError ignored) {
        }

        return methodYield;
    }


    @Override
    public void updateSignalStrength(SignalStrength signalStrength) {
        if (signalStrength != null) {

            String className = signalStrength.getClass().getName();
            Class mClass = null;
            try {
                mClass = Class.forName(className);
            } catch (ClassNotFoundException ignored) {

            } catch (NullPointerException ignored) {
            }

            if (mClass != null) {
                this.rsrp5g = getIntSignalField(mClass, signalStrength, "get5GRsrp");
                this.rsrq5g = getIntSignalField(mClass, signalStrength, "get5GRsrq");
            }
        }
    }

    /**
     * Returns an Integer value containing a field from an LGSignalStrength object by calling
     * {@code fieldName} method
     *
     * @param objClass  the class of the given object
     * @param signalStrength       the object containing an integer field with the a getter named after {@code fieldName}
     * @param fieldName the name of the field to be called in the object
     * @return the value of the field named {@code fieldName}
     */
    public final Integer getIntSignalField(final Class objClass, final SignalStrength signalStrength, final String fieldName) {
        Integer methodYield = null;

        try {
            Method fieldMethod = objClass.getMethod("getLGSignalStrength");
            Object yield = fieldMethod.invoke(signalStrength);


            // The getter is looked up on the class of the object that getLGSignalStrength
            // returned.
            Method desiredMethod = yield.getClass().getMethod(fieldName);

            yield = desiredMethod.invoke(yield);
            methodYield = (Integer) yield;
        } catch (NoSuchMethodException ignored) {

        } catch (IllegalAccessException | InvocationTargetException | NullPointerException ignored) {
        } catch (NoClassDefFoundError ignored) {
        }

        return methodYield;
    }

    /**
     * LG exposes no bearer value here, so this is always null.
     */
    @Override
    public Integer getNrBearer() {
        return null;
    }
}
