/*
 * Keeps a set of client settings as instance fields and mirrors each setter's value into Android
 * SharedPreferences through savePreference, so getters read only the in-memory field while setters
 * first assign the field and then persist it under a fixed key. Preference keys often differ from
 * field names, such as "accountID", "adidString" or "blockTimeString", so code reading the stored
 * values must use these exact keys. Every accessor also steps the two static counters opCounter
 * and cursorB, which all instances share. A failed or skipped write leaves the field changed in
 * memory but the stored value unchanged.
 */
package com.calldorado.android;

import android.content.Context;
import android.content.SharedPreferences;

import app.consent.PrefsStore;
import app.consent.ScreenSet;

import com.calldorado.data.BillingInfo;
import com.calldorado.data.BlockControl;
import com.calldorado.data.CacheLoader;
import com.calldorado.data.ChangeListHelper;
import com.calldorado.data.Search;
import com.calldorado.data.Setting;

public class ClientConfig {
	// Counters stepped by the control flow of every accessor.
	private static int opCounter;
	private static int cursorB;
	private Search search;
	/**
	 * Starts empty and is persisted under "logLevelString" by setLogLevelString.
	 */
	private String logLevelString = "";
	private int frequencyRange = 0;
	/**
	 * Defaults to 1000 until setBlockTime runs. It is stored as an int even though its key is
	 * "blockTimeString".
	 */
	private int blockTime = 1000;
	private boolean nativeAction = true;
	private boolean reviewDialog = false;
	/**
	 * Null until setAdid is called, so getAdid can return null before then.
	 */
	private String adid = null;
	private final Object accountLock = new Object();
	boolean enabled = true;
	private int sclId = 0;
	private int failureCount = 0;
	/**
	 * Defaults to 30. It is read through getPollInterval, and no setter for it appears in this
	 * class.
	 */
	private int wicDisplayTime = 30;
	private String configVersion = "";
	private int maxUiDelay = 1000;
	private int fbClickZone = 0;
	private int searchThrottle = 4;
	private String targetingPriority = "";
	private int communicationRetryCount = 5;
	private boolean sharedMoved = false;
	private boolean inline = false;
	private boolean frequencyCleared = false;
	private boolean newXmlLoaded = false;
	private String accountId = "";
	private int cfgRetryTime = 0;
	private int cfgRetryCount = 2;
	private boolean active = true;
	private Context appContext = null;
	private boolean showAds = true;
	private String appName = "sampleapp";
	private int previousVersion = 0;
	private CacheLoader cacheLoader = null;
	private BillingInfo billingInfo = null;
	private Object packageInfoLock = new Object();
	private BlockControl packageInfo = null;
	private Object callerIdLock = new Object();
	private ChangeListHelper changeList = null;
	private final Object blockSettingLock = new Object();
	private Setting blockSetting = null;
	private final Object adSettingLock = new Object();
	private Setting adSetting = null;
	private boolean wicBlockPressed = false;
	private boolean bypassActionRec = false;
	private int willWaitForSms = 0;
	private boolean p3Enabled = false;
	private boolean marsMediaEnabled = false;
	/**
	 * Target of every savePreference write. If it is null, edit() throws a NullPointerException
	 * that savePreference catches, so setters then change only the field.
	 */
	private PrefsStore preferences;
	private boolean activeSubsFlag;
	private boolean manualSearch;
	/**
	 * Held unscaled. getDebugAdTimeout multiplies it by 1000, and 0 selects the built-in default.
	 */
	private long debugAdTimeout;
	private int enableCache;
	private String callerIdCreatedTime;
	private String activeSubs;
	private String ownedItems;
	/**
	 * Returned by getExtraData.
	 */
	private String skuId;
	private long lastTimestamp;
	private int counter;
	private int loadType;
	private boolean callerIdLogEnabled;
	private boolean refreshed;
	private boolean blockWillWaitForSms;
	private boolean blockDoNotMoveSmsToInbox;
	private int tooltipCounter;
	private ScreenSet screenSet;
	private boolean contactImage;
	private boolean hasShare;
	private boolean adPrioManagerEnabled;

