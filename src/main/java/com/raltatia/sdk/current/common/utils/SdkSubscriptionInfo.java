/*
 * Holds one SIM subscription's codes, ids, names, slot and roaming value, plus three nullable
 * fields that only some API levels supply. Equality and hashing cover all eleven fields, so two
 * snapshots of an unchanged subscription compare equal.
 */
package com.raltatia.sdk.current.common.utils;

public class SdkSubscriptionInfo {

    public final int mcc;
    public final int mnc;
    public final int subscriptionId;
    public final String iccId;
    public final CharSequence carrierName;
    public final CharSequence displayName;
    public final int simSlotIndex;
    public final int dataRoaming;

    /**
     * These three are not final and may be null; PostApi22SdkSubscriptionManager leaves them null
     * when the device's API level lacks them.
     */
    public Boolean embedded;
    public Integer cardId;
    public Integer activeDataSubscriptionId;

    public SdkSubscriptionInfo(int mcc, int mnc, int subscriptionId, String iccId, CharSequence carrierName,
                               CharSequence displayName, int simSlotIndex,
                               int dataRoaming, Integer cardId, Boolean embedded, Integer activeDataSubscriptionId) {
        this.mcc = mcc;
        this.mnc = mnc;
        this.subscriptionId = subscriptionId;
        this.iccId = iccId;
        this.carrierName = carrierName;
        this.displayName = displayName;
        this.simSlotIndex = simSlotIndex;
        this.dataRoaming = dataRoaming;
        this.cardId = cardId;
        this.embedded = embedded;
        this.activeDataSubscriptionId = activeDataSubscriptionId;
    }

    public int getSubscriptionId() {
        return subscriptionId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // The exact class check means a subclass instance never equals an instance of this class.
        if (o == null || SdkSubscriptionInfo.class != o.getClass()) {
            return false;
        }

        SdkSubscriptionInfo that = (SdkSubscriptionInfo) o;

        if (mcc != that.mcc) {
            return false;
        }
        if (mnc != that.mnc) {
            return false;
        }
        if (subscriptionId != that.subscriptionId) {
            return false;
        }
        if (simSlotIndex != that.simSlotIndex) {
            return false;
        }
        if (dataRoaming != that.dataRoaming) {
            return false;
        }
        if (iccId != null ? !iccId.equals(that.iccId) : that.iccId != null) {
            return false;
        }
        // The CharSequence fields use their own equals. String compares content, but
        // implementations such as StringBuilder compare identity.
        if (carrierName != null ? !carrierName.equals(that.carrierName) : that.carrierName != null) {
            return false;
        }
        if (displayName != null ? !displayName.equals(that.displayName) : that.displayName != null) {
            return false;
        }

        // The nullable fields match when both are null, while null and FALSE differ.
        if (embedded != null ? !embedded.equals(that.embedded) : that.embedded != null) {
            return false;
        }

        if (activeDataSubscriptionId != null ? !activeDataSubscriptionId.equals(that.activeDataSubscriptionId) : that.activeDataSubscriptionId != null) {
            return false;
        }
        return cardId != null ? cardId.equals(that.cardId) : that.cardId == null;

    }

    @Override
    public int hashCode() {
        int result = mcc;
        result = 31 * result + mnc;
        result = 31 * result + subscriptionId;
        result = 31 * result + (iccId != null ? iccId.hashCode() : 0);
        result = 31 * result + (carrierName != null ? carrierName.hashCode() : 0);
        result = 31 * result + (displayName != null ? displayName.hashCode() : 0);
        result = 31 * result + simSlotIndex;
        result = 31 * result + dataRoaming;
        result = 31 * result + (cardId != null ? cardId.hashCode() : 0);
        result = 31 * result + (activeDataSubscriptionId != null ? activeDataSubscriptionId.hashCode() : 0);
        // embedded adds 1 only when it is TRUE, so null and FALSE hash alike. This stays
        // consistent with equals, because equal objects still get equal hashes.
        result = 31 * result + (embedded != null && embedded ? 1 : 0);
        return result;
    }
}
