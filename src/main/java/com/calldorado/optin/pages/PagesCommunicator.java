/*
 * Declares one no-argument callback, fragmentPopped, that implementers supply.
 */
package com.calldorado.optin.pages;

public interface PagesCommunicator {
    void fragmentPopped();
}
