/*
 * Holds one recorded user event: the screen it came from, the action, business/incoming/phonebook
 * flags, a date string, a data source id, a phone number and, for reviews, a rating and review
 * text. The model is immutable after construction; DatabaseManager reads it through the getters to
 * build the JSON info string.
 */
package com.calldorado.android.db.dao;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class EventModel {
    /**
     * The pattern separates year, month and day with colons, not dashes.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss",
            Locale.US);

    private Screen screen;
    private boolean business;
    private boolean phonebook;
    private boolean incoming;
    private Action action;
    private String datasourceId;
    private String date;
    private String phone;
    private int rating;
    private String review;

    public enum Screen {
        REDIAL,
        MISSED,
        COMPLETED,
        AUTOSUGGEST,
        SEARCH,
        UNKNOWN
    }

    /**
     * The lowercase name of the action becomes the "action" value in the exported info string.
     * REVIEW is the only action that adds rating and review.
     */
    public enum Action {
        PHONECALL,
        IMPRESSION,
        CALL,
        SAVE,
        REVIEW,
        REENGAGE,
        SPAM
    };


    public EventModel(Screen screen, boolean business, boolean incoming, boolean phonebook,
                      Action action, String date, String datasourceId, String phone,
                      int rating, String review) {
        this.screen = screen;
        this.business = business;
        this.phonebook = phonebook;
        this.incoming = incoming;
        this.action = action;
        this.datasourceId = datasourceId;
        this.date = date;
        this.rating = rating;
        this.phone = phone;
        this.review = review;
    }

    /**
     * Leaves rating at 0 and review null, so it fits every action except REVIEW.
     */
    public EventModel(Screen screen, boolean business, boolean incoming, boolean phonebook,
                      Action action, String date, String datasourceId, String phone) {
        this.screen = screen;
        this.business = business;
        this.phonebook = phonebook;
        this.incoming = incoming;
        this.action = action;
        this.datasourceId = datasourceId;
        this.date = date;
        this.phone = phone;
    }

    public final String getPhone() {
        return phone;
    }

    public final String getDatasourceId() {
        return datasourceId;
    }

    public final int getRating() {
        return rating;
    }

    public final String getDate() {
        return date;
    }

    public final Screen getScreen() {
        return screen;
    }

    public final boolean isBusiness() {
        return business;
    }

    public final boolean isIncoming() {
        return incoming;
    }

    public final boolean isPhonebook() {
        return phonebook;
    }

    public final Action getAction() {
        return action;
    }

    public final String getReview() {
        return review;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("EventModel [screen=");
        sb.append(screen);
        sb.append(", action=");
        sb.append(action);
        sb.append(", business=");
        sb.append(business);
        sb.append(", incoming=");
        sb.append(incoming);
        sb.append(", phonebook=");
        sb.append(phonebook);
        sb.append(" ,date=");
        sb.append(date);
        sb.append(" ,datasource_id=");
        sb.append(datasourceId);
        sb.append(" ,phone=");
        sb.append(phone);
        // Rating and review are included only for REVIEW, matching what the JSON export writes.
        if (action == Action.REVIEW) {
            sb.append("rating=");
            sb.append(rating);
            sb.append("review=");
            sb.append(review);
        }
        sb.append("]");
        sb.append("Locale=");
        sb.append(Locale.getDefault().getDisplayLanguage());
        return sb.toString();
    }
}
