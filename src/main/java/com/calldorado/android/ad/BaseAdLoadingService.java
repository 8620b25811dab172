/*
 * Abstract service base that only declares load-state fields (start mode, trigger defaulting to
 * RECOVERED, counters and a running flag) and defines no behaviour over them.
 */
package com.calldorado.android.ad;

import android.app.Service;

import app.consent.LoadState;

public abstract class BaseAdLoadingService extends Service {

    public static final String TAG = "BaseAdLoadingService";
    private int startState = START_NOT_STICKY;
    private LoadState loadState = new LoadState();
    private AdResultSet.LoadTrigger trigger = AdResultSet.LoadTrigger.RECOVERED;
    private int startId = 0;
    private int waterfallCount = 0;
    private int pollCount = 0;
    private boolean running = false;


}
