/*
 * Where a record was taken; the coordinates stay 0 until a location fills them.
 */
package com.jalralin.internal;

public class LocationInfo
{
	public double LocationLatitude;
	public double LocationLongitude;
	public double LocationAccuracyHorizontal;
}
