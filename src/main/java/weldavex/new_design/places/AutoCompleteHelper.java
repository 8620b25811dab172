/*
 * Sends a Places query-autocomplete request for typed text near a given point and delivers the
 * parsed predictions through an IAutoCompleteCallback. The single static method first checks a
 * remote-config switch. It then fills the URL template and enqueues the call on a new
 * OkHttpClient. The result arrives later on an OkHttp background thread, so callers must switch
 * threads before touching UI.
 */
package weldavex.new_design.places;

import android.util.Log;

import com.google.gson.Gson;

import weldavex.new_design.places.models.autocomplete.AutoCompleteResponse;
import weldavex.new_design.utils.RemoteConfigHelper;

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
     * URL template whose placeholders are replaced by plain string substitution. The radius is
     * fixed at 1000 metres around the lat,lng point.
     */
    public static final String autocompleteUrl =
            "https://maps.googleapis.com/maps/api/place/queryautocomplete/json?" +
            "input=%searchKey&location=%lat,%lng&radius=1000&key=%apiKey";

    public static void autoComplete(String apiKey, String searchKey, String lat, String lng, final IAutoCompleteCallback autoCompleteCallback) {
        // When the switch is off the method returns without calling either callback method, so a
        // caller waiting for a result gets nothing.
        if (!RemoteConfigHelper.isAutoCompleteEnabled()) return;

        OkHttpClient client = new OkHttpClient();
        try {
            // The search text is URL-encoded; the other values are substituted as given.
            String url = autocompleteUrl.replace("%searchKey", URLEncoder.encode(searchKey, "UTF-8")).replace("%lat", lat)
                    .replace("%lng", lng).replace("%apiKey", apiKey);
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            // enqueue returns at once; one of onFailure or onResponse runs later on a background
            // thread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    autoCompleteCallback.error(e.getMessage());
                    Log.d(TAG, "onFailure: " + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    ResponseBody responseBody = response.body();
                    // A response without a body produces no callback at all. HTTP error statuses
                    // still reach this branch and are parsed as JSON like any other body.
                    if (responseBody != null) {
                        final String myResponse = responseBody.string();
                        AutoCompleteResponse autoCompleteResponse = new Gson().fromJson(myResponse, AutoCompleteResponse.class);
                        Log.d(TAG, " onResponse: " + autoCompleteResponse.getPredictions());
                        autoCompleteCallback.success(autoCompleteResponse.getPredictions());
                    }
                }
            });
        } catch (Exception e) {
            // Errors thrown before enqueueing end here and the callback is not notified; for
            // example a null lat makes String.replace throw NullPointerException.
            e.printStackTrace();
        }
    }
}
