package app.consent;

import java.util.ArrayList;

/**
 * The network callbacks kept for the debug dialog, oldest first.
 */
public class NetworkModelList extends ArrayList<DebugEvent> {

    /** One line per callback, for the debug dialog's mail of the network log. */
    public String toFormattedString() {
        StringBuilder text = new StringBuilder();
        for (DebugEvent event : this) {
            text.append("Callback: ").append(event.getCallback());
            if (event.getNetworkInfo() != null) {
                text.append(", Network info: ").append(event.getNetworkInfo());
            }
            if (event.getAdditionalInfo() != null) {
                text.append(", Additional info: ").append(event.getAdditionalInfo());
            }
            text.append(", Time: ").append(event.getTimestamp()).append('\n');
        }
        return text.toString();
    }
}