	/**
	 * Reads only the field, so the result reflects calls made on this instance and not a value
	 * stored in preferences.
	 */
	public final boolean isNewXmlLoaded() {
		// Counter trace: with opCounter at 60, i becomes 137 and cursorB becomes 137 % 128 = 9.
		int i = opCounter + 77;
		cursorB = i % 128;
		boolean z;
		if ((i % 2 == 0 ? 24 : 12) != 24) {
			z = newXmlLoaded;
		} else {
			z = newXmlLoaded;
			try {
				((ClientConfig) null).superHashCode();
			} catch (Throwable e) {
				throw e;
			}
		}
		return z;
	}

	/**
	 * One-way switch: sets the flag to true and persists it under "newXmlLoaded". No method in
	 * this class sets it back to false.
	 */
	public final void markNewXmlLoaded() {
		int i = cursorB + 121;
		opCounter = i % 128;
		int i1 = i % 2;
		newXmlLoaded = true;
		savePreference("newXmlLoaded", Boolean.TRUE);
		int i2 = cursorB + 99;
		opCounter = i2 % 128;
		int i3 = i2 % 2;
	}

	public final boolean isHasShare() {
		int i = opCounter + 95;
		cursorB = i % 128;
		boolean hasShare;
		if ((i % 2 == 0 ? 61 : 17) != 17) {
			hasShare = this.hasShare;
			try {
				((ClientConfig) null).superHashCode();
			} catch (Throwable e) {
				throw e;
			}
		} else {
			hasShare = this.hasShare;
		}
		int i1 = cursorB + 125;
		opCounter = i1 % 128;
		if ((i1 % 2 != 0 ? 0 : 1) != 0) {
			return hasShare;
		}
		try {
			int length = ((Object[]) null).length;
			return hasShare;
		} catch (Throwable e) {
			throw e;
		}
	}

	/**
	 * Persists under the all-lowercase key "hasshare", which must match any code that reads the
	 * stored flag.
	 */
	public final void setHasShare(boolean hasShare) {
		int i = cursorB + 75;
		opCounter = i % 128;
		if ((i % 2 != 0 ? 89 : 59) != 59) {
			this.hasShare = hasShare;
			savePreference("hasshare", Boolean.valueOf(hasShare));
			try {
				int i1 = 76 / 0;
			} catch (Throwable e) {
				throw e;
			}
		} else {
			this.hasShare = hasShare;
			savePreference("hasshare", Boolean.valueOf(hasShare));
		}
	}

	/**
	 * Returns the in-memory flag. Only markSharedMoved assigns it in this class.
	 */
	public final boolean isSharedMoved() {
		int i = opCounter + 105;
		cursorB = i % 128;
		int i1 = i % 2;
		boolean z = sharedMoved;
		int i2 = opCounter + 61;
		cursorB = i2 % 128;
		int i3 = i2 % 2;
		return z;
	}

	/**
	 * The value stored here is not a constant true. It depends on the parity of opCounter + 35,
	 * and the same value is then persisted under "sharedMoved".
	 */
	public final void markSharedMoved() {
		int i = opCounter + 35;
		cursorB = i % 128;
		// Worked example: with opCounter at 0, i is 35, which is odd, so the ternary yields 17 and
		// sharedMoved becomes true. With opCounter at 1, i is 36, which is even, so the ternary
		// yields 78 and sharedMoved becomes false.
		sharedMoved = (i % 2 == 0 ? 78 : 17) != 78;
		savePreference("sharedMoved", Boolean.valueOf(sharedMoved));
		int i1 = opCounter + 63;
		cursorB = i1 % 128;
		if ((i1 % 2 == 0 ? 46 : 21) != 46) {
			return;
		}
		try {
			int length = ((Object[]) null).length;
			return;
		} catch (Throwable e) {
			throw e;
		}
	}

