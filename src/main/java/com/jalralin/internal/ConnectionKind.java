/*
 * Kind of data connection a sample was taken on; Unknown until a reading fills it.
 */
package com.jalralin.internal;

public enum ConnectionKind
{
	Unknown,
	Mobile,
	WiFi,
	Ethernet,
	Bluetooth,
}
