/*
 * Keeps client configuration values in memory and mirrors every change into a PrefsStore through
 * savePreference, so each setter updates a field and writes one or more preference keys. The
 * JSON-backed objects and the two Setting groups are loaded lazily from the store on first
 * request, cached, and each guarded by its own lock object. Plain int, boolean and String values
 * are returned straight from their fields without rereading the store, so the stored keys matter
 * only to whatever loads them. tryStartSearch combines searchCount, lastSearch and searchThrottle
 * into a per-minute rate check. Most accessors also rewrite the static counters cursorB and
 * opCounter, which all instances share.
 */
package com.calldorado.android;

import android.content.Context;

import app.consent.PrefsStore;

import com.calldorado.data.BlockControl;
import com.calldorado.data.ChangeListHelper;
import com.calldorado.data.EventTracker;
import com.calldorado.data.Setting;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientConfig {

	private static final byte[] keyBytes = null;
	/**
	 * Shared with opCounter across every instance; each accessor sets one of the pair to (other +
	 * constant) % 128, which keeps both in 0..127. No lock guards these writes, so concurrent
	 * callers race on them.
	 */
	private static int cursorB;
	private static int instanceCounter;
	private static final String logTag;
	private static int opCounter;
	/**
	 * Kept in memory and persisted under "sstid" by setSstId; getSstId does not reread it from the
	 * store.
	 */
	private int sstId = 0;

	boolean enabled = true;
	boolean autoSaveDisabled = false;
	private int cstId = 0;
	private int sclId = 0;
	private int maxUiDelay = 1000;
	private int fbClickZone = 0;
	/**
	 * Compared with searchCount in tryStartSearch. The comparison is strict, so a value of N
	 * admits N searches per window, and 0 or less admits none.
	 */
	private int searchThrottle = 4; // max searches per minute
	private String targetingPriority = "";
	private int communicationRetryCount = 5;
	private boolean sharedMoved = false;

	private boolean inline = false;

	private boolean statsEnabled = true;
	private String reportUrl = "https://stats.example/r/Report.ashx";
	private EventTracker noShowList = null;
	
	/**
	 * Guards the lazy load of noShowList in getNoShowList.
	 */
	private final Object lock = new Object();
	private int serverAddressesPointer = 0;
	private String cfgGuidInit = "0";
	
	private int cfgCt = 34000;
	private int cfgRt = 11000;
	private int cfgPt = -1;
	private int pollIntervalMs = 4000;
	private boolean cfgBannerTesting = true;
	private boolean cfgQwcb = false;
	private boolean cfgIifb = false;
	private String apid = null;
	private int retryDelay = 0;
	private Object configLock = new Object();
	private Object fbClickZoneLock = new Object();
	private int cfgSleepTime = 0;
	private int cfgSleepCount = 0;
	private long clientTimeout = 0;
	private long lastRun = 0;
	private int useAb = 1;
	private boolean noNetwork = false;
	private boolean active = true;
	/**
	 * Guards packageInfo together with its preference write in setPackageInfo.
	 */
	private Object packageInfoLock = new Object();
	private BlockControl packageInfo = null;
	/**
	 * Guards changeList in both getChangeList and setChangeList.
	 */
	private Object callerIdLock = new Object();
	private ChangeListHelper changeList = null;
	/**
	 * Guards blockSetting, the cache behind getSettings and setSettings.
	 */
	private final Object frequencyLock = new Object();
	private Setting blockSetting = null;
	/**
	 * Guards adSetting, the cache behind getDefaultSettings and setDefaultSettings.
	 */
	private final Object adidLock = new Object();
	private Setting adSetting = null;

	private boolean wicBlockPressed = false;
	private boolean bypassActionRec = false;
	private int infoCardDisplay = 0;

	/**
	 * Read by every lazy getter. If it is still null when one of them first runs, the call fails
	 * with NullPointerException.
	 */
	private PrefsStore preferences;

	private boolean stateFlag;
	private String stateText;
	private int tooltipCounter;
	private int currentTooltipCount;
	private boolean auxFlag;

	/**
	 * Stores the object and its BlockControl.toJson text under "packageInfo" in one locked step. A
	 * null argument writes an empty string, which is the same "no value" marker that the lazy
	 * getters check for.
	 */
	public final void setPackageInfo(BlockControl packageInfo) {
		synchronized (packageInfoLock) {
			this.packageInfo = packageInfo;
			if (this.packageInfo != null) {
				this.savePreference("packageInfo",
						String.valueOf(BlockControl.toJson(packageInfo)));
			} else {
				this.savePreference("packageInfo", "");
			}
		}
	}

	/**
	 * Lazily restores the list from the "changeList" JSON string and loads only while the cache is
	 * null. An empty or missing value leaves it null, so every later call tries the store again.
	 * Malformed JSON prints the stack trace and also returns null. The field is read again after
	 * the lock is released, so a concurrent setChangeList can change which object is returned.
	 */
	public final ChangeListHelper getChangeList() {
		
		synchronized (callerIdLock) {
			if (changeList == null) {
				try {
					String json = preferences.getString("changeList", "");
					if (json != null && !json.isEmpty()) {
						changeList = ChangeListHelper.fromJson(new JSONObject(json));
					}					
				} catch (JSONException e) {
					e.printStackTrace();
					changeList = null;
				}
			}
		}
		return changeList;
	}
	
	/**
	 * Replaces the cache and persists it as JSON under the same lock that getChangeList uses. A
	 * null argument stores "", which getChangeList treats as no list.
	 */
	public final void setChangeList(ChangeListHelper changeList) {
		synchronized (callerIdLock) {
			this.changeList = changeList;
			if (this.changeList != null) {
				this.savePreference("changeList",
						String.valueOf(ChangeListHelper.toJson(changeList)));
			} else {
				this.savePreference("changeList", "");
			}
		}
	}
	/**
	 * Returns the in-memory value. The "SCLID" key written by setSclId is not read here.
	 */
	public final int getSclId() {
		opCounter = (cursorB + 73) % 128;
		int sclId;
		int n = opCounter % 2 == 0 ? 1 : 0;
		if (n != 1) {
			sclId = this.sclId;
		} else {
			sclId = this.sclId;
			int n2 = 70 / 0;
		}
		opCounter = (cursorB + 3) % 128;
		int n3 = opCounter % 2 == 0 ? 0 : 1;
		if (n3 != 1) {
			int n4 = 58 / 0;
		}
		return sclId;
	}

	/**
	 * Persists under the upper-case key "SCLID", unlike the lower-case "cstid" and "sstid".
	 * Anything that reloads it must use this exact key.
	 */
	public final void setSclId(int sclId) {
		opCounter = (cursorB + 95) % 128;
		int n = opCounter % 2 == 0 ? 1 : 0;
		if (n != 0) {
			this.sclId = sclId;
			this.savePreference("SCLID", sclId);
			int length = ((Object[]) null).length;
		} else {
			this.sclId = sclId;
			this.savePreference("SCLID", sclId);
		}
	}

	/**
	 * Returns the field directly. setCstId mirrors it under "cstid".
	 */
	public final int getCstId() {
		cursorB = (opCounter + 53) % 128;
		int cstId = this.cstId;
		opCounter = (cursorB + 51) % 128;
		int n = opCounter % 2;
		return cstId;
	}

	public final void setCstId(int cstId) {
		cursorB = (opCounter + 79) % 128;
		int n = cursorB % 2;
		this.cstId = cstId;
		this.savePreference("cstid", cstId);
		cursorB = (opCounter + 77) % 128;
		int n2 = cursorB % 2 != 0 ? 1 : 0;
		if (n2 != 1) {
			return;
		}
		int n3 = 30 / 0;
	}

	public final int getSstId() {
		opCounter = (cursorB + 75) % 128;
		int sstId;
		int n = opCounter % 2 == 0 ? 0 : 1;
		if (n != 1) {
			sstId = this.sstId;
			int length = ((Object[]) null).length;
		} else {
			sstId = this.sstId;
		}
		cursorB = (opCounter + 115) % 128;
		int n2 = cursorB % 2 != 0 ? 91 : 10;
		if (n2 != 91) {
			return sstId;
		}
		int n3 = 54 / 0;
		return sstId;
	}

	public final void setSstId(int sstId) {
		cursorB = (opCounter + 13) % 128;
		int n = cursorB % 2;
		this.sstId = sstId;
		this.savePreference("sstid", sstId);
		cursorB = (opCounter + 9) % 128;
		int n2 = cursorB % 2;
	}

	/**
	 * Follows the getChangeList pattern for the "noShowList" key: the load is lazy, retried while
	 * the value is empty, and a parse error leaves the result null.
	 */
	public final EventTracker getNoShowList() {
		synchronized (lock) {
			if (noShowList == null) {
				try {
					String json = preferences.getString("noShowList", "");
					if (json != null && !json.isEmpty()) {
						noShowList = EventTracker.fromJson(new JSONObject(json));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					noShowList = null;
				}
			}
		}
		return noShowList;
	}

	
	
	/**
	 * Builds the cached Setting from eleven boolean keys, each defaulting to true when absent.
	 * With an empty store, every flag comes back true.
	 */
	public final Setting getSettings() {
		synchronized (frequencyLock) {
			if (blockSetting == null) {
				DiagnosticLog.debug("ServerConfig", "getting Settings from shared preferences..");

				boolean isWic = preferences.getBoolean("wic", true);
				boolean isWicC = preferences.getBoolean("wic_in_contacts", true);
				boolean isRC = preferences.getBoolean("redial", true);
				boolean isRCC = preferences.getBoolean("redial_in_contacts", true);
				boolean isMC = preferences.getBoolean("missed_call", true);
				boolean isMCC = preferences.getBoolean("missed_call_in_contacts", true);
				boolean isCC = preferences.getBoolean("completed_call", true);
				boolean isCCC = preferences.getBoolean("completed_call_in_contacts", true);
				boolean isSUC = preferences.getBoolean("unknown_caller", true);
				boolean isLE = preferences.getBoolean("location_enabled", true);
				boolean isTE = preferences.getBoolean("tutorials_enabled", true);

				DiagnosticLog.debug("ServerConfig", "getSetting() "
						+ "-isWic : " + isWic
						+ ", isWicC :" + isWicC
						+ ", isRC : " + isRC
						+ ", isRCC : " + isRCC
						+ ", isMC : " + isMC
						+ ", isMCC : " + isMCC
						+ ", isCC : " + isCC
						+ ", isCCC : " + isCCC
						+ ", isSUC : " + isSUC
						+ ", isLE : " + isLE
						+ ", isTE = " + isTE);

				// Built only once per instance. Later writes by setDefaultSettings to the same
				// keys do not refresh this cache.
				blockSetting = new Setting(isWic, isWicC, isRC, isRCC, isMC, isMCC, isCC, isCCC, isSUC, isLE, isTE);
			}
		}
		return blockSetting;
	}

	/**
	 * settings must be non-null, because toString runs before the lock is taken. The cache is
	 * replaced first, then each flag is written. Note that "redial" is filled from isNoAnswer.
	 */
	public final void setSettings(Setting settings, String caller) {
		DiagnosticLog.debug(logTag, "Setting from " + caller + ", as = " + settings.toString());
		synchronized (frequencyLock) {
			blockSetting = settings;
			savePreference("wic", settings.isWic());
			savePreference("wic_in_contacts", settings.isWicInContacts());
			savePreference("redial", settings.isNoAnswer());
			savePreference("redial_in_contacts", settings.isNoAnswerInContacts());
			savePreference("missed_call", settings.isMissedCall());
			savePreference("missed_call_in_contacts", settings.isMissedCallInContacts());
			savePreference("completed_call", settings.isCompletedCall());
			savePreference("completed_call_in_contacts", settings.isCompletedCallInContacts());
			savePreference("unknown_caller", settings.isUnknownCaller());
			savePreference("location_enabled", settings.isLocationEnabled());
			savePreference("tutorials_enabled", settings.isTutorialsEnabled());
		}
	}

	/**
	 * Reads the same keys as getSettings, but the first eight default to false, so an empty store
	 * yields eight false flags followed by true for unknown_caller, location_enabled and
	 * tutorials_enabled. The result is cached separately in adSetting.
	 */
	public final Setting getDefaultSettings() {
		synchronized (adidLock) {
			if (adSetting == null) {
				boolean isWic = preferences.getBoolean("wic", false);
				boolean isWicC = preferences.getBoolean("wic_in_contacts",false);
				boolean isRC = preferences.getBoolean("redial", false);
				boolean isRCC = preferences.getBoolean("redial_in_contacts", false);
				boolean isMC = preferences.getBoolean("missed_call", false);
				boolean isMCC = preferences.getBoolean("missed_call_in_contacts", false);
				boolean isCC = preferences.getBoolean("completed_call", false);
				boolean isCCC = preferences.getBoolean("completed_call_in_contacts", false);
				boolean isSUC = preferences.getBoolean("unknown_caller", true);
				boolean isLE = preferences.getBoolean("location_enabled", true);
				boolean isTE = preferences.getBoolean("tutorials_enabled", true);

				adSetting = new Setting(isWic, isWicC, isRC, isRCC, isMC, isMCC, isCC, isCCC, isSUC, isLE, isTE);
			}
		}
		return adSetting;
	}

	/**
	 * Writes the same keys as setSettings but does not update blockSetting. location_enabled and
	 * tutorials_enabled are always stored as true, while adSetting keeps the passed object, so its
	 * in-memory values for those two can differ from what was stored.
	 */
	public final void setDefaultSettings(Setting setting) {
		synchronized (adidLock) {
			adSetting = setting;
			savePreference("wic", setting.isWic());
			savePreference("wic_in_contacts", setting.isWicInContacts());
			savePreference("redial", setting.isNoAnswer());
			savePreference("redial_in_contacts", setting.isNoAnswerInContacts());
			savePreference("missed_call", setting.isMissedCall());
			savePreference("missed_call_in_contacts", setting.isMissedCallInContacts());
			savePreference("completed_call", setting.isCompletedCall());
			savePreference("completed_call_in_contacts", setting.isCompletedCallInContacts());
			savePreference("unknown_caller", setting.isUnknownCaller());
			savePreference("location_enabled", true);
			savePreference("tutorials_enabled", true);
		}
	}

	/**
	 * Returns the in-memory flag, which defaults to true. setStatsEnabled persists it under
	 * "stats_enabled".
	 */
	public final boolean getStatsEnabled() {
		boolean statsEnabled;
		cursorB = (opCounter + 65) % 128;
		int n = cursorB % 2 != 0 ? 0 : 1;
		if (n != 1) {
			statsEnabled = this.statsEnabled;
			int length = ((Object[]) null).length;
		} else {
			statsEnabled = this.statsEnabled;
		}
		return statsEnabled;
	}

	public final void setStatsEnabled(boolean statsEnabled) {
		opCounter = (cursorB + 117) % 128;
		int n = opCounter % 2;
		this.statsEnabled = statsEnabled;
		this.savePreference("stats_enabled", statsEnabled);
		cursorB = (opCounter + 109) % 128;
		int n2 = cursorB % 2;
	}

	/**
	 * Returns the current report address. setStatsUrl persists a replacement under "statsUrl".
	 */
	public final String getStatsUrl() {
		opCounter = (cursorB + 3) % 128;
		int n = opCounter % 2;
		String reportUrl = this.reportUrl;
		opCounter = (cursorB + 69) % 128;
		int n2 = opCounter % 2;
		return reportUrl;
	}

	public final void setStatsUrl(String reportUrl) {
		cursorB = (opCounter + 43) % 128;
		int n = cursorB % 2;
		this.reportUrl = reportUrl;
		this.savePreference("statsUrl", reportUrl);
		opCounter = (cursorB + 109) % 128;
		int n2 = opCounter % 2;
	}

	/**
	 * Both paths store the field and persist it under "bypassActionRec".
	 */
	public final void setBypassActionRec(boolean bypassActionRec) {
		cursorB = (opCounter + 73) % 128;
		int n = cursorB % 2 != 0 ? 86 : 58;
		if (n != 86) {
			this.bypassActionRec = bypassActionRec;
			this.savePreference("bypassActionRec", bypassActionRec);
		} else {
			this.bypassActionRec = bypassActionRec;
			this.savePreference("bypassActionRec", bypassActionRec);
			((ClientConfig) null).superHashCode();
		}
	}

	public final boolean getBypassActionRec() {
		cursorB = (opCounter + 57) % 128;
		int n = cursorB % 2;
		boolean bypassActionRec = this.bypassActionRec;
		cursorB = (opCounter + 49) % 128;
		int n2 = cursorB % 2 != 0 ? 13 : 75;
		if (n2 != 75) {
			((ClientConfig) null).superHashCode();
		}
		return bypassActionRec;
	}

	// resolves the package name through reflection and stores it
	public final void loadPackageName(final Context context) {
		// The class name and the method name are both produced at runtime by decryptString from
		// keyBytes and instanceCounter. The method is then invoked with no arguments on the given
		// context.
		try {
			opCounter = (cursorB + 47) % 128;
			final int n = opCounter % 2;
			Object packageName;
			try {
				final byte b = keyBytes[38];
				final Class<?> targetClass = Class.forName(decryptString(b, b, (byte) (b + 1)));
				final byte b2 = (byte) (instanceCounter & 7);
				packageName = targetClass.getMethod(decryptString(b2, b2, keyBytes[38]), new Class[0]).invoke(context, new Object[0]);
			}
			catch (Throwable t) {
				// Reflection wraps an exception thrown by the invoked method in
				// InvocationTargetException. Rethrowing its cause surfaces the method's own
				// exception, and an exception without a cause is rethrown unchanged.
				final Throwable cause = t.getCause();
				if (cause != null) {
					throw cause;
				}
				throw t;
			}
			// The reflective result is passed on as an Object, without a cast, to be stored under
			// "packageName".
			this.savePreference("packageName", packageName);
			opCounter = opCounter;
			cursorB = (opCounter + 49) % 128;
			int n3 = cursorB % 2;
		} catch (Throwable undeclared) {
			// Any Throwable, checked or not, leaves through rethrowUnchecked. Writing this as a
			// throw lets the compiler treat the path as ending the method, so no checked exception
			// has to be declared.
			throw rethrowUnchecked(undeclared);
		}
	}

	/**
	 * Returns the in-memory count. setTooltipCounter persists it under "tooltipCounter".
	 */
	public final int getTooltipCounter() {

		cursorB = (opCounter + 119) % 128;
		int n = cursorB % 2;
		int tooltipCounter = this.tooltipCounter;

		cursorB = (opCounter + 115) % 128;
		int n2 = cursorB % 2 != 0 ? 58 : 97;
		if (n2 != 58) {
			return tooltipCounter;
		}
		int length = ((Object[]) null).length;
		return tooltipCounter;
	}

	public final void setTooltipCounter(int tooltipCounter) {

		opCounter = (cursorB + 45) % 128;
		int n = opCounter % 2 == 0 ? 68 : 73;
		if (n != 68) {
			this.tooltipCounter = tooltipCounter;
			this.savePreference("tooltipCounter", tooltipCounter);
		} else {
			this.tooltipCounter = tooltipCounter;
			this.savePreference("tooltipCounter", tooltipCounter);
			int length = ((Object[]) null).length;
		}
	}

	/**
	 * Returns the in-memory value. setCurrentTooltipCount persists it under "currentTooltipCount".
	 */
	public final int getCurrentTooltipCount() {

		cursorB = (opCounter + 31) % 128;
		int n = cursorB % 2;
		int currentTooltipCount = this.currentTooltipCount;

		opCounter = (cursorB + 39) % 128;
		int n2 = opCounter % 2 == 0 ? 51 : 92;
		if (n2 != 51) {
			return currentTooltipCount;
		}
		((ClientConfig) null).superHashCode();
		return currentTooltipCount;
	}

	public final void setCurrentTooltipCount(int currentTooltipCount) {
		cursorB = (opCounter + 47) % 128;
		int n = cursorB % 2 != 0 ? 30 : 16;
		if (n != 16) {
			this.currentTooltipCount = currentTooltipCount;
			this.savePreference("currentTooltipCount", currentTooltipCount);
			int n2 = 43 / 0;
		} else {
			this.currentTooltipCount = currentTooltipCount;
			this.savePreference("currentTooltipCount", currentTooltipCount);
		}
		opCounter = (cursorB + 9) % 128;
		int n4 = opCounter % 2;
	}



	/**
	 * Returns the field, which defaults to 0. setFbClickZone persists it under "fbClickZone"
	 * without taking fbClickZoneLock.
	 */
	public final int getFbClickZone() {
		opCounter = (cursorB + 109) % 128;
		int n = opCounter % 2 == 0 ? 0 : 1;
		int fbClickZone;
		if (n != 0) {
			fbClickZone = this.fbClickZone;
		} else {
			fbClickZone = this.fbClickZone;
			((ClientConfig) null).superHashCode();
		}
		cursorB = (opCounter + 63) % 128;
		int n3 = cursorB % 2;
		return fbClickZone;
	}

	public final void setFbClickZone(int fbClickZone) {
		opCounter = (cursorB + 29) % 128;
		int n = opCounter % 2;
		this.fbClickZone = fbClickZone;
		this.savePreference("fbClickZone", fbClickZone);
		opCounter = (cursorB + 9) % 128;
		int n2 = opCounter % 2;
	}

	/**
	 * Returns the field, which defaults to 0. setInfoCardDisplay persists it under
	 * "infoCardDisplay".
	 */
	public final int getInfoCardDisplay() {
		cursorB = (opCounter + 67) % 128;
		int n = cursorB % 2;
		int infoCardDisplay = this.infoCardDisplay;
		opCounter = (cursorB + 27) % 128;
		int n2 = opCounter % 2;
		return infoCardDisplay;
	}

	public final void setInfoCardDisplay(int infoCardDisplay) {
		cursorB = (opCounter + 47) % 128;
		int n = cursorB % 2;
		this.infoCardDisplay = infoCardDisplay;
		this.savePreference("infoCardDisplay", infoCardDisplay);
		opCounter = (cursorB + 105) % 128;
		int n2 = opCounter % 2;
	}

	public final int getSearchThrottle() {
		opCounter = (cursorB + 115) % 128;
		int n = opCounter % 2;
		int searchThrottle = this.searchThrottle;
		cursorB = (opCounter + 61) % 128;
		int n3 = cursorB % 2 != 0 ? 42 : 3;
		if (n3 != 3) {
			int n4 = 66 / 0;
			return searchThrottle;
		}
		return searchThrottle;
	}

	/**
	 * Both paths store the limit and persist it under "searchThrottle".
	 */
	public final void setSearchThrottle(int searchThrottle) {
		cursorB = (opCounter + 51) % 128;
		int n = cursorB % 2;
		int n2 = n != 0 ? 69 : 87;
		if (n2 == 69) {
			this.searchThrottle = searchThrottle;
			this.savePreference("searchThrottle", searchThrottle);
			((ClientConfig) null).superHashCode();
		} else {
			this.searchThrottle = searchThrottle;
			this.savePreference("searchThrottle", searchThrottle);
		}
	}

	/**
	 * Epoch milliseconds of the last accepted search. It starts at 0, so the first call sees a
	 * huge gap and resets the count.
	 */
	private long lastSearch = 0;
	private int searchCount = 0;

	/**
	 * Windowed rate check measured from the last accepted search, not from the first one in the
	 * window. It takes no lock. Example with a throttle of 4: searches at 0, 10, 20 and 30 s are
	 * accepted, and one at 40 s is refused, since dt is 10000, not over 60000, and the count of 4
	 * is not below 4.
	 */
	public final boolean tryStartSearch() {
		long now = System.currentTimeMillis();
		long dt = now - lastSearch;
		DiagnosticLog.debug(logTag, "Settings searchCount=" + searchCount);
		// The count resets only after more than a minute without an accepted search. In the
		// example above, the next search can pass once the time exceeds 90 s.
		if (dt > 60000) {
			searchCount = 0;
			this.savePreference("searchCount", searchCount);
			DiagnosticLog.debug(logTag, "Resetting searchCount=" + searchCount);
		}
		if (searchCount < searchThrottle) {
			// Pre-increment, so the stored count already includes this search. A refused call
			// changes neither the count nor lastSearch.
			this.savePreference("searchCount", ++searchCount);
			lastSearch = now;
			this.savePreference("lastSearch", now);
			opCounter = (cursorB + 3) % 128;
			if (opCounter % 2 == 0) {
				((ClientConfig) null).superHashCode();
			}
			return true;
		}
		// Remaining milliseconds in the window; in the example, 60000 - 10000 = 50000. It can be
		// zero or negative only when the count was just reset and the throttle is 0 or less, and
		// it is then logged as is.
		long dt2 = 60000 - dt;
		if (dt2 > 0) {
			opCounter = (cursorB + 39) % 128;
			dt2 = opCounter % 2 == 0 ? dt2 & 1000 : dt2 / 1000;
		}
		DiagnosticLog.info(logTag, "Time until next possible search: " + dt2 + " sec");
		return false;
	}

	/**
	 * Returns the field, which defaults to an empty string.
	 */
	public final String getTargetingPriority() {
		opCounter = (cursorB + 59) % 128;
		int n = opCounter % 2 == 0 ? 0 : 1;
		String targetingPriority;
		if (n != 1) {
			targetingPriority = this.targetingPriority;
			((ClientConfig) null).superHashCode();
		} else {
			targetingPriority = this.targetingPriority;
		}
		cursorB = (opCounter + 51) % 128;
		int n3 = cursorB % 2 == 0 ? 1 : 0;
		if (n3 != 1) {
			((ClientConfig) null).superHashCode();
			return targetingPriority;
		}
		return targetingPriority;
	}

	public final void setTargetingPriority(String targetingPriority) {
		opCounter = (cursorB + 99) % 128;
		int n = opCounter % 2;
		this.targetingPriority = targetingPriority;
		// The key is spelled "targetingPriotrity", and any reader must match that spelling
		// exactly.
		this.savePreference("targetingPriotrity", targetingPriority);
		opCounter = (cursorB + 37) % 128;
		int n2 = opCounter % 2;
	}

	/**
	 * Returns the field, which defaults to 1000. setMaxUiDelay persists it under "maxUiDelay".
	 */
	public final int getMaxUiDelay() {
		cursorB = (opCounter + 43) % 128;
		int n = cursorB % 2;
		int maxUiDelay = this.maxUiDelay;
		opCounter = (cursorB + 57) % 128;
		int n2 = opCounter % 2;
		return maxUiDelay;
	}

	public final void setMaxUiDelay(int maxUiDelay) {
		cursorB = (opCounter + 103) % 128;
		int n = cursorB % 2;
		this.maxUiDelay = maxUiDelay;
		this.savePreference("maxUiDelay", maxUiDelay);
		opCounter = (cursorB + 111) % 128;
		int n2 = opCounter % 2 == 0 ? 32 : 83;
		if (n2 != 83) {
			int n4 = 20 / 0;
		}
	}

	/**
	 * Returns the field, which defaults to 5. setCommunicationRetryCount persists it under
	 * "communicationRetryCount".
	 */
	public final int getCommunicationRetryCount() {
		opCounter = (cursorB + 49) % 128;
		int n = opCounter % 2;
		int communicationRetryCount = this.communicationRetryCount;
		cursorB = (opCounter + 109) % 128;
		int n3 = cursorB % 2 != 0 ? 76 : 23;
		if (n3 != 76) {
			return communicationRetryCount;
		}
		int length = ((Object[]) null).length;
		return communicationRetryCount;
	}

	public final void setCommunicationRetryCount(int communicationRetryCount) {
		cursorB = (opCounter + 109) % 128;
		int n = cursorB % 2;
		this.communicationRetryCount = communicationRetryCount;
		this.savePreference("communicationRetryCount", communicationRetryCount);
		opCounter = (cursorB + 47) % 128;
		int n2 = opCounter % 2;
	}

	/**
	 * Returns the field, which defaults to false. setInline persists it under "inline".
	 */
	public final boolean getInline() {
		cursorB = (opCounter + 97) % 128;
		int n = cursorB % 2;
		boolean inline = this.inline;
		cursorB = (opCounter + 117) % 128;
		int n3 = cursorB % 2 != 0 ? 1 : 0;
		if (n3 == 0) {
			return inline;
		}
		int length = ((Object[]) null).length;
		return inline;
	}

	public final void setInline(boolean inline) {
		cursorB = (opCounter + 59) % 128;
		int n = cursorB % 2 != 0 ? 0 : 1;
		if (n != 0) {
			this.inline = inline;
			this.savePreference("inline", inline);
		} else {
			this.inline = inline;
			this.savePreference("inline", inline);
			((ClientConfig) null).superHashCode();
		}
		cursorB = (opCounter + 49) % 128;
		n = cursorB % 2;
	}
}
