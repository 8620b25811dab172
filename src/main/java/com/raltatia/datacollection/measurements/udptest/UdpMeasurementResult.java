/*
 * Turns a UdpTestResult into ContentValues for storage, with one key per SaveableField constant,
 * named after that constant. fillContentValues walks every constant in declaration order and
 * copies the matching testResult field. SaveableField also gives each column's Java type and the
 * version value that getVersionAdded reports. testResult must be assigned before fillContentValues
 * runs, because each listed case reads a field from it.
 */
package com.raltatia.datacollection.measurements.udptest;

import android.content.ContentValues;

import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.measurements.udptest.UdpTestResult;
import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;
import com.raltatia.sdk.current.common.utils.CommonDbUtils;
import com.raltatia.sdk.current.common.utils.DbField;

public class UdpMeasurementResult implements Saveable {

	/**
	 * Public, and never assigned by this class, so callers set it before saving.
	 */
	public UdpTestResult testResult;

	@Override
	public ContentValues fillContentValues(ContentValues contentValues) {
		// values() returns the constants in declaration order, so keys are put in that order. A
		// constant added without its own case falls to default and is put with a null value.
		for (SaveableField field : SaveableField.values()) {
			switch (field) {
				case UDP_TEST_NAME:
					CommonDbUtils.putValue(contentValues, field.getName(), testResult.testName);
					break;
				case UDP_PACKETS_SENT:
					CommonDbUtils.putValue(contentValues, field.getName(), testResult.packetsSent);
					break;
				case UDP_PAYLOAD_SIZE:
					CommonDbUtils.putValue(contentValues, field.getName(), testResult.payloadSize);
					break;
				case UDP_TARGET_SEND_KBPS:
					CommonDbUtils.putValue(contentValues, field.getName(), testResult.targetSendKbps);
					break;
				case UDP_ECHO_FACTOR:
					CommonDbUtils.putValue(contentValues, field.getName(), testResult.echoFactor);
					break;
				case UDP_PROVIDER_NAME:
					CommonDbUtils.putValue(contentValues, field.getName(), testResult.providerName);
					break;
				case UDP_IP:
					CommonDbUtils.putValue(contentValues, field.getName(), testResult.ip);
					break;
				case UDP_HOST:
					CommonDbUtils.putValue(contentValues, field.getName(), testResult.host);
					break;
				case UDP_SENT_TIMES:
					CommonDbUtils.putValue(contentValues, field.getName(), testResult.sentTimes);
					break;
				case UDP_RECEIVED_TIMES:
					CommonDbUtils.putValue(contentValues, field.getName(), testResult.receivedTimes);
					break;
				case UDP_TRAFFIC:
					CommonDbUtils.putValue(contentValues, field.getName(), testResult.traffic);
					break;
				case UDP_NETWORK_CHANGED:
					CommonDbUtils.putValue(contentValues, field.getName(), testResult.networkChanged);
					break;
				case UDP_EVENTS:
					CommonDbUtils.putValue(contentValues, field.getName(), testResult.events);
					break;
				default:
					CommonDbUtils.putValue(contentValues, field.getName(), null);
					break;
			}
		}
		// Returns the same ContentValues object it was given, now holding all thirteen keys.
		return contentValues;
	}

	@Override
	public ScheduleManagerEvents getScheduleManagerEvent() {
		// EMPTY is returned no matter what the test result holds.
		return ScheduleManagerEvents.EMPTY;
	}

	public enum SaveableField implements DbField {
			UDP_TEST_NAME(3034000, String.class),
			UDP_PACKETS_SENT(3034000, Integer.class),
			UDP_PAYLOAD_SIZE(3034000, Integer.class),
			UDP_TARGET_SEND_KBPS(3034000, Integer.class),
			UDP_ECHO_FACTOR(3034000, Float.class),
			UDP_PROVIDER_NAME(3034000, String.class),
			UDP_IP(3034000, String.class),
			UDP_HOST(3034000, String.class),
			UDP_SENT_TIMES(3034000, String.class),
			UDP_RECEIVED_TIMES(3034000, String.class),
			UDP_TRAFFIC(3034000, String.class),
			UDP_NETWORK_CHANGED(3034000, Boolean.class),
			/**
			 * UDP_EVENTS carries a larger version value than the other twelve constants, so
			 * getVersionAdded differs for it alone.
			 */
			UDP_EVENTS(3045000, String.class);

		public final int version;
		public final Class type;

		SaveableField(int version, Class type) {
			this.type = type;
			this.version = version;
		}

		@Override
		public String getName() {
			// The key is the constant's identifier exactly, for example UDP_ECHO_FACTOR, so
			// renaming a constant changes its stored column name.
			return name();
		}

		@Override
		public Class getType() {
			return type;
		}

		@Override
		public int getVersionAdded() {
			return version;
		}
	}
}
