package app.consent;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

/**
 * The store behind ClientConfig: one private preferences file of the SDK. init opens it; isSecure
 * tells whether it is encrypted, and only then does ClientConfig move older preference files into it.
 * The SDK's encryption keys are blank in this tree (util/crypt/EncryptionConstants), so the
 * entries are kept as they are and the store is not secure.
 */
public class PrefsStore implements SharedPreferences {

	private static final String FILE = "calldorado_client_config";

	private final Context context;
	private SharedPreferences prefs;

	public PrefsStore(Context context) {
		this.context = context;
	}

	public void init() {
		if (prefs == null) {
			prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
		}
	}

	public boolean isSecure() {
		return false;
	}

	private SharedPreferences store() {
		init();
		return prefs;
	}

	@Override
	public Map<String, ?> getAll() {
		return store().getAll();
	}

	@Override
	public String getString(String key, String defValue) {
		return store().getString(key, defValue);
	}

	@Override
	public Set<String> getStringSet(String key, Set<String> defValues) {
		return store().getStringSet(key, defValues);
	}

	@Override
	public int getInt(String key, int defValue) {
		return store().getInt(key, defValue);
	}

	@Override
	public long getLong(String key, long defValue) {
		return store().getLong(key, defValue);
	}

	@Override
	public float getFloat(String key, float defValue) {
		return store().getFloat(key, defValue);
	}

	@Override
	public boolean getBoolean(String key, boolean defValue) {
		return store().getBoolean(key, defValue);
	}

	@Override
	public boolean contains(String key) {
		return store().contains(key);
	}

	@Override
	public Editor edit() {
		return store().edit();
	}

	@Override
	public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
		store().registerOnSharedPreferenceChangeListener(listener);
	}

	@Override
	public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
		store().unregisterOnSharedPreferenceChangeListener(listener);
	}
}
