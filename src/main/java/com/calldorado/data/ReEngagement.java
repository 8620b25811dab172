/*
 * Holds one re-engagement entry: its display type, id, name, text, optional banner image bytes,
 * link prefix, icon and image numbers, and a start/end interval. Entries come either from the full
 * constructor, which orders the two dates so the earlier one is the start, or from fromJson.
 * fromJson starts from the widest defaults of the no-argument constructor and overwrites each
 * field it can read. equals and hashCode cover every field and compare the banner and interval
 * arrays by content; toString only reports whether a banner is present.
 */
package com.calldorado.data;

import android.util.Base64;

import com.calldorado.android.DiagnosticLog;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class represents the re-engagement data
 */

public class ReEngagement implements Serializable {

    private static final String TAG = ReEngagement.class.getSimpleName();

    /**
     * A fixed serialVersionUID keeps serialized instances readable across edits to the class, as
     * long as the field layout stays compatible.
     */
    private static final long serialVersionUID = -2461977859044109630L;

    /**
     * fromJson chooses a constant by matching the JSON "type" text without regard to case, for
     * example "static-banner" or "DYNAMIC-TEXT".
     */
    public enum DisplayType {
        STATIC_TEXT, STATIC_BANNER,DYNAMIC_TEXT, DYNAMIC_BANNER
    }

    private int imageId;
    private int icon_number;

    private DisplayType type;
    private String reId;
    private String name;
    private byte[] bannerBytes;
    private String prefixPath;
    private String message;
    /**
     * Always two slots: index 0 is the start and index 1 is the end. getStartDate and getEndDate
     * read these slots, and equals and hashCode compare them element by element.
     */
    private Date[] reEngagementInterval;
    private String listId;

    public ReEngagement(final String id, final String name, final DisplayType type,
                        final byte[] bannerBytes, final String prefixPath, final String message,
                        final Date startDate, final Date endDate, final String list_id, final int icon_number) {
        this.type = type;
        this.reId = id;
        this.name = name;
        this.bannerBytes = bannerBytes;
        this.message = message;
        this.prefixPath = prefixPath;
        reEngagementInterval = new Date[2];
        // Picks the earlier date as the start and the later as the end, so swapped arguments still
        // form a valid interval. For example, start=2000 ms and end=1000 ms gives [1000, 2000].
        // New Date objects are stored, and null dates throw a NullPointerException.
        reEngagementInterval[0] =
                new Date((startDate.before(endDate)) ? startDate.getTime() : endDate.getTime());
        reEngagementInterval[1] =
                new Date((startDate.after(endDate)) ? startDate.getTime() : endDate.getTime());
        this.listId = list_id;
        this.icon_number=icon_number;
    }

    public ReEngagement() {
        type = DisplayType.STATIC_TEXT;
        reId = "";
        name = "";
        // A null banner makes hasBanner false and prints as "null" in toString.
        bannerBytes = null;
        message = "";
        prefixPath = "";
        reEngagementInterval = new Date[2];
        // The default interval spans every representable instant, from Long.MIN_VALUE to
        // Long.MAX_VALUE milliseconds.
        reEngagementInterval[0] = new Date(Long.MIN_VALUE);
        reEngagementInterval[1] = new Date(Long.MAX_VALUE);
        listId = "";

    }

    public final String getName() {
        return name;
    }

    public final DisplayType getType() {
        return type;
    }

    public final byte[] getBannerBytes() { return bannerBytes; }

    /**
     * An empty array counts as having no banner, the same as null.
     */
    public final boolean hasBanner() {
        return bannerBytes != null && bannerBytes.length > 0;
    }

    public final String getId() {
        return reId;
    }

    public final String getPrefixPath() {
        return prefixPath;
    }

    public final String getMessage() {
        return message;
    }

    public final Date getStartDate() {
        return reEngagementInterval[0];
    }

    public final Date getEndDate() {
        return reEngagementInterval[1];
    }

