package com.calldorado.optin;

/**
 * Permission answers stored by the older SDK, read by Utils.getCalldoradoOptinStatus.
 */
public class OldPermission {

    private boolean permissionsNeverAsked;
    private boolean phoneAccepted;
    private boolean contactAccepted;
    private boolean locationAccepted;

    public void setPermissionsNeverAsked(boolean permissionsNeverAsked) {
        this.permissionsNeverAsked = permissionsNeverAsked;
    }

    public void setPhoneAccepted(boolean phoneAccepted) {
        this.phoneAccepted = phoneAccepted;
    }

    public void setContactAccepted(boolean contactAccepted) {
        this.contactAccepted = contactAccepted;
    }

    public void setLocationAccepted(boolean locationAccepted) {
        this.locationAccepted = locationAccepted;
    }

    @Override
    public String toString() {
        return "OldPermission{neverAsked=" + permissionsNeverAsked + ", phone=" + phoneAccepted
                + ", contact=" + contactAccepted + ", location=" + locationAccepted + "}";
    }
}
