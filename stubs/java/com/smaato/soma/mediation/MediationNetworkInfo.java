/*
 * Stand-in for the Smaato SOMA SDK's com.smaato.soma.mediation.MediationNetworkInfo: the SDK is not
 * served by any registry here; MediationAdDownloader only keeps a reference to it.
 */
package com.smaato.soma.mediation;

public class MediationNetworkInfo {
}
