/*
 * Keeps a queue of missed-call records as one delimited string, mirrored to the default
 * SharedPreferences under "unanswered_calls_linked_list". Each record holds six fields joined by
 * FIELD_SEPARATOR: phone number, name, timestamp, missed-call count, read flag and disposable
 * flag. Each record ends with ITEM_SEPARATOR. addItem inserts a record or raises the count of an
 * existing number and then re-sorts; getNextCall walks from the head and drops entries it skips;
 * notifyCallCompleted removes matching numbers. All of these parse the same string with split, and
 * when an exception is caught the list is reset to empty and saved.
 */
package com.calldorado.ui.aftercall.card_views;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.aftercall.cards.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class UnansweredCallsLinkedList {

    public static final String TAG = "kT2";

    private static UnansweredCallsLinkedList instance;

    /**
     * Both separators are passed to String.split as regular expressions; they contain no regex
     * metacharacters, so they match literally. Field values must not contain either string, or
     * splitting would shift the fields.
     */
    private String ITEM_SEPARATOR = "_;@";
    private String FIELD_SEPARATOR = "_,@";
    private Context context;
    private String linkedList;

    private UnansweredCallsLinkedList(Context context) {
        this.context = context;
        linkedList = PreferenceManager.getDefaultSharedPreferences(context).getString("unanswered_calls_linked_list", "");
        Logger.log(TAG, "StringLinkedList: " + linkedList);
        // A stored value made only of the item separator is treated as an empty list.
        if (TextUtils.equals(ITEM_SEPARATOR, linkedList)) {
            linkedList = "";
        }
    }

    /**
     * Each call with a non-null context discards the previous instance and builds a new one that
     * reloads the list from preferences. With a null context the method returns null, because the
     * old instance has already been cleared.
     */
    public static UnansweredCallsLinkedList getInstance(Context context) {
        if (UnansweredCallsLinkedList.instance != null) {
            instance = null;
        }
        if (context != null) {
            synchronized (UnansweredCallsLinkedList.class) {
                if (context != null) {
                    instance = new UnansweredCallsLinkedList(context);
                }
            }
        }

        return instance;
    }

    public final void addItem(String phoneNumber, String name, long timestamp, boolean isRead, boolean isDisposable) {
        try {
            Logger.log(TAG, "addItem");
            // A substring match only hints at an existing entry; the loop below confirms it by
            // comparing the phone field exactly.
            if (linkedList.contains(phoneNumber)) {
                Logger.log(TAG, "addToAmount " + phoneNumber);
                int item_num = -1;

                for (int i = 0; i < getItemCount(); i++) {
                    if (getField(i, 0).equals(phoneNumber)) {
                        item_num = i;
                        break;
                    }
                }

                if (item_num == -1) {
                    Logger.log(TAG, "addToAmount: could not find the item");
                    // The number matched somewhere in the string but no record has it as its phone
                    // field, for example when it appears inside a longer number, so a new record
                    // with count 1 is put in front.
                    linkedList = getNewItemString(phoneNumber, name, timestamp, 1, isRead, isDisposable) + linkedList;
                } else {
                    // Rewrites the "timestamp, separator, count" part of the record, so
                    // "..._,@1000_,@2_,@..." becomes "..._,@<now>_,@3_,@...". The new timestamp is
                    // the current time, not the timestamp argument.
                    int amount = Integer.valueOf(getField(item_num, 3));
                    linkedList = linkedList.replace(getField(item_num, 2) + FIELD_SEPARATOR + String.valueOf(amount),
                            String.valueOf(System.currentTimeMillis()) + FIELD_SEPARATOR + String.valueOf(amount + 1));
                }
            } else {
                linkedList = getNewItemString(phoneNumber, name, timestamp, 1, isRead, isDisposable) + linkedList;
            }
            // sortList also saves the list, so both branches above are persisted here.
            sortList();
        } catch (Exception e) {
            linkedList = "";
            saveToPreferences();
            Logger.log(TAG, "addItem: " + e.getMessage());
        }
    }

    public final void removeFirstItem() {
        clearFirst();
    }

    /**
     * Drops every record whose phone field contains the given number or is contained in it, so
     * "5551234" and "+15551234" match each other. Nothing is saved when the number does not occur
     * in the string.
     */
    public final void notifyCallCompleted(String phone) {
        try {
            Logger.log(TAG, "notifyCallCompleted: " + linkedList);
            if (linkedList.contains(phone)) {
                String[] items = linkedList.split(ITEM_SEPARATOR);
                ArrayList<String> arrayList = new ArrayList<>();
                for (int i = 0; i < items.length; i++) {
                    String item = items[i];
                    // Index i from this split lines up with getField(i, 0), which splits the same
                    // string again.
                    if (!getField(i, 0).contains(phone) && !phone.contains(getField(i, 0))) {
                        arrayList.add(arrayList.size(), item);
                    }
                }

                linkedList = "";
                for (String item : arrayList) {
                    linkedList += item + ITEM_SEPARATOR;
                }

                saveToPreferences();
            }
        } catch (Exception e) {
            linkedList = "";
            saveToPreferences();
            Logger.log(TAG, "notifyCallCompleted: " + e.getMessage());
        }
    }

    /**
     * Returns the six fields of the first record younger than 24 hours whose number differs from
     * latestNotificationPhone, or null. Each head record that fails either test is removed and
     * saved through clearFirst, including one that matches latestNotificationPhone.
     */
    public final String[] getNextCall(String latestNotificationPhone) {
        try {
            Logger.log(TAG, "getNextCall: " + linkedList);
            String[] nextCall = null;

            while (!linkedList.isEmpty()) {
                nextCall = new String[]{
                        getField(0, 0), //phoneNumber
                        getField(0, 1), //name
                        getField(0, 2), //timestamp
                        getField(0, 3), //amount missed calls
                        getField(0, 4), //is read
                        getField(0, 5) //is disposable
                };

                long timestamp = Long.parseLong(nextCall[2]);
                // (long) 24 * 60 * 60000 = 86,400,000 ms; the cast on the first factor makes the
                // whole product use long arithmetic.
                if ((System.currentTimeMillis() - timestamp < (long) 24 * 60 * 60000)) { //< 24 hours in millis
                    if (!TextUtils.equals(latestNotificationPhone, nextCall[0])) {
                        return nextCall;
                    }
                }
                clearFirst();
            }
            return null;
        } catch (Exception e) {
            Logger.log(TAG, "getNextCall: " + e);
            linkedList = "";
            saveToPreferences();
        }
        return null;
    }

    private void clearFirst() {
        try {
            Logger.log(TAG, "clearFirst");
            if (linkedList.isEmpty()) {
                return;
            }

            String[] items = linkedList.split(ITEM_SEPARATOR);

            // replace removes every occurrence of the first record's text, so identical duplicate
            // records are dropped together.
            if (linkedList.contains(items[0] + ITEM_SEPARATOR)) {
                linkedList = linkedList.replace(items[0] + ITEM_SEPARATOR, "");
            }
            saveToPreferences();
        } catch (Exception e) {
            linkedList = "";
            saveToPreferences();
            Logger.log(TAG, "clearFirst: " + e.getMessage());
        }
    }

    /**
     * Re-splits the whole string on every call. An out-of-range position or field number throws
     * ArrayIndexOutOfBoundsException, which the public callers catch by clearing the list.
     */
    private String getField(int position, int fieldNumber) {
        String[] values = linkedList.split(ITEM_SEPARATOR);

        String[] fields = values[position].split(FIELD_SEPARATOR);
        Logger.log(TAG, "getFieldForPosition " + values.length + ", " + fields.length);
        return fields[fieldNumber];
    }

    private int getItemCount() {
        Logger.log(TAG, "numberOfItems");

        // split on an empty string would yield one empty element, so the empty case returns 0
        // before splitting.
        if (linkedList.isEmpty()) {
            return 0;
        }

        try {
            String[] mStringArray = linkedList.split(ITEM_SEPARATOR);
            return mStringArray.length;
        } catch (Exception e) {
            Logger.log(TAG, "numberOfItems: " + e.getMessage());
            return 0;
        }
    }

    private void sortList() {
        Logger.log(TAG, "sortList");
        String[] arrayList = linkedList.split(ITEM_SEPARATOR);
        // Sorts by missed-call count, highest first, and breaks ties by newest timestamp first;
        // for example, counts 3 and 1 put the record with 3 first whatever their times.
        Arrays.sort(arrayList, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                long o1Timestamp = Long.parseLong(getFieldValue(o1, 2));
                long o2Timestamp = Long.parseLong(getFieldValue(o2, 2));
                int o1Amount = Integer.parseInt(getFieldValue(o1, 3));
                int o2Amount = Integer.parseInt(getFieldValue(o2, 3));

                if (o1Amount < o2Amount) {
                    return 1;
                } else if (o1Amount > o2Amount) {
                    return -1;
                }

                if (o1Timestamp > o2Timestamp) {
                    return -1;
                } else if (o1Timestamp < o2Timestamp) {
                    return 1;
                }

                return 0;
            }
        });
        // Each item gets its trailing separator back, because split removed the separators.
        linkedList = "";
        for (String item : arrayList) {
            linkedList += item + ITEM_SEPARATOR;
        }

        saveToPreferences();
    }

    private void saveToPreferences() {
        Logger.log(TAG, "updateChanges");
        // apply writes asynchronously, so the in-memory string is the current value while the
        // write is pending.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("unanswered_calls_linked_list", linkedList).apply();
        Logger.log(TAG, "StringLinkedList: " + linkedList);
    }

    private String getFieldValue(String item, int fieldNumber) {
        Logger.log(TAG, "getFieldValue");
        return item.split(FIELD_SEPARATOR)[fieldNumber];
    }

    /**
     * The itemCount argument becomes the missed-call count field; the two booleans are written as
     * "true" or "false".
     */
    private String getNewItemString(String phoneNumber, String name, long timestamp, int itemCount, boolean isRead, boolean isDisposable) {
        Logger.log(TAG, "getNewItemString");
        return phoneNumber + FIELD_SEPARATOR +
                name + FIELD_SEPARATOR +
                String.valueOf(timestamp) + FIELD_SEPARATOR +
                String.valueOf(itemCount) + FIELD_SEPARATOR +
                isRead + FIELD_SEPARATOR +
                isDisposable + ITEM_SEPARATOR;
    }
}
