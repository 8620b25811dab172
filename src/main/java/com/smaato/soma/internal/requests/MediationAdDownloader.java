/*
 * Stores a custom event class name and a MediationNetworkInfo given to the public constructor; the
 * package-private no-argument constructor leaves both null, and load has an empty body.
 */
package com.smaato.soma.internal.requests;

import com.smaato.soma.mediation.MediationNetworkInfo;

public class MediationAdDownloader {
    private String mCustomEventClassName;
    private MediationNetworkInfo mMediationNetworkInfo;

    MediationAdDownloader() {
    }

    public MediationAdDownloader(String customEventClassName, MediationNetworkInfo mediationNetworkInfo) {
        mCustomEventClassName = customEventClassName;
        mMediationNetworkInfo = mediationNetworkInfo;
    }

    public void load() {
    }
}
