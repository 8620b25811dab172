package com.calldorado.optin.pages;

/**
 * An information page stacked over a flow page. It tells the page below through the
 * communicator when it is popped.
 */
public abstract class BaseInfoPage extends BasePage {

    protected PagesCommunicator pagesCommunicator;

    public void setPagesCommunicator(PagesCommunicator pagesCommunicator) {
        this.pagesCommunicator = pagesCommunicator;
    }
}
