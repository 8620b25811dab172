/*
 * Holds the hops of one traceroute as an array that starts empty rather than null.
 */
package com.jalralin.internal;

public class TraceRoute implements Cloneable
{
	public TraceHop[] Route = new TraceHop[0];
	
	/**
	 * Public, so callers outside the package can copy a route; it starts from Object.clone's field
	 * copy.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		TraceRoute c = (TraceRoute)super.clone();
		c.Route = new TraceHop[Route.length];
		for (int i = 0; i < Route.length; ++i){
			c.Route[i] = (TraceHop) Route[i].clone();
		}
		return c;
	}
}
