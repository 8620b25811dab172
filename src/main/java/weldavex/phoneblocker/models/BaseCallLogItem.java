package weldavex.phoneblocker.models;

import java.util.Objects;

/**
 * An entry of a call-log or blocked-numbers list: a User, a Footer or a NativeBannerAdItem. Holds the name, the
 * phone number and whether the number is blocked, and for a call read from the call log its geocoded country, its
 * date (milliseconds since the epoch, as text), its duration (seconds, as text) and the caller's photo; SharedPreference stores Users
 * with these fields through Gson.
 * Two entries of the same kind with the same phone number are equal, so a User read back from storage matches the
 * one the list shows (SharedPreference.removeUsers).
 */
public class BaseCallLogItem {

    protected String name;
    protected String phone_number;
    protected boolean isBlocked;
    protected String country;
    protected String date;
    protected String duration;
    protected String photoUrl;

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

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return Objects.equals(phone_number, ((BaseCallLogItem) o).phone_number);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(phone_number);
    }
}
