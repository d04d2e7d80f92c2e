// Stand-in for the vehicle-tracking server (the real one commands real trackers and cannot be had here); used by tests and the start command.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubs.server.Methods.arr;
import static stubs.server.Methods.obj;

/**
 * GET json?origin=lat,lng&destination=lat,lng&waypoints=lat,lng|...: a Google-directions-shaped
 * answer with one route of straight legs through origin, waypoints and destination (40 km/h), its
 * overview polyline in the standard encoded-polyline format. Places that are not "lat,lng" give
 * status NOT_FOUND.
 */
final class Directions {
    private Directions() {}

    static JsonObject answer(Map<String, String> q) {
        List<String> raw = new ArrayList<>();
        raw.add(q.getOrDefault("origin", ""));
        // The optimize: flag is dropped and waypoint order kept, whereas Google may reorder
        // waypoints when asked to optimize.
        for (String w : q.getOrDefault("waypoints", "").split("\\|"))
            if (!w.isBlank() && !w.startsWith("optimize:")) raw.add(w.replace("via:", ""));
        raw.add(q.getOrDefault("destination", ""));
        List<double[]> pts = new ArrayList<>();
        for (String s : raw) {
            String[] p = s.split(",");
            if (p.length != 2 || !p[0].trim().matches("-?[0-9.]+") || !p[1].trim().matches("-?[0-9.]+"))
                return obj("routes", new JsonArray(), "status", "NOT_FOUND", "error_message", "origin, waypoints and destination must be lat,lng");
            pts.add(new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())});
        }
        JsonArray legs = new JsonArray();
        List<double[]> line = new ArrayList<>(List.of(pts.get(0)));
        for (int i = 1; i < pts.size(); i++) {
            double[] a = pts.get(i - 1), b = pts.get(i);
            double km = Methods.distanceKm(a[0], a[1], b[0], b[1]);
            long secs = Math.round(km / 40 * 3600);
            int steps = (int) Math.min(20, Math.max(1, Math.ceil(km / 0.5)));
            for (int s = 1; s <= steps; s++) line.add(new double[]{a[0] + (b[0] - a[0]) * s / steps, a[1] + (b[1] - a[1]) * s / steps});
            // Durations are always given in whole minutes and legs carry no steps, unlike Google,
            // which shows hours for long legs and lists turn-by-turn steps.
            legs.add(obj("distance", obj("text", String.format(Locale.ENGLISH, "%.1f km", km), "value", Math.round(km * 1000)),
                    "duration", obj("text", Math.max(1, secs / 60) + " mins", "value", secs),
                    "start_location", obj("lat", a[0], "lng", a[1]), "end_location", obj("lat", b[0], "lng", b[1]),
                    "start_address", a[0] + "," + a[1], "end_address", b[0] + "," + b[1], "steps", new JsonArray()));
        }
        JsonObject route = obj("summary", "straight-line route", "overview_polyline", obj("points", encode(line)),
                "legs", legs, "warnings", new JsonArray());
        // Google lists one geocoded waypoint per place; this stub always gives none.
        return obj("geocoded_waypoints", new JsonArray(), "routes", arr(route), "status", "OK");
    }

    /** The standard encoded polyline algorithm (1e5 precision). */
    static String encode(List<double[]> pts) {
        StringBuilder sb = new StringBuilder();
        long prevLat = 0, prevLng = 0;
        for (double[] p : pts) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            encodeValue(lat - prevLat, sb);
            encodeValue(lng - prevLng, sb);
            prevLat = lat;
            prevLng = lng;
        }
        return sb.toString();
    }

    private static void encodeValue(long v, StringBuilder sb) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) {
            sb.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        sb.append((char) (v + 63));
    }
}
