/*
 * Wraps a contact task as an AsyncTask, holding the task type, the contact API and a listener
 * whose onDone marks completion.
 */
package com.calldorado.android.contact;

import android.os.AsyncTask;

public class ContactFetcher extends AsyncTask {
    /**
     * These constants are per-instance fields naming the values meant for taskType.
     */
    public final int FIND_PHONE = 0;
    public final int GET_CONTACT = 1;
    public final int SAVE_CONTACT = 2;
    private ContactApi contact;
    private ContactListener contactListener;
    private int taskType;

    public interface ContactListener {
        void onDone();
    }

    public ContactFetcher(int taskType, ContactApi contact, ContactListener contactListener) {
        this.taskType = taskType;
        this.contact = contact;
        this.contactListener = contactListener;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return null;
    }
}
