package com.calldorado.util.third_party;

/**
 * Told once when a data cleaning has finished: everything was cleared, or something failed.
 */
public interface ThirdPartyListener {

	void onAllDone();

	void onAllFail();
}
