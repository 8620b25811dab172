package com.calldorado.ui.aftercall.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calldorado.CalldoradoApplication;
import com.calldorado.ui.aftercall.weather.server.LocalWeatherServer;

import core.LocalizedStrings;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeatherApiTest {

	private LocalWeatherServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = new LocalWeatherServer(0);
		server.start();
		app = RuntimeEnvironment.getApplication();
		CalldoradoApplication.getInstance(app).getConfigs().getClientConfig().setWeatherServerUrl(server.getUrl());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private Object fetch(String lon, String lat) throws InterruptedException {
		final Object[] result = new Object[1];
		WeatherApi.fetchWeather(app, lon, lat, data -> result[0] = data);
		for (int i = 0; i < 500 && result[0] == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return result[0];
	}

	@Test
	public void forecastForThePlaceComesFromTheServerTheSettingNames() throws Exception {
		Object data = fetch("12.57", "55.68");

		assertTrue(String.valueOf(data), data instanceof JSONObject);
		WeatherData current = WeatherJsonParser.parseCurrentWeather((JSONObject) data);
		assertNotNull(current);
		assertTrue(Long.parseLong(current.getSunrise()) < Long.parseLong(current.getSunset()));
		assertNotNull(current.getWeather().get("main"));
		assertEquals(48, WeatherJsonParser.parseHourlyWeather((JSONObject) data).size());
	}

	@Test
	public void chanceOfRainIsTheHighestOfAllHours() throws Exception {
		JSONObject data = (JSONObject) fetch("12.57", "55.68");
		JSONArray hourly = data.getJSONArray("hourly");
		for (int i = 0; i < hourly.length(); i++) {
			hourly.getJSONObject(i).put("pop", i == 1 ? 0.7 : 0.1);
		}

		assertEquals("70", WeatherJsonParser.parseCurrentWeather(data).getPrecipitation());
	}

	/** Sunrise, sunset and hourly times on the 12-hour clock: noon is PM and midnight AM. */
	@Test
	public void twelveHourClockMarksNoonPmAndMidnightAm() throws Exception {
		Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "12");
		Method format = WeatherBottomSheetFragment.class.getDeclaredMethod("formatHourMinute", long.class, Context.class);
		format.setAccessible(true);
		assertEquals("12:30 PM", format.invoke(null, 12 * 3600L + 30 * 60, app));
		assertEquals("12:30 AM", format.invoke(null, 30 * 60L, app));
	}

	private AppCompatActivity showSheet(ActivityController<AppCompatActivity> screen) {
		AppCompatActivity activity = screen.get();
		new WeatherBottomSheetFragment(activity, (position, data) -> { }).show(activity.getSupportFragmentManager(), "weather");
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** With mph picked, 0.5 m/s of wind is about 1.1 mph, not 0. */
	@Test
	public void lightWindIsShownInMph() throws Exception {
		JSONObject data = (JSONObject) fetch("12.57", "55.68");
		data.getJSONObject("current").put("wind_speed", 0.5);
		CalldoradoApplication.getInstance(app).getConfigs().getWeatherConfig().setCachedWeatherJson(data.toString());
		app.getSharedPreferences("WeatherCardUnits", Context.MODE_PRIVATE).edit().putInt("UserUnitPicked", 1).commit();

		ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class);
		WeatherBottomSheetFragment sheet = (WeatherBottomSheetFragment) showSheet(screen.setup())
				.getSupportFragmentManager().findFragmentByTag("weather");
		TextView wind = sheet.getDialog().findViewById(com.calldorado.android.R.id.current_weather_wind_speed_txt);
		assertEquals(LocalizedStrings.getInstance(app).windSpeedLabel + "1 mph SSE", wind.getText().toString());
	}

	/** The sheet made again after the phone turns closes instead of failing to be made. */
	@Test
	public void sheetClosesWhenThePhoneTurns() {
		ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class);
		assertNotNull(showSheet(screen.setup()).getSupportFragmentManager().findFragmentByTag("weather"));

		screen.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("weather"));
	}
}
