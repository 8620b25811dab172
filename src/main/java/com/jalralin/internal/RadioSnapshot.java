/*
 * Plain mutable record of one moment's radio state: time offset, receive and transmit throughput,
 * signal level, connection and network kind, and location.
 */
package com.jalralin.internal;

public class RadioSnapshot
{
	public long Delta;
	public int ThroughputRateRx;
	public int ThroughputRateTx;
	
	/**
	 * Background rates start at -1 and keep it until a caller assigns them.
	 */
	public int ThroughputRateRxBackground = -1;
	public int ThroughputRateTxBackground = -1;
	
	public int RxLevel;
	
	public ConnectionKind ConnectionType = ConnectionKind.Unknown;
	public NetworkKind NetworkType = NetworkKind.Unknown;
	
	public LocationInfo LocationInfo = new LocationInfo();
}