	public final boolean isContactImage() {
		int i = opCounter + 1;
		cursorB = i % 128;
		boolean contactImage;
		if ((i % 2 == 0 ? 32 : 20) != 32) {
			contactImage = this.contactImage;
		} else {
			contactImage = this.contactImage;
			try {
				int length = ((Object[]) null).length;
			} catch (Throwable e) {
				throw e;
			}
		}
		return contactImage;
	}

	/**
	 * Assigns the field before persisting it under the lowercase key "contactimage".
	 */
	public final void setContactImage(boolean contactImage) {
		int i = cursorB + 93;
		opCounter = i % 128;
		int i1 = i % 2;
		this.contactImage = contactImage;
		savePreference("contactimage", Boolean.valueOf(contactImage));
		int i2 = opCounter + 117;
		cursorB = i2 % 128;
		if ((i2 % 2 == 0 ? 0 : 1) != 0) {
			return;
		}
		try {
			int length = ((Object[]) null).length;
			return;
		} catch (Throwable e) {
			throw e;
		}
	}

	/**
	 * Sets the flag to true and stores it under "wicBlockPressed". No getter or reset for it
	 * exists in this class.
	 */
	public final void markWicBlockPressed() {
		int i = opCounter + 11;
		cursorB = i % 128;
		int i1 = i % 2;
		wicBlockPressed = true;
		savePreference("wicBlockPressed", Boolean.TRUE);
		int i2 = opCounter + 99;
		cursorB = i2 % 128;
		if ((i2 % 2 == 0 ? 66 : 54) != 66) {
			return;
		}
		try {
			int i3 = 36 / 0;
			return;
		} catch (Throwable e) {
			throw e;
		}
	}

	/**
	 * Returns wicDisplayTime rather than a separate field. The value is 30 unless the field has
	 * been changed elsewhere in this class's instance.
	 */
	public final int getPollInterval() {
		int i = opCounter + 41;
		cursorB = i % 128;
		int wicDisplayTime;
		if ((i % 2 == 0 ? 1 : 0) != 0) {
			wicDisplayTime = this.wicDisplayTime;
			try {
				int i1 = 52 / 0;
			} catch (Throwable e) {
				throw e;
			}
		} else {
			wicDisplayTime = this.wicDisplayTime;
		}
		return wicDisplayTime;
	}

	/**
	 * Returns the in-memory id, which is an empty string until setAccountId runs.
	 */
	public final String getAccountId() {
		int i = opCounter + 55;
		cursorB = i % 128;
		int i1 = i % 2;
		int i2 = 0;
		String accountId;
		if ((i1 == 0 ? 0 : 1) != 1) {
			accountId = this.accountId;
			try {
				int i3 = 64 / 0;
			} catch (Throwable e) {
				throw e;
			}
		} else {
			accountId = this.accountId;
		}
		int i3 = cursorB + 9;
		opCounter = i3 % 128;
		if ((i3 % 2 != 0 ? 1 : i2) != 0) {
			try {
				int length = ((Object[]) null).length;
				return accountId;
			} catch (Throwable e) {
				throw e;
			}
		}
		return accountId;
	}

	/**
	 * Stores under "accountID". A null id is assigned to the field, but savePreference writes
	 * nothing for null, so the previously stored id stays on disk.
	 */
	public final void setAccountId(String accountId) {
		int i = opCounter + 89;
		cursorB = i % 128;
		int i1 = i % 2;
		this.accountId = accountId;
		savePreference("accountID", accountId);
		int i2 = opCounter + 107;
		cursorB = i2 % 128;
		int i3 = i2 % 2;
	}

