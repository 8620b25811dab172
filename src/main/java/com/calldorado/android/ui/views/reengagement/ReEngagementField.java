package com.calldorado.android.ui.views.reengagement;

/**
 * A re-engagement card the host app sets up (Calldorado.setupDynamicReEngagementField): its name,
 * the link it opens, its message and picture (a resource id or image bytes), and the time span
 * (milliseconds since 1970) it is shown in.
 */
public class ReEngagementField {

    private final String fieldName;
    private final String deeplinkUrl;
    private final String message;
    private final int imageId;
    private final byte[] imageByteArray;
    private final long startDate;
    private final long endDate;

    public ReEngagementField(String fieldName, String deeplinkUrl, String message, int imageId,
                             byte[] imageByteArray, long startDate, long endDate) {
        this.fieldName = fieldName;
        this.deeplinkUrl = deeplinkUrl;
        this.message = message;
        this.imageId = imageId;
        this.imageByteArray = imageByteArray;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public String getMessage() {
        return message;
    }

    public int getImageId() {
        return imageId;
    }

    public byte[] getImageByteArray() {
        return imageByteArray;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }
}
