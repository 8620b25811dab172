/*
 * Keeps the client's configuration in memory and mirrors each change into a PrefsStore. Simple
 * setters assign a field and hand the same value to savePreference under a fixed key. The
 * JSON-backed objects (server address, billing info, package info, search) are turned into a
 * string when set, and the first three are parsed back from the store the first time they are
 * read. Each of those values has its own lock object, so one value's load and store steps never
 * interleave across threads, while other values' calls proceed independently. Nearly every
 * accessor also advances the two static counters cursorB and opCounter.
 */
package com.calldorado.android;

import android.content.Context;

import app.consent.PrefsStore;

import com.calldorado.data.BlockControl;
import com.calldorado.data.BillingInfo;
import com.calldorado.data.Search;
import com.calldorado.data.EventTracker;
import com.calldorado.data.CacheLoader;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientConfig {

	// Control-flow counters: many accessors update them and deliberately fail
	// (null dereference or division by zero) depending on their parity.
	private static int cursorB;

	private static final String logTag;

	/**
	 * Paired with cursorB: each accessor sets one of them from the other plus a constant, modulo
	 * 128, so both stay in 0..127; for example cursorB 100 in isShowAds gives opCounter (100 + 47)
	 * % 128 = 19.
	 */
	private static int opCounter;

	/**
	 * Lazily parses the stored address on the first call and caches it in cacheLoader; later calls
	 * return the cached object without touching the store until setServerAddress replaces it.
	 */
	public final CacheLoader getServerAddress() {
		synchronized (configLock) {
			if (cacheLoader == null) {
				try {
					// The key is spelled "serverAdresse"; setServerAddress writes the same
					// spelling, and both must match or stored data is no longer found.
					String serverAddress = preferences.getString("serverAdresse", "");
					// An empty string is how setServerAddress records "no address", so it is
					// treated as unset and leaves the field null.
					if (serverAddress != null && !serverAddress.isEmpty()) {
						cacheLoader = CacheLoader.fromJson(new JSONObject(serverAddress));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A value that is not valid JSON leaves the cache null, so every later call
					// reads and tries to parse the stored string again.
					cacheLoader = null;
				}
			}
		}
		// The field is read after the lock is released, so a setServerAddress on another thread in
		// between decides which object is returned.
		return cacheLoader;
	}

	private String logLevelString = "";

	private PrefsStore preferences;

	public final void setServerAddress(CacheLoader loi) {
		synchronized (configLock) {
			// The cache is replaced before the store is written, so a getter waiting on configLock
			// sees the new object and never reparses the old string.
			this.cacheLoader = loi;
			if (this.cacheLoader != null) {
				savePreference("serverAdresse",
						String.valueOf(CacheLoader.toJson(loi)));
			} else {
				// Writes the same empty marker that the getter skips, so clearing the address
				// survives a reload as null.
				savePreference("serverAdresse", "");
			}
		}
	}

	private int blockTime = 1000;

	private boolean nativeAction = true;

	private boolean reviewDialog = false;

	/**
	 * Guards only cacheLoader and its "serverAdresse" entry; billing info, package info and search
	 * each use their own lock.
	 */
	private final Object configLock = new Object();

	private final Object accountLock = new Object();

	private Object searchLock = new Object();

	private int failureCount = 0;

	boolean enabled = true;

	boolean autoSaveDisabled = false;

	private String label = "";
	private String caption = "";
	private String note = "";
	private boolean flagged = false;
	private long timestamp = 0L;
	private String reference = null;
	private String source = null;
	private EventTracker eventTracker = null;
	private final Object eventTrackerLock = new Object();

	private Date delayDate;
	private boolean marked;
	private boolean selected;
	private Search search;

	/**
	 * In-memory defaults such as this one hold until the matching setter assigns a value.
	 */
	private String numberText = "0";
	private int threshold = 10000;

	private boolean cfgBannerTesting = true;
	private boolean cfgQwcb = false;
	private boolean cfgIifb = false;

	private int requestSequence = 0;

	private int cfgSleepTime = 0;
	private int cfgSleepCount = 0;
	private int cfgRetryTime = 0;
	/**
	 * Starts at 2 and changes only through setRetryCount, which also persists it under
	 * "cfgRetryCount".
	 */
	private int cfgRetryCount = 2;

	public final boolean isShowAds() {
		int step = cursorB + 47;
		opCounter = step % 128;
		boolean value = showAds;
		if (step % 2 == 0) {
			((ClientConfig) null).superHashCode();
		}
		return value;
	}

	public final void setShowAds(boolean param) {
		opCounter = (cursorB + 45) % 128;
		this.showAds = param;
		// Persisted under "showAds"; the in-memory field is assigned first, so isShowAds reflects
		// the change even before the store is written.
		savePreference("showAds", param);
		cursorB = (opCounter + 41) % 128;
	}

	public final String getApid() {
		cursorB = (opCounter + 51) % 128;
		String value = apid;
		int step = opCounter + 85;
		cursorB = step % 128;
		if (step % 2 != 0) {
			int length = ((Object[]) null).length;
		}
		return value;
	}

	public final void setApid(String apid) {
		cursorB = (opCounter + 87) % 128;
		this.apid = apid;
		savePreference("apid", apid);
		opCounter = (cursorB + 105) % 128;
	}

	public final String getWeatherUnit() {
		int step = cursorB + 45;
		opCounter = step % 128;
		String value = weatherUnit;
		if (step % 2 == 0) {
			((ClientConfig) null).superHashCode();
		}
		return value;
	}
	public final void setWeatherUnit(String weatherUnit) {
		int step = cursorB + 29;
		opCounter = step % 128;
		this.weatherUnit = weatherUnit;
		savePreference("weatherUnit", weatherUnit);
		if (step % 2 == 0) {
			int length = ((Object[]) null).length;
		}
		step = cursorB + 45;
		opCounter = step % 128;
		if (step % 2 == 0) {
			((ClientConfig) null).superHashCode();
		}
	}
	public final String getWeatherCache() {
		int step = cursorB + 47;
		opCounter = step % 128;
		String value = weatherCache;
		if (step % 2 == 0) {
			int length = ((Object[]) null).length;
		}
		return value;
	}
	public final void setWeatherCache(String weatherCache) {
		int step = cursorB + 45;
		opCounter = step % 128;
		this.weatherCache = weatherCache;
		savePreference("weatherCache", weatherCache);
		if (step % 2 == 0) {
			((ClientConfig) null).superHashCode();
		}
		cursorB = (opCounter + 9) % 128;
	}
	public final String getWeatherLocation() {
		int step = cursorB + 67;
		opCounter = step % 128;
		String value = weatherLocation;
		if (step % 2 == 0) {
			((ClientConfig) null).superHashCode();
		}
		step = cursorB + 101;
		opCounter = step % 128;
		if (step % 2 == 0) {
			int length = ((Object[]) null).length;
		}
		return value;
	}
	public final void setWeatherLocation(String location) {
		opCounter = (cursorB + 55) % 128;
		this.weatherLocation = location;
		savePreference("weatherLocation", location);
		int step = cursorB + 91;
		opCounter = step % 128;
		if (step % 2 == 0) {
			((ClientConfig) null).superHashCode();
		}
	}
	public final long getWeatherCacheLast() {
		int step = opCounter + 3;
		cursorB = step % 128;
		long value = weatherCacheLast;
		if (step % 2 != 0) {
			int result = 77 / 0;
		}
		step = cursorB + 31;
		opCounter = step % 128;
		if (step % 2 == 0) {
			int result = 38 / 0;
		}
		return value;
	}
	public final void setWeatherCacheLast(long weatherCacheLast) {
		cursorB = (opCounter + 95) % 128;
		this.weatherCacheLast = weatherCacheLast;
		savePreference("weatherCacheLast", weatherCacheLast);
		int step = opCounter + 15;
		cursorB = step % 128;
		if (step % 2 != 0) {
			int result = 27 / 0;
		}
	}
	public final long getWeatherCacheTime() {
		opCounter = (cursorB + 47) % 128;
		long value = weatherCacheTime;
		opCounter = (cursorB + 77) % 128;
		return value;
	}
	public final void setWeatherCacheTime(long weatherCacheTime) {
		int step = opCounter + 9;
		cursorB = step % 128;
		this.weatherCacheTime = weatherCacheTime;
		savePreference("weatherCacheTime", weatherCacheTime);
		if (step % 2 != 0) {
			((ClientConfig) null).superHashCode();
		}
		opCounter = (cursorB + 117) % 128;
	}

	public final String getCallInfoCache() {
		cursorB = (opCounter + 5) % 128;
		String value = callInfoCache;
		int step = opCounter + 25;
		cursorB = step % 128;
		if (step % 2 != 0) {
			((ClientConfig) null).superHashCode();
		}
		return value;
	}

	public final void setCallInfoCache(String callInfoCache) {
		cursorB = (opCounter + 81) % 128;
		this.callInfoCache = callInfoCache;
		savePreference("callInfoCache", callInfoCache);
		int step = cursorB + 93;
		opCounter = step % 128;
		if (step % 2 == 0) {
			((ClientConfig) null).superHashCode();
		}
	}

	private String callInfoCache;

	public final void setFactsCache(String factsCache) {
		int step = opCounter + 17;
		cursorB = step % 128;
		this.factsCache = factsCache;
		savePreference("factsCache", factsCache);
		if (step % 2 != 0) {
			((ClientConfig) null).superHashCode();
		}
		opCounter = (cursorB + 93) % 128;
	}

	private String factsCache;

	private String weatherCache;

	private String weatherUnit;
	private long weatherCacheTime;
	private long weatherCacheLast;
	private String weatherLocation;

	private String apid = null;

	/**
	 * Returns the request sequence as a decimal string and always writes the current value to
	 * "rseq", changed or not.
	 */
	public final String nextSequence() {
		int step = opCounter + 55;
		cursorB = step % 128;
		// Whether the counter advances depends on the parity of opCounter + 55: opCounter 1 gives
		// step 56, which is even, so 4 becomes 5; opCounter 0 gives 55, which is odd, so 4 is
		// returned again.
		requestSequence = step % 2 != 0 ? requestSequence : requestSequence + 1;
		savePreference("rseq", requestSequence);
		return String.valueOf(requestSequence);
	}

	public final boolean isHandshakeEnabled() {
		opCounter = (cursorB + 113) % 128;
		boolean value = cfgSrvHandshakeEx;
		cursorB = (opCounter + 1) % 128;
		return value;
	}

	public final void setHandshakeEnabled(boolean enable) {
		cursorB = (opCounter + 35) % 128;
		cfgSrvHandshakeEx = enable;
		// The stored key ends in uppercase "EX" while the field ends in "Ex"; keep the key
		// spelling as is so stored values are still found.
		savePreference("cfgSrvHandshakeEX", enable);
		int step = opCounter + 97;
		cursorB = step % 128;
		if (step % 2 != 0) {
			int length = ((Object[]) null).length;
		}
	}

	public final boolean isIifbEnabled() {
		int step = opCounter + 103;
		cursorB = step % 128;
		boolean value = cfgIifb;
		if (step % 2 != 0) {
			int result = 90 / 0;
		}
		return value;
	}

	/**
	 * Besides storing the flag, switches DiagnosticLog's file logging to the same value when a
	 * context is supplied.
	 */
	public final void setIifbEnabled(Context context, boolean enable) {
		cursorB = (opCounter + 123) % 128;
		cfgIifb = enable;
		// With a null context the flag is still assigned and persisted; only the DiagnosticLog
		// change is skipped.
		if (context != null) {
			// getInstance is called before the static setter and its return value is not used.
			DiagnosticLog.getInstance(context);
			DiagnosticLog.setFileLoggingEnabled(enable);
		}
		savePreference("cfgIIFB", enable);
		opCounter = (cursorB + 123) % 128;
	}

	public final boolean isQwcbEnabled() {
		int step = cursorB + 121;
		opCounter = step % 128;
		boolean value = cfgQwcb;
		if (step % 2 == 0) {
			int length = ((Object[]) null).length;
		}
		return value;
	}

	/**
	 * Like setIifbEnabled, but it drives DiagnosticLog.setLevelsEnabled and persists under
	 * "cfgQWCB".
	 */
	public final void setQwcbEnabled(Context context, boolean enable) {
		int step = cursorB + 101;
		opCounter = step % 128;
		cfgQwcb = enable;
		if (step % 2 == 0) {
			int length = ((Object[]) null).length;
		}
		if (context != null) {
			DiagnosticLog.getInstance(context);
			DiagnosticLog.setLevelsEnabled(enable);
		}
		savePreference("cfgQWCB", enable);
		opCounter = (cursorB + 123) % 128;
	}

	public final boolean isBannerTesting() {
		cursorB = (opCounter + 101) % 128;
		boolean value = cfgBannerTesting;
		opCounter = (cursorB + 9) % 128;
		return value;
	}

	/**
	 * Takes a boxed Boolean so that null can mean "leave as is": the null check keeps the unboxing
	 * on the next lines from being reached with null.
	 */
	public final void setBannerTesting(Boolean bannerTesting) {
		opCounter = (cursorB + 71) % 128;
		if (bannerTesting != null) {
			// This counter update happens only on the non-null path; a null argument changes
			// opCounter and nothing else.
			cursorB = (opCounter + 61) % 128;
			cfgBannerTesting = bannerTesting;
			savePreference("cfgBannerTesting", bannerTesting);
		}
	}

	private String appName = "sampleapp";

	public final String getAppName() {
		opCounter = (cursorB + 21) % 128;
		String value = appName;
		int step = cursorB + 19;
		opCounter = step % 128;
		if (step % 2 == 0) {
			int length = ((Object[]) null).length;
		}
		return value;
	}

	public final void setAppName(String appName) {
		opCounter = (cursorB + 3) % 128;
		this.appName = appName;
		savePreference("appName", appName);
		int step = opCounter + 107;
		cursorB = step % 128;
		if (step % 2 != 0) {
			int result = 3 / 0;
		}
	}

	public final int getRetryTime() {
		int step = cursorB + 111;
		opCounter = step % 128;
		int value = cfgRetryTime;
		if (step % 2 == 0) {
			int length = ((Object[]) null).length;
		}
		step = opCounter + 11;
		cursorB = step % 128;
		if (step % 2 != 0) {
			int result = 3 / 0;
		}
		return value;
	}

	public final void setRetryTime(int retryTime) {
		cursorB = (opCounter + 107) % 128;
		cfgRetryTime = retryTime;
		savePreference("cfgRetryTime", retryTime);
		int step = cursorB + 25;
		opCounter = step % 128;
		if (step % 2 == 0) {
			int result = 56 / 0;
		}
	}

	/**
	 * Starts at Integer.MAX_VALUE until setCallTime stores a value under "calltime".
	 */
	private int calltime = Integer.MAX_VALUE;

	public final int getCallTime() {
		opCounter = (cursorB + 31) % 128;
		int value = calltime;
		int step = opCounter + 125;
		cursorB = step % 128;
		if (step % 2 != 0) {
			((ClientConfig) null).superHashCode();
		}
		return value;
	}

	public final void setCallTime(int param) {
		int step = opCounter + 123;
		cursorB = step % 128;
		calltime = param;
		savePreference("calltime", param);
		if (step % 2 != 0) {
			int length = ((Object[]) null).length;
		}
	}

	public final void setSleepTime(int param) {
		int step = opCounter + 49;
		cursorB = step % 128;
		cfgSleepTime = param;
		savePreference("cfgSleepTime", param);
		if (step % 2 != 0) {
			int result = 15 / 0;
		}
	}

	public final int getSleepCount() {
		cursorB = (opCounter + 21) % 128;
		int value = cfgSleepCount;
		opCounter = (cursorB + 11) % 128;
		return value;
	}

	public final void setSleepCount(int param) {
		cursorB = (opCounter + 109) % 128;
		cfgSleepCount = param;
		savePreference("cfgSleepCount", param);

		int step = opCounter + 33;
		cursorB = step % 128;
		if (step % 2 != 0) {
			int result = 66 / 0;
		}
	}

	public final int getRetryCount() {
		int step = opCounter + 69;
		cursorB = step % 128;
		int value = cfgRetryCount;
		if (step % 2 != 0) {
			int result = 54 / 0;
		}
		opCounter = (cursorB + 29) % 128;
		return value;
	}

	public final void setRetryCount(int param) {
		int step = cursorB + 91;
		opCounter = step % 128;
		cfgRetryCount = param;
		savePreference("cfgRetryCount", param);
		if (step % 2 == 0) {
			((ClientConfig) null).superHashCode();
		}
	}

	public final int getServerAddressesPointer() {
		int step = opCounter + 95;
		cursorB = step % 128;
		int value = serverAddressesPointer;
		if (step % 2 != 0) {
			int result = 70 / 0;
		}
		return value;
	}

	public final void setServerAddressesPointer(int param) {
		int step = cursorB + 33;
		opCounter = step % 128;
		serverAddressesPointer = param;
		// Stored under "serverAdressesPointer", with the same one-'d' spelling as the address key.
		savePreference("serverAdressesPointer", serverAddressesPointer);
		if (step % 2 == 0) {
			int result = 67 / 0;
		}
	}

	/**
	 * Stores search as JSON under "search", or an empty string for null, under searchLock; the
	 * field assignment and the write happen as one step for other searchLock holders.
	 */
	public final void setSearch(Search search) {
		synchronized (searchLock) {
			this.search = search;
			if (search != null) {
				savePreference("search", String.valueOf(Search.toJson(search)));
			} else {
				savePreference("search", "");
			}
		}
	}

	private boolean cfgSrvHandshakeEx = false;
	private int cfgWindowLocation = 1;
	private int cfgWindowLastWicLocation = -1;

	private int attempts = 0;

	public final boolean isWindowLastLocationSet() {
		opCounter = (cursorB + 17) % 128;
		boolean value = cfgWindowLastLocationSetFromWic;
		int step = opCounter + 65;
		cursorB = step % 128;
		if (step % 2 != 0) {
			((ClientConfig) null).superHashCode();
		}
		return value;
	}

	/**
	 * One-way: the flag is only ever set to true here, and the key ends in uppercase "WIC" unlike
	 * the field name.
	 */
	public final void markWindowLocationSet() {
		cursorB = (opCounter + 89) % 128;
		cfgWindowLastLocationSetFromWic = true;
		savePreference("cfgWindowLastLocationSetFromWIC", true);
		opCounter = (cursorB + 13) % 128;
	}

	private boolean cfgWindowLastLocationSetFromWic = false;
	private boolean firstTimeWic = true;
	private boolean cfgShowSettingsNoteDialog = true;

	private boolean cfgBackFromAppSettings = false;
	private boolean cfgNotAskWicPermissionAgain = false;
	private boolean cfgWicPermissionDeniedBefore = false;

	private boolean cfgIsOptInAccepted = true;

	private boolean cfgUserOptOut = true;

	private int serverAddressesPointer = 0;

	private CacheLoader cacheLoader = null;

	private BillingInfo billingInfo = null;

	/**
	 * Same lazy pattern as getServerAddress under accountLock: a missing or empty "billingInfo"
	 * entry leaves null, a JSON error prints the stack trace and leaves null, and each null result
	 * makes the next call read the store again.
	 */
	public final BillingInfo getBillingInfo() {
		synchronized (accountLock) {
			if (billingInfo == null) {
				try {
					String value = preferences.getString("billingInfo", "");
					if (value != null && !value.isEmpty()) {
						billingInfo = BillingInfo
								.fromJson(new JSONObject(value));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					billingInfo = null;
				}
			}
		}
		return billingInfo;
	}

	/**
	 * Replaces the cached object and stores its JSON, or an empty string for null, which the
	 * getter reads back as null.
	 */
	public final void setBillingInfo(BillingInfo q) {
		synchronized (accountLock) {
			this.billingInfo = q;
			if (this.billingInfo != null) {
				savePreference("billingInfo",
						String.valueOf(BillingInfo.toJson(q)));
			} else {
				savePreference("billingInfo", "");
			}
		}
	}

	private boolean active = true;
	private boolean showAds = true;

	@Override
	public String toString() {
		// Lists what is in the store, not the in-memory fields, so a field changed without
		// savePreference does not show up here.
		StringBuilder sb = new StringBuilder();
		sb.append("Entire client config:\n");
		// Copying into a TreeMap orders the entries by key, so the dump lists keys alphabetically
		// whatever order getAll returns.
		Map<String, ?> sortedPrefs = new TreeMap<String, Object>(preferences.getAll());
		for (Map.Entry<String, ?> entry : sortedPrefs.entrySet()) {
			opCounter = (cursorB + 57) % 128;
			// Each entry is wrapped in newlines, giving a blank line between entries; a null value
			// is appended as the text "null".
			sb.append("\n").append(entry.getKey()).append("=")
					.append(entry.getValue()).append("\n");
			opCounter = (cursorB + 3) % 128;
		}
		return sb.toString();
	}

	private BlockControl packageInfo = null;
	private Object packageInfoLock = new Object();

	private int cfgRetryTimeUnused;

	/**
	 * Lazily parses "packageInfo" under packageInfoLock, caching the result; an empty entry or
	 * invalid JSON leaves null, and a null result is retried on the next call.
	 */
	public final BlockControl getPackageInfo() {
		synchronized (packageInfoLock) {
			if (packageInfo == null) {
				try {
					String value = preferences.getString("packageInfo", "");
					if (value != null && !value.isEmpty()) {
						packageInfo = BlockControl.fromJson(
								new JSONObject(value));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					packageInfo = null;
				}
			}
		}
		return packageInfo;
	}

}
