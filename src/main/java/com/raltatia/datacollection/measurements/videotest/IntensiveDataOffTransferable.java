/*
 * Marks an intensive data transfer as over in two ways. markTransferOff sets the receiver's static
 * flag directly. notifyFinished sends an explicit broadcast with the INTENSIVE_DATA_TRANSFER_OFF
 * action to IntensiveDataTransferReceiver, then runs the inherited finish notification.
 */
package com.raltatia.datacollection.measurements.videotest;

import android.content.Intent;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.schedules.monitors.IntensiveDataTransferReceiver;

public class IntensiveDataOffTransferable extends AbstractFinishListenable {


	public void markTransferOff() {
		// The returned instance is not used, because the flag is a static field.
		IntensiveDataTransferReceiver.getInstance();
		IntensiveDataTransferReceiver.intensiveDataTransferOff.set(true);
	}

	@Override
	public void notifyFinished() {
		Intent intensiveTransferOff = new Intent(RaltaTiaNdcSdk.appContext, IntensiveDataTransferReceiver.class);
		intensiveTransferOff.setAction("com.raltatia.action.INTENSIVE_DATA_TRANSFER_OFF");
		// appContext must be set, or this call throws a NullPointerException before the inherited
		// notification runs.
		RaltaTiaNdcSdk.appContext.sendBroadcast(intensiveTransferOff);
		super.notifyFinished();
	}
}
