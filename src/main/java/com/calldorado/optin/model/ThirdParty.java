/*
 * Describes one third party whose consent is collected: name, version, consent id, timestamp, the
 * Acceptance given, its Urls, and flags for deferring consent or never asking again.
 * ThirdPartyList finds entries by name, sets their flags and acceptance in bulk, and stores whole
 * entries through Gson. No field carries a serialised-name annotation, so these field names are
 * the keys of the stored JSON, and renaming one stops older stored values from being read back
 * into it.
 */
package com.calldorado.optin.model;

public class ThirdParty extends GlobalParcelable {

    private String name;
    private String version;
    private int consentId;
    private long timestamp;
    /**
     * Null until set; hasConsentFromAllThirdParty and both toString methods dereference it, so an
     * entry must get an Acceptance before those run.
     */
    private Acceptance acceptance;
    /**
     * Can stay null as far as getThirdPartyWithFirstValidUrls is concerned, but both toString
     * methods need it set.
     */
    private Urls urls;

    /**
     * Both flags start false and are usually changed in bulk through ThirdPartyList.
     */
    private boolean consentLater = false;
    private boolean consentNeverAgain = false;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getConsentId() {
        return consentId;
    }

    public void setConsentId(int consentId) {
        this.consentId = consentId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public Acceptance getAcceptance() {
        return acceptance;
    }

    public void setAcceptance(Acceptance acceptance) {
        this.acceptance = acceptance;
    }

    public Urls getUrls() {
        return urls;
    }

    public void setUrls(Urls urls) {
        this.urls = urls;
    }

    public boolean isConsentLater() {
        return consentLater;
    }

    public void setConsentLater(boolean consentLater) {
        this.consentLater = consentLater;
    }

    public boolean isConsentNeverAgain() {
        return consentNeverAgain;
    }

    public void setConsentNeverAgain(boolean consentNeverAsk) {
        this.consentNeverAgain = consentNeverAsk;
    }

    /**
     * The acceptance and urls blocks come from their own toString, indented so this block nests
     * inside ThirdPartyList.toString.
     */
    @Override
    public String toString() {
        return "ThirdParty {\n" +
                "        name=" + name + "\n" +
                "        version=" + version + "\n" +
                "        consentId=" + consentId + "\n" +
                "        timestamp=" + timestamp + "\n" +
                "        " + acceptance.toString() + "\n" +
                "        " + urls.toString() + "\n" +
                "        consentLater=" + consentLater + "\n" +
                "        consentNeverAgain=" + consentNeverAgain + "\n" +
                "    }";
    }

    /**
     * Uses the one-line forms of Acceptance and Urls, which begin with a space, so they join after
     * a bare comma.
     */
    public String toStringOneLiner() {
        return "ThirdParty {" +
                "name=" + name +
                ", version=" + version +
                ", consentId=" + consentId +
                ", timestamp=" + timestamp +
                "," + acceptance.toStringOneLiner() +
                "," + urls.toStringOneLiner() +
                ", consentLater=" + consentLater +
                ", consentNeverAgain=" + consentNeverAgain +
                "}";
    }


}
