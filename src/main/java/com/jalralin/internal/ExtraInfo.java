/*
 * One extra key and value attached to an upload record.
 */
package com.jalralin.internal;

public class ExtraInfo
{
	public String Key = "";
	public String Value = "";
}
