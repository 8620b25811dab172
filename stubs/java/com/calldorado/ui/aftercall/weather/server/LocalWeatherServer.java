/*
 * Local replacement of the weather server the after-call weather card asks (a OneCall-style
 * forecast API): no weather server is reachable here. It runs on this machine (127.0.0.1) and is
 * reached through the weather server URL setting (ClientConfig.getWeatherServerUrl, default from
 * the string resource cdo_weather_server_url). It answers GET <base>/onecall?lon=..&lat=.. with
 * the current weather, 48 hours and 8 days, worked out from its own data: the nearest city of its
 * table gives the time zone and the local climate (mean temperature, seasonal swing, cloudiness,
 * rain chance, wind); the sun's position for that place and time gives sunrise, sunset, the daily
 * temperature curve and the UV index; the dew point follows from temperature and humidity.
 * A request without lon/lat gets 400.
 */
package com.calldorado.ui.aftercall.weather.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

public class LocalWeatherServer {

	public static final String PATH = "/data/2.5/";

	/** name (time zone), latitude, longitude, UTC offset h, mean temp °C, seasonal swing °C, clouds %, rain chance, wind m/s, wind deg */
	private static final Object[][] CITIES = {
			{"Europe/Copenhagen", 55.68, 12.57, 1, 8.5, 8.0, 70, 0.35, 5.5, 240},
			{"Europe/London", 51.51, -0.13, 0, 11.0, 7.0, 70, 0.40, 4.5, 230},
			{"Europe/Berlin", 52.52, 13.40, 1, 10.0, 9.5, 65, 0.30, 4.0, 250},
			{"Europe/Madrid", 40.42, -3.70, 1, 15.0, 9.5, 35, 0.15, 3.0, 220},
			{"Europe/Rome", 41.90, 12.50, 1, 15.5, 8.5, 40, 0.20, 3.0, 200},
			{"America/New_York", 40.71, -74.01, -5, 12.5, 12.0, 55, 0.30, 5.0, 270},
			{"America/Los_Angeles", 34.05, -118.24, -8, 18.5, 4.5, 25, 0.08, 3.5, 250},
			{"America/Sao_Paulo", -23.55, -46.63, -3, 19.5, 3.5, 60, 0.40, 2.5, 150},
			{"Africa/Cairo", 30.04, 31.24, 2, 22.5, 7.5, 10, 0.02, 4.0, 10},
			{"Asia/Kolkata", 22.57, 88.36, 5, 26.5, 5.5, 50, 0.35, 2.5, 180},
			{"Asia/Tokyo", 35.68, 139.69, 9, 16.0, 10.5, 55, 0.35, 3.5, 160},
			{"Australia/Sydney", -33.87, 151.21, 10, 18.0, 5.0, 45, 0.30, 4.5, 200},
	};

	private final HttpServer server;

	/** Listens on 127.0.0.1 at the given port; 0 takes a free one. */
	public LocalWeatherServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(PATH, this::handle);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** The base URL for the weather server URL setting. */
	public String getUrl() {
		return "http://127.0.0.1:" + getPort() + PATH;
	}

