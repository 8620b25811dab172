package app.consent;

import java.io.Serializable;

/**
 * One network callback seen by the ad loading services (onAvailable, onLost ...), shown in the
 * debug dialog's network page.
 */
public class DebugEvent implements Serializable {
    private final String id;
    private final String callback;
    private final String networkInfo;
    private final String additionalInfo;
    private final long timestamp;

    public DebugEvent(String id, String callback, String networkInfo, String additionalInfo, long timestamp) {
        this.id = id;
        this.callback = callback;
        this.networkInfo = networkInfo;
        this.additionalInfo = additionalInfo;
        this.timestamp = timestamp;
    }

    public String getId() {
        return id;
    }

    public String getCallback() {
        return callback;
    }

    public String getNetworkInfo() {
        return networkInfo;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
