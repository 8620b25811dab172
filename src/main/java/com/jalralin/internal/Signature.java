/*
 * Holds a signature string together with its validUntil value.
 */
package com.jalralin.internal;

public class Signature
{
	public String signature;
	public long validUntil;
}
