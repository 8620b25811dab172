/*
 * Decides whether to show a recurring-caller card for one phone number, using the call log and a
 * cooldown kept in ClientConfig. shouldShow first applies a 300-minute block after the last card
 * and a countdown timeout. It then reads the past 7 days of calls to or from the number, splits
 * them into incoming and outgoing-or-missed lists, and passes them to selectRecurringCaller. That
 * method picks an incoming entry and records the time and count in ClientConfig. getSelectedCall
 * is only meaningful after shouldShow has returned true.
 */
package com.calldorado.android.ui.CardViews;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.DiagnosticLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallLogCards {

    private static final String LOG_TAG = "tkQ";
    private Context context;
    /**
     * Set only when selectRecurringCaller picks an entry; otherwise it keeps its earlier value,
     * which is null on a fresh instance.
     */
    private CallLogEntry selectedCall;
    /**
     * Holds outgoing, missed and type-5 calls; the type mapping in shouldShow routes all of these
     * here.
     */
    private ArrayList<CallLogEntry> outgoingCalls = new ArrayList<>();
    private ArrayList<CallLogEntry> incomingCalls = new ArrayList<>();
    private boolean showAll;
    private ClientConfig config;
    private String phoneNumber = "";
    /**
     * Working copy of the favourite count from ClientConfig; it is written back after each change.
     */
    private int shownCount;

    public CallLogCards(Context _ctx, String _pn, boolean _showAll) {
        context = _ctx;
        phoneNumber = _pn;
        showAll = _showAll;
        config = CalldoradoApplication.getInstance(_ctx).getClientConfig();
    }

    public final CallLogEntry getSelectedCall() {

        return selectedCall;
    }

    public final boolean shouldShow() {

        // if favouriteTimestamp > 0 and at most 300 minutes have passed since it, ret false

        long timestamp = config.getFavouriteTimestamp();

        // A stored timestamp blocks the card for 300 whole minutes. A card shown 200 minutes ago
        // gives 200, which is not above 300, so the method returns false. Integer division also
        // treats 300.9 minutes as 300.
        if (timestamp > 0) {
            long now = Calendar.getInstance().getTimeInMillis();
            Calendar.getInstance().getTimeInMillis();
            boolean expired = (now - timestamp) / 60000 > 300L ? true : false;

            if (!expired) {
                return false;
            }
        }

        // Check if there is recurring caller
        if (outgoingCalls != null) {

            // The lists are instance fields, so they are cleared to stop a second call from
            // counting the same rows twice.
            outgoingCalls.clear();

        }

        if (incomingCalls != null) {

            incomingCalls.clear();

        }

        ContentResolver cr = context.getContentResolver();

        // Calendar

        String[] projection = {CallLog.Calls._ID, CallLog.Calls.CACHED_NAME, CallLog.Calls.DATE, CallLog.Calls.TYPE};

        // The window runs from exactly 7 days before now up to now, in epoch milliseconds. It is
        // passed as strings to the inclusive SQL BETWEEN.
        Calendar calendar = Calendar.getInstance();

        String toDate = String.valueOf(calendar.getTimeInMillis());
        calendar.add(Calendar.DAY_OF_YEAR, -7);
        String fromDate = String.valueOf(calendar.getTimeInMillis());

        DiagnosticLog.debug(LOG_TAG, "fromDate = " + toDate + "toDate = " +fromDate);
        
        // Rows must match the NUMBER column exactly, so the same number stored in another format
        // is not counted.
        String selsect = CallLog.Calls.DATE + " BETWEEN ? AND ? AND " + CallLog.Calls.NUMBER + " = ?";

        String[] selectionArgs = new String[]{fromDate, toDate, phoneNumber};

        String sortOrder = CallLog.Calls.DATE + " DESC";

        Cursor cursor = cr.query(CallLog.Calls.CONTENT_URI, projection, selsect, selectionArgs, sortOrder);

        if (cursor != null) {
            DiagnosticLog.debug(LOG_TAG, "Cursor not null");
            int dateIndex = cursor.getColumnIndex(CallLog.Calls.DATE);
            int contName = cursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
            int callType = cursor.getColumnIndex(CallLog.Calls.TYPE);

            int type = 0;

            if (cursor.moveToFirst()) {
                do {
                    // Incoming becomes 1 and outgoing 2. Missed and type 5 both become 3, and any
                    // other type becomes 0; rows of type 0 go into neither list.
                    switch (cursor.getInt(callType)) {
                        case CallLog.Calls.INCOMING_TYPE:
                            type = 1;
                            break;
                        case CallLog.Calls.OUTGOING_TYPE:
                            type = 2;
                            break;
                        case CallLog.Calls.MISSED_TYPE:
                            type = 3;
                            break;
                        case 5:
                            type = 3;
                            break;
                        default:
                            type = 0;
                            break;
                    }

                    String cachedName = cursor.getString(contName);
                    if (cachedName == null) {
                        // A contact without a cached name gets an empty string instead of null.
                        cachedName = "";
                    }

                    CallLogEntry cardCallLogHolder = new CallLogEntry();
                    cardCallLogHolder.setName(cachedName);
                    // Every entry carries the queried number, not a value read from the row, so
                    // both lists hold one and the same number.
                    cardCallLogHolder.setPhoneNumber(phoneNumber);
                    cardCallLogHolder.setDate(cursor.getLong(dateIndex));

                    DiagnosticLog.info(LOG_TAG, "cardCallLogHolder=" + cardCallLogHolder.toString());

                    // Missed calls share the outgoing list because type 3 is grouped with type 2.
                    if (type == 2 || type == 3) {
                        outgoingCalls.add(cardCallLogHolder);
                    } else if (type == 1) {
                        incomingCalls.add(cardCallLogHolder);
                    }


                } while (cursor.moveToNext());
            }

            cursor.close();

        }

        DiagnosticLog.debug(LOG_TAG, "outgoingCalls size = " + outgoingCalls.size());
        DiagnosticLog.debug(LOG_TAG, "incomingCalls size = " + incomingCalls.size());
        
        shownCount = config.getFavouriteCount();

        DiagnosticLog.debug(LOG_TAG, "shownCount = " + shownCount);
        
        // When two or more cards have been counted, the timeout flag is set. While the flag is
        // set, each call lowers the count by one and returns false. With a count of 2, the first
        // call saves 1; the next saves 0 and clears the flag; the call after that reaches
        // selection.
        if(shownCount >= 2) {
            config.setFavoriteTimeout(true);
        }

        if (config.isFavoriteTimeout()) {
            DiagnosticLog.debug(LOG_TAG, "Timeout ");
            shownCount = shownCount - 1;
            DiagnosticLog.debug(LOG_TAG, "shownCount in timeout = " + shownCount);
            if (shownCount == 0) {
                config.setFavoriteTimeout(false);
            }

            config.setFavouriteCount(shownCount);
            return false;
        }

        return selectRecurringCaller();

    }

    /**
     * Returns true only when at least 5 incoming and 5 outgoing-or-missed entries exist. Entries
     * are newest first. If the newest outgoing entry is within the last 60 minutes, the number
     * goes into bannedOnce and every later outgoing entry is skipped. Otherwise the 5th outgoing
     * entry puts the number into banned, which acts as the shortlist. The 5th matching incoming
     * entry is then chosen. With 6 incoming and 5 outgoing entries, the oldest outgoing being 2
     * hours old, the 5th-newest incoming call is selected.
     */
    private boolean selectRecurringCaller() {

        boolean selected = false;

        Map<String, Integer> hm = new HashMap<String, Integer>();
        Map<String, Integer> hm1 = new HashMap<String, Integer>();

        List<String> banned = new ArrayList<>();
        List<String> bannedOnce = new ArrayList<>();

        if (incomingCalls.size() >= 5 && outgoingCalls.size() >= 5) {

            for (CallLogEntry phoneNumberOutgoing : outgoingCalls) {

                if (phoneNumberOutgoing.getDate() > 0) {

                    long now = Calendar.getInstance().getTimeInMillis();
                    long callDate = phoneNumberOutgoing.getDate();
                    Calendar.getInstance().getTimeInMillis();
                    // Each value is cast to int before subtracting. Within the 7-day window the
                    // wrapped difference equals the true difference, and the result is compared
                    // against 60 minutes.
                    boolean olderThanHour = ((int) now - (int) callDate) / 60000 > (1 * 60) ? true : false;

                    if (!olderThanHour) {
                        DiagnosticLog.debug(LOG_TAG, " Banned = " + phoneNumberOutgoing.getPhoneNumber());

                        // The first recent call removes any count or shortlist entry built so far
                        // and marks the number, so later entries for it are ignored.
                        if (!bannedOnce.contains(phoneNumberOutgoing.getPhoneNumber())) {
                            if (banned.contains(phoneNumberOutgoing.getPhoneNumber())) {
                                banned.remove(phoneNumberOutgoing.getPhoneNumber());
                            }

                            if (hm.containsKey(phoneNumberOutgoing.getPhoneNumber())) {
                                hm.remove(phoneNumberOutgoing.getPhoneNumber());
                            }

                            bannedOnce.add(phoneNumberOutgoing.getPhoneNumber());
                        }

                        continue;
                    }
                }

                if (phoneNumberOutgoing.getPhoneNumber() != null &&
                        !phoneNumberOutgoing.getPhoneNumber().isEmpty() && !bannedOnce.contains(phoneNumberOutgoing.getPhoneNumber())) {
                    if (hm.containsKey(phoneNumberOutgoing.getPhoneNumber())) {

                        int countofPhoneNumber = hm.get(phoneNumberOutgoing.getPhoneNumber());
                        countofPhoneNumber++;

                        hm.put(phoneNumberOutgoing.getPhoneNumber(), countofPhoneNumber);

                        // Only the exact 5th occurrence adds the number, so each number enters the
                        // shortlist once.
                        if (countofPhoneNumber == 5) {
                            banned.add(phoneNumberOutgoing.getPhoneNumber());
                        }

                    } else {

                        hm.put(phoneNumberOutgoing.getPhoneNumber(), 1);

                    }
                }


            }


            if (banned.size() > 0) {

                for (CallLogEntry phoneNumberIncoming : incomingCalls) {

                    if (phoneNumberIncoming.getPhoneNumber() != null && !phoneNumberIncoming.getPhoneNumber().isEmpty() &&
                            banned.contains(phoneNumberIncoming.getPhoneNumber())) {

                        if (hm1.containsKey(phoneNumberIncoming.getPhoneNumber())) {

                            int countOfPhoneNumber = hm1.get(phoneNumberIncoming.getPhoneNumber());
                            countOfPhoneNumber++;

                            hm1.put(phoneNumberIncoming.getPhoneNumber(), countOfPhoneNumber);

                            // The selected flag makes only the first number to reach 5 incoming
                            // entries win. Its time is stored to start the 300-minute block
                            // checked in shouldShow.
                            if (!selected && countOfPhoneNumber == 5) {

                                selected = true;
                                selectedCall = phoneNumberIncoming;

                                config.setFavouriteTimestamp(Calendar.getInstance().getTimeInMillis());

                                shownCount = shownCount + 1;
                                config.setFavouriteCount(shownCount);

                            }

                        } else {

                            hm1.put(phoneNumberIncoming.getPhoneNumber(), 1);

                        }
                    }

                }

            }

        }

        // Runs only when nothing was selected, so the favourite count is stored as 0 after each
        // selection attempt that did not increment it just above.
        if (!selected) {
            config.setFavouriteCount(0);
        }
        return selected;

    }

}
