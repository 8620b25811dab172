/*
 * Base record shared by ping, transmit and jitter samples, holding connection kind, network kind,
 * signal level and time offset.
 */
package com.jalralin.internal;

public class NetworkSample implements Cloneable
{
	public ConnectionKind ConnectionType = ConnectionKind.Unknown;
	public NetworkKind NetworkType = NetworkKind.Unknown;
	public int RxLev;
	public long Delta;
	
	/**
	 * Shallow copy through Object.clone.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}
}
