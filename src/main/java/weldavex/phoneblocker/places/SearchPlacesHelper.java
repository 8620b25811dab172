/*
 * Looks up places matching free text through the Places find-place-from-text endpoint, biased
 * toward a given point, and passes the parsed results to a callback. Like the autocomplete helper,
 * it is gated by a remote config flag and sends the request asynchronously via OkHttp.
 */
package weldavex.phoneblocker.places;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import weldavex.phoneblocker.places.models.place.SearchResponse;
import weldavex.phoneblocker.R;
import weldavex.phoneblocker.utils.RemoteConfigHelper;

import java.io.IOException;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SearchPlacesHelper {
    private static final String TAG = SearchPlacesHelper.class.getSimpleName();
    /**
     * Only the formatted address, name and geometry are requested; search replaces each %-prefixed
     * placeholder.
     */
    private static final String placesUrl = "%baseUrl/maps/api/place/findplacefromtext/json?" +
            "locationbias=point:%lat,%lng" +
            "&input=%searchKey" +
            "&inputtype=textquery" +
            "&fields=formatted_address,name,geometry" +
            "&key=%apiKey";

    public static void search(Context context, String apiKey, String searchKey, String lat, String lng, ISearchPlacesCallback searchPlacesCallback) {
        // If places lookup is disabled remotely, nothing is sent and the callback is never called.
        if (RemoteConfigHelper.isPlacesApiEnabled()) {
            OkHttpClient client = new OkHttpClient();

            try {
                // The search text is URL-encoded and substituted first; lat, lng, the key and the
                // base URL are inserted unchanged.
                String searchPlaceUrl = placesUrl
                        .replace("%searchKey", URLEncoder.encode(searchKey, "UTF-8"))
                        .replace("%lat", lat)
                        .replace("%lng", lng)
                        .replace("%apiKey", apiKey)
                        .replace("%baseUrl", context.getString(R.string.places_api_url));

                Request request = new Request.Builder()
                        .url(searchPlaceUrl)
                        .build();

                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        searchPlacesCallback.error(e.getMessage());
                        Log.d(TAG, "onFailure: " + e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // This runs for any HTTP status, so the body of an error status is also
                        // handed to Gson.
                        String stringResponse = response.body().string();
                        Gson gson = new Gson();
                        SearchResponse searchResponse = gson.fromJson(stringResponse, SearchResponse.class);
                        // success runs on OkHttp's background thread, so any UI work in the
                        // callback has to be posted to the main thread.
                        searchPlacesCallback.success(searchResponse.getPlaces());
                        Log.d(TAG, " onResponse: " + searchResponse.getPlaces());
                    }
                });
            } catch (Exception e) {
                // Errors while preparing the URL or the request stop here, and the callback is not
                // notified.
                e.printStackTrace();
            }
        }
    }
}
