/*
 * Stages of one ad load; AdLoader2 stores them as strings on the profile model.
 */
package com.calldorado.android.ad;

import java.io.Serializable;

/**
 * Reasonably straight forward enum for monitoring ad loading statuses
 */
public enum AdLoadStatus implements Serializable
{
	NOT_REQUESTED, IN_TRANSIT, SUCCESS, FAILED
}
