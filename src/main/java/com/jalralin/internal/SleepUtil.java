/*
 * Sleep wrappers that return true after the full sleep and false instead of throwing when the
 * thread is interrupted.
 */
package com.jalralin.internal;

import java.util.concurrent.TimeUnit;

public final class SleepUtil
{
	private SleepUtil() { }
	
	// checks the interrupted status
	public static boolean sleepMillis(long millis)
	{
		return sleep(TimeUnit.MILLISECONDS, millis);
	}

	// checks the interrupted status
	public static boolean sleepNanos(long nanos)
	{
		return sleep(TimeUnit.NANOSECONDS, nanos);
	}

	// checks the interrupted status
	public static boolean sleep(TimeUnit unit, long duration)
	{
		// The InterruptedException is swallowed and the sleep clears the interrupt flag, so
		// callers must act on the false result.
		try {
			unit.sleep(duration);
			return true;
		}
		catch (InterruptedException e) {
			return false;
		}
	}
}
