/*
 * Holds the privacy policy, EULA and partners links for a third party and checks that all three
 * look like web URLs, using Android's Patterns.WEB_URL. It is the urls part of each ThirdParty.
 * ThirdPartyList reads it when picking the first entry whose links are all usable.
 */
package com.calldorado.optin.model;

import android.util.Patterns;

public class Urls extends GlobalParcelable {

    private String privacyPolicy;
    private String eula;
    private String partners;

    public Urls() {
    }

    public Urls(String privacyPolicy, String eula, String partners) {
        this.privacyPolicy = privacyPolicy;
        this.eula = eula;
        this.partners = partners;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    public void setPrivacyPolicy(String privacyPolicy) {
        this.privacyPolicy = privacyPolicy;
    }

    public String getEula() {
        return eula;
    }

    public void setEula(String eula) {
        this.eula = eula;
    }

    public String getPartners() {
        return partners;
    }

    public void setPartners(String partners) {
        this.partners = partners;
    }

    @Override
    public String toString() {
        return "urls {\n" +
                "            privacyPolicy=" + privacyPolicy + "\n" +
                "            eula=" + eula + "\n" +
                "            partners=" + partners + "\n" +
                "        }";
    }

    public String toStringOneLiner() {
        return " urls{" +
                "privacyPolicy=" + privacyPolicy +
                ",eula=" + eula +
                ",partners=" + partners +
                "}";
    }


    /**
     * Because matches() is used, each string must match the whole pattern rather than merely
     * contain a URL, and one failing link makes the result false. All three fields must be
     * non-null, since a matcher is built on each of them.
     */
    public boolean hasValidUrls() {
        boolean eulaValid = Patterns.WEB_URL.matcher(eula).matches();
        boolean privacyPolicyValid = Patterns.WEB_URL.matcher(privacyPolicy).matches();
        boolean partnetsVALID = Patterns.WEB_URL.matcher(partners).matches();

        return eulaValid && privacyPolicyValid && partnetsVALID;
    }
}