	// Writes one value to the preferences; failures are ignored.
	private void savePreference(String key, Object value) {
		// The try block covers edit() as well as the puts, so a null preferences store is
		// swallowed in the same way as a write failure.
		try {
			SharedPreferences.Editor editor = preferences.edit();
			// Dispatch is by boxed runtime type. A null value, or a type other than Integer,
			// String, Boolean, Long or Float, matches no branch and puts nothing.
			if (value instanceof Integer) {
				editor.putInt(key, ((Integer) value).intValue());
			} else if (value instanceof String) {
				editor.putString(key, (String) value);
			} else if (value instanceof Boolean) {
				editor.putBoolean(key, (Boolean) value);
				int i = cursorB + 37;
				opCounter = i % 128;
				int i1 = i % 2;
			} else if (value instanceof Long) {
				editor.putLong(key, ((Long) value).longValue());
			} else if (value instanceof Float) {
				int i = opCounter + 61;
				cursorB = i % 128;
				int i1 = i % 2;
				editor.putFloat(key, ((Float) value).floatValue());
			}
			// commit() writes synchronously on the calling thread, and its boolean result is
			// ignored. It still runs when no branch put anything, in which case no stored key
			// changes.
			editor.commit();
		} catch (Exception e) {
			// The caller has already assigned its field, so after a failure memory and storage
			// disagree until the next successful write.
			return;
		}
	}

	/**
	 * Returns the in-memory flag, which is false until setAdPrioManagerEnabled is called.
	 */
	public final boolean isAdPrioManagerEnabled() {
		int i = opCounter + 69;
		cursorB = i % 128;
		int i1 = i % 2;
		boolean adPrioManagerEnabled = this.adPrioManagerEnabled;
		int i2 = cursorB + 3;
		opCounter = i2 % 128;
		int i3 = i2 % 2;
		return adPrioManagerEnabled;
	}

	/**
	 * Assigns the field before persisting it under "adPrioManagerEnabled".
	 */
	public final void setAdPrioManagerEnabled(boolean adPrioManagerEnabled) {
		int i = cursorB + 97;
		opCounter = i % 128;
		int i1 = i % 2;
		this.adPrioManagerEnabled = adPrioManagerEnabled;
		savePreference("adPrioManagerEnabled", Boolean.valueOf(adPrioManagerEnabled));
		int i2 = opCounter + 71;
		cursorB = i2 % 128;
		if ((i2 % 2 == 0 ? 0 : 1) != 0) {
			return;
		}
		try {
			int length = ((Object[]) null).length;
			return;
		} catch (Throwable e) {
			throw e;
		}
	}

	/**
	 * Returns the field only, which starts false.
	 */
	public final boolean isP3Enabled() {
		int i = cursorB + 23;
		opCounter = i % 128;
		int i1 = i % 2;
		boolean z = p3Enabled;
		int i2 = cursorB + 61;
		opCounter = i2 % 128;
		if ((i2 % 2 != 0 ? 0 : 1) != 1) {
			try {
				((ClientConfig) null).superHashCode();
				return z;
			} catch (Throwable e) {
				throw e;
			}
		}
		return z;
	}

	/**
	 * Persists the new value under "p3Enabled" after updating the field.
	 */
	public final void setP3Enabled(boolean z) {
		int i = cursorB + 75;
		opCounter = i % 128;
		int i1 = i % 2;
		p3Enabled = z;
		savePreference("p3Enabled", Boolean.valueOf(z));
		int i2 = cursorB + 109;
		opCounter = i2 % 128;
		if ((i2 % 2 != 0 ? 1 : 0) != 0) {
			try {
				int i3 = 79 / 0;
				return;
			} catch (Throwable e) {
				throw e;
			}
		}
	}

	/**
	 * Returns the in-memory flag, which starts false.
	 */
	public final boolean isMarsMediaEnabled() {
		int i = cursorB + 95;
		opCounter = i % 128;
		int i1 = i % 2;
		boolean marsMediaEnabled = this.marsMediaEnabled;
		int i2 = cursorB + 27;
		opCounter = i2 % 128;
		int i3 = i2 % 2;
		return marsMediaEnabled;
	}

	/**
	 * Both branches assign the field and persist it under the same key, so the stored result does
	 * not depend on the counter parity.
	 */
	public final void setMarsMediaEnabled(boolean marsMediaEnabled) {
		int i = cursorB + 87;
		opCounter = i % 128;
		if ((i % 2 != 0 ? 26 : 33) != 26) {
			this.marsMediaEnabled = marsMediaEnabled;
			savePreference("marsMediaEnabled", Boolean.valueOf(marsMediaEnabled));
		} else {
			this.marsMediaEnabled = marsMediaEnabled;
			savePreference("marsMediaEnabled", Boolean.valueOf(marsMediaEnabled));
			try {
				int length = ((Object[]) null).length;
			} catch (Throwable e) {
				throw e;
			}
		}
	}

