/*
 * Sends a place query-autocomplete request to the Places web service and hands the parsed
 * predictions to a callback. The call happens only when the remote config flag allows it. The
 * request runs asynchronously through OkHttp, so results arrive later on an OkHttp worker thread
 * rather than on the caller's thread.
 */
package weldavex.phoneblocker.places;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import weldavex.phoneblocker.places.models.autocomplete.AutoCompleteResponse;
import weldavex.phoneblocker.R;
import weldavex.phoneblocker.utils.RemoteConfigHelper;

import java.io.IOException;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class AutoCompleteHelper {

    private static final String TAG = AutoCompleteHelper.class.getSimpleName();
    /**
     * Each %-prefixed placeholder is swapped in by autoComplete; the search radius is fixed at
     * 1000 metres around the given point.
     */
    public static final String autocompleteUrl = "%baseUrl/maps/api/place/queryautocomplete/json?" +
            "input=%searchKey" +
            "&location=%lat,%lng" +
            "&radius=1000" +
            "&key=%apiKey";

    public static void autoComplete(Context context, String apiKey, String searchKey, String lat, String lng, IAutoCompleteCallback autoCompleteCallback) {
        // When the flag is off, the method returns without calling the callback at all.
        if (RemoteConfigHelper.isAutoCompleteEnabled()) {
            OkHttpClient client = new OkHttpClient();
            try {
                // Only the search text is URL-encoded; the coordinates, key and base URL go in as
                // given. Replacing %searchKey first means an encoded query cannot produce a later
                // placeholder, since URLEncoder turns % into %25.
                String autoCompleteUrl = autocompleteUrl
                        .replace("%searchKey", URLEncoder.encode(searchKey, "UTF-8"))
                        .replace("%lat", lat)
                        .replace("%lng", lng)
                        .replace("%apiKey", apiKey)
                        .replace("%baseUrl", context.getString(R.string.places_api_url));

                Request request = new Request.Builder()
                        .url(autoCompleteUrl)
                        .build();

                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        autoCompleteCallback.error(e.getMessage());
                        Log.d(TAG, "onFailure: " + e.getMessage());

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        ResponseBody responseBody = response.body();
                        // A null body produces no callback, so the caller gets neither success nor
                        // error.
                        if (responseBody != null) {
                            String stringResponse = responseBody.string();
                            Gson gson = new Gson();
                            // Any HTTP status reaches this point, so an error response body is
                            // also parsed as JSON.
                            AutoCompleteResponse autoCompleteResponse = gson.fromJson(stringResponse, AutoCompleteResponse.class);
                            Log.d(TAG, " onResponse: " + autoCompleteResponse.getPredictions());

                            autoCompleteCallback.success(autoCompleteResponse.getPredictions());
                        }
                    }
                });
            } catch (Exception e) {
                // Failures while building the URL or the request end here after the stack trace is
                // printed, and the callback is not notified.
                e.printStackTrace();
            }
        }
    }
}
