/*
 * When something happened: the epoch milliseconds at creation and the time zone offset then.
 */
package com.jalralin.internal;

import java.util.TimeZone;

public class TimeInfo
{
	public long TimestampMillis = System.currentTimeMillis();
	public int TimezoneOffsetMinutes = TimeZone.getDefault().getOffset(TimestampMillis) / 60000;
}