	/**
	 * Both branches store the flag under "manualSearch" after assigning it.
	 */
	public final void setManualSearch(boolean z) {
		int i = opCounter + 49;
		cursorB = i % 128;
		if ((i % 2 == 0 ? 1 : 0) != 0) {
			manualSearch = z;
			savePreference("manualSearch", Boolean.valueOf(z));
			try {
				int i1 = 69 / 0;
			} catch (Throwable e) {
				throw e;
			}
		} else {
			manualSearch = z;
			savePreference("manualSearch", Boolean.valueOf(z));
		}
	}

	/**
	 * Reads the field only, so it does not see a value that was persisted but never set on this
	 * instance.
	 */
	public final boolean isManualSearch() {
		int i = opCounter + 111;
		cursorB = i % 128;
		int i1 = i % 2;
		boolean z = manualSearch;
		int i2 = cursorB + 79;
		opCounter = i2 % 128;
		int i3 = i2 % 2;
		return z;
	}

	/**
	 * Converts the stored value by multiplying it by 1000, and falls back to a fixed default when
	 * nothing has been set.
	 */
	public final long getDebugAdTimeout() {
		// Zero selects the default: a stored 0 returns 3600000, which is the same result a stored
		// 3600 would give.
		if ((debugAdTimeout == 0L ? 74 : 11) != 11) {
			int i = cursorB + 35;
			opCounter = i % 128;
			int i1 = i % 2;
			int i2 = opCounter + 3;
			cursorB = i2 % 128;
			int i3 = i2 % 2;
			return 3600000L;
		}
		// Example: a stored 5 returns 5000. Values above Long.MAX_VALUE / 1000 wrap around when
		// multiplied, and negative values pass through scaled.
		return debugAdTimeout * 1000L;
	}

	/**
	 * Stores the raw argument both in the field and under "debugAdTimeout". Scaling happens only
	 * when the value is read back.
	 */
	public final void setDebugAdTimeout(long l) {
		int i = cursorB + 93;
		opCounter = i % 128;
		if ((i % 2 != 0 ? 0 : 1) != 1) {
			debugAdTimeout = l;
			savePreference("debugAdTimeout", Long.valueOf(l));
			try {
				int i1 = 86 / 0;
			} catch (Throwable e) {
				throw e;
			}
		} else {
			debugAdTimeout = l;
			savePreference("debugAdTimeout", Long.valueOf(l));
		}
	}

	/**
	 * Returns the field as set by setLoadType, which is 0 by default.
	 */
	public final int getLoadType() {
		int i = cursorB + 71;
		opCounter = i % 128;
		int loadType;
		if ((i % 2 != 0 ? 1 : 0) != 1) {
			loadType = this.loadType;
		} else {
			loadType = this.loadType;
			try {
				((ClientConfig) null).superHashCode();
			} catch (Throwable e) {
				throw e;
			}
		}
		return loadType;
	}

	/**
	 * Persists the int under "loadType". No range check is applied to the value.
	 */
	public final void setLoadType(int loadType) {
		int i = opCounter + 29;
		cursorB = i % 128;
		int i1 = i % 2;
		this.loadType = loadType;
		savePreference("loadType", Integer.valueOf(loadType));
		int i2 = cursorB + 105;
		opCounter = i2 % 128;
		if ((i2 % 2 != 0 ? 1 : 0) != 1) {
			return;
		}
		try {
			int i3 = 21 / 0;
			return;
		} catch (Throwable e) {
			throw e;
		}
	}

	/**
	 * Returns null until setCallerIdCreatedTime is called on this instance.
	 */
	public final String getCallerIdCreatedTime() {
		int i = cursorB + 43;
		opCounter = i % 128;
		String s;
		if ((i % 2 != 0 ? 97 : 43) != 97) {
			s = callerIdCreatedTime;
		} else {
			s = callerIdCreatedTime;
			try {
				((ClientConfig) null).superHashCode();
			} catch (Throwable e) {
				throw e;
			}
		}
		int i1 = opCounter + 119;
		cursorB = i1 % 128;
		int i2 = i1 % 2;
		return s;
	}

