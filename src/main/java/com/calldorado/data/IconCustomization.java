package com.calldorado.data;

/**
 * The drawable resources the host app picked for the after-call cards and actions
 * (Calldorado.setCalldoradoCustomIcons), one per Calldorado.IconElement; 0 keeps the SDK's own.
 */
public class IconCustomization {

    private int addressCard;
    private int alternativeBusinessCard;
    private int backToAftercallAction;
    private int callAction;
    private int editContactAction;
    private int emailCard;
    private int greetingsCard;
    private int helpUsIdentifyCard;
    private int historyCard;
    private int messageAction;
    private int missedCallCard;
    private int newsCard;
    private int quickMessageAction;
    private int rateBusinessCard;
    private int reEngagementCard;
    private int saveContactAction;
    private int searchOnGoogleCard;
    private int settingsAction;
    private int summaryCard;
    private int warnYourFriendsCard;
    private int weatherCard;

    public void setAddressCard(int resource) {
        this.addressCard = resource;
    }

    public void setAlternativeBusinessCard(int resource) {
        this.alternativeBusinessCard = resource;
    }

    public void setBackToAftercallAction(int resource) {
        this.backToAftercallAction = resource;
    }

    public void setCallAction(int resource) {
        this.callAction = resource;
    }

    public void setEditContactAction(int resource) {
        this.editContactAction = resource;
    }

    public void setEmailCard(int resource) {
        this.emailCard = resource;
    }

    public void setGreetingsCard(int resource) {
        this.greetingsCard = resource;
    }

    public void setHelpUsIdentifyCard(int resource) {
        this.helpUsIdentifyCard = resource;
    }

    public void setHistoryCard(int resource) {
        this.historyCard = resource;
    }

    public void setMessageAction(int resource) {
        this.messageAction = resource;
    }

    public void setMissedCallCard(int resource) {
        this.missedCallCard = resource;
    }

    public void setNewsCard(int resource) {
        this.newsCard = resource;
    }

    public void setQuickMessageAction(int resource) {
        this.quickMessageAction = resource;
    }

    public void setRateBusinessCard(int resource) {
        this.rateBusinessCard = resource;
    }

    public void setReEngagementCard(int resource) {
        this.reEngagementCard = resource;
    }

    public void setSaveContactAction(int resource) {
        this.saveContactAction = resource;
    }

    public void setSearchOnGoogleCard(int resource) {
        this.searchOnGoogleCard = resource;
    }

    public void setSettingsAction(int resource) {
        this.settingsAction = resource;
    }

    public void setSummaryCard(int resource) {
        this.summaryCard = resource;
    }

    public void setWarnYourFriendsCard(int resource) {
        this.warnYourFriendsCard = resource;
    }

    public void setWeatherCard(int resource) {
        this.weatherCard = resource;
    }

    // The after-call carousel's buttons (CarouselView): 0 keeps the SDK's font icon.

    public int getCallIcon() {
        return callAction;
    }

    public int getQuickSmsIcon() {
        return quickMessageAction;
    }

    public int getEditContactIcon() {
        return editContactAction;
    }

    public int getSaveContactIcon() {
        return saveContactAction;
    }

    public int getSmsIcon() {
        return messageAction;
    }

    public int getSettingsIcon() {
        return settingsAction;
    }
}