    public final String getListId() {
        return listId;
    }
    public final int getIconNumber(){
        return icon_number;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing classes rather than using instanceof means an instance of a subclass is never
        // equal to a plain ReEngagement.
        if (o == null || getClass() != o.getClass()) return false;

        ReEngagement that = (ReEngagement) o;

        if (imageId != that.imageId) return false;
        if (icon_number != that.icon_number) return false;
        if (type != that.type) return false;
        if (reId != null ? !reId.equals(that.reId) : that.reId != null) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (!Arrays.equals(bannerBytes, that.bannerBytes)) return false;
        if (prefixPath != null ? !prefixPath.equals(that.prefixPath) : that.prefixPath != null)
            return false;
        if (message != null ? !message.equals(that.message) : that.message != null) return false;
        // Arrays.equals calls Date.equals on each slot, so two intervals match when both instants
        // match to the millisecond.
        if (!Arrays.equals(reEngagementInterval, that.reEngagementInterval)) return false;
        return listId != null ? listId.equals(that.listId) : that.listId == null;

    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal objects always produce the same hash.
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + (reId != null ? reId.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + Arrays.hashCode(bannerBytes);
        result = 31 * result + (prefixPath != null ? prefixPath.hashCode() : 0);
        result = 31 * result + (message != null ? message.hashCode() : 0);
        result = 31 * result + Arrays.hashCode(reEngagementInterval);
        result = 31 * result + (listId != null ? listId.hashCode() : 0);
        result = 31 * result + imageId;
        result = 31 * result + icon_number;
        return result;
    }

    @Override
    public String toString() {
        return "ReEngagement{" +
                "type=" + type +
                ", id='" + reId + '\'' +
                ", name='" + name + '\'' +
                ", bitmapAsByteArray=" + ((bannerBytes != null && bannerBytes.length > 0) ? "PNG" : "null") +
                ", prefixPath='" + prefixPath + '\'' +
                ", message='" + message + '\'' +
                ", reEngagementInterval=" + Arrays.toString(reEngagementInterval) +
                ", list_id='" + listId + '\'' +
                ", image_id=" + imageId+
                ", icon_number="+ icon_number+
                '}';
    }

    /**
     * Each key is read in its own try, so a missing or mistyped key leaves only that field at its
     * default. The list id comes from the caller, not from the JSON.
     */
    public static ReEngagement fromJson(final JSONObject jsonObject, final String list_id) {
        ReEngagement reEngagement = new ReEngagement();
        reEngagement.listId = list_id;
        try {
            reEngagement.name = jsonObject.getString("name");
        } catch (final JSONException e) {
        }
        try {
            // An unrecognised type string keeps the STATIC_TEXT default. For example,
            // "Dynamic-Banner" gives DYNAMIC_BANNER, while "video" stays STATIC_TEXT.
            final String type = jsonObject.getString("type");
            if (type.equalsIgnoreCase("static-text")) {
                reEngagement.type = DisplayType.STATIC_TEXT;
            } else if (type.equalsIgnoreCase("static-banner")) {
                reEngagement.type = DisplayType.STATIC_BANNER;
            }
            else if (type.equalsIgnoreCase("dynamic-text")) {
                reEngagement.type = DisplayType.DYNAMIC_TEXT;
            }
            else if (type.equalsIgnoreCase("dynamic-banner")) {
                reEngagement.type = DisplayType.DYNAMIC_BANNER;
            }
        } catch (final JSONException e) {
        }
        try {
            reEngagement.reId = jsonObject.getString("id");
        } catch (final JSONException e) {
        }
        try {
            reEngagement.message = jsonObject.getString("text");
        } catch (final JSONException e) {
        }
        try {
            reEngagement.prefixPath = jsonObject.getString("url");
        } catch (final JSONException e) {
        }
        try {
            // A missing image id or icon number leaves the int at 0, and only a debug line is
            // logged.
            reEngagement.imageId = jsonObject.getInt("image-id");
        } catch (final JSONException e) {
            DiagnosticLog.debug(TAG, "Exception in trying to set image id");
        }
        try {
            reEngagement.icon_number = jsonObject.getInt("icon-number");
        } catch (final JSONException e) {
            DiagnosticLog.debug(TAG, "Exception in trying to set icon-number");
        }

        try {

            // Both dates are parsed with the default-locale date format. If either key is missing
            // or unparseable, the whole interval falls back to the widest range. Unlike the
            // constructor, this path does not reorder the dates.
            reEngagement.reEngagementInterval = new Date[]{DateFormat.getDateInstance()
                    .parse(jsonObject.getString("start")),
                    DateFormat.getDateInstance().parse(jsonObject.getString("end"))};
        } catch (final JSONException|ParseException e) {
            reEngagement.reEngagementInterval = new Date[]{new Date(Long.MIN_VALUE),
                    new Date(Long.MAX_VALUE)};
        }
        byte[] decodedString;
        try {
            // The banner text is Base64-decoded into the raw image bytes. If the key is absent,
            // the banner stays null.
            decodedString = Base64.decode(jsonObject.getString("banner"), Base64.DEFAULT);
            reEngagement.bannerBytes = decodedString;

        } catch (final JSONException e) {
        }
        return reEngagement;
    }
}
