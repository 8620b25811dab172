/*
 * Mutable record of traffic at one time offset: foreground and background rates, signal level,
 * byte counters and connection kind.
 */
package com.jalralin.internal;

public class TrafficSample
{
	public long Delta;
	
	public int ThroughputRateRx;
	public int ThroughputRateTx;
	
	/**
	 * Background rates and both byte counters start at -1 and keep it until assigned.
	 */
	public int ThroughputRateRxBackground = -1;
	public int ThroughputRateTxBackground = -1;
	
	public int RxLevel;
	
	public long TxBytes = -1;
	public long RxBytes = -1;
	
	public ConnectionKind ConnectionType = ConnectionKind.Unknown;
	public NetworkKind NetworkType = NetworkKind.Unknown;
}