	/**
	 * The time is kept as a string. A null value clears the field but leaves the stored copy
	 * untouched.
	 */
	public final void setCallerIdCreatedTime(String s) {
		int i = cursorB + 47;
		opCounter = i % 128;
		if ((i % 2 != 0 ? 44 : 40) != 44) {
			callerIdCreatedTime = s;
			savePreference("callerIdCreatedTime", s);
		} else {
			callerIdCreatedTime = s;
			savePreference("callerIdCreatedTime", s);
			try {
				int length = ((Object[]) null).length;
			} catch (Throwable e) {
				throw e;
			}
		}
	}

	/**
	 * Returns the in-memory string, which is null until it is set.
	 */
	public final String getActiveSubs() {
		int i = opCounter + 79;
		cursorB = i % 128;
		String s;
		if ((i % 2 == 0 ? 0 : 1) != 0) {
			s = activeSubs;
		} else {
			s = activeSubs;
			try {
				int length = ((Object[]) null).length;
			} catch (Throwable e) {
				throw e;
			}
		}
		return s;
	}

	/**
	 * Persists under "activeSubs". A null value skips the write but still nulls the field.
	 */
	public final void setActiveSubs(String s) {
		int i = opCounter + 37;
		cursorB = i % 128;
		int i1 = i % 2;
		activeSubs = s;
		savePreference("activeSubs", s);
		int i2 = opCounter + 91;
		cursorB = i2 % 128;
		if ((i2 % 2 == 0 ? 39 : 34) != 39) {
			return;
		}
		try {
			int length = ((Object[]) null).length;
			return;
		} catch (Throwable e) {
			throw e;
		}
	}

	/**
	 * Returns the field as last assigned by setOwnedItems.
	 */
	public final String getOwnedItems() {
		int i = cursorB + 51;
		opCounter = i % 128;
		String s;
		if ((i % 2 != 0 ? 97 : 42) != 97) {
			s = ownedItems;
		} else {
			s = ownedItems;
			try {
				((ClientConfig) null).superHashCode();
			} catch (Throwable e) {
				throw e;
			}
		}
		return s;
	}

	/**
	 * Stores the string under "ownedItems" after assigning the field.
	 */
	public final void setOwnedItems(String s) {
		int i = opCounter + 125;
		cursorB = i % 128;
		if ((i % 2 == 0 ? 19 : 37) != 19) {
			ownedItems = s;
			savePreference("ownedItems", s);
		} else {
			ownedItems = s;
			savePreference("ownedItems", s);
			try {
				int i1 = 11 / 0;
			} catch (Throwable e) {
				throw e;
			}
		}
	}

	/**
	 * Returns skuId, which this class never assigns, so the result is null unless the field is set
	 * outside the methods here.
	 */
	public final String getExtraData() {
		int i = cursorB + 99;
		opCounter = i % 128;
		int i1 = i % 2;
		String skuId = this.skuId;
		int i2 = opCounter + 65;
		cursorB = i2 % 128;
		int i3 = i2 % 2;
		return skuId;
	}

	public final String getLogLevelString() {
		int i = opCounter + 29;
		cursorB = i % 128;
		String s;
		if ((i % 2 == 0 ? 0 : 1) != 0) {
			s = logLevelString;
		} else {
			s = logLevelString;
			try {
				int length = ((Object[]) null).length;
			} catch (Throwable e) {
				throw e;
			}
		}
		return s;
	}

	/**
	 * Persists the field right after assigning it, so the stored string always equals the
	 * argument, and null again skips the write.
	 */
	public final void setLogLevelString(String s) {
		int i = opCounter + 59;
		cursorB = i % 128;
		if ((i % 2 != 0 ? 61 : 2) != 61) {
			logLevelString = s;
			savePreference("logLevelString", logLevelString);
			try {
				int i1 = 61 / 0;
			} catch (Throwable e) {
				throw e;
			}
		} else {
			logLevelString = s;
			savePreference("logLevelString", logLevelString);
		}
	}

