/*
 * Results of one Wi-Fi scan: the networks seen, starting empty rather than null.
 */
package com.jalralin.internal;

public class WifiScanInfo
{
	public WifiInfo[] WifiInfos = new WifiInfo[0];
}
