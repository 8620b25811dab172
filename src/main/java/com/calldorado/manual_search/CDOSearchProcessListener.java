package com.calldorado.manual_search;

/**
 * Told by the SDK when a search the host app started (Calldorado.search) fails, with the reason,
 * e.g. "ERROR_PHONENUMBER_NULL".
 */
public interface CDOSearchProcessListener {

    void onSearchFailed(String reason);
}
