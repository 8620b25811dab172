/*
 * Callback that receives whether the forget-me request succeeded.
 */
package com.raltatia.datacollection.rtbf;

public interface RTBFListener {

    void onResult(boolean success);
}
