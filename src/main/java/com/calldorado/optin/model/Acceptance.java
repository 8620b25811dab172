/*
 * Records whether the privacy policy and the EULA were accepted, both false until set, and
 * combines them into one consent answer. It is the acceptance part of each ThirdParty. It
 * therefore travels inside the Gson JSON that ThirdPartyList stores and appears nested in the
 * ThirdParty log strings.
 */
package com.calldorado.optin.model;

public class Acceptance extends GlobalParcelable {

    private boolean privacyPolicyAccepted = false;
    private boolean eulaAccepted = false;

    public Acceptance() {
    }

    public Acceptance(boolean privacyAccepted, boolean eulaAccepted) {
        this.privacyPolicyAccepted = privacyAccepted;
        this.eulaAccepted = eulaAccepted;
    }


    public boolean isPrivacyPolicyAccepted() {
        return privacyPolicyAccepted;
    }

    public void setPrivacyPolicyAccepted(boolean privacyPolicyAccepted) {
        this.privacyPolicyAccepted = privacyPolicyAccepted;
    }

    public boolean isEulaAccepted() {
        return eulaAccepted;
    }

    public void setEulaAccepted(boolean eulaAccepted) {
        this.eulaAccepted = eulaAccepted;
    }

    /**
     * Both must be true: privacy policy accepted with the EULA not accepted gives false.
     */
    public boolean hasCombinedConsentBeenGranted() {
        return this.privacyPolicyAccepted && this.eulaAccepted;
    }

    @Override
    public String toString() {
        // The indentation matches where this block sits inside ThirdParty.toString.
        return "acceptance {\n" +
                "            privacyPolicyAccepted=" + privacyPolicyAccepted + "\n" +
                "            eulaAccepted=" + eulaAccepted + "\n" +
                "        }";
    }

    public String toStringOneLiner() {
        return " acceptance{" +
                "privacyPolicyAccepted=" + privacyPolicyAccepted +
                ",eulaAccepted=" + eulaAccepted +
                "}";
    }

}
