package com.calldorado.android;

public interface NetworkCallback {
	/**
	 * The callback used to notify the class that implements it when the network connectivity has changed.
	 * Use it in conjunction with {@link NetworkPollTask}
	 * @param connected True if the device is connected, otherwise false
	 */
	void onConnectivityChanged(boolean connected);
}
