/*
 * Value object for one telephony service state plus three optional NR fields. It is compared by
 * value, so a detector can tell whether a new reading differs from the stored one.
 */
package com.raltatia.sdk.current.common.utils;

public class InternalServiceState {

    public int state;
    public Integer nrStatus;
    public Integer nrBearer;
    public Integer nrState;

    public InternalServiceState(int state, Integer nrStatus, Integer nrBearer, Integer nrState) {
        this.state = state;
        this.nrStatus = nrStatus;
        this.nrBearer = nrBearer;
        this.nrState = nrState;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // The exact class check means a subclass instance never equals an instance of this class.
        if (o == null || InternalServiceState.class != o.getClass()) {
            return false;
        }

        InternalServiceState that = (InternalServiceState) o;
        if (state != that.state) {
            return false;
        }
        // Null-safe comparison: two nulls match, but null against a value does not.
        if (nrStatus != null ? !nrStatus.equals(that.nrStatus) : that.nrStatus != null) {
            return false;
        }
        if (nrState != null ? !nrState.equals(that.nrState) : that.nrState != null) {
            return false;
        }
        return nrBearer != null ? nrBearer.equals(that.nrBearer) : that.nrBearer == null;
    }

    @Override
    public int hashCode() {
        // Example: state 1, nrStatus 2 and the others null give 1, then 31*1+2=33, then 1023, then
        // 31713.
        int result = state;
        result = 31 * result + (nrStatus != null ? nrStatus.hashCode() : 0);
        result = 31 * result + (nrBearer != null ? nrBearer.hashCode() : 0);
        result = 31 * result + (nrState != null ? nrState.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "InternalServiceState{" +
                "state=" + state +
                ", nrStatus=" + nrStatus +
                ", nrBearer=" + nrBearer +
                ", nrState=" + nrState +
                '}';
    }
}
