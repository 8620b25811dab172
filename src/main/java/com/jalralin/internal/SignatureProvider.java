/*
 * Contract for storing and returning the current Signature object.
 */
package com.jalralin.internal;

public interface SignatureProvider
{
	void setSignature(Signature signature);
	Signature getSignature();
}
