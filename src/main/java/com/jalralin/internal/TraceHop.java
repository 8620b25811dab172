/*
 * One traceroute hop: its index, host string and latency, which stays -1 until assigned.
 */
package com.jalralin.internal;

public class TraceHop implements Cloneable
{
	public int Hop;
	public String Host = "";
	public double Latency = -1;
	
	@Override
	protected Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}
}
