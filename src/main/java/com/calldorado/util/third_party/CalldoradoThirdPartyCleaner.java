package com.calldorado.util.third_party;

import android.content.Context;

/**
 * The host app's part of "delete my data": the app extends this, hands an instance to
 * Calldorado.setDeleteMyData, and the SDK's settings screen runs doCleaningWork when the user
 * asks for the data to be deleted. The listener must be told the outcome once.
 */
public abstract class CalldoradoThirdPartyCleaner {

	public abstract void doCleaningWork(Context context, ThirdPartyListener listener);
}
