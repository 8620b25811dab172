/*
 * Radio state at one moment: connection kind, network kind and received signal level, copied into
 * each sample SampleUtils builds.
 */
package com.jalralin.internal;

public class RadioInfo
{
	public ConnectionKind ConnectionType = ConnectionKind.Unknown;
	public NetworkKind NetworkType = NetworkKind.Unknown;
	public int RXLevel;
}
