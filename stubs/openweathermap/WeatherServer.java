/*
 * Stand-in for the OpenWeatherMap server (API 2.5), which can't be had here. It answers the three
 * requests WeatherAPI makes, for the cities of its table (the ids of cityinformation.json): the
 * city by id or the nearest one to lat/lon, its current weather with today's sunrise and sunset,
 * and a 5-day forecast every 3 hours from now. The weather itself is a simple model of the local
 * time of day, not a real observation. An unknown id answers 404 as the real service does.
 * Start: java openweathermap.WeatherServer PORT (see the README).
 */
package openweathermap;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeatherServer {

    private static final City[] CITIES = {
            new City(1275339, "Mumbai", 19.0144, 72.8479),
            new City(1264527, "Chennai", 13.0878, 80.2785),
            new City(1275004, "Kolkata", 22.5697, 88.3697),
            new City(1273874, "Kochi", 9.9399, 76.2602),
            new City(1253102, "Visakhapatnam", 17.6868, 83.2185),
            new City(1263780, "Mangalore", 12.9141, 74.8560),
    };
    private static final Gson GSON = new Gson();

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("OpenWeatherMap stand-in at http://localhost:" + server.getAddress().getPort() + "/data/2.5/");
    }

    /**
     * Serves on localhost at the given port (0 for a free one) until stopped.
     */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/data/2.5/", WeatherServer::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        // Parameters other than id, lat and lon are ignored, an API key included; the real service
        // answers 401 without a valid key.
        for (String pair : exchange.getRequestURI().getQuery().split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
        }
        // Lat and lon always resolve to one of these six cities, while the real service finds the
        // nearest place in its whole city list.
        City city = query.containsKey("id") ? byId(Integer.parseInt(query.get("id")))
                : nearest(Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lon")));
        String path = exchange.getRequestURI().getPath();
        long now = System.currentTimeMillis() / 1000L;
        Object body;
        int status = 200;
        if (city != null && path.endsWith("/weather")) {
            body = currentWeather(city, now);
        } else if (city != null && path.endsWith("/forecast")) {
            body = forecast(city, now);
        } else {
            status = 404;
            body = map("cod", "404", "message", "city not found");
        }
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static City byId(int id) {
        for (City city : CITIES) {
            if (city.id == id) {
                return city;
            }
        }
        return null;
    }

    private static City nearest(double lat, double lon) {
        City nearest = CITIES[0];
        for (City city : CITIES) {
            if (Math.hypot(city.lat - lat, city.lon - lon) < Math.hypot(nearest.lat - lat, nearest.lon - lon)) {
                nearest = city;
            }
        }
        return nearest;
    }

    /**
     * Only dt, main, wind, weather, sys, id, name and cod are sent; the real answer also has
     * coord, clouds and timezone.
     */
    private static Map<String, Object> currentWeather(City city, long now) {
        Map<String, Object> answer = conditions(city, now);
        // Sunrise equation for today (UTC date), without the equation of time.
        long midnight = now - now % 86400L;
        double dayOfYear = (midnight / 86400L) % 365.25;
        double declination = Math.toRadians(-23.44 * Math.cos(2 * Math.PI * (dayOfYear + 10) / 365));
        double halfDay = Math.toDegrees(Math.acos(-Math.tan(Math.toRadians(city.lat)) * Math.tan(declination))) / 15;
        double noon = 12 - city.lon / 15;
        answer.put("sys", map("sunrise", midnight + Math.round((noon - halfDay) * 3600),
                "sunset", midnight + Math.round((noon + halfDay) * 3600)));
        answer.put("id", city.id);
        answer.put("name", city.name);
        answer.put("cod", 200);
        return answer;
    }

    private static Map<String, Object> forecast(City city, long now) {
        List<Object> list = new ArrayList<>();
        for (int step = 0; step < 40; step++) {
            list.add(conditions(city, now + step * 3 * 3600L));
        }
        return map("cod", "200", "cnt", list.size(), "list", list, "city", map("id", city.id, "name", city.name));
    }

    /**
     * The weather at a time from the local solar hour: warmest and driest at 15:00.
     */
    private static Map<String, Object> conditions(City city, long time) {
        double hour = ((time / 3600.0) + city.lon / 15) % 24;
        double warmth = Math.sin(2 * Math.PI * (hour - 9) / 24);
        long humidity = Math.round(72 - 12 * warmth);
        String description = humidity > 80 ? "light rain" : humidity > 70 ? "scattered clouds" : "clear sky";
        String icon = (humidity > 80 ? "10" : humidity > 70 ? "03" : "01") + (hour >= 6 && hour < 18 ? "d" : "n");
        Map<String, Object> conditions = new HashMap<>();
        conditions.put("dt", time);
        conditions.put("main", map("temp", Math.round((31 - 0.3 * Math.abs(city.lat - 10) + 4 * warmth) * 10) / 10.0,
                "pressure", 1008 + Math.round(city.lat / 4), "humidity", humidity));
        conditions.put("wind", map("speed", Math.round((3 + 2 * warmth) * 10) / 10.0));
        conditions.put("weather", Collections.singletonList(map("description", description, "icon", icon)));
        return conditions;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static class City {

        final int id;
        final String name;
        final double lat;
        final double lon;

        City(int id, String name, double lat, double lon) {
            this.id = id;
            this.name = name;
            this.lat = lat;
            this.lon = lon;
        }
    }
}
