/*
 * Callback with one method, onBufferIncoming, which takes no arguments and returns nothing.
 */
package com.calldorado.android.ad;

public interface AdBufferListener 
{
    void onBufferIncoming();
}
