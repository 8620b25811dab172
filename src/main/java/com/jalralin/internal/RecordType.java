/*
 * Kind of record JsonSerializer writes: MPT for a measurement result, WEB for a web visit.
 */
package com.jalralin.internal;

public enum RecordType
{
	MPT,
	WEB,
}
