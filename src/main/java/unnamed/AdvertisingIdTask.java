package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import core.Logger;

/**
 * Reads the advertising id info off the main thread and hands it to the callback on the main
 * thread; null when it cannot be read.
 */
public class AdvertisingIdTask extends AsyncTask<Void, Void, AdvertisingIdClient.Info> {

	public interface Callback {
		void onResult(AdvertisingIdClient.Info adInfo);
	}

	private final Context context;
	private final String tag;
	private final Callback callback;

	public AdvertisingIdTask(Context context, String tag, Callback callback) {
		this.context = context.getApplicationContext();
		this.tag = tag;
		this.callback = callback;
	}

	@Override
	protected AdvertisingIdClient.Info doInBackground(Void... voids) {
		try {
			return AdvertisingIdClient.getAdvertisingIdInfo(context);
		} catch (Exception e) {
			Logger.warn(tag, "advertising id not available: " + e.getMessage());
			return null;
		}
	}

	@Override
	protected void onPostExecute(AdvertisingIdClient.Info info) {
		if (callback != null) {
			callback.onResult(info);
		}
	}
}
