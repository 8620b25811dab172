/*
 * Mutable two-value holder with public first and second fields and no constructor.
 */
package com.jalralin.internal;

public class Pair<T, V>
{
	public T first;
	public V second;
}
