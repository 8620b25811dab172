package com.calldorado.ui.aftercall.reengagement.database.dao;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * One event for re-engagement: on which screen it happened, what happened (a call, a spam report
 * ...), when (UTC, DATE_FORMAT), with which status and for which number.
 */
public class EventModel {

    /** UTC time of an event; callers set the UTC time zone before formatting. */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    /** The screen the event came from. */
    public enum ScreenType {
        COMPLETED,
        MISSED,
        REDIAL,
        SEARCH,
        UNKNOWN,
        AUTOSUGGEST
    }

    /** What happened. */
    public enum EventType {
        PHONECALL,
        SPAM
    }

    private final ScreenType screenType;
    private final boolean business;
    private final boolean incoming;
    private final boolean inContacts;
    private final EventType eventType;
    private final String date;
    private final String status;
    private final String phoneNumber;

    public EventModel(ScreenType screenType, boolean business, boolean incoming, boolean inContacts,
                      EventType eventType, String date, String status, String phoneNumber) {
        this.screenType = screenType;
        this.business = business;
        this.incoming = incoming;
        this.inContacts = inContacts;
        this.eventType = eventType;
        this.date = date;
        this.status = status;
        this.phoneNumber = phoneNumber;
    }

    public ScreenType getScreenType() {
        return screenType;
    }

    public boolean isBusiness() {
        return business;
    }

    public boolean isIncoming() {
        return incoming;
    }

    public boolean isInContacts() {
        return inContacts;
    }

    public EventType getEventType() {
        return eventType;
    }

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
