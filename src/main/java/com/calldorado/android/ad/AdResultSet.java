/*
 * Holds the outcome of one ad load attempt: the provider, whether it filled, when it ran, its
 * priority, the profile it came from and the trigger that caused it. Results sort by ascending
 * priority. Expiry is measured from the stored timestamp using the profile's timeout for the
 * stored trigger.
 */
package com.calldorado.android.ad;

import android.content.Context;
import androidx.annotation.NonNull;

import com.calldorado.android.ad.adaptor.AdProvider;
import com.calldorado.data.AdProfileModel;

import java.io.Serializable;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

/**
 * Result of an attempt to load an ad.
 */
public class AdResultSet implements Serializable, Comparable{


	/**
	 * Orders by ascending priority: priority 2 against 5 gives -3, so the lower value sorts first.
	 * The cast fails for anything that is not an AdResultSet.
	 */
	@Override
	public int compareTo(@NonNull Object o) {
		AdResultSet o1 = this;
		AdResultSet o2 = (AdResultSet)o;
		return (o1.priority - o2.priority);
	}

	public enum LoadTrigger implements Serializable {
		INIT_SDK, REBOOT, UPGRADE, CALL, TIMER, SEARCH, RECOVERED
	}

	private AdProvider adLoader;
	private int priority;
	private boolean fillResultSuccess;
	/**
	 * Load time in epoch milliseconds; isExpired and toDetailString both measure from it.
	 */
	private long timeStamp;
	private AdProfileModel profileModel;
	private LoadTrigger loadedFrom;
	/**
	 * Optional reason for a no-fill, shown by toDetailString only when set.
	 */
	private String noFillCause;

	/**
	 * @param adLoader1 the ad provider that loaded the ad
	 * @param fillResultSuccess1 true if the ad was filled, false otherwise
	 * @param timeStamp1 timestamp
	 * @param priority1 ad priority
	 * @param adProfileModel instance of {@link AdProfileModel}
	 * @param loadedFrom enum defining when this ad was triggered
	 */
	public AdResultSet(AdProvider adLoader1, boolean fillResultSuccess1, long timeStamp1, int
			priority1, AdProfileModel adProfileModel, LoadTrigger loadedFrom) {
		this.adLoader = adLoader1;
		this.profileModel = adProfileModel;
		this.fillResultSuccess = fillResultSuccess1;
		this.timeStamp = timeStamp1;
		this.priority = priority1;
		this.loadedFrom = loadedFrom;
	}

	public final AdProfileModel getProfileModel() {
		return profileModel;
	}

	public final AdProvider getAdLoader() {
		return adLoader;
	}

	/**
	 * Returns the status of the ad fill
	 * @return status of the ad (fill true/false)
	 */
	public final boolean isFillSuccess() {
		return fillResultSuccess;
	}

	public final int getPriority() {
		return priority;
	}

	@Override
	public String toString() {
		return "AdResultSet{" +
				"adLoader=" + adLoader +
				", fillResultSuccess=" + fillResultSuccess +
				", priority=" + priority +
				", timeStamp=" + timeStamp +
				", profileModel=" + profileModel +
				", loadedFrom=" + loadedFrom +
				'}';
	}

	/**
	 * Multi-line description for display, which needs a non-null provider, profile and trigger.
	 * The time prints as hours, minutes, seconds and milliseconds. The timeout prints in whole
	 * seconds, so 30500 ms shows as 30sec.
	 */
	public final String toDetailString(Context context) {
		Timestamp stamp = new Timestamp(timeStamp);
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss:S");
		String nofillCause = "";
		if (noFillCause!=null) {
			nofillCause = ",\n     nofill cause=" + noFillCause;
		}
		return "AdResultSet{" +
				"\n    hashCode=" + this.hashCode() +
				",\n     provider=" + adLoader.getProviderName() +
				",\n     fillResultSuccess=" + fillResultSuccess + nofillCause +
				",\n     priority=" + priority +
				",\n     click zone=" + profileModel.getClickZone() +
				",\n     loaded from=" + loadedFrom.toString() +
				",\n     ad key=" + profileModel.getAdUnitId() +
				",\n     timestamp=" + sdf.format(stamp) +
				",\n     ad timeout=" + profileModel.getTimeout(context, loadedFrom) / 1000 +  "sec." +
				"\n}";
	}

	/**
	 * Checks if this ad has expired
	 * @return true if the ad timestamp + the ad timeout <= current timestamp, false otherwise
	 */
	public final boolean isExpired(Context context) {
		// Without a profile there is no timeout, so the result never expires.
		if (this.profileModel==null) {
			return false;
		}else {
			long timeout = this.profileModel.getTimeout(context, loadedFrom);
			long timeNow = System.currentTimeMillis();
			// Reaching the limit counts as expired: a stamp of 1000 with a timeout of 500 is
			// expired from 1500 on.
			return timeStamp + timeout <= timeNow;
		}
	}

	/**
	 * Gets the trigger that prompted the load
	 * @return A {@link LoadTrigger}
	 */
	public final LoadTrigger getLoadedFrom() {
		return loadedFrom;
	}

	public final void setNoFillCause(String cause) {
		this.noFillCause = cause;
	}
}
