/*
 * Handles an incoming intent only by calling PhoneManufacturerGuard.isRestricted() and discarding
 * its result; the intent itself is never read.
 */
package com.calldorado.lookup.common;

import android.content.Intent;

import com.calldorado.lookup.device.guard.PhoneManufacturerGuard;
import com.calldorado.lookup.platform.components.receivers.IntentReceiverBase;

public final class ReceivedReadReceiver extends IntentReceiverBase {
    @Override
    public final void onReceive(Intent intent) {
        PhoneManufacturerGuard.isRestricted();
    }
}
