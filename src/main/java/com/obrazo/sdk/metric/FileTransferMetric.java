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
 * A FileTransferMetric contains information regarding to a file transfer test that is done by SDK
 */
@Getter
@Setter
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Accessors(chain = true)
public class FileTransferMetric extends BaseMetric {

    /**
     *   the server ID
     */
    @Expose
    @SerializedName("serverIdFileLoad")
    public String serverIdFileLoad;

    /**
     * the time it takes to download file
     */
    @Expose
    @SerializedName("downLoadFileTime")
    public long downLoadFileTime;

    /**
     * the time it takes to upload file
     */
    @Expose
    @SerializedName("upLoadFileTime")
    public long upLoadFileTime;

    /**
     * whether the file was downloaded
     */
    @Expose
    @SerializedName("isFileDownLoaded")
    public boolean isFileDownLoaded;

    /**
     * whether the file was uploaded
     */
    @Expose
    @SerializedName("isFileUpLoaded")
    public boolean isFileUpLoaded;

    /**
     * the latency of the test
     */
    @Expose
    @SerializedName("latency")
    public int latency;

    /**
     * the time to first byte in milliseconds from test start to download position
     */
    @Expose
    @SerializedName("downloadFirstByteTime")
    public long downloadFirstByteTime;

    /**
     * the access technology used at the time of test start when downloading
     */
    @Expose
    @SerializedName("downloadAccessTechStart")
    public String downloadAccessTechStart;

    /**
     * the access technology used at the test end
     */
    @Expose
    @SerializedName("downloadAccessTechEnd")
    public String downloadAccessTechEnd;

    /**
     * how many times did the device switch the access technology during its download test
     */
    @Expose
    @SerializedName("downloadAccessTechNumChanges")
    public int downloadAccessTechNumChanges;

    /**
     * the time to first byte in milliseconds from test start to upload position
     */
    @Expose
    @SerializedName("uploadFirstByteTime")
    public long uploadFirstByteTime;

    /**
     * the access technology used at the time of test start when uploading
     */
    @Expose
    @SerializedName("uploadAccessTechStart")
    public String uploadAccessTechStart;

    /**
     * the access technology used at the test end
     */
    @Expose
    @SerializedName("uploadAccessTechEnd")
    public String uploadAccessTechEnd;

    /**
     * how many times did the device switch the access technology during its upload test
     */
    @Expose
    @SerializedName("uploadAccessTechNumChanges")
    public int uploadAccessTechNumChanges;

    /**
     * total bytes sent in download/upload
     */
    @Expose
    @SerializedName("bytesSent")
    public long bytesSent;

    /**
     * total bytes received in download/upload
     */
    @Expose
    @SerializedName("bytesReceived")
    public long bytesReceived;

    /**
     * domain name resolve time
     */
    @Expose
    @SerializedName("dnsLookupTime")
    public long dnsLookupTime;

    /**
     * time required to setup TCP connection
     */
    @Expose
    @SerializedName("tcpConnectTime")
    public long tcpConnectTime;

    /**
     * time required to setup TLS connection
     */
    @Expose
    @SerializedName("tlsSetupTime")
    public long tlsSetupTime;

    /**
     * Size of the transferred file in bytes
     */
    @Expose
    @SerializedName("fileSize")
    public long fileSize;

    /**
     * Fills every access technology field that is still null with UNKNOWN before the row is
     * inserted. Fields already set, including empty strings, keep their value.
     */
    @Override
    public void save() {
        // The check and the insert run on this object itself, so the caller sees the filled-in
        // defaults after save() returns.
        if (accessTechnology == null) {
            setAccessTechnology(AccessTech.UNKNOWN.toString());
        }

        // Upload and download each keep their own start and end value, so each of the four is
        // checked on its own. A transfer that only downloaded still gets UNKNOWN for both upload
        // fields.
        if (uploadAccessTechStart == null) {
            setUploadAccessTechStart(AccessTech.UNKNOWN.toString());
        }

        if (uploadAccessTechEnd == null) {
            setUploadAccessTechEnd(AccessTech.UNKNOWN.toString());
        }

        if (downloadAccessTechStart == null) {
            setDownloadAccessTechStart(AccessTech.UNKNOWN.toString());
        }

        if (downloadAccessTechEnd == null) {
            setDownloadAccessTechEnd(AccessTech.UNKNOWN.toString());
        }

        // The defaults must be set before this call, or null access technology values would be
        // stored. Other fields, such as serverIdFileLoad, are inserted as they are, null included.
        AppDatabase.getInstance().fileTransferDao().insert(this);
    }
}
