/*
 * STAND-IN: a small local replacement for the weather web service and the Places key endpoint that the app
 * calls (see README.md). It is not the real service: it answers from its own city table and a simple model
 * of the sun and the weather, computed from each request and the clock.
 *
 *   java stubs/WeatherApiServer.java [port]        (port 8089 by default, bound to 127.0.0.1)
 *
 *   GET /v1/current.json?q=LAT,LON&key=K           current weather of the nearest city of the table
 *   GET /v1/forecast.json?q=LAT,LON&key=K&days=N   the same plus N days (1 to 14) of 24 hourly entries
 *   GET /2020/PlaceAPIConsole/get_place_api_key_king_hindi_weather.php   {"place_api_key": "..."}
 *
 * A wrong or missing key gets HTTP 401, an unreadable q HTTP 400, both with an {"error": {...}} body.
 * The accepted key is -Dweather.key (default: the key in the app's manifest); the Places key handed out
 * is -Dplaces.key.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WeatherApiServer {
    static final String KEY = System.getProperty("weather.key", "uvi-details-local-key");
    static final String PLACES_KEY = System.getProperty("places.key", "local-places-key");

    /** name, region, country, latitude, longitude, time zone; the app's bundled cities database holds the same. */
    static final String[][] CITIES = {
            {"New Delhi", "Delhi", "India", "28.6139", "77.2090", "Asia/Kolkata"},
            {"Mumbai", "Maharashtra", "India", "19.0760", "72.8777", "Asia/Kolkata"},
            {"Pune", "Maharashtra", "India", "18.5204", "73.8567", "Asia/Kolkata"},
            {"Kolkata", "West Bengal", "India", "22.5726", "88.3639", "Asia/Kolkata"},
            {"Chennai", "Tamil Nadu", "India", "13.0827", "80.2707", "Asia/Kolkata"},
            {"Bengaluru", "Karnataka", "India", "12.9716", "77.5946", "Asia/Kolkata"},
            {"Karachi", "Sindh", "Pakistan", "24.8607", "67.0011", "Asia/Karachi"},
            {"Dubai", "Dubai", "United Arab Emirates", "25.2048", "55.2708", "Asia/Dubai"},
            {"Istanbul", "Istanbul", "Turkey", "41.0082", "28.9784", "Europe/Istanbul"},
            {"Moscow", "Moscow City", "Russia", "55.7558", "37.6173", "Europe/Moscow"},
            {"London", "City of London", "United Kingdom", "51.5074", "-0.1278", "Europe/London"},
            {"Paris", "Ile-de-France", "France", "48.8566", "2.3522", "Europe/Paris"},
            {"Berlin", "Berlin", "Germany", "52.5200", "13.4050", "Europe/Berlin"},
            {"Madrid", "Madrid", "Spain", "40.4168", "-3.7038", "Europe/Madrid"},
            {"Rome", "Lazio", "Italy", "41.9028", "12.4964", "Europe/Rome"},
            {"Reykjavik", "Capital Region", "Iceland", "64.1466", "-21.9426", "Atlantic/Reykjavik"},
            {"Cairo", "Cairo", "Egypt", "30.0444", "31.2357", "Africa/Cairo"},
            {"Lagos", "Lagos", "Nigeria", "6.5244", "3.3792", "Africa/Lagos"},
            {"N'Djamena", "Chari-Baguirmi", "Chad", "12.1348", "15.0557", "Africa/Ndjamena"},
            {"Nairobi", "Nairobi", "Kenya", "-1.2921", "36.8219", "Africa/Nairobi"},
            {"Johannesburg", "Gauteng", "South Africa", "-26.2041", "28.0473", "Africa/Johannesburg"},
            {"Tokyo", "Tokyo", "Japan", "35.6762", "139.6503", "Asia/Tokyo"},
            {"Beijing", "Beijing", "China", "39.9042", "116.4074", "Asia/Shanghai"},
            {"Bangkok", "Bangkok", "Thailand", "13.7563", "100.5018", "Asia/Bangkok"},
            {"Singapore", "Singapore", "Singapore", "1.3521", "103.8198", "Asia/Singapore"},
            {"Jakarta", "Jakarta", "Indonesia", "-6.2088", "106.8456", "Asia/Jakarta"},
            {"Sydney", "New South Wales", "Australia", "-33.8688", "151.2093", "Australia/Sydney"},
            {"Auckland", "Auckland", "New Zealand", "-36.8485", "174.7633", "Pacific/Auckland"},
            {"Honolulu", "Hawaii", "United States of America", "21.3069", "-157.8583", "Pacific/Honolulu"},
            {"Anchorage", "Alaska", "United States of America", "61.2181", "-149.9003", "America/Anchorage"},
            {"Los Angeles", "California", "United States of America", "34.0522", "-118.2437", "America/Los_Angeles"},
            {"San Francisco", "California", "United States of America", "37.7749", "-122.4194", "America/Los_Angeles"},
            {"Chicago", "Illinois", "United States of America", "41.8781", "-87.6298", "America/Chicago"},
            {"New York", "New York", "United States of America", "40.7128", "-74.0060", "America/New_York"},
            {"Toronto", "Ontario", "Canada", "43.6532", "-79.3832", "America/Toronto"},
            {"St. John's", "Newfoundland and Labrador", "Canada", "47.5615", "-52.7126", "America/St_Johns"},
            {"Mexico City", "Mexico City", "Mexico", "19.4326", "-99.1332", "America/Mexico_City"},
            {"Lima", "Lima", "Peru", "-12.0464", "-77.0428", "America/Lima"},
            {"Sao Paulo", "Sao Paulo", "Brazil", "-23.5505", "-46.6333", "America/Sao_Paulo"},
            {"Buenos Aires", "Buenos Aires", "Argentina", "-34.6037", "-58.3816", "America/Argentina/Buenos_Aires"},
    };

    static final DateTimeFormatter LOCAL_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd H:mm");
    static final DateTimeFormatter HOUR_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);
    static final String[] DIRECTIONS = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", WeatherApiServer::handle);
        server.start();
        System.out.println("WeatherApiServer listening on http://127.0.0.1:" + port);
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        try {
            if (path.endsWith("get_place_api_key_king_hindi_weather.php")) {
                send(exchange, 200, "{\"place_api_key\":\"" + PLACES_KEY + "\"}");
            } else if (path.equals("/v1/current.json") || path.equals("/v1/forecast.json")) {
                if (!KEY.equals(query.get("key"))) {
                    send(exchange, 401, error(2006, "API key is invalid."));
                    return;
                }
                double[] q = parseQ(query.get("q"));
                if (q == null) {
                    send(exchange, 400, error(1006, "No matching location found."));
                    return;
                }
                int days = 0;
                if (path.equals("/v1/forecast.json")) {
                    try { days = Integer.parseInt(query.getOrDefault("days", "1").trim()); } catch (NumberFormatException e) { days = 1; }
                    days = Math.max(1, Math.min(14, days));
                }
                send(exchange, 200, weather(nearest(q[0], q[1]), Instant.now(), days));
            } else {
                send(exchange, 404, error(1005, "API URL is invalid."));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, error(9999, "Internal application error."));
        }
    }

    static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] data = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, data.length);
        try (OutputStream out = exchange.getResponseBody()) { out.write(data); }
    }

    static String error(int code, String message) {
        return "{\"error\":{\"code\":" + code + ",\"message\":\"" + message + "\"}}";
    }

    /**
     * Only a "lat,lon" pair is accepted here, and anything else gets a 400; the public weather
     * service also accepts place names and other forms of q.
     */
    static double[] parseQ(String q) {
        if (q == null) return null;
        String[] parts = q.split(",");
        if (parts.length != 2) return null;
        try {
            double lat = Double.parseDouble(parts[0].trim()), lon = Double.parseDouble(parts[1].trim());
            return Math.abs(lat) <= 90 && Math.abs(lon) <= 180 ? new double[]{lat, lon} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Any valid coordinates snap to the nearest of the forty table cities, however far away they
     * are, so a point in open ocean still gets a named city, unlike the real service, which
     * resolves against a far larger list of places.
     */
    static String[] nearest(double lat, double lon) {
        String[] best = null;
        double bestDistance = Double.MAX_VALUE;
        for (String[] city : CITIES) {
            double p1 = Math.toRadians(lat), p2 = Math.toRadians(Double.parseDouble(city[3]));
            double dl = Math.toRadians(Double.parseDouble(city[4]) - lon);
            double d = Math.acos(Math.max(-1, Math.min(1, Math.sin(p1) * Math.sin(p2) + Math.cos(p1) * Math.cos(p2) * Math.cos(dl))));
            if (d < bestDistance) { bestDistance = d; best = city; }
        }
        return best;
    }

    /** The sun's height in degrees at that place and instant (NOAA's approximate formulas). */
    static double sunElevation(double lat, double lon, Instant at) {
        ZonedDateTime utc = at.atZone(ZoneOffset.UTC);
        double hour = utc.getHour() + utc.getMinute() / 60.0;
        double g = 2 * Math.PI / 365 * (utc.getDayOfYear() - 1 + (hour - 12) / 24);
        double decl = 0.006918 - 0.399912 * Math.cos(g) + 0.070257 * Math.sin(g) - 0.006758 * Math.cos(2 * g)
                + 0.000907 * Math.sin(2 * g) - 0.002697 * Math.cos(3 * g) + 0.00148 * Math.sin(3 * g);
        double eqTime = 229.18 * (0.000075 + 0.001868 * Math.cos(g) - 0.032077 * Math.sin(g)
                - 0.014615 * Math.cos(2 * g) - 0.040849 * Math.sin(2 * g));
        double hourAngle = Math.toRadians((hour * 60 + eqTime + 4 * lon) / 4 - 180);
        double phi = Math.toRadians(lat);
        double cosZenith = Math.sin(phi) * Math.sin(decl) + Math.cos(phi) * Math.cos(decl) * Math.cos(hourAngle);
        return 90 - Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosZenith))));
    }

    /** The model's state of the weather at one place and instant. */
    static class Sample {
        double tempC, feelsC, windKph, gustKph, pressureMb, precipMm, visKm, uv, dewC;
        int cloud, humidity, windDegree, code, isDay;
        String text;
    }

    static Sample sample(double lat, double lon, ZoneId zone, Instant at) {
        Sample s = new Sample();
        double hours = at.getEpochSecond() / 3600.0;
        ZonedDateTime local = at.atZone(zone);
        double elevation = sunElevation(lat, lon, at);
        s.isDay = elevation > -0.83 ? 1 : 0;

        double cloud = 50 + 50 * Math.sin(lat * 0.7 + lon * 0.3 + hours / 7.0) * Math.cos(hours / 31.0 + lon);
        s.cloud = (int) Math.round(Math.max(0, Math.min(100, cloud)));
        double mean = 28 - 0.5 * Math.max(0, Math.abs(lat) - 15);
        double warmestDay = lat >= 0 ? 200 : 20;
        double season = 0.18 * Math.abs(lat) * Math.cos(2 * Math.PI * (local.getDayOfYear() - warmestDay) / 365);
        double hourOfDay = local.getHour() + local.getMinute() / 60.0;
        double daily = (6 - s.cloud / 25.0) * Math.cos(2 * Math.PI * (hourOfDay - 15) / 24);
        s.tempC = round1(mean + season + daily);
        s.humidity = (int) Math.round(Math.max(10, Math.min(100, 35 + s.cloud * 0.6 - (s.tempC - 20) * 0.5)));
        s.dewC = round1(s.tempC - (100 - s.humidity) / 5.0);
        s.windKph = round1(4 + 26 * (0.5 + 0.5 * Math.sin(lon * 0.2 + lat * 0.1 + hours / 5.0)));
        s.gustKph = round1(s.windKph * 1.45);
        s.windDegree = (int) Math.floorMod((long) Math.round(lat * 7 + lon * 3 + hours * 11), 360L);
        s.pressureMb = Math.round(1013 - (s.cloud - 50) / 4.0);
        s.visKm = round1(Math.max(1, 10 - Math.max(0, s.cloud - 60) / 6.0));

        if (s.cloud < 20) { s.code = 1000; s.text = s.isDay == 1 ? "Sunny" : "Clear"; }
        else if (s.cloud < 50) { s.code = 1003; s.text = "Partly cloudy"; }
        else if (s.cloud < 75) { s.code = 1006; s.text = "Cloudy"; }
        else if (s.cloud < 85) {
            if (s.humidity > 85 && s.windKph < 8) { s.code = 1135; s.text = "Fog"; s.visKm = 0.5; }
            else { s.code = 1009; s.text = "Overcast"; }
        } else {
            s.precipMm = round1((s.cloud - 84) / 4.0);
            if (s.tempC <= 0) {
                s.code = s.cloud > 95 ? 1225 : 1213;
                s.text = s.cloud > 95 ? "Heavy snow" : "Light snow";
            } else if (s.tempC > 24 && s.cloud > 95) {
                s.code = 1087; s.text = "Thundery outbreaks possible";
            } else {
                s.code = s.cloud > 95 ? 1195 : 1183;
                s.text = s.cloud > 95 ? "Heavy rain" : "Light rain";
            }
        }
        double clear = elevation > 0 ? 12.5 * Math.pow(Math.sin(Math.toRadians(elevation)), 2.42) : 0;
        s.uv = round1(clear * (1 - 0.7 * Math.pow(s.cloud / 100.0, 2)));
        s.feelsC = s.tempC < 10 ? round1(s.tempC - s.windKph / 10) : s.tempC > 26 ? round1(s.tempC + (s.humidity - 40) / 20.0) : s.tempC;
        return s;
    }

    static double round1(double v) { return Math.round(v * 10) / 10.0; }
    static String num(double v) { return String.format(Locale.ROOT, "%.1f", v); }
    static double f(double c) { return c * 9 / 5 + 32; }
    static double mph(double kph) { return kph / 1.609344; }

    static String condition(Sample s) {
        return "{\"text\":\"" + s.text + "\",\"icon\":\"/icons/" + (s.isDay == 1 ? "day" : "night") + "/" + s.code + ".png\",\"code\":" + s.code + "}";
    }

    /** The fields that current weather and each forecast hour share. */
    static String common(Sample s) {
        return "\"temp_c\":" + num(s.tempC) + ",\"temp_f\":" + num(f(s.tempC)) + ",\"is_day\":" + s.isDay
                + ",\"condition\":" + condition(s)
                + ",\"wind_mph\":" + num(mph(s.windKph)) + ",\"wind_kph\":" + num(s.windKph) + ",\"wind_degree\":" + s.windDegree
                + ",\"wind_dir\":\"" + DIRECTIONS[(int) Math.round(s.windDegree / 22.5) % 16] + "\""
                + ",\"pressure_mb\":" + num(s.pressureMb) + ",\"pressure_in\":" + String.format(Locale.ROOT, "%.2f", s.pressureMb * 0.02953)
                + ",\"precip_mm\":" + num(s.precipMm) + ",\"precip_in\":" + String.format(Locale.ROOT, "%.2f", s.precipMm / 25.4)
                + ",\"humidity\":" + s.humidity + ",\"cloud\":" + s.cloud
                + ",\"feelslike_c\":" + num(s.feelsC) + ",\"feelslike_f\":" + num(f(s.feelsC))
                + ",\"vis_km\":" + num(s.visKm) + ",\"vis_miles\":" + num(s.visKm / 1.609344)
                + ",\"uv\":" + num(s.uv) + ",\"gust_mph\":" + num(mph(s.gustKph)) + ",\"gust_kph\":" + num(s.gustKph);
    }

    static String weather(String[] city, Instant now, int days) {
        double lat = Double.parseDouble(city[3]), lon = Double.parseDouble(city[4]);
        ZoneId zone = ZoneId.of(city[5]);
        ZonedDateTime local = now.atZone(zone);
        Instant updated = Instant.ofEpochSecond(now.getEpochSecond() / 900 * 900);
        StringBuilder json = new StringBuilder("{\"location\":{\"name\":\"").append(city[0])
                .append("\",\"region\":\"").append(city[1]).append("\",\"country\":\"").append(city[2])
                .append("\",\"lat\":").append(city[3]).append(",\"lon\":").append(city[4])
                .append(",\"tz_id\":\"").append(city[5]).append("\",\"localtime_epoch\":").append(now.getEpochSecond())
                .append(",\"localtime\":\"").append(LOCAL_TIME.format(local)).append("\"},");
        json.append("\"current\":{\"last_updated_epoch\":").append(updated.getEpochSecond())
                .append(",\"last_updated\":\"").append(HOUR_TIME.format(updated.atZone(zone))).append("\",")
                .append(common(sample(lat, lon, zone, updated))).append("}");
        if (days > 0) {
            json.append(",\"forecast\":{\"forecastday\":[");
            for (int d = 0; d < days; d++) {
                if (d > 0) json.append(",");
                json.append(day(lat, lon, zone, local.toLocalDate().plusDays(d), now));
            }
            json.append("]}");
        }
        return json.append("}").toString();
    }

    static String day(double lat, double lon, ZoneId zone, LocalDate date, Instant now) {
        StringBuilder hours = new StringBuilder();
        double max = -1000, min = 1000, sum = 0, maxWind = 0, precip = 0, snow = 0, vis = 0, uv = 0;
        int humidity = 0, rainHours = 0, snowHours = 0;
        Sample noon = null;
        for (int h = 0; h < 24; h++) {
            ZonedDateTime time = date.atTime(h, 0).atZone(zone);
            Sample s = sample(lat, lon, zone, time.toInstant());
            if (h == 12) noon = s;
            max = Math.max(max, s.tempC); min = Math.min(min, s.tempC); sum += s.tempC;
            maxWind = Math.max(maxWind, s.windKph); precip += s.precipMm; vis += s.visKm; humidity += s.humidity;
            uv = Math.max(uv, s.uv);
            boolean snowing = s.code == 1213 || s.code == 1225, raining = s.precipMm > 0 && !snowing;
            if (raining) rainHours++;
            if (snowing) { snowHours++; snow += s.precipMm; }
            double windChill = s.tempC <= 10 ? round1(13.12 + 0.6215 * s.tempC - 11.37 * Math.pow(s.windKph, 0.16) + 0.3965 * s.tempC * Math.pow(s.windKph, 0.16)) : s.tempC;
            double heatIndex = s.tempC >= 27 ? round1(s.tempC + 0.05 * s.humidity) : s.tempC;
            if (h > 0) hours.append(",");
            hours.append("{\"time_epoch\":").append(time.toEpochSecond()).append(",\"time\":\"").append(HOUR_TIME.format(time))
                    .append("\",").append(common(s))
                    .append(",\"windchill_c\":").append(num(windChill)).append(",\"windchill_f\":").append(num(f(windChill)))
                    .append(",\"heatindex_c\":").append(num(heatIndex)).append(",\"heatindex_f\":").append(num(f(heatIndex)))
                    .append(",\"dewpoint_c\":").append(num(s.dewC)).append(",\"dewpoint_f\":").append(num(f(s.dewC)))
                    .append(",\"will_it_rain\":").append(raining ? 1 : 0).append(",\"chance_of_rain\":").append(raining ? Math.min(100, s.cloud) : Math.max(0, s.cloud - 70))
                    .append(",\"will_it_snow\":").append(snowing ? 1 : 0).append(",\"chance_of_snow\":").append(snowing ? Math.min(100, s.cloud) : 0)
                    .append("}");
        }
        String[] sun = sunTimes(lat, lon, zone, date);
        double age = moonAge(date.atTime(12, 0).atZone(zone).toInstant());
        ZonedDateTime nowLocal = now.atZone(zone);
        boolean sunUp = sunElevation(lat, lon, now) > -0.83;
        // the moon rises about 50 minutes later each day of its cycle, starting with the sun at new moon
        ZonedDateTime moonrise = date.atTime(6, 0).atZone(zone).plusMinutes(Math.round(age * 50.5));
        ZonedDateTime moonset = moonrise.plusHours(12).plusMinutes(25);
        boolean moonUp = date.equals(nowLocal.toLocalDate()) && nowLocal.isAfter(moonrise) && nowLocal.isBefore(moonset);
        return "{\"date\":\"" + date + "\",\"date_epoch\":" + date.atStartOfDay(ZoneOffset.UTC).toEpochSecond()
                + ",\"day\":{\"maxtemp_c\":" + num(max) + ",\"maxtemp_f\":" + num(f(max)) + ",\"mintemp_c\":" + num(min)
                + ",\"mintemp_f\":" + num(f(min)) + ",\"avgtemp_c\":" + num(sum / 24) + ",\"avgtemp_f\":" + num(f(sum / 24))
                + ",\"maxwind_mph\":" + num(mph(maxWind)) + ",\"maxwind_kph\":" + num(maxWind)
                + ",\"totalprecip_mm\":" + num(precip) + ",\"totalprecip_in\":" + String.format(Locale.ROOT, "%.2f", precip / 25.4)
                + ",\"totalsnow_cm\":" + num(snow) + ",\"avgvis_km\":" + num(vis / 24) + ",\"avgvis_miles\":" + num(vis / 24 / 1.609344)
                + ",\"avghumidity\":" + Math.round(humidity / 24.0)
                + ",\"daily_will_it_rain\":" + (rainHours > 0 ? 1 : 0) + ",\"daily_chance_of_rain\":" + Math.min(100, rainHours * 100 / 6)
                + ",\"daily_will_it_snow\":" + (snowHours > 0 ? 1 : 0) + ",\"daily_chance_of_snow\":" + Math.min(100, snowHours * 100 / 6)
                + ",\"condition\":" + condition(noon) + ",\"uv\":" + num(uv) + "}"
                + ",\"astro\":{\"sunrise\":\"" + sun[0] + "\",\"sunset\":\"" + sun[1] + "\",\"moonrise\":\"" + CLOCK.format(moonrise)
                + "\",\"moonset\":\"" + CLOCK.format(moonset) + "\",\"moon_phase\":\"" + moonPhase(age)
                + "\",\"moon_illumination\":" + Math.round(50 * (1 - Math.cos(2 * Math.PI * age / 29.530588)))
                + ",\"is_moon_up\":" + (moonUp ? 1 : 0) + ",\"is_sun_up\":" + (sunUp ? 1 : 0) + "}"
                + ",\"hour\":[" + hours + "]}";
    }

    /** Sunrise and sunset found by stepping through the local day a minute at a time. */
    static String[] sunTimes(double lat, double lon, ZoneId zone, LocalDate date) {
        String rise = "No sunrise", set = "No sunset";
        ZonedDateTime t = date.atStartOfDay(zone);
        boolean up = sunElevation(lat, lon, t.toInstant()) > -0.83;
        for (int m = 1; m < 24 * 60; m++) {
            ZonedDateTime next = t.plusMinutes(m);
            boolean nowUp = sunElevation(lat, lon, next.toInstant()) > -0.83;
            if (nowUp && !up) rise = CLOCK.format(next);
            if (!nowUp && up) set = CLOCK.format(next);
            up = nowUp;
        }
        return new String[]{rise, set};
    }

    /** Days since the last new moon, from the new moon of 6 January 2000 18:14 UTC. */
    static double moonAge(Instant at) {
        double days = (at.getEpochSecond() - 947182440L) / 86400.0;
        return ((days % 29.530588) + 29.530588) % 29.530588;
    }

    static String moonPhase(double age) {
        String[] names = {"New Moon", "Waxing Crescent", "First Quarter", "Waxing Gibbous", "Full Moon", "Waning Gibbous", "Last Quarter", "Waning Crescent"};
        return names[(int) Math.floor((age / 29.530588) * 8 + 0.5) % 8];
    }
}
