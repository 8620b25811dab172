/*
 * A blocked-number entry. It holds the inherited name, number, color and blocked flag, plus the
 * block time, the block type and a reason with its index. Users sort newest-blocked first, and
 * toString gives a one-line dump used in logs.
 */
package weldavex.new_design.models;

public class User extends BaseCallLogItem implements Comparable<User>{
    private long timestamp;
    private int blockType;
    private String reason;

    public int getReasonIndex() {
        return reasonIndex;
    }

    public void setReasonIndex(int reasonIndex) {
        this.reasonIndex = reasonIndex;
    }

    private int reasonIndex;
    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * This is the only way to set timestamp and blockType, and blockTime becomes the timestamp
     * that compareTo reads.
     */
    public User(String name, String phone_number, int color, long blockTime, int blockType, String reason, int reasonIndex, boolean isBlocked)     {
        //we only use the full constructor
        this.name = name;
        this.phone_number = phone_number;
        this.color = color;
        this.timestamp = blockTime;
        this.blockType = blockType;
        this.reason = reason;
        this.reasonIndex = reasonIndex;
        this.isBlocked = isBlocked;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getBlockType() {
        return blockType;
    }

    @Override
    public int compareTo(User o) {
        // Comparing the other user's time against this one's reverses the natural order.
        // Timestamps 100 and 200 sort as 200 then 100, so sorting puts the most recently blocked
        // user first.
        Long timeBlockedThis = new Long(this.getTimestamp());
        Long timeBlockedThat = new Long(o.getTimestamp());
        return timeBlockedThat.compareTo(timeBlockedThis);
    }

    @Override
    public String toString() {
        // Leaves out reasonIndex and the blocked flag.
        return "User{" +
                "name='" + name + '\'' +
                ", phone_number='" + phone_number + '\'' +
                ", color=" + color +
                ", timestamp=" + timestamp +
                ", blockType=" + blockType +
                ", reason='" + reason + '\'' +
                '}';
    }
}
