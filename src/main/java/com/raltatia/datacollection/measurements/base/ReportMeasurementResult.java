/*
 * Collects report data as one saveable row: a problem type and a subtype, each as text and as an
 * int code, a sentiment, a free-text detail, and manually set coordinates with a location context.
 * Callers fill it through the setters or the public fields, and fillContentValues then iterates
 * every SaveableField and copies the matching value through getTypedFieldValue. Primitive fields
 * are boxed on the way out, so fields never set are saved as 0, false or 0.0 rather than null.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;

import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;
import com.raltatia.sdk.current.common.utils.CommonDbUtils;
import com.raltatia.sdk.current.common.utils.DbField;

public class ReportMeasurementResult implements Saveable {

    public String problemType;
    public int problemTypeInt;
    public String problemSubtype;
    public int problemSubtypeInt;
    public boolean sentimentAdjusted;
    public String sentiment;
    public int sentimentInt;
    public boolean detailAdjusted;
    public String detail;
    public boolean locationAdjusted;
    public double manualLatitude;
    public double manualLongitude;
    /**
     * Kept as an enum and saved as its int code, or as null when it was never set.
     */
    public LocationContext locationContext;


    @Override
    public ContentValues fillContentValues(ContentValues contentValues) {
        for (SaveableField field : SaveableField.values()) {
            // Every constant is written, including the RP_APPQOE_* and RP_CUST_* columns, for
            // which getTypedFieldValue has no case and returns null.
            CommonDbUtils.putValue(contentValues, field.getName(), getTypedFieldValue(field));
        }
        return contentValues;
    }

    @Override
    public ScheduleManagerEvents getScheduleManagerEvent() {
        return null;
    }


    private Object getTypedFieldValue(SaveableField field) {
        switch (field) {
            case RP_PROBLEM_TYPE:
                return problemType;
            case RP_PROBLEM_TYPE_INT:
                // The int is boxed to Integer, matching the declared column type; if it was never
                // set it saves as 0, not null.
                return problemTypeInt;
            case RP_PROBLEM_SUBTYPE:
                return problemSubtype;
            case RP_PROBLEM_SUBTYPE_INT:
                return problemSubtypeInt;
            case RP_SENTIMENT_ADJ:
                // Each *_ADJ flag sits beside the value it qualifies and defaults to false when
                // its setter was never called.
                return sentimentAdjusted;
            case RP_SENTIMENT:
                return sentiment;
            case RP_SENTIMENT_INT:
                return sentimentInt;
            case RP_DETAIL_ADJ:
                return detailAdjusted;
            case RP_DETAIL:
                return detail;
            case RP_LOC_ADJ:
                return locationAdjusted;
            case RP_MAN_LAT:
                // Manual coordinates default to 0.0, so a row with locationAdjusted false still
                // carries 0.0 in both coordinate columns.
                return manualLatitude;
            case RP_MAN_LNG:
                return manualLongitude;
            case RP_MAN_LOC_CONTEXT:
                // Example: OUTDOORS saves 1, INDOORS saves 0, UNKNOWN saves -1, and a null context
                // saves null.
                return (locationContext != null) ? locationContext.getIntValue() : null;
        }

        // Reached by the RP_APPQOE_* and RP_CUST_* constants, so those columns are written as
        // null.
        return null;
    }


    public void setProblemType(String problemType) {
        this.problemType = problemType;
    }

    public void setProblemTypeInt(int problemTypeInt) {
        this.problemTypeInt = problemTypeInt;
    }

    public void setProblemSubtype(String problemSubtype) {
        this.problemSubtype = problemSubtype;
    }

    public void setProblemSubtypeInt(int problemSubtypeInt) {
        this.problemSubtypeInt = problemSubtypeInt;
    }

    public void setSentimentAdjusted(boolean sentimentAdjusted) {
        this.sentimentAdjusted = sentimentAdjusted;
    }

    public void setSentiment(String sentiment) {
        this.sentiment = sentiment;
    }

    public void setSentimentInt(int sentimentInt) {
        this.sentimentInt = sentimentInt;
    }

    /**
     * The setter names are shorter than the fields they write; detailAdj goes to detailAdjusted
     * and locAdj goes to locationAdjusted.
     */
    public void setDetailAdj(boolean detailAdj) {
        this.detailAdjusted = detailAdj;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setLocAdj(boolean locAdj) {
        this.locationAdjusted = locAdj;
    }

    public void setManLat(double manLat) {
        this.manualLatitude = manLat;
    }

    public void setManLng(double manLng) {
        this.manualLongitude = manLng;
    }

    public void setLocationContext(LocationContext manualLocationContext) {
        this.locationContext = manualLocationContext;
    }

    /**
     * Columns are grouped by the version value they report; each constant's name is its column key
     * and type is its boxed value class.
     */
    public enum SaveableField implements DbField {

        RP_PROBLEM_TYPE(3000000, String.class),
        RP_PROBLEM_TYPE_INT(3000000, Integer.class),
        RP_PROBLEM_SUBTYPE(3000000, String.class),
        RP_PROBLEM_SUBTYPE_INT(3000000, Integer.class),
        RP_SENTIMENT_ADJ(3000000, Boolean.class),
        RP_SENTIMENT(3000000, String.class),
        RP_SENTIMENT_INT(3000000, Integer.class),
        RP_DETAIL_ADJ(3000000, Boolean.class),
        RP_DETAIL(3000000, String.class),
        RP_LOC_ADJ(3000000, Boolean.class),
        RP_MAN_LAT(3000000, Double.class),
        RP_MAN_LNG(3000000, Double.class),
        RP_MAN_LOC_CONTEXT(3019000, Integer.class),

        RP_APPQOE_PACKAGE           (3022000, String.class),
        RP_APPQOE_ACTIVITY          (3022000, String.class),
        RP_APPQOE_LAST_USED         (3022000, Integer.class),
        RP_APPQOE_EXPERIENCE        (3022000, String.class),
        RP_APPQOE_COMMENT           (3022000, String.class),

        RP_CUST_QUESTION_ID         (3024000, String.class),
        RP_CUST_QUESTION_TXT        (3024000, String.class),
        RP_CUST_RESPONSE_ID         (3024000, String.class),
        RP_CUST_RESPONSE_TXT        (3024000, String.class),
        ;

        public final int version;
        public final Class type;

        SaveableField(int version, Class type) {
            this.type = type;
            this.version = version;
        }

        @Override
        public String getName() {
            return name();
        }

        @Override
        public Class getType() {
            return type;
        }

        @Override
        public int getVersionAdded() {
            return version;
        }
    }

    /**
     * Maps a location context to and from the int that RP_MAN_LOC_CONTEXT stores.
     */
    public enum LocationContext {
        UNKNOWN(-1),
        INDOORS(0),
        OUTDOORS(1);

        /**
         * Every constructor call overwrites the -1 initializer, so it has no effect on the three
         * constants.
         */
        public int intRepresentation = -1;

        private LocationContext(int intRepresentation) {
            this.intRepresentation = intRepresentation;
        }

        /**
         * Scans the three constants in order; -1 and any unmatched code, such as 5, both give
         * UNKNOWN.
         */
        public static LocationContext from(int intRepresentation) {
            for (LocationContext locCon : LocationContext.values()) {
                if (locCon.getIntValue() == intRepresentation) {
                    return locCon;
                }
            }
            return UNKNOWN;
        }

        public int getIntValue() {
            return intRepresentation;
        }
    }

    public class AppQoeReporter {
    }

    public class CustomQuestionResponder {
    }
}