	/**
	 * May return null, which is the field's initial value.
	 */
	public final String getAdid() {
		int i = opCounter + 83;
		cursorB = i % 128;
		String adid;
		if ((i % 2 == 0 ? 1 : 0) != 0) {
			adid = this.adid;
			try {
				((ClientConfig) null).superHashCode();
			} catch (Throwable e) {
				throw e;
			}
		} else {
			adid = this.adid;
		}
		return adid;
	}

	/**
	 * Persists under "adidString". Because the field is written first, the stored value equals the
	 * argument.
	 */
	public final void setAdid(String adid) {
		int i = cursorB + 61;
		opCounter = i % 128;
		if ((i % 2 != 0 ? 1 : 0) != 1) {
			this.adid = adid;
			savePreference("adidString", this.adid);
		} else {
			this.adid = adid;
			savePreference("adidString", this.adid);
			try {
				int i1 = 24 / 0;
			} catch (Throwable e) {
				throw e;
			}
		}
		int i1 = opCounter + 51;
		cursorB = i1 % 128;
		int i2 = i1 % 2;
	}

	/**
	 * Returns the in-memory int, which is 0 by default.
	 */
	public final int getFrequencyRange() {
		int i = cursorB + 119;
		opCounter = i % 128;
		int i1 = i % 2;
		int i2 = frequencyRange;
		int i3 = cursorB + 31;
		opCounter = i3 % 128;
		if ((i3 % 2 != 0 ? 89 : 94) != 94) {
			try {
				int length = ((Object[]) null).length;
				return i2;
			} catch (Throwable e) {
				throw e;
			}
		}
		return i2;
	}

	/**
	 * Stores the int under "frequencyRangeString". The key name does not change the stored type.
	 */
	public final void setFrequencyRange(int i) {
		int i1 = cursorB + 63;
		opCounter = i1 % 128;
		int i2 = i1 % 2;
		frequencyRange = i;
		savePreference("frequencyRangeString", Integer.valueOf(frequencyRange));
		int i3 = opCounter + 27;
		cursorB = i3 % 128;
		int i4 = i3 % 2;
	}

	/**
	 * Returns 1000 unless setBlockTime has changed the field.
	 */
	public final int getBlockTime() {
		int i = cursorB + 13;
		opCounter = i % 128;
		int blockTime;
		if ((i % 2 != 0 ? 63 : 95) != 95) {
			blockTime = this.blockTime;
			try {
				int i1 = 25 / 0;
			} catch (Throwable e) {
				throw e;
			}
		} else {
			blockTime = this.blockTime;
		}
		return blockTime;
	}

	/**
	 * Persists as an int under "blockTimeString", reading back the field it has just assigned.
	 */
	public final void setBlockTime(int blockTime) {
		int i = cursorB + 37;
		opCounter = i % 128;
		int i1 = i % 2;
		this.blockTime = blockTime;
		savePreference("blockTimeString", Integer.valueOf(this.blockTime));
		int i2 = opCounter + 93;
		cursorB = i2 % 128;
		int i3 = i2 % 2;
	}

	/**
	 * Returns true by default, the field's initializer.
	 */
	public final boolean isNativeAction() {
		int i = cursorB + 25;
		opCounter = i % 128;
		boolean nativeAction;
		if ((i % 2 != 0 ? 1 : 0) != 1) {
			nativeAction = this.nativeAction;
		} else {
			nativeAction = this.nativeAction;
			try {
				int length = ((Object[]) null).length;
			} catch (Throwable e) {
				throw e;
			}
		}
		int i1 = opCounter + 41;
		cursorB = i1 % 128;
		if ((i1 % 2 == 0 ? 72 : 55) != 72) {
			return nativeAction;
		}
		try {
			((ClientConfig) null).superHashCode();
			return nativeAction;
		} catch (Throwable e) {
			throw e;
		}
	}

