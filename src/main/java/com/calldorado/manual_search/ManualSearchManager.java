/*
 * A search the host app started for a number (Calldorado.search): the number and the host app's
 * listener while it runs. A result found among the device contacts is shown at once
 * (startSearch, then showResults opens the after-call screen with it); a number sent to the
 * server is searched by the SDK's search handler, whose result opens the same screen.
 */
package com.calldorado.manual_search;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.DiagnosticLog;
import com.calldorado.android.ui.CallerIdActivity;

public class ManualSearchManager {

    private static final String TAG = ManualSearchManager.class.getSimpleName();
    /** Local broadcast: a search the host app started has ended. */
    public static final String ACTION_SEARCH_END = "com.calldorado.manual_search.SEARCH_END";
    private static ManualSearchManager instance;

    private final Context context;
    private CDOSearchProcessListener processListener;
    private String number;
    private boolean searching;

    private ManualSearchManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ManualSearchManager getInstance(Context context) {
        if (instance == null) {
            instance = new ManualSearchManager(context);
        }
        return instance;
    }

    public void setProcessListener(CDOSearchProcessListener processListener) {
        this.processListener = processListener;
    }

    public CDOSearchProcessListener getProcessListener() {
        return processListener;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }

    /** Marks the search as running; it ends with showResults. */
    public void startSearch() {
        DiagnosticLog.debug(TAG, "startSearch number=" + number);
        searching = true;
    }

    /** The server answered the search: the after-call screen shows it, unless the caller-id window asked. */
    public void onSearchSuccess(boolean fromWic) {
        if (!fromWic) {
            showResults();
        }
        searching = false;
        sendSearchEnd();
    }

    /** The search failed (e.g. "ERROR_SERVER_NO_RESULT"): the host app's listener is told. */
    public void onSearchError(String reason) {
        searching = false;
        if (processListener != null) {
            processListener.onSearchFailed(reason);
        }
        sendSearchEnd();
    }

    /** Tells the loading screen the search is over. */
    private void sendSearchEnd() {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_SEARCH_END));
    }

    public boolean isSearching() {
        return searching;
    }

    /**
     * Opens the after-call screen with the search stored in the configuration; without a stored
     * search the host app's listener is told the search failed.
     */
    public void showResults() {
        searching = false;
        if (CalldoradoApplication.getInstance(context).getConfig().getSearch() == null) {
            if (processListener != null) {
                processListener.onSearchFailed("ERROR_SEARCH_NO_RESULT");
            }
            return;
        }
        Intent intent = new Intent(context, CallerIdActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("triggerAcFromHost", true);
        intent.putExtra("from", "ManualSearchManager");
        context.startActivity(intent);
    }
}
