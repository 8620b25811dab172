/*
 * A blocked-number entry that holds when it was blocked, a block type and a reason. compareTo
 * orders these entries newest first.
 */
package weldavex.phoneblocker.models;

public class User extends BaseCallLogItem implements Comparable<User> {

    private long timestamp;
    private int blockType;
    private String reason;
    private int reasonIndex;

    /**
     * name, phone_number and isBlocked are fields inherited from BaseCallLogItem; the other values
     * are held in this class.
     */
    public User(String name, String phone_number, long timestamp, int blockType, String reason, int reasonIndex,boolean isBlocked) {
        this.name = name;
        this.phone_number = phone_number;
        this.timestamp = timestamp;
        this.blockType = blockType;
        this.reason = reason;
        this.reasonIndex = reasonIndex;
        this.isBlocked = isBlocked;
    }

    public int getReasonIndex() {
        return reasonIndex;
    }

    public void setReasonIndex(int reasonIndex) {
        this.reasonIndex = reasonIndex;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public int getBlockType() {
        return blockType;
    }

    @Override
    public int compareTo(User a) {
        Long timeA = new Long(this.getTimestamp());
        Long timeB = new Long(a.getTimestamp());

        return timeB.compareTo(timeA);
    }

    @Override
    public String toString() {
        // reasonIndex and isBlocked are not part of this text.
        return "User{" +
                "name='" + name + '\'' +
                ", phone_number='" + phone_number + '\'' +
                ", timestamp=" + timestamp +
                ", blockType=" + blockType +
                ", reason='" + reason + '\'' +
                '}';
    }
}
