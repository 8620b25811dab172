package com.calldorado.util;

/**
 * The log tag the SDK's device helpers write under.
 */
public class Util {

	public static final String TAG = "Util";

	private Util() {
	}
}
