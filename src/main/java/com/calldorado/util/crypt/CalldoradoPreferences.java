/*
 * Wraps a SharedPreferences store that is encrypted when possible, choosing that store once in the
 * constructor and passing every read and write through to it. On first construction it runs a
 * one-time migration that reopens the existing encrypted file by trying several salts until the
 * "sdkIsInitialized" flag reads true, then rewrites the entries. A flag in a separate migration
 * file records that the migration has run. If anything throws during setup, it falls back to a
 * plain private file of the same name and isSecured reports false. Static helpers find, delete and
 * rename preference XML files by path.
 */
package com.calldorado.util.crypt;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.calldorado.util.DeviceUtil;

import java.io.File;
import java.util.Map;
import java.util.Set;

import unnamed.ReportingLogger;

public class CalldoradoPreferences
{
	private static final String TAG = CalldoradoPreferences.class.getSimpleName();

	private SharedPreferences sharedPreferences;
	/**
	 * True once the constructor finishes without an exception, that is, when the store is a
	 * SecurePreferences either returned by the migration or created fresh.
	 */
	private boolean isSecured;

	public CalldoradoPreferences (final Context context)
	{
		try
		{
			SharedPreferences sharedPreferencesFirstRun = context
					.getSharedPreferences("calldorado_migration", Context.MODE_PRIVATE);
			// Defaults to false, so a fresh install or cleared data runs the migration;
			// migrateEncryptionPrefs sets the flag on both of its normal return paths.
			boolean hasMigratedEncryption = sharedPreferencesFirstRun.getBoolean("hasMigratedEncryption", false);

			if (!hasMigratedEncryption) {
				ReportingLogger.logDebug(TAG, "Trying to migrate secure preference");

				sharedPreferences = migrateEncryptionPrefs(context, sharedPreferencesFirstRun);

				// Non-null means the old file existed and one salt could read it; the flag check
				// here only chooses which message is logged, and the returned instance is kept
				// either way.
				if (sharedPreferences != null) {
					if (sharedPreferences.getBoolean("sdkIsInitialized", false)) {
						ReportingLogger.logDebug(TAG, "Migration is successful, using migrated instance");
					} else {
						ReportingLogger.logDebug(TAG, "Migration has failed, restarting cdo");
					}
				} else {
					ReportingLogger.logDebug(TAG, "Migration, nothing to migrate, restarting cdo");
				}
			}

			// Reached when the migration already ran on an earlier start, or when it returned null
			// because there was no file or no salt could read it.
			if (sharedPreferences == null) {
				ReportingLogger.logDebug(TAG, "Using secure preferences new instance");

				sharedPreferences = new SecurePreferences(context, "fioAseg3DR228UjdWlitF", "calldorado_sec");
			}
			isSecured = true;
		} catch (Exception e)
		{
			ReportingLogger.logDebug(TAG, "Using normal preferences");

			sharedPreferences = context.getSharedPreferences("calldorado_sec", Context.MODE_PRIVATE);
			isSecured = false;
			e.printStackTrace();
		}
	}

	public boolean contains (String s)
	{
		return sharedPreferences.contains(s);
	}

	public SharedPreferences.Editor edit ()
	{
		return sharedPreferences.edit();
	}

	public Map<String, ?> getAll ()
	{
		return sharedPreferences.getAll();
	}

	/**
	 * If the read throws, for example a ClassCastException from a value stored with another type,
	 * the default overwrites the stored value through apply and is returned.
	 */
	public boolean getBoolean (String s, boolean b)
	{
		try
		{
			boolean a = sharedPreferences.getBoolean(s, b);
			return a;
		} catch (Exception e)
		{
			sharedPreferences.edit().putBoolean(s, b).apply();
			e.printStackTrace();
			return b;
		}
	}

	/**
	 * Same recovery as getBoolean: on a failed read, the default replaces the stored value and is
	 * returned.
	 */
	public float getFloat (String s, float f)
	{
		try
		{
			float a = sharedPreferences.getFloat(s, f);
			return a;
		} catch (Exception e)
		{
			sharedPreferences.edit().putFloat(s, f).apply();
			e.printStackTrace();
			return f;
		}
	}

	public int getInt (String s, int i)
	{
		try
		{
			int a = sharedPreferences.getInt(s, i);
			return a;
		} catch (Exception e)
		{
			sharedPreferences.edit().putInt(s, i).apply();
			e.printStackTrace();
			return i;
		}
	}

