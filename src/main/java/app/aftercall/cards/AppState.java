package app.aftercall.cards;

/**
 * What the SDK holds in memory for this process: the newest priority list among the apps on the
 * device that carry the SDK (ServerReplyReceiver and PacemakerReceiver keep the newer one;
 * PriorityBroadcaster sends it on).
 */
public final class AppState {
    private PriorityListReply priorityList;

    public PriorityListReply getPriorityList() {
        return priorityList;
    }

    /** The settings screen's name for the priority list. */
    public PriorityListReply getSettingsHolder() {
        return priorityList;
    }

    public void setPriorityList(PriorityListReply priorityList) {
        this.priorityList = priorityList;
    }
}
