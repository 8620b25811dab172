package weldavex.phoneblocker.models;

/**
 * An entry of a call-log or blocked-numbers list: a User, a Footer or a NativeBannerAdItem. Holds the name, the
 * phone number and whether the number is blocked; SharedPreference stores Users with these fields through Gson.
 */
public class BaseCallLogItem {

    protected String name;
    protected String phone_number;
    protected boolean isBlocked;

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phone_number;
    }

    public boolean isBlocked() {
        return isBlocked;
    }

    public void setBlocked(boolean blocked) {
        isBlocked = blocked;
    }
}
