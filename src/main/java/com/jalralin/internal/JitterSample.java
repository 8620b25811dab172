/*
 * Network sample for one jitter interval, keeping the summed jitter and packet counts rather than
 * a ratio, plus rate and radio and Wi-Fi state.
 */
package com.jalralin.internal;

public class JitterSample extends NetworkSample implements Cloneable
{
	public long JitterSum;
	public long PackagesReceived;
	public long JitterPackagesCount;
	public int ThroughputRate; // bps
	
	public RadioInfo RadioInfo = new RadioInfo();
	public WifiInfo WifiInfo = new WifiInfo();
	
	/**
	 * Shallow copy; the RadioInfo and WifiInfo objects are shared with the original.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}
}
