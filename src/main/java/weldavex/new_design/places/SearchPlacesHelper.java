/*
 * Looks up places matching free text through the Places find-place-from-text endpoint, biased
 * toward a given point, and hands the parsed list to an ISearchPlacesCallback. It follows the same
 * sequence as the autocomplete request: a remote-config check, template substitution, an
 * asynchronous OkHttp call, and Gson parsing on the background thread that delivers the result.
 */
package weldavex.new_design.places;

import android.util.Log;

import com.google.gson.Gson;

import weldavex.new_design.places.models.place.SearchResponse;
import weldavex.new_design.utils.RemoteConfigHelper;

import java.io.IOException;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SearchPlacesHelper {
    private final static String TAG = SearchPlacesHelper.class.getSimpleName();

    /**
     * Only formatted_address, name and geometry are requested. The search text is URL-encoded
     * while lat, lng and the key are inserted verbatim.
     */
    private static final String placesUrl = "https://maps.googleapis.com/maps/api/place/findplacefromtext/json?locationbias=point:%lat,%lng&input=%searchKey&inputtype=textquery&fields=formatted_address,name,geometry&key=%apiKey";

    public static void search(String apiKey, String searchKey, String lat, String lng, final ISearchPlacesCallback searchPlacesCallback) {

        // A disabled switch returns silently and neither callback method is invoked.
        if (!RemoteConfigHelper.isPlacesApiEnabled())
            return;

        OkHttpClient client = new OkHttpClient();
        try {
            String url = placesUrl.replace("%searchKey", URLEncoder.encode(searchKey, "UTF-8")).replace("%lat", lat)
                    .replace("%lng", lng).replace("%apiKey", apiKey);
            Request request = new Request.Builder()
                    .url(url)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    searchPlacesCallback.error(e.getMessage());
                    Log.d(TAG, "onFailure: " + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The whole body is read into memory before parsing. success runs before the
                    // log line, on the OkHttp worker thread.
                    final String myResponse = response.body().string();
                    SearchResponse searchResponse = new Gson().fromJson(myResponse, SearchResponse.class);
                    searchPlacesCallback.success(searchResponse.getPlaces());
                    Log.d(TAG, " onResponse: " + searchResponse.getPlaces());
                }
            });
        } catch (Exception e) {
            // Failures while building the URL or request are only printed; no callback method
            // runs.
            e.printStackTrace();
        }
    }


}
