/*
 * Mutable holder for one weather reading, filled by WeatherJsonParser. There is one instance for
 * current conditions, one per hourly entry and one per daily entry. Every scalar is kept as the
 * text the JSON gave, with no unit conversion. Which fields get set depends on the parse method,
 * and unset fields stay null.
 */
package com.calldorado.ui.aftercall.weather;

import java.util.ArrayList;
import java.util.Map;

public final class WeatherData {
    /**
     * Part of the timezone name after its first slash, set only for current weather.
     */
    private String city;
    /**
     * Raw dt value from the response, stored as text.
     */
    private String time;
    private String sunrise;
    private String sunset;
    private String temp;
    private String feelsLike;
    private String pressure;
    private String humidity;
    private String dewPoint;
    private String uvi;
    private String clouds;
    private String visibility;
    private String windSpeed;
    private String windDeg;
    /**
     * Whole-number percent chance of precipitation; for example, a pop of 0.4 is stored as "40".
     */
    private String precipitation;
    /**
     * Holds the id, main, description and icon of the first weather condition entry.
     */
    private Map<String, String> weather;
    /**
     * Set only for daily entries: index 0 is the day's maximum and index 1 is the minimum.
     */
    private ArrayList<String> temperatures;


    public String getPrecipitation() {
        return precipitation;
    }

    public void setPrecipitation(String precipitation) {
        this.precipitation = precipitation;
    }



    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSunrise() {
        return sunrise;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getFeelsLike() {
        return feelsLike;
    }

    public void setFeelsLike(String feelsLike) {
        this.feelsLike = feelsLike;
    }

    public String getPressure() {
        return pressure;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public void setDewPoint(String dewPoint) {
        this.dewPoint = dewPoint;
    }

    public void setUvi(String uvi) {
        this.uvi = uvi;
    }

    public void setClouds(String clouds) {
        this.clouds = clouds;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public String getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(String windSpeed) {
        this.windSpeed = windSpeed;
    }

    public void setWindDeg(String windDeg) {
        this.windDeg = windDeg;
    }

    public Map<String, String> getWeather() {
        return weather;
    }

    public void setWeather(Map<String, String> weather) {
        this.weather = weather;
    }

    public ArrayList<String> getTemperatures() {
        return temperatures;
    }

    public void setTemperatures(ArrayList<String> temperatures) {
        this.temperatures = temperatures;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
