package com.obrazo.sdk.metric;

import com.obrazo.sdk.database.AccessTech;
import com.obrazo.sdk.database.AppDatabase;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;

/**
 * A PageLoadMetric contains the results of a web page load test done by the SDK.
 */
@Getter
@Setter
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Accessors(chain = true)
public class PageLoadMetric extends BaseMetric {

    /**
     * the url of the web page tested
     */
    @Expose
    @SerializedName("pageUrl")
    public String pageUrl;

    /**
     * the size of the web page tested
     */
    @Expose
    @SerializedName("pageSize")
    public int pageSize;

    /**
     * the page load time of the web page tested in milliseconds
     */
    @Expose
    @SerializedName("pageLoadTime")
    public int pageLoadTime;

    /**
     * the time to first byte in milliseconds from test start to the first byte of the web page source code
     */
    @Expose
    @SerializedName("firstByteTime")
    public long firstByteTime;

    /**
     * in case of failing to load the page
     */
    @Expose
    @SerializedName("isPageFailsToLoad")
    public boolean isPageFailsToLoad;

    /**
     * the access technology used at the time of test start
     */
    @Expose
    @SerializedName("accessTechStart")
    public String accessTechStart;

    /**
     * the access technology used at the test end
     */
    @Expose
    @SerializedName("accessTechEnd")
    public String accessTechEnd;

    /**
     * how many times did the device switch the access technology during its web page load test
     */
    @Expose
    @SerializedName("accessTechNumChanges")
    public int accessTechNumChanges;

    /**
     * total bytes sent in page load
     */
    @Expose
    @SerializedName("bytesSent")
    public long bytesSent;

    /**
     * total bytes received in page load
     */
    @Expose
    @SerializedName("bytesReceived")
    public long bytesReceived;

    /**
     * Fills each access technology field that is still null with UNKNOWN before inserting. Empty
     * strings are kept as they are.
     */
    @Override
    public void save() {
        if (accessTechnology == null) {
            setAccessTechnology(AccessTech.UNKNOWN.toString());
        }

        // Start and end are checked separately, so a test that recorded only one of them still
        // stores UNKNOWN for the other.
        if (accessTechStart == null) {
            setAccessTechStart(AccessTech.UNKNOWN.toString());
        }

        if (accessTechEnd == null) {
            setAccessTechEnd(AccessTech.UNKNOWN.toString());
        }

        // The defaults above must run first, or null access technology values would be stored with
        // the row.
        AppDatabase.getInstance().pageLoadMetricDao().insert(this);
    }
}