	public long getLong (String s, long l)
	{
		try
		{
			long a = sharedPreferences.getLong(s, l);
			return a;
		} catch (Exception e)
		{
			sharedPreferences.edit().putLong(s, l).apply();
			e.printStackTrace();
			return l;
		}
	}

	public SharedPreferences getSharedPreferences ()
	{
		return sharedPreferences;
	}

	public String getString (String s, String u)
	{
		try
		{
			String a = sharedPreferences.getString(s, u);
			return a;
		} catch (Exception e)
		{
			sharedPreferences.edit().putString(s, u).apply();
			e.printStackTrace();
			return u;
		}

	}

	public boolean isSecured ()
	{
		return isSecured;
	}

	/**
	 * Only a SecurePreferences store has logging to switch, so on the plain fallback this does
	 * nothing.
	 */
	public void setLoggingEnabled (boolean a)
	{
		if (sharedPreferences instanceof SecurePreferences)
		{
			SecurePreferences.setLoggingEnabled(a);
		}
	}

	/**
	 * Works out the shared_prefs folder from the files path, e.g. /data/data/pkg/files becomes
	 * /data/data/pkg/shared_prefs, then deletes prefName.xml if it exists; errors are printed and
	 * swallowed.
	 */
	public static synchronized void deleteSharedPreferenceFile (Context context, String prefName)
	{
		try
		{
			if (context == null || context.getFilesDir() == null || context
					.getFilesDir()
					.getPath() == null)
			{
				return;
			}
			// The "files$" pattern is anchored to the end, so only a final "files" segment is
			// replaced; a path ending in anything else is left unchanged.
			File sharedPrefsFolder = new File(
					context
							.getFilesDir()
							.getPath()
							.replaceFirst("files$", "shared_prefs") + "/");
			File pref = new File(sharedPrefsFolder + "/" + prefName + ".xml");

			if (pref.exists())
			{
				boolean b = pref.delete();

				ReportingLogger.logInfo(TAG,
						"Shared pref " + prefName + " deleted with success = " + b);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Uses the same path rule as deleteSharedPreferenceFile and returns false for a null context,
	 * a missing path or any exception, so a failure looks the same as an absent file.
	 */
	public static synchronized boolean doesSharedPrefExist (Context context, String prefName)
	{
		try
		{
			if (context == null || context.getFilesDir() == null || context
					.getFilesDir()
					.getPath() == null)
			{
				return false;
			}
			String s = context
					.getFilesDir()
					.getPath();
			if (s != null)
			{
				File sharedPrefsFolder = new File(
						s.replaceFirst("files$", "shared_prefs") + "/");
				File pref = new File(sharedPrefsFolder + "/" + prefName + ".xml");
				return pref.exists();
			} else
			{
				return false;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns a store holding the old encrypted data, or null when no file exists or no salt can
	 * read it; on both paths that do not throw, it marks the migration as done first.
	 */
	private SecurePreferences migrateEncryptionPrefs (Context context,
	                                                  SharedPreferences sharedPrefsSignalToMigrate)
	{
		if (doesSharedPrefExist(context, "calldorado_sec"))
		{

			SecurePreferences secPrefs = new SecurePreferences(context,
					"fioAseg3DR228UjdWlitF", "calldorado_sec", true);

			ReportingLogger.logInfo(TAG, "Sec prefs exist!");

			boolean secPrefsCorrectSalt;

			// A true flag is taken as proof that the current keys read the file; otherwise the
			// next salt is tried in order: device serial, the literal "unknown", then ANDROID_ID.
			if (secPrefs.getBoolean("sdkIsInitialized", false))
			{
				ReportingLogger.logInfo(TAG, "Device serial salt works");
				secPrefsCorrectSalt = true;
			} else
			{
				String tempPhoneStorageId;
				// getSerial is used only on API 28 or later when the app also targets 28 or later
				// and holds READ_PHONE_STATE; otherwise the legacy Build.SERIAL field is read.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
						&& DeviceUtil.getTargetSdk(context) >= Build.VERSION_CODES.P
						&& context
						.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
				{
					ReportingLogger.logInfo(TAG, "generateSalt: Generating salt with getSerial().");
					tempPhoneStorageId = Build.getSerial();
				} else
				{
					tempPhoneStorageId = Build.SERIAL;
				}

				secPrefs.generateNewKeys("fioAseg3DR228UjdWlitF", tempPhoneStorageId);

				if (secPrefs.getBoolean("sdkIsInitialized", false))
				{
					ReportingLogger.logInfo(TAG, "Device serial salt works as salt");
					secPrefsCorrectSalt = true;
				} else
				{
					secPrefs.generateNewKeys("fioAseg3DR228UjdWlitF", "unknown");
					if (secPrefs.getBoolean("sdkIsInitialized", false))
					{
						ReportingLogger.logInfo(TAG, "\"unknown\" works as salt");
						secPrefsCorrectSalt = true;
					} else
					{
						secPrefs.generateNewKeys("fioAseg3DR228UjdWlitF",
								Settings.Secure
										.getString(context.getContentResolver(),
												Settings.Secure.ANDROID_ID));
						if (secPrefs.getBoolean("sdkIsInitialized", false))
						{
							ReportingLogger.logInfo(TAG, "ANDROID_ID works as salt");
							secPrefsCorrectSalt = true;
						} else
						{
							secPrefsCorrectSalt = false;
							ReportingLogger.logInfo(TAG, "New user, not migrating");
						}
					}
				}
			}

			SecurePreferences newSecPref = null;
			if (secPrefsCorrectSalt)
			{
				// The entries are read into memory before the file is cleared, because the rewrite
				// goes to the same file name.
				Map<String, String> entries = secPrefs.getAll();
				Set<Map.Entry<String, String>> entriesSet = entries.entrySet();

				// An empty store has nothing to rewrite, so the instance that read it is returned
				// unchanged.
				if (entries.size() > 0)
				{
					secPrefs.edit().clear().commit();

					newSecPref = new SecurePreferences(context,
							"fioAseg3DR228UjdWlitF", "calldorado_sec", false);

					ReportingLogger.logInfo(TAG, "Sec prefs contains entries!");

					SecurePreferences.Editor edit = newSecPref.edit();
					// Key hashing is off while copying and back on after the commit, so entries
					// are written under the key strings that getAll returned.
					edit.useHashedKey(false);

					for (Map.Entry<String, String> entry : entriesSet)
					{
						String key = entry.getKey();
						// A value matching none of the five checked types is not copied.
						Object val = entry.getValue();

						if (val instanceof Integer)
						{
							edit.putInt(key, (Integer) val);
						} else if (val instanceof String)
						{
							edit.putString(key, (String) val);
						} else if (val instanceof Boolean)
						{
							edit.putBoolean(key, (Boolean) val);
						} else if (val instanceof Long)
						{
							edit.putLong(key, (Long) val);
						} else if (val instanceof Float)
						{
							edit.putFloat(key, (Float) val);
						}
					}
					// commit writes synchronously, so the copied data is saved before the
					// migration flag below is set.
					edit.commit();
					edit.useHashedKey(true);

				} else
				{
					newSecPref = secPrefs;
				}

			}

			sharedPrefsSignalToMigrate.edit().putBoolean("hasMigratedEncryption", true).commit();
			return newSecPref;
		} else
		{
			sharedPrefsSignalToMigrate.edit().putBoolean("hasMigratedEncryption", true).commit();
			return null;
		}
	}

	/**
	 * Renames oldPrefName.xml to newPrefName.xml in the derived shared_prefs folder; it returns
	 * quietly if the old file is missing, and logs an error without overwriting if the new name is
	 * taken.
	 */
	public static synchronized void renameSharedPreferenceFile (Context context, String oldPrefName,
	                                                            String newPrefName)
	{
		try
		{
			if (context == null || context.getFilesDir() == null || context
					.getFilesDir()
					.getPath() == null)
			{
				return;
			}
			File sharedPrefsFolder = new File(
					context
							.getFilesDir()
							.getPath()
							.replaceFirst("files$", "shared_prefs") + "/");
			File oldPref = new File(sharedPrefsFolder + "/" + oldPrefName + ".xml");
			File newPref = new File(sharedPrefsFolder + "/" + newPrefName + ".xml");

			if (!oldPref.exists())
			{
				return;
			}

			if (newPref.exists())
			{
				ReportingLogger.logError(TAG, "renameSharedPreferenceFile: new filename already exists!");
				return;
			}

			boolean a = oldPref.renameTo(newPref);

			ReportingLogger
					.logInfo(TAG, "Shared pref " + oldPrefName + " exists. Renaming it to " + newPrefName + " with success = " + a);

		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
