/*
 * Holds four public static int constants numbered 0 through 3.
 */
package com.calldorado.optin;

public class BR {
    public static final int _all = 0;
    public static final int includingz = 1;
    public static final int includus = 2;
    public static final int onClickClass = 3;
}
