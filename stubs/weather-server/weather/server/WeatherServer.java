/*
 * Stand-in for the weather server, which can't be had here: the JDK's HttpServer on this machine,
 * answering from a data file of cities (stubs/weather-server/cities.tsv). Test code only; the app
 * finds it through the system property weather.server.
 *
 *   GET /find?lat=&lon=&max=      the nearest cities first, at most max: [{"id","name"}]
 *   GET /current?id=&units=       {"temp","unit","condition"}; units=I gives °F, else °C
 *   GET /forecast?id=&days=&units= [{"temp","unit","condition"}], at most days
 * An unknown id answers 404.
 */
package weather.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

public class WeatherServer {

    private final List<String[]> cities = new ArrayList<>();
    private final HttpServer server;

    public WeatherServer(Path data) throws IOException {
        for (String line : Files.readAllLines(data)) {
            if (!line.startsWith("#")) {
                cities.add(line.split("\t"));
            }
        }
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
        }
        String body = answer(exchange.getRequestURI().getPath(), query);
        byte[] bytes = (body == null ? "unknown" : body).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String path, Map<String, String> query) {
        if (path.equals("/find")) {
            double lat = Double.parseDouble(query.get("lat"));
            double lon = Double.parseDouble(query.get("lon"));
            StringJoiner found = new StringJoiner(",", "[", "]");
            cities.stream()
                    .sorted(Comparator.comparingDouble(city -> distance(lat, lon, city)))
                    .limit(Integer.parseInt(query.get("max")))
                    .forEach(city -> found.add("{\"id\":\"" + city[0] + "\",\"name\":\"" + city[1] + "\"}"));
            return found.toString();
        }
        String[] city = cities.stream().filter(c -> c[0].equals(query.get("id"))).findFirst().orElse(null);
        boolean imperial = "I".equals(query.get("units"));
        if (city == null) {
            return null;
        } else if (path.equals("/current")) {
            return weather(city[4], city[5], imperial);
        } else if (path.equals("/forecast")) {
            StringJoiner days = new StringJoiner(",", "[", "]");
            String[] forecast = city[6].split(";");
            for (int day = 0; day < Math.min(forecast.length, Integer.parseInt(query.get("days"))); day++) {
                String[] tempCondition = forecast[day].split(" ", 2);
                days.add(weather(tempCondition[0], tempCondition[1], imperial));
            }
            return days.toString();
        }
        return null;
    }

    private static String weather(String celsius, String condition, boolean imperial) {
        double temp = Double.parseDouble(celsius);
        return "{\"temp\":" + (imperial ? temp * 9 / 5 + 32 : temp) + ",\"unit\":\"" + (imperial ? "F" : "C")
                + "\",\"condition\":\"" + condition + "\"}";
    }

    /**
     * Degrees on a flat map, the longitude narrowed by the latitude.
     */
    private static double distance(double lat, double lon, String[] city) {
        double dLat = lat - Double.parseDouble(city[2]);
        double dLon = (lon - Double.parseDouble(city[3])) * Math.cos(Math.toRadians(lat));
        return dLat * dLat + dLon * dLon;
    }
}
