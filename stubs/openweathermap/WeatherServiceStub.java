/*
 * Stand-in for the OpenWeatherMap web API, which these machines cannot reach. It serves the two
 * endpoints that WeatherHttpClient calls, /data/2.5/weather and /data/2.5/forecast/daily, on
 * localhost, from the places in stubs/places.json (kelvin and metres per second), converted to
 * the requested units. Arguments: port, the API key it accepts, and optionally the data file.
 */
package openweathermap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers both paths on a localhost server, each answered by checking the key and the place,
 * then replying from a converted copy of the stored place, so the loaded data stays in kelvin
 * between requests.
 */
public class WeatherServiceStub {

    public static HttpServer start(int port, String api_key, Path data_file) throws IOException {
        JSONObject places = new JSONObject(Files.readString(data_file));
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/data/2.5/weather", exchange -> answer(exchange, api_key, places, false));
        server.createContext("/data/2.5/forecast/daily", exchange -> answer(exchange, api_key, places, true));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, String api_key, JSONObject places, boolean forcast) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw_query = exchange.getRequestURI().getRawQuery();
        for (String pair : raw_query == null ? new String[0] : raw_query.split("&")) {
            String[] key_value = pair.split("=", 2);
            query.put(URLDecoder.decode(key_value[0], StandardCharsets.UTF_8),
                    key_value.length > 1 ? URLDecoder.decode(key_value[1], StandardCharsets.UTF_8) : "");
        }
        // Only the text before the first comma is looked up, so the country code that
        // OpenWeatherMap reads after the comma is ignored here, and its other ways to name a
        // place, such as q or lat and lon, are not read.
        String zip_code = query.getOrDefault("zip", "").split(",")[0];
        String units = query.getOrDefault("units", "standard");

        int status = 200;
        JSONObject body;
        if (!api_key.equals(query.get("appid"))) {
            status = 401;
            body = new JSONObject().put("cod", 401).put("message", "Invalid API key.");
        } else if (!places.has(zip_code)) {
            status = 404;
            body = new JSONObject().put("cod", "404").put("message", "city not found");
        } else if (forcast) {
            body = forcast(places.getJSONObject(zip_code), units, Integer.parseInt(query.getOrDefault("cnt", "7")));
        } else {
            body = currentConditions(places.getJSONObject(zip_code), units);
        }

        // The reply is always JSON, whatever mode the request asks for, unlike OpenWeatherMap,
        // which can also answer in XML.
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JSONObject currentConditions(JSONObject place, String units) {
        JSONObject current = new JSONObject(place.getJSONObject("current").toString());
        convertTemperatures(current.getJSONObject("main"), units, "temp", "feels_like");
        convertSpeeds(current.getJSONObject("wind"), units, "speed", "gust");
        return current.put("name", place.getString("name")).put("timezone", place.getInt("timezone")).put("cod", 200);
    }

    private static JSONObject forcast(JSONObject place, String units, int day_count) {
        JSONArray days = place.getJSONArray("days");
        JSONArray list = new JSONArray();
        for (int i = 0; i < Math.min(day_count, days.length()); i++) {
            JSONObject day = new JSONObject(days.getJSONObject(i).toString());
            convertTemperatures(day.getJSONObject("temp"), units, "min", "max");
            convertTemperatures(day.getJSONObject("feels_like"), units, "day", "night");
            convertSpeeds(day, units, "speed", "gust");
            list.put(day);
        }
        JSONObject city = new JSONObject().put("name", place.getString("name")).put("timezone", place.getInt("timezone"));
        return new JSONObject().put("cod", "200").put("city", city).put("cnt", list.length()).put("list", list);
    }

    /**
     * Kelvin stay for "standard"; "metric" gives degrees Celsius, "imperial" degrees Fahrenheit.
     */
    private static void convertTemperatures(JSONObject values, String units, String... keys) {
        for (String key : keys) {
            double kelvin = values.getDouble(key);
            double celsius = kelvin - 273.15;
            values.put(key, round(units.equals("metric") ? celsius : units.equals("imperial") ? celsius * 9 / 5 + 32 : kelvin));
        }
    }

    /**
     * Metres per second, or miles per hour for "imperial". A key that is absent, such as the gust
     * on a calm day, stays absent.
     */
    private static void convertSpeeds(JSONObject values, String units, String... keys) {
        for (String key : keys) {
            if (!values.has(key)) {
                continue;
            }
            double metres_per_second = values.getDouble(key);
            values.put(key, round(units.equals("imperial") ? metres_per_second / 0.44704 : metres_per_second));
        }
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    public static void main(String[] args) throws IOException {
        Path data_file = Path.of(args.length > 2 ? args[2] : "stubs/places.json");
        HttpServer server = start(Integer.parseInt(args[0]), args[1], data_file);
        System.out.println("Weather service stand-in on http://localhost:" + server.getAddress().getPort());
    }

}
