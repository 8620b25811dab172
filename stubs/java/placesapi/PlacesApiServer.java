/*
 * Local replacement for the Places web API (place/queryautocomplete/json and place/findplacefromtext/json), which
 * this machine cannot reach. It answers those two requests over HTTP on 127.0.0.1 from its own small place list:
 * matching by the words of the input, nearest to the given point first, in the reply format the app reads. The app
 * reaches it through the string resource places_api_url (the base URL, http://127.0.0.1:8223), which
 * AutoCompleteHelper and SearchPlacesHelper read. Run alone: java placesapi.PlacesApiServer [port].
 */
package placesapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class PlacesApiServer implements AutoCloseable {

    private static final int MAX_PREDICTIONS = 5;

    /** name, address, latitude, longitude */
    private static final Object[][] PLACES = {
            {"Eiffel Tower", "Champ de Mars, 5 Av. Anatole France, 75007 Paris, France", 48.8584, 2.2945},
            {"Louvre Museum", "Rue de Rivoli, 75001 Paris, France", 48.8606, 2.3376},
            {"Gare du Nord", "18 Rue de Dunkerque, 75010 Paris, France", 48.8809, 2.3553},
            {"Big Ben", "London SW1A 0AA, United Kingdom", 51.5007, -0.1246},
            {"British Museum", "Great Russell St, London WC1B 3DG, United Kingdom", 51.5194, -0.1270},
            {"Brandenburg Gate", "Pariser Platz, 10117 Berlin, Germany", 52.5163, 13.3777},
            {"Colosseum", "Piazza del Colosseo, 1, 00184 Roma RM, Italy", 41.8902, 12.4922},
            {"Tivoli Gardens", "Vesterbrogade 3, 1630 Copenhagen, Denmark", 55.6737, 12.5681},
            {"Copenhagen Central Station", "Bernstorffsgade 16, 1577 Copenhagen, Denmark", 55.6726, 12.5646},
            {"Central Park", "New York, NY, USA", 40.7829, -73.9654},
            {"Times Square", "Manhattan, NY 10036, USA", 40.7580, -73.9855},
            {"Golden Gate Bridge", "San Francisco, CA, USA", 37.8199, -122.4783},
            {"Sydney Opera House", "Bennelong Point, Sydney NSW 2000, Australia", -33.8568, 151.2153},
    };

    private final ServerSocket serverSocket;
    private final Thread thread;

    private PlacesApiServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        thread = new Thread(this::serve, "places-api-server");
        thread.setDaemon(true);
        thread.start();
    }

    /** Starts the server on the loopback address (port 0 picks a free one). */
    public static PlacesApiServer start(int port) throws IOException {
        return new PlacesApiServer(port);
    }

    public String baseUrl() {
        return "http://" + serverSocket.getInetAddress().getHostAddress() + ":" + serverSocket.getLocalPort();
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
    }

    public static void main(String[] args) throws Exception {
        PlacesApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8223);
        System.out.println("places API at " + server.baseUrl());
        server.thread.join();
    }

    private void serve() {
        while (!serverSocket.isClosed()) {
            try (Socket socket = serverSocket.accept()) {
                handle(socket);
            } catch (IOException e) {
                if (!serverSocket.isClosed()) e.printStackTrace();
            }
        }
    }

    private void handle(Socket socket) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        String requestLine = in.readLine();
        if (requestLine == null) return;
        String line;
        while ((line = in.readLine()) != null && !line.isEmpty()) {
            // headers are not needed
        }
        String[] parts = requestLine.split(" ");
        String target = parts.length > 1 ? parts[1] : "/";
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        Map<String, String> params = parseQuery(q < 0 ? "" : target.substring(q + 1));

        int code = 200;
        JsonObject body;
        if (path.endsWith("/place/queryautocomplete/json")) {
            body = autocomplete(params);
        } else if (path.endsWith("/place/findplacefromtext/json")) {
            body = findPlace(params);
        } else {
            code = 404;
            body = new JsonObject();
            body.addProperty("status", "NOT_FOUND");
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.1 " + code + (code == 200 ? " OK" : " Not Found") + "\r\n"
                + "Content-Type: application/json; charset=UTF-8\r\n"
                + "Content-Length: " + bytes.length + "\r\n"
                + "Connection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(bytes);
        out.flush();
    }

    private JsonObject autocomplete(Map<String, String> params) {
        JsonObject reply = new JsonObject();
        JsonArray predictions = new JsonArray();
        reply.add("predictions", predictions);
        if (denied(params, reply)) return reply;
        double[] point = parsePoint(params.get("location"));
        for (Object[] place : matches(params.get("input"), point)) {
            if (predictions.size() == MAX_PREDICTIONS) break;
            JsonObject prediction = new JsonObject();
            prediction.addProperty("description", description(place));
            predictions.add(prediction);
        }
        reply.addProperty("status", predictions.size() == 0 ? "ZERO_RESULTS" : "OK");
        return reply;
    }

    private JsonObject findPlace(Map<String, String> params) {
        JsonObject reply = new JsonObject();
        JsonArray candidates = new JsonArray();
        reply.add("candidates", candidates);
        if (denied(params, reply)) return reply;
        String bias = params.get("locationbias");
        double[] point = parsePoint(bias != null && bias.startsWith("point:") ? bias.substring(6) : null);
        List<Object[]> found = matches(params.get("input"), point);
        if (!found.isEmpty()) {
            // Find-place answers its best candidate.
            Object[] place = found.get(0);
            JsonObject candidate = new JsonObject();
            candidate.addProperty("formatted_address", (String) place[1]);
            candidate.addProperty("name", (String) place[0]);
            JsonObject location = new JsonObject();
            location.addProperty("lat", (Double) place[2]);
            location.addProperty("lng", (Double) place[3]);
            JsonObject geometry = new JsonObject();
            geometry.add("location", location);
            candidate.add("geometry", geometry);
            candidates.add(candidate);
        }
        reply.addProperty("status", candidates.size() == 0 ? "ZERO_RESULTS" : "OK");
        return reply;
    }

    private static boolean denied(Map<String, String> params, JsonObject reply) {
        String key = params.get("key");
        if (key == null || key.trim().isEmpty()) {
            reply.addProperty("status", "REQUEST_DENIED");
            reply.addProperty("error_message", "You must use an API key to authenticate each request.");
            return true;
        }
        String input = params.get("input");
        if (input == null || input.trim().isEmpty()) {
            reply.addProperty("status", "INVALID_REQUEST");
            return true;
        }
        return false;
    }

    /** The places whose name and address hold every word of the input, nearest to the point first. */
    private static List<Object[]> matches(String input, double[] point) {
        String[] words = input.toLowerCase(Locale.ROOT).split("[\\s,]+");
        List<Object[]> found = new ArrayList<>();
        for (Object[] place : PLACES) {
            String text = description(place).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : words) {
                if (!word.isEmpty() && !text.contains(word)) {
                    all = false;
                    break;
                }
            }
            if (all) found.add(place);
        }
        if (point != null) {
            found.sort((a, b) -> Double.compare(distance(point, a), distance(point, b)));
        }
        return found;
    }

    private static String description(Object[] place) {
        return place[0] + ", " + place[1];
    }

    private static double distance(double[] point, Object[] place) {
        double lat1 = Math.toRadians(point[0]), lat2 = Math.toRadians((Double) place[2]);
        double dLat = lat2 - lat1, dLng = Math.toRadians((Double) place[3] - point[1]);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double[] parsePoint(String value) {
        if (value == null) return null;
        String[] latLng = value.split(",");
        if (latLng.length != 2) return null;
        try {
            return new double[]{Double.parseDouble(latLng[0].trim()), Double.parseDouble(latLng[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new HashMap<>();
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (Exception e) {
                params.put(name, value);
            }
        }
        return params;
    }
}