	private void handle(HttpExchange exchange) throws IOException {
		int status;
		String body;
		Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
		if (!"GET".equals(exchange.getRequestMethod())) {
			status = 405;
			body = "{\"message\":\"method not allowed\"}";
		} else if (!exchange.getRequestURI().getPath().equals(PATH + "onecall")) {
			status = 404;
			body = "{\"message\":\"not found\"}";
		} else {
			try {
				double lon = Double.parseDouble(query.get("lon"));
				double lat = Double.parseDouble(query.get("lat"));
				status = 200;
				body = oneCall(lat, lon, System.currentTimeMillis() / 1000L).toString();
			} catch (RuntimeException e) {
				status = 400;
				body = "{\"message\":\"wrong latitude or longitude\"}";
			}
		}
		byte[] reply = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, reply.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply);
		}
	}

	private static Map<String, String> parseQuery(String raw) {
		Map<String, String> map = new HashMap<>();
		if (raw == null) {
			return map;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return map;
	}

	/** The nearest city of the table (great-circle distance). */
	static Object[] nearestCity(double lat, double lon) {
		Object[] best = CITIES[0];
		double bestDistance = Double.MAX_VALUE;
		for (Object[] city : CITIES) {
			double la1 = Math.toRadians(lat), la2 = Math.toRadians((Double) city[1]);
			double dLon = Math.toRadians(lon - (Double) city[2]);
			double distance = Math.acos(Math.max(-1, Math.min(1,
					Math.sin(la1) * Math.sin(la2) + Math.cos(la1) * Math.cos(la2) * Math.cos(dLon))));
			if (distance < bestDistance) {
				bestDistance = distance;
				best = city;
			}
		}
		return best;
	}

	/** Day of the year (1 = 1 January) of the UTC day holding t. */
	private static int dayOfYear(long t) {
		return LocalDate.ofEpochDay(Math.floorDiv(t, 86400L)).getDayOfYear();
	}

	/** Sun's declination (rad) on the given day of the year. */
	private static double declination(double dayOfYear) {
		return Math.toRadians(-23.44) * Math.cos(2 * Math.PI / 365.0 * (dayOfYear + 10));
	}

	/** Sunrise and sunset (epoch seconds, UTC) of the UTC day holding t at lat/lon. */
	static long[] sunTimes(double lat, double lon, long t) {
		long dayStart = Math.floorDiv(t, 86400L) * 86400L;
		double dayOfYear = dayOfYear(t);
		double decl = declination(dayOfYear);
		double cosH = (Math.sin(Math.toRadians(-0.83)) - Math.sin(Math.toRadians(lat)) * Math.sin(decl))
				/ (Math.cos(Math.toRadians(lat)) * Math.cos(decl));
		double solarNoon = 12.0 - lon / 15.0; // hours UTC
		double halfDay = cosH <= -1 ? 12 : cosH >= 1 ? 0 : Math.toDegrees(Math.acos(cosH)) / 15.0;
		return new long[]{dayStart + Math.round((solarNoon - halfDay) * 3600),
				dayStart + Math.round((solarNoon + halfDay) * 3600)};
	}

	/** Sun's elevation (deg) at lat/lon and time t. */
	static double sunElevation(double lat, double lon, long t) {
		double dayOfYear = dayOfYear(t);
		double hoursUtc = (Math.floorMod(t, 86400L)) / 3600.0;
		double hourAngle = Math.toRadians((hoursUtc + lon / 15.0 - 12.0) * 15.0);
		double decl = declination(dayOfYear);
		double la = Math.toRadians(lat);
		return Math.toDegrees(Math.asin(Math.sin(la) * Math.sin(decl) + Math.cos(la) * Math.cos(decl) * Math.cos(hourAngle)));
	}

	/** Air temperature (°C): the city's mean, its season (warmest a month after the solstice) and the hour (warmest at 15). */
	static double temperature(Object[] city, double lat, double lon, long t) {
		double dayOfYear = dayOfYear(t);
		double season = Math.cos(2 * Math.PI * (dayOfYear - 200) / 365.2425) * (lat >= 0 ? 1 : -1);
		double localHour = Math.floorMod(t, 86400L) / 3600.0 + lon / 15.0;
		double day = Math.cos(2 * Math.PI * (localHour - 15) / 24.0);
		return (Double) city[4] + (Double) city[5] * season + 4.0 * day;
	}

	/** Rain chance for the hour: the city's chance, varied by a day-and-hour pattern. */
	static double rainChance(Object[] city, long t) {
		long hour = Math.floorDiv(t, 3600L);
		double wave = 0.5 + 0.5 * Math.sin(hour * 0.37) * Math.cos(hour * 0.11);
		return Math.round(Math.min(1.0, (Double) city[7] * 2 * wave) * 100) / 100.0;
	}

	/** Dew point (°C) by the Magnus formula. */
	static double dewPoint(double temp, double humidity) {
		double gamma = Math.log(humidity / 100.0) + 17.62 * temp / (243.12 + temp);
		return 243.12 * gamma / (17.62 - gamma);
	}

	private static JsonArray condition(double pop, int clouds, boolean day) {
		JsonObject weather = new JsonObject();
		String suffix = day ? "d" : "n";
		if (pop >= 0.5) {
			weather.addProperty("id", 500);
			weather.addProperty("main", "Rain");
			weather.addProperty("description", "light rain");
			weather.addProperty("icon", "10" + suffix);
		} else if (clouds >= 50) {
			weather.addProperty("id", 803);
			weather.addProperty("main", "Clouds");
			weather.addProperty("description", "broken clouds");
			weather.addProperty("icon", "04" + suffix);
		} else {
			weather.addProperty("id", 800);
			weather.addProperty("main", "Clear");
			weather.addProperty("description", "clear sky");
			weather.addProperty("icon", "01" + suffix);
		}
		JsonArray array = new JsonArray();
		array.add(weather);
		return array;
	}

	private static double round1(double value) {
		return Math.round(value * 10) / 10.0;
	}

	private static JsonObject hour(Object[] city, double lat, double lon, long t) {
		double temp = temperature(city, lat, lon, t);
		double pop = rainChance(city, t);
		int clouds = (int) Math.min(100, Math.round(((Integer) city[6]) * (0.6 + 0.8 * pop)));
		double humidity = Math.min(100, Math.round(55 + 40 * pop));
		double wind = (Double) city[8];
		JsonObject hour = new JsonObject();
		hour.addProperty("dt", t);
		hour.addProperty("temp", round1(temp));
		// wind makes it feel colder below 10 °C
		hour.addProperty("feels_like", round1(temp < 10 ? temp - wind * 0.7 : temp));
		hour.addProperty("pressure", Math.round(1018 - 12 * pop));
		hour.addProperty("humidity", humidity);
		hour.addProperty("dew_point", round1(dewPoint(temp, humidity)));
		double elevation = sunElevation(lat, lon, t);
		hour.addProperty("uvi", round1(elevation <= 0 ? 0 : 11 * Math.sin(Math.toRadians(elevation)) * (1 - clouds / 200.0)));
		hour.addProperty("clouds", clouds);
		hour.addProperty("visibility", pop >= 0.5 ? 6000 : 10000);
		hour.addProperty("wind_speed", wind);
		hour.addProperty("wind_deg", (Integer) city[9]);
		hour.addProperty("pop", pop);
		hour.add("weather", condition(pop, clouds, elevation > 0));
		return hour;
	}

	/** The whole reply for lat/lon at time t (epoch seconds). */
	static JsonObject oneCall(double lat, double lon, long t) {
		Object[] city = nearestCity(lat, lon);
		JsonObject reply = new JsonObject();
		reply.addProperty("lat", lat);
		reply.addProperty("lon", lon);
		reply.addProperty("timezone", (String) city[0]);
		reply.addProperty("timezone_offset", ((Integer) city[3]) * 3600);

		long[] sun = sunTimes(lat, lon, t);
		JsonObject current = hour(city, lat, lon, t);
		current.remove("pop");
		current.addProperty("sunrise", sun[0]);
		current.addProperty("sunset", sun[1]);
		reply.add("current", current);

		JsonArray hourly = new JsonArray();
		long firstHour = Math.floorDiv(t, 3600L) * 3600L;
		for (int i = 0; i < 48; i++) {
			hourly.add(hour(city, lat, lon, firstHour + i * 3600L));
		}
		reply.add("hourly", hourly);

		JsonArray daily = new JsonArray();
		long noon = Math.floorDiv(t, 86400L) * 86400L + 12 * 3600L;
		for (int d = 0; d < 8; d++) {
			long dt = noon + d * 86400L;
			double min = Double.MAX_VALUE, max = -Double.MAX_VALUE, popMax = 0;
			JsonObject temp = new JsonObject();
			for (int h = -12; h < 12; h++) {
				double value = temperature(city, lat, lon, dt + h * 3600L);
				min = Math.min(min, value);
				max = Math.max(max, value);
				popMax = Math.max(popMax, rainChance(city, dt + h * 3600L));
			}
			temp.addProperty("day", round1(temperature(city, lat, lon, dt)));
			temp.addProperty("min", round1(min));
			temp.addProperty("max", round1(max));
			temp.addProperty("night", round1(temperature(city, lat, lon, dt + 12 * 3600L)));
			temp.addProperty("eve", round1(temperature(city, lat, lon, dt + 6 * 3600L)));
			temp.addProperty("morn", round1(temperature(city, lat, lon, dt - 6 * 3600L)));
			JsonObject day = new JsonObject();
			long[] daySun = sunTimes(lat, lon, dt);
			day.addProperty("dt", dt);
			day.addProperty("sunrise", daySun[0]);
			day.addProperty("sunset", daySun[1]);
			day.add("temp", temp);
			day.addProperty("pop", popMax);
			day.add("weather", condition(popMax, (Integer) city[6], true));
			daily.add(day);
		}
		reply.add("daily", daily);
		return reply;
	}

	/** Runs the server on its own: java LocalWeatherServer [port] (default 8221). */
	public static void main(String[] args) throws IOException {
		LocalWeatherServer server = new LocalWeatherServer(args.length > 0 ? Integer.parseInt(args[0]) : 8221);
		server.start();
		System.out.println("Weather server at " + server.getUrl());
	}
}