	/**
	 * Both branches store the Boolean under "nativeActionString" after assigning the field.
	 */
	public final void setNativeAction(boolean nativeAction) {
		int i = opCounter + 89;
		cursorB = i % 128;
		if ((i % 2 == 0 ? 1 : 0) != 1) {
			this.nativeAction = nativeAction;
			savePreference("nativeActionString", Boolean.valueOf(this.nativeAction));
		} else {
			this.nativeAction = nativeAction;
			savePreference("nativeActionString", Boolean.valueOf(this.nativeAction));
			try {
				((ClientConfig) null).superHashCode();
			} catch (Throwable e) {
				throw e;
			}
		}
	}

	/**
	 * Returns false unless setReviewDialog has changed the field.
	 */
	public final boolean isReviewDialog() {
		int i = opCounter + 33;
		cursorB = i % 128;
		int i1 = i % 2 == 0 ? 8 : 74;
		int i2 = 0;
		boolean reviewDialog;
		if (i1 != 74) {
			reviewDialog = this.reviewDialog;
			try {
				int i3 = 87 / 0;
			} catch (Throwable e) {
				throw e;
			}
		} else {
			reviewDialog = this.reviewDialog;
		}
		int i3 = opCounter + 37;
		cursorB = i3 % 128;
		if ((i3 % 2 == 0 ? 1 : i2) != 1) {
			return reviewDialog;
		}
		try {
			((ClientConfig) null).superHashCode();
			return reviewDialog;
		} catch (Throwable e) {
			throw e;
		}
	}

	/**
	 * Stores the flag as a Boolean under "reviewDialogString".
	 */
	public final void setReviewDialog(boolean reviewDialog) {
		int i = cursorB + 117;
		opCounter = i % 128;
		int i1 = i % 2;
		this.reviewDialog = reviewDialog;
		savePreference("reviewDialogString", Boolean.valueOf(this.reviewDialog));
		int i2 = cursorB + 85;
		opCounter = i2 % 128;
		int i3 = i2 % 2;
	}

	/**
	 * Returns an int rather than a boolean, so callers compare it against numeric values, and it
	 * starts at 0.
	 */
	public final int getEnableCache() {
		int i = cursorB + 73;
		opCounter = i % 128;
		int i1;
		if ((i % 2 != 0 ? 60 : 78) != 78) {
			i1 = enableCache;
			try {
				int length = ((Object[]) null).length;
			} catch (Throwable e) {
				throw e;
			}
		} else {
			i1 = enableCache;
		}
		return i1;
	}

	/**
	 * Persists the int unchanged under "enableCache".
	 */
	public final void setEnableCache(int i) {
		int i1 = cursorB + 67;
		opCounter = i1 % 128;
		int i2 = i1 % 2;
		enableCache = i;
		savePreference("enableCache", Integer.valueOf(i));
		int i3 = opCounter + 65;
		cursorB = i3 % 128;
		int i4 = i3 % 2;
	}

	/**
	 * The value is kept as an int, not a flag, and is stored under "willWaitForSms".
	 */
	public final void setWillWaitForSms(int willWaitForSms) {
		int i = opCounter + 71;
		cursorB = i % 128;
		int i1 = i % 2;
		this.willWaitForSms = willWaitForSms;
		savePreference("willWaitForSms", Integer.valueOf(this.willWaitForSms));
		int i2 = opCounter + 83;
		cursorB = i2 % 128;
		if ((i2 % 2 != 0 ? 80 : 2) != 80) {
			try {
				int i3 = 30 / 0;
				return;
			} catch (Throwable e) {
				throw e;
			}
		}
	}

	/**
	 * Returns the field, which is 0 until setWillWaitForSms is called.
	 */
	public final int getWillWaitForSms() {
		int i = cursorB + 117;
		opCounter = i % 128;
		int i1 = i % 2;
		int willWaitForSms = this.willWaitForSms;
		int i2 = opCounter + 85;
		cursorB = i2 % 128;
		int i3 = i2 % 2;
		return willWaitForSms;
	}
}
