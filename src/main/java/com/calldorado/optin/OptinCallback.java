package com.calldorado.optin;

/**
 * Receives what happens in the opt-in flow started by {@link OptinApi#start}. Every method does
 * nothing by default, so a caller overrides only the events it needs.
 */
public abstract class OptinCallback {

    /**
     * Result of one permission request. The pages pass the ordinal: 0 granted, 1 denied but still
     * askable, 2 denied with never ask again.
     */
    public enum Status {
        GRANTED,
        DENIED,
        NEVER_ASK_AGAIN
    }

    /**
     * The page whose call-to-action was pressed.
     */
    public enum Screens {
        WELCOME_SCREEN,
        LOCATION_SCREEN,
        OVERLAY_SCREEN,
        CHINESE_SCREEN,
        NOTIFICATION_SCREEN
    }

    public void onPermissionResult(String permission, Status status) {
    }

    public void onCtaClicked(Screens screen) {
    }

    public void onUpdateConsentGiven() {
    }

    public void onConsentGiven() {
    }

    public void onOptinFinished() {
    }
}
