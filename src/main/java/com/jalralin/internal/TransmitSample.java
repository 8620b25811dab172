/*
 * Network sample for one transfer interval: byte count, derived rate and Wi-Fi state.
 */
package com.jalralin.internal;

public class TransmitSample extends NetworkSample implements Cloneable
{
	public long BytesTransmitted;
	public int ThroughputRate;
	public WifiInfo WifiInfo = new WifiInfo();
	
	/**
	 * Shallow copy, so the clone shares the same WifiInfo object.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}
}
