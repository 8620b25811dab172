/*
 * Wi-Fi state at one moment, attached to transfer and jitter samples.
 */
package com.jalralin.internal;

public class WifiInfo
{
	public String WifiSSID = "";
	public String WifiBSSID = "";
	public int WifiRxLev;
}
