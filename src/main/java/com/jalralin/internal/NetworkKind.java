/*
 * Radio network generation a sample was taken on; Unknown until a reading fills it.
 */
package com.jalralin.internal;

public enum NetworkKind
{
	Unknown,
	Gsm,
	Umts,
	Lte,
	Nr,
	WiFi,
}
