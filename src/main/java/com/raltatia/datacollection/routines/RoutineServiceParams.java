/*
 * Carries one routine command. The constructor copies the Builder's action, routine, event,
 * routine names and SDK method into public fields, which RoutineManagerHelper.toBundle then writes
 * into a Bundle.
 */
package com.raltatia.datacollection.routines;

import com.raltatia.datacollection.schedules.ScheduleManager;

import java.util.List;

public class RoutineServiceParams {

    public String mAction;
    public Routine mRoutine;
    public ScheduleManager.Event mEvent;
    public List<String> mRoutineList;
    /**
     * -10 means unset, and toBundle then omits the key.
     */
    public int mSdkMethod;

    public RoutineServiceParams(Builder params) {
        mAction = Builder.getAction(params);
        mRoutine = Builder.getRoutine(params);
        mEvent = Builder.getEvent(params);
        mRoutineList = Builder.getRoutineNames(params);
        mSdkMethod = Builder.getSdkMethod(params);
    }

    @Override
    public String toString() {
        return "RoutineServiceParams{" + "mAction='" + mAction + '\'' +
                ", mRoutine=" + mRoutine +
                ", mEvent=" + mEvent +
                ", mRoutineList=" + mRoutineList +
                ", mSdkMethod=" + mSdkMethod +
                '}';
    }

    /**
     * Callers set the public fields directly after construction. The static getters are what the
     * RoutineServiceParams constructor reads.
     */
    public static final class Builder {
        public String action;
        public Routine routine;
        public ScheduleManager.Event event;
        public List<String> routineNames;
        public int sdkMethod;

        public static String getAction(Builder builder) {
            return builder.action;
        }

        public static Routine getRoutine(Builder builder) {
            return builder.routine;
        }

        public static ScheduleManager.Event getEvent(Builder builder) {
            return builder.event;
        }

        /**
         * Returns a raw List, so the constructor's assignment to List<String> is unchecked.
         */
        public static List getRoutineNames(Builder builder) {
            return builder.routineNames;
        }

        public static int getSdkMethod(Builder builder) {
            return builder.sdkMethod;
        }

        public Builder(String action) {
            this.action = action;
            // Marks the SDK method as unset until a caller assigns one.
            this.sdkMethod = -10;
        }
    }
}
