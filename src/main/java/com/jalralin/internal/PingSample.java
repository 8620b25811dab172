/*
 * Network sample that adds one round-trip time; clone is a shallow field copy.
 */
package com.jalralin.internal;

public class PingSample extends NetworkSample implements Cloneable
{
	public int Rtt = -1; // not set
	
	@Override
	protected Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}
}
