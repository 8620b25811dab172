/*
 * Result row for one measurement that extends BaseRecord with connection, signal, throughput, cell
 * identity and location fields, and serializes itself to JSON.
 */
package com.jalralin.internal;

public class ResultRecord extends BaseRecord
{
	public String FkTimestampBin = "";
	
	public ConnectionKind ConnectionType = ConnectionKind.Unknown;
	public NetworkKind NetworkType = NetworkKind.Unknown;
	

	public int RxLevel;
	public long ThroughputRateRx;
	public long ThroughputRateTx;

	public String MCC = "";
	public String MNC = "";
	public String GsmLAC = "";
	public String GsmCellId = "";
	
	public LocationInfo LocationInfo = new LocationInfo();
	
	public long TimestampMillis;
	
	/**
	 * Passes both identifiers straight to BaseRecord; every other field keeps its default, with
	 * strings starting empty rather than null.
	 */
	public ResultRecord(String runid, String testid)
	{
		super(runid, testid);
	}

	/**
	 * Delegates to JsonSerializer with the MPT record type.
	 */
	public String toJson()
	{
		return JsonSerializer.serialize(RecordType.MPT, this);
	}
}
