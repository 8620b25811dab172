/*
 * Holds one client-side re-engagement entry: a lowercased name, a prefix path, a message, optional
 * image bytes, an image id and a validity interval. The constructor normalises the interval so
 * that start is never after end. A missing bound widens the interval to the full Date range, and
 * the DAO later stores those extremes as NULL. equals and hashCode cover every field, including
 * array contents.
 */
package com.calldorado.android.db.dao;

import android.graphics.Color;

import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class ReEngagementClient {

    private static final String TAG = ReEngagementClient.class.getSimpleName();

    public static final int COLOR_LIGHT_RED = Color.parseColor("#e6443c");
    public static final int COLOR_DARK_RED = Color.parseColor("#c21f27");

    private String name;
    private String prefixPath;
    private String message;
    private byte[] bitmapAsByteArray;
    private int imageId;
    /**
     * Index 0 is the start and index 1 the end, and the constructor keeps start <= end.
     */
    private final Date[] dateInterval = new Date[2];

    public ReEngagementClient(String name, String prefixPath, String message, byte[] bitmapAsByteArray, int imageId, Date startDate, Date endDate) {

        // Lowercasing with a fixed locale gives the same key on every device; a null name stays
        // null.
        if(name != null) {
            this.name = name.toLowerCase(Locale.ENGLISH);
        }

        this.prefixPath = prefixPath;
        this.message = message;
        this.bitmapAsByteArray = bitmapAsByteArray;
        this.imageId = imageId;

        // If either date is missing, both given dates are dropped and the interval spans all
        // representable time.
        if(startDate == null || endDate == null) {
            this.dateInterval[0] = new Date(Long.MIN_VALUE);
            this.dateInterval[1] = new Date(Long.MAX_VALUE);
        } else if(startDate.getTime() <= endDate.getTime()){
            this.dateInterval[0] = startDate;
            this.dateInterval[1] = endDate;
        } else {
            this.dateInterval[0] = endDate;
            this.dateInterval[1] = startDate;
        }
    }

    public final String getName() {
        return name;
    }

    public final String getPrefixPath() {
        return prefixPath;
    }

    public final String getMessage() {
        return message;
    }

    public final byte[] getBitmapAsByteArray() {
        return bitmapAsByteArray;
    }

    public final int getImageId() {
        return imageId;
    }

    public final Date getStartDate() {
        return dateInterval[0];
    }

    public final Date getEndDate() {
        return dateInterval[1];
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ReEngagementClient that = (ReEngagementClient) o;

        if (imageId != that.imageId) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (prefixPath != null ? !prefixPath.equals(that.prefixPath) : that.prefixPath != null)
            return false;
        if (message != null ? !message.equals(that.message) : that.message != null) return false;
        // Images and dates are compared by content. Date equality compares millisecond values, so
        // two separately built but equal intervals match.
        if (!Arrays.equals(bitmapAsByteArray, that.bitmapAsByteArray)) return false;
        return Arrays.equals(dateInterval, that.dateInterval);
    }

    /**
     * Uses the same fields as equals, with array contents hashed, so equal clients always share a
     * hash.
     */
    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (prefixPath != null ? prefixPath.hashCode() : 0);
        result = 31 * result + (message != null ? message.hashCode() : 0);
        result = 31 * result + Arrays.hashCode(bitmapAsByteArray);
        result = 31 * result + imageId;
        result = 31 * result + Arrays.hashCode(dateInterval);
        return result;
    }

    @Override
    public String toString() {
        return "ReEngagementClient{" +
                "name='" + name + '\'' +
                ", prefixPath='" + prefixPath + '\'' +
                ", message='" + message + '\'' +
                ", bitmapAsByteArray=" + (bitmapAsByteArray == null || bitmapAsByteArray.length <= 0 ? "null" : "PNG") +
                ", imageId='" + imageId + '\'' +
                ", dateInterval=" + Arrays.toString(dateInterval) +
                '}';
    }
}
