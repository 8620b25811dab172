package com.calldorado.ui.aftercall.weather;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.calldorado.CalldoradoApplication;

import org.json.JSONObject;

/**
 * Queues one weather request. Success and failure are both reported through the same listener.
 */
public final class WeatherApi {

    static String apiKey = "YOUR_OPENWEATHERMAP_API_KEY";
    static String currentWeatherUrl = "https://api.openweathermap.org/data/2.5/weather?q=%1$s&appid=" + apiKey;
    static String hourlyForecastUrl = "https://pro.openweathermap.org/data/2.5/forecast/hourly?q=%1$s&appid=" + apiKey;
    static String dailyForecastUrl = "https://api.openweathermap.org/data/2.5/forecast/daily?q=%1$s&cnt=5&appid=" + apiKey;
    /**
     * %1$s is longitude and %2$s is latitude, in that order. units=metric makes temperatures
     * arrive in Celsius. The path is relative to the weather server URL setting, and the key is
     * appended in fetchWeather.
     */
    static String oneCallUrl = "onecall?lon=%1$s&lat=%2$s&exclude=minutely,alerts&units=metric&appid=";

    /**
     * observer receives either a JSONObject or a VolleyError, so the caller must check the type of
     * the value.
     */
    public static void fetchWeather(Context context, String lon, String lat, final Response.Listener observer) {
        // The server is the one the weather server URL setting names.
        String finalAppend = CalldoradoApplication.getInstance(context).getConfigs().getClientConfig().getWeatherServerUrl()
                + oneCallUrl + CalldoradoApplication.getInstance(context).getConfigs().getClientConfig().getWeatherApiKey();

        Response.Listener<JSONObject> listener =
                response -> {
                    // Notify observer that data is ready
                    notifySuccess(observer, response);
                };

        Response.ErrorListener errorListener =
                error -> {
                    // Error has occurred
                    notifyError(observer, error);
                };


        JsonObjectRequest req = new JsonObjectRequest(
                Request.Method.GET,
                String.format(finalAppend, lon, lat),
                null,
                listener, errorListener);

        VolleyQueue volleyQueue = VolleyQueue.getInstance(context);
        // Queued requests can be cancelled together by this tag.
        req.setTag("ContentValues");
        volleyQueue.getRequestQueue().add(req);
    }

    private static void notifySuccess(Response.Listener observer, JSONObject response) {
        observer.onResponse(response);
    }

    private static void notifyError(Response.Listener observer, VolleyError error) {
        observer.onResponse(error);
    }
}
