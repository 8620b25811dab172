/*
 * Turns a one-call style JSON response into WeatherData objects: the current block becomes one
 * object, and each hourly or daily entry becomes one object. Each method copies values as text and
 * adds the first weather condition as a four-key map. Each method also catches any exception and
 * returns null instead of a partial result, so callers must check for null before use.
 */
package com.calldorado.ui.aftercall.weather;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class WeatherJsonParser {

    public static WeatherData parseCurrentWeather(JSONObject jsonObject) {
        WeatherData weatherData = new WeatherData();

        try {

            // For a timezone such as "Europe/Berlin" the city becomes "Berlin"; with no slash,
            // indexOf gives -1, so the whole name is kept.
            weatherData.setCity(jsonObject.getString("timezone").substring(jsonObject.getString("timezone").indexOf("/") + 1));
            weatherData.setTime(jsonObject.getJSONObject("current").getString("dt"));
            weatherData.setSunrise(jsonObject.getJSONObject("current").getString("sunrise"));
            weatherData.setSunset(jsonObject.getJSONObject("current").getString("sunset"));
            weatherData.setTemp(jsonObject.getJSONObject("current").getString("temp"));
            weatherData.setFeelsLike(jsonObject.getJSONObject("current").getString("feels_like"));
            weatherData.setPressure(jsonObject.getJSONObject("current").getString("pressure"));
            weatherData.setHumidity(jsonObject.getJSONObject("current").getString("humidity"));
            weatherData.setDewPoint(jsonObject.getJSONObject("current").getString("dew_point"));
            weatherData.setUvi(jsonObject.getJSONObject("current").getString("uvi"));
            weatherData.setClouds(jsonObject.getJSONObject("current").getString("clouds"));
            weatherData.setVisibility(jsonObject.getJSONObject("current").getString("visibility"));
            weatherData.setWindSpeed(jsonObject.getJSONObject("current").getString("wind_speed"));
            weatherData.setWindDeg(jsonObject.getJSONObject("current").getString("wind_deg"));

            JSONArray hourly = jsonObject.getJSONArray("hourly");

            // An empty hourly array leaves this at 0. The maximum over every hourly entry becomes
            // the current precipitation, not just the next hour's value.
            float highest = 0;

            // Every hourly entry is checked
            for (int i = 0; i < hourly.length(); i++) {
                // A missing or non-numeric pop throws, and the whole method then returns null.
                float precipitation = Float.parseFloat(hourly.getJSONObject(i).getString("pop"));
                if (highest < precipitation) {
                    highest = precipitation;
                }
            }

            // Converts the fraction to a percent: pops of 0.15 and 0.62 give a maximum of 0.62,
            // then 62, stored as "62" by %.0f.
            float finalHighest = highest * 100;
            weatherData.setPrecipitation(String.format("%.0f", finalHighest));

            // Only the first element is read; an empty weather array throws and the method returns
            // null.
            JSONArray weatherArray = jsonObject.getJSONObject("current").getJSONArray("weather");

            Map<String, String> weatherMap = new HashMap<>();

            // The same four keys are used in all three methods, so code reading the map can treat
            // current, hourly and daily entries alike.
            weatherMap.put("id", weatherArray.getJSONObject(0).getString("id"));
            weatherMap.put("main", weatherArray.getJSONObject(0).getString("main"));
            weatherMap.put("description", weatherArray.getJSONObject(0).getString("description"));
            weatherMap.put("icon", weatherArray.getJSONObject(0).getString("icon"));

            weatherData.setWeather(weatherMap);

            return weatherData;

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a missing key, discards every field already set.
            return null;
        }

    }

    public static ArrayList<WeatherData> parseHourlyWeather(JSONObject jsonObject) {

        ArrayList<WeatherData> weatherDatas = new ArrayList<>();

        try {

            JSONArray hourly = jsonObject.getJSONArray("hourly");

            // The list keeps the order of the hourly array, so index i matches entry i of the
            // response.
            for(int i = 0; i < hourly.length(); i++) {

                WeatherData weatherData = new WeatherData();

                // Each field is read through index i; a missing key in any single hour throws.
                weatherData.setTime(hourly.getJSONObject(i).getString("dt"));
                weatherData.setTemp(hourly.getJSONObject(i).getString("temp"));
                weatherData.setFeelsLike(hourly.getJSONObject(i).getString("feels_like"));
                weatherData.setPressure(hourly.getJSONObject(i).getString("pressure"));
                weatherData.setHumidity(hourly.getJSONObject(i).getString("humidity"));
                weatherData.setDewPoint(hourly.getJSONObject(i).getString("dew_point"));
                weatherData.setClouds(hourly.getJSONObject(i).getString("clouds"));
                weatherData.setVisibility(hourly.getJSONObject(i).getString("visibility"));
                weatherData.setWindSpeed(hourly.getJSONObject(i).getString("wind_speed"));
                weatherData.setWindDeg(hourly.getJSONObject(i).getString("wind_deg"));

                // Each hour uses its own pop rather than the maximum, so 0.3 becomes "30".
                float precipitation = Float.parseFloat(hourly.getJSONObject(i).getString("pop"));

                weatherData.setPrecipitation(String.format("%.0f", precipitation * 100));

                JSONArray weatherArray = hourly.getJSONObject(i).getJSONArray("weather");

                Map<String, String> weatherMap = new HashMap<>();

                weatherMap.put("id", weatherArray.getJSONObject(0).getString("id"));
                weatherMap.put("main", weatherArray.getJSONObject(0).getString("main"));
                weatherMap.put("description", weatherArray.getJSONObject(0).getString("description"));
                weatherMap.put("icon", weatherArray.getJSONObject(0).getString("icon"));

                weatherData.setWeather(weatherMap);


                weatherDatas.add(weatherData);
            }



        } catch (Exception e) {
            e.printStackTrace();
            // Entries already added are dropped, and the caller gets null rather than a shorter
            // list.
            return null;
        }

        return weatherDatas;
    }

    public static ArrayList<WeatherData> parseDailyWeather(JSONObject jsonObject) {

        ArrayList<WeatherData> weatherDatas = new ArrayList<>();
        try {

            // An empty daily array gives an empty list, not null.
            JSONArray daily = jsonObject.getJSONArray("daily");

            for(int i = 0; i < daily.length(); i++) {

                Log.d("TESTINGT", "getDailyWeather: " + i);

                WeatherData weatherData = new WeatherData();

                weatherData.setTime(daily.getJSONObject(i).getString("dt"));
                weatherData.setTemp(daily.getJSONObject(i).getString("temp"));


                // Max goes in first and min second, so index 0 is always the maximum.
                ArrayList<String> temperatures = new ArrayList<>();
                temperatures.add(daily.getJSONObject(i).getJSONObject("temp").getString("max"));
                temperatures.add(daily.getJSONObject(i).getJSONObject("temp").getString("min"));

                weatherData.setTemperatures(temperatures);


                JSONArray weatherArray = daily.getJSONObject(i).getJSONArray("weather");

                Map<String, String> weatherMap = new HashMap<>();

                weatherMap.put("id", weatherArray.getJSONObject(0).getString("id"));
                weatherMap.put("main", weatherArray.getJSONObject(0).getString("main"));
                weatherMap.put("description", weatherArray.getJSONObject(0).getString("description"));
                weatherMap.put("icon", weatherArray.getJSONObject(0).getString("icon"));

                weatherData.setWeather(weatherMap);

                weatherDatas.add(weatherData);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // The same all-or-nothing rule applies here: one bad day yields null for the whole
            // forecast.
            return null;
        }
        return weatherDatas;
    }

}
