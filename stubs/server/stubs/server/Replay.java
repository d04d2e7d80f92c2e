// Stand-in for the vehicle-tracking server (the real one commands real trackers and cannot be had here); used by tests and the start command.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import static stubs.server.Methods.distanceKm;
import static stubs.server.Methods.fail;
import static stubs.server.Methods.num;
import static stubs.server.Methods.obj;
import static stubs.server.Methods.str;
import static stubs.server.Methods.time;
import static stubs.server.TrackingServer.fmt;

/**
 * getReplay (trip-wise playback): the data's "replay" points of one vehicle inside
 * from_date_time..to_date_time, grouped by their "trip" number. Distances, durations, idle points
 * (speed 0 inside a trip), the stoppages between trips and the alerts that fall in a trip are
 * computed from the points and the "alerts" table.
 */
final class Replay {
    private Replay() {}

    static JsonObject build(Methods m, Methods.Req r) {
        JsonObject v = m.vehicle(r.get("vehicleid"));
        if (v == null) return fail("unknown vehicle");
        Long from = time(r.get("fromdatetime", "fromdate"), false), to = time(r.get("todatetime", "todate"), true);
        TreeMap<Integer, List<JsonObject>> trips = new TreeMap<>();
        for (JsonElement e : m.table("replay")) {
            JsonObject p = e.getAsJsonObject();
            long t = p.get("millis").getAsLong();
            if (str(p, "vehicle_id").equals(str(v, "VEHICLE_ID")) && (from == null || t >= from) && (to == null || t <= to))
                trips.computeIfAbsent(p.get("trip").getAsInt(), k -> new ArrayList<>()).add(p);
        }
        JsonArray tripList = new JsonArray(), stops = new JsonArray();
        double total = 0;
        long totalMs = 0, alertCount = 0;
        JsonObject prevEnd = null;
        double lastKm = 0;
        long firstMillis = trips.isEmpty() ? 0 : trips.firstEntry().getValue().stream().mapToLong(p -> p.get("millis").getAsLong()).min().orElse(0);
        for (List<JsonObject> pts : trips.values()) {
            pts.sort(Comparator.comparingLong(p -> p.get("millis").getAsLong()));
            JsonObject first = pts.get(0), last = pts.get(pts.size() - 1);
            long start = first.get("millis").getAsLong(), end = last.get("millis").getAsLong();
            if (prevEnd != null) stops.add(stop(stops.size() + 1, prevEnd, first, lastKm, total, prevEnd.get("millis").getAsLong() - firstMillis));
            JsonArray path = new JsonArray(), idle = new JsonArray(), alerts = new JsonArray();
            double km = 0;
            for (int i = 0; i < pts.size(); i++) {
                JsonObject p = pts.get(i);
                if (i > 0) km += distanceKm(num(pts.get(i - 1), "lat"), num(pts.get(i - 1), "lon"), num(p, "lat"), num(p, "lon"));
                JsonObject q = obj("lat", p.get("lat"), "lon", p.get("lon"), "angle", p.get("angle"), "speed", p.get("speed"),
                        "location", p.get("location"), "millis", p.get("millis"), "km", round(km),
                        "status", num(p, "speed") > 0 ? "RUNNING" : "IDLE", "time", fmt("HH:mm:ss", p.get("millis").getAsLong()));
                path.add(q);
                if (num(p, "speed") == 0 && i > 0 && i < pts.size() - 1) idle.add(obj("lat", p.get("lat"), "lon", p.get("lon"), "idle_millis", p.get("millis"),
                        "duration", duration(pts.get(i + 1).get("millis").getAsLong() - p.get("millis").getAsLong()), "location", p.get("location")));
            }
            for (JsonElement e : m.table("alerts")) {
                JsonObject a = e.getAsJsonObject();
                Long t = time(str(a, "ALERTDATE"), false);
                if (str(a, "VEHICLE_ID").equals(str(v, "VEHICLE_ID")) && t != null && t >= start && t <= end)
                    alerts.add(obj("lat", a.get("LAT"), "lon", a.get("LON"), "alert_millis", t, "alert", a.get("ALERT"), "location", a.get("LOCATION")));
            }
            tripList.add(obj("trip_no", tripList.size() + 1, "start_date", fmt("dd-MM-yyyy", start), "start_time", fmt("HH:mm:ss", start),
                    "end_time", fmt("HH:mm:ss", end), "start_millis", start, "end_millis", end,
                    "start_location", first.get("location"), "end_location", last.get("location"),
                    "total_distance", round(km), "total_duration", duration(end - start),
                    "avg_speed", end > start ? Math.round(km / ((end - start) / 3_600_000.0)) : 0, "no_of_alert", alerts.size(),
                    "driver_info", drivers(v), "path", path, "alerts", alerts, "idle", idle));
            total += km;
            lastKm = km;
            totalMs += end - start;
            alertCount += alerts.size();
            prevEnd = last;
        }
        return Methods.ok(obj(
                "vehicle_info", obj("vehicle_id", v.get("VEHICLE_ID"), "vehicle_number", v.get("VEHICLE_NUMBER"),
                        "vehicle_type", v.get("VEHICLETYPE"), "speed_unit", v.get("SPEEDUNIT"), "distance_unit", "km"),
                "trip_info", obj("trips", tripList.size(), "distance", round(total), "time", duration(totalMs), "alerts", alertCount),
                "trips", tripList, "stoppages", stops, "inactive", new JsonArray()));
    }

    /** A stop between two trips; distance/duration give the last trip's and the running totals. */
    private static JsonObject stop(int no, JsonObject arrive, JsonObject leave, double tripKm, double totalKm, long sinceStart) {
        long a = arrive.get("millis").getAsLong(), d = leave.get("millis").getAsLong();
        return obj("stop_no", no, "location", arrive.get("location"), "lat", arrive.get("lat"), "lon", arrive.get("lon"),
                "arrival_date", fmt("dd-MM-yyyy", a), "arrival_time", fmt("HH:mm:ss", a), "arrival_millis", a,
                "departure_date", fmt("dd-MM-yyyy", d), "departure_time", fmt("HH:mm:ss", d), "departure_millis", d,
                "halt", duration(d - a), "avg_speed", 0, "alerts", 0,
                "distance", obj("from_last_stop", round(tripKm) + "", "total", round(totalKm) + ""),
                "duration", obj("from_last_stop", duration(d - a), "total", duration(sinceStart + d - a)));
    }

    private static String drivers(JsonObject v) {
        List<String> names = new ArrayList<>();
        if (v.has("DRIVER_INFO")) v.getAsJsonArray("DRIVER_INFO").forEach(x -> names.add(str(x.getAsJsonObject(), "DRIVER_NAME")));
        return String.join(", ", names);
    }

    private static double round(double km) { return Math.round(km * 100) / 100.0; }

    private static String duration(long ms) {
        long min = ms / 60_000;
        return String.format(Locale.ENGLISH, "%02d:%02d", min / 60, min % 60);
    }
}
