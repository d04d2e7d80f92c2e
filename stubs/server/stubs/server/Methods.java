// Stand-in for the vehicle-tracking server (the real one commands real trackers and cannot be had here); used by tests and the start command.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The operations. A method named in the data file's "methods" section answers rows of a table,
 * filtered as {@link #filter} says; the others are coded below. Writes change the in-memory copy
 * of the data, so later reads see them. Unknown set/save/add/send/upload... methods are stored
 * and answered SUCCESS (a later get with the same suffix returns what was stored); anything else
 * is RESULT FAIL, MSG "unknown method".
 */
final class Methods {
    private static final Set<String> IGNORE = Set.of("method", "action", "screenid", "screentype", "entityid",
            "subaction", "mobileinfo", "appname", "callfrom", "range", "projectid", "version", "package",
            "devicetype", "fcmkey", "mobileimei", "insertfcm", "islicence", "default", "pageno");
    private static final Map<String, String> ALIAS = Map.of("company", "companyid", "group", "groupid",
            "vehicle", "vehicleid", "branch", "branchid", "locationid", "branchid", "modelid", "devicemodelid", "for", "type");
    private static final List<String> STATUSES = List.of("RUNNING", "STOP", "IDLE", "INACTIVE", "NODATA", "TOTAL");
    private static final String[] DATE_FORMATS = {"dd-MM-yyyy HH:mm:ss", "dd-MM-yyyy HH:mm", "dd-MM-yyyy hh:mm a",
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm", "dd-MM-yyyy", "yyyy-MM-dd",
            "dd-MMM-yyyy", "dd.MM.yyyy", "dd/MM/yyyy"};

    private final JsonObject data, tables, specs;
    private final String base;
    private final Map<String, JsonObject> commandState = new HashMap<>(), customization = new HashMap<>(), shares = new HashMap<>();
    private final Map<String, List<JsonObject>> writes = new LinkedHashMap<>();

    Methods(JsonObject data, String base) {
        this.data = data;
        this.base = base;
        this.tables = data.getAsJsonObject("tables");
        this.specs = data.getAsJsonObject("methods");
    }

    /** A request's fields, looked up by normalized name (lower case, "_" and "-" dropped). */
    static final class Req {
        final Map<String, String> n = new LinkedHashMap<>();
        final List<String> files;
        final String headerUser;

        Req(Map<String, String> raw, List<String> files, String headerUser) {
            raw.forEach((k, v) -> n.put(norm(k), v == null ? "" : v));
            this.files = files;
            this.headerUser = headerUser;
        }

        String get(String... keys) {
            for (String k : keys) {
                String v = n.get(norm(k));
                if (v != null && !v.isBlank()) return v.trim();
            }
            return "";
        }
    }

    synchronized JsonObject call(String m, Req r) {
        switch (m) {
            case "doLogin": return login(r);
            case "doLogout": return ok(new JsonArray());
            case "forgotPassword": return forgotPassword(r);
            case "changePassword": return changePassword(r);
            case "getToConnectStatus": return connectStatus(r);
            case "getDashboardData": return dashboard(r);
            case "getFindNearByData": return nearVehicles(r);
            case "getPOIInRange": return nearPois(r);
            case "sendCommand": return sendCommand(r);
            case "getCommandStatus": return ok(commands(r.get("vehicleid")));
            case "setAddDeviceData": return addDevice(r);
            case "setEditDeviceData": return editDevice(r);
            case "uploadMiniImage": return uploadDocument(r);
            case "addTrip": return addTrip(r);
            case "saveUserCustomization": return saveCustomization(r);
            case "getUserCustomization": return getCustomization(r);
            case "setMobilesetting": case "setTooltip": case "setGeofenceTooltip": return userSetting(m, r);
            case "getShareLocation": return shareLocation(r);
            case "getExpireVehicleData": return ok(toArray(expiry(filter(table("vehicles"), r, null))));
            case "getReplay": return Replay.build(this, r);
            case "getPatrolmanReport": return patrolReport(r);
            case "getParkedObjectData": return movedParkedObjects(r);
            default: break;
        }
        // the trip-note read and the machine report carry a brand in their method names
        if (m.matches("get[A-Z][a-z]+Trip")) return lastTrip(r);
        if (m.startsWith("getVehicleReport")) return read(specs.getAsJsonObject("getVehicleReport"), r);
        if (specs.has(m)) return read(specs.getAsJsonObject(m), r);
        if (m.matches("(set|save|add|send|upload|update|insert|delete|create|register|request|submit|toggle|export|activate)[A-Z].*")) {
            writes.computeIfAbsent(m, k -> new ArrayList<>()).add(TrackingServer.GSON.toJsonTree(r.n).getAsJsonObject());
            return ok(new JsonArray());
        }
        for (String prefix : new String[]{"set", "save", "add", "update"}) {
            List<JsonObject> stored = m.startsWith("get") ? writes.get(prefix + m.substring(3)) : null;
            if (stored != null) return ok(toArray(stored));
        }
        return fail("unknown method");
    }

    /** The patrol-man rows of the day, narrowed by the exception filters: speed above, trips and km below the value. */
    private JsonObject patrolReport(Req r) {
        String speed = r.get("speed"), trips = r.get("no_of_trip"), km = r.get("actual_km");
        List<JsonObject> rows = filter(table("patrol"), r, "actual_start_millis");
        rows.removeIf(row -> (!speed.isEmpty() && num(row, "max_speed") <= Double.parseDouble(speed))
                || (!trips.isEmpty() && num(row, "actual_trip") >= Double.parseDouble(trips))
                || (!km.isEmpty() && num(row, "actual_total_km") >= Double.parseDouble(km)));
        return ok(toArray(rows));
    }

    /** Of the parked objects sent as Data ([{object_id, lat, lon}]), those whose vehicle is no longer there. */
    private JsonObject movedParkedObjects(Req r) {
        JsonArray moved = new JsonArray();
        for (JsonElement e : JsonParser.parseString(r.get("data")).getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject();
            for (JsonElement v : table("vehicles")) {
                JsonObject car = v.getAsJsonObject();
                if (str(car, "VEHICLE_ID").equals(str(p, "object_id"))
                        && Math.abs(num(car, "LAT") - num(p, "lat")) + Math.abs(num(car, "LON") - num(p, "lon")) > 0.0005)
                    moved.add(obj("object_id", car.get("VEHICLE_ID"), "object_number", str(car, "VEHICLE_NUMBER")));
            }
        }
        return ok(moved);
    }

    // ---- generic reads -------------------------------------------------------------------

    private JsonObject read(JsonObject spec, Req r) {
        if (spec.has("compose")) {
            JsonObject o = new JsonObject();
            spec.getAsJsonObject("compose").entrySet().forEach(e -> o.add(e.getKey(), toArray(filter(table(e.getValue().getAsString()), r, null))));
            return ok(arr(o));
        }
        List<JsonObject> rows = filter(table(str(spec, "table")), r, str(spec, "date"));
        if (spec.has("fields")) {
            List<String> fields = new ArrayList<>();
            spec.getAsJsonArray("fields").forEach(f -> fields.add(f.getAsString()));
            rows.replaceAll(row -> pick(row, fields));
        }
        if (str(spec, "shape").equals("object")) return ok(rows.isEmpty() ? new JsonObject() : rows.get(0));
        return ok(toArray(rows));
    }

    /** fields entries are "KEY" or "OUT=SOURCE"; a missing source gives "". */
    private static JsonObject pick(JsonObject row, List<String> fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) {
            String[] kv = f.split("=", 2);
            JsonElement v = row.get(kv[kv.length - 1]);
            o.add(kv[0], v == null ? el("") : v);
        }
        return o;
    }

    JsonArray table(String name) {
        if (!tables.has(name)) tables.add(name, new JsonArray());
        return tables.getAsJsonArray(name);
    }

    /**
     * Rows where every request field naming a row key (see IGNORE/ALIAS; empty, 0, -1, "all" mean
     * no filter; a comma list matches any) equals the row's value, whose COMPANYID is the asking
     * user's _companyId (unless that is 0), and whose dateKey lies in the request's from/to range.
     */
    List<JsonObject> filter(JsonArray rows, Req r, String dateKey) {
        Long from = time(r.get("fromdate", "fromdatetime", "from", "startdate"), false);
        Long to = time(r.get("todate", "todatetime", "to", "enddate"), true);
        String scope = str(user(r), "_companyId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            if (!matches(row, r) || (!blank(scope) && row.has("COMPANYID") && !str(row, "COMPANYID").equals(scope))) continue;
            Long t = dateKey == null || dateKey.isEmpty() ? null : time(str(row, dateKey), false);
            if (t != null && ((from != null && t < from) || (to != null && t > to))) continue;
            out.add(row);
        }
        return out;
    }

    private static boolean matches(JsonObject row, Req r) {
        Map<String, String> keys = new HashMap<>();
        for (String k : row.keySet()) keys.put(norm(k), k);
        for (Map.Entry<String, String> p : r.n.entrySet()) {
            String k = ALIAS.getOrDefault(p.getKey(), p.getKey()), v = p.getValue().trim(), rk = keys.get(k);
            if (IGNORE.contains(k) || blank(v) || rk == null || !row.get(rk).isJsonPrimitive()) continue;
            if (Arrays.stream(v.split(",")).noneMatch(x -> x.trim().equalsIgnoreCase(row.get(rk).getAsString()))) return false;
        }
        return true;
    }

    // ---- users ---------------------------------------------------------------------------

    /** The user named by the request's user id (or the UserId header), else by its user name. */
    JsonObject user(Req r) {
        String id = r.get("userid", "selecteduserid");
        if (id.isEmpty() && r.headerUser != null) id = r.headerUser;
        for (JsonElement e : table("users")) {
            JsonObject u = e.getAsJsonObject();
            if (id.isEmpty() ? str(u, "userName").equalsIgnoreCase(r.get("username")) : str(u, "userId").equals(id)) return u;
        }
        return null;
    }

    private JsonObject login(Req r) {
        JsonObject u = user(new Req(Map.of("username", r.get("username")), List.of(), null));
        if (u == null || !str(u, "_password").equals(r.get("password"))) return fail("Invalid user name or password");
        if (str(u, "_status").equalsIgnoreCase("BLOCK"))
            return merge(res("BLOCK", null, str(u, "_blockMessage")), obj("title", "Account blocked", "exittext", "Close"));
        String min = str(data, "minVersion");
        if (!min.isEmpty() && !r.get("version").isEmpty() && compareVersions(r.get("version"), min) < 0)
            return merge(res("UPDATE", null, null), data.getAsJsonObject("update"));
        JsonObject d = new JsonObject();
        u.entrySet().stream().filter(e -> !e.getKey().startsWith("_")).forEach(e -> d.add(e.getKey(), e.getValue().deepCopy()));
        List<JsonObject> own = filter(table("vehicles"), new Req(Map.of("userid", str(u, "userId")), List.of(), null), null);
        merge(d, obj("serverTime", System.currentTimeMillis(),
                "isAnyVehicleExpire", expiry(own).stream().anyMatch(x -> x.get("expiry_status").getAsInt() != 1)));
        JsonObject o = res("SUCCESS", arr(d), u.has("_expiryMessage") ? str(u, "_expiryMessage") : null);
        return merge(o, obj("LNGCODE", u.has("_language") ? str(u, "_language") : "en"));
    }

    private JsonObject forgotPassword(Req r) {
        JsonObject u = user(r);
        if (u == null) return fail("User not found");
        return res("SUCCESS", new JsonObject(), "Password reset mail sent to " + str(u, "_email"));
    }

    private JsonObject changePassword(Req r) {
        JsonObject u = user(r);
        if (u == null) return fail("User not found");
        if (!str(u, "_password").equals(r.get("oldpassword"))) return fail("Old password does not match");
        if (r.get("newpassword").isEmpty()) return fail("New password is empty");
        u.addProperty("_password", r.get("newpassword"));
        return res("SUCCESS", new JsonArray(), "Password changed");
    }

    /**
     * setMobilesetting stores value under the login-detail key named by the request's key (case
     * and "_" ignored: port_info -> portInfo); setTooltip sets isBatteryPercentage/isBatteryVoltage
     * and setGeofenceTooltip isGeofence from the request's boolean fields.
     */
    private JsonObject userSetting(String m, Req r) {
        JsonObject u = user(r);
        if (u == null) return fail("User not found");
        if (m.equals("setMobilesetting")) {
            String key = r.get("key", "field", "setting", "settingkey", "name");
            if (key.isEmpty()) return fail("setting key missing");
            String target = u.keySet().stream().filter(k -> norm(k).equals(norm(key))).findFirst().orElse(key);
            u.addProperty(target, r.get("value", "settingvalue", "data"));
        } else {
            r.n.forEach((k, v) -> {
                if (!v.equalsIgnoreCase("true") && !v.equalsIgnoreCase("false")) return;
                String flag = m.equals("setGeofenceTooltip") ? "isGeofence" : k.contains("percent") ? "isBatteryPercentage" : k.contains("volt") ? "isBatteryVoltage" : null;
                if (flag != null) u.addProperty(flag, Boolean.parseBoolean(v));
            });
        }
        return ok(new JsonArray());
    }

    private JsonObject connectStatus(Req r) {
        for (JsonElement e : table("servers")) {
            JsonObject s = e.getAsJsonObject();
            for (Map.Entry<String, String> p : r.n.entrySet()) {
                String v = p.getValue().trim();
                if (!p.getKey().equals("method") && !v.isEmpty() && (v.equalsIgnoreCase(str(s, "ACTIVATIONKEY")) || v.equalsIgnoreCase(str(s, "SERVERNAME"))))
                    return ok(arr(pick(s, List.of("SERVERURL", "SERVERNAME", "IPADDRESS", "SENDERID"))));
            }
        }
        return fail("Invalid server name");
    }

    // ---- vehicles ------------------------------------------------------------------------

    JsonObject vehicle(String id) {
        for (JsonElement e : table("vehicles")) if (str(e.getAsJsonObject(), "VEHICLE_ID").equals(id)) return e.getAsJsonObject();
        return null;
    }

    /** A field valued RUNNING/STOP/IDLE/INACTIVE/NODATA/TOTAL asks for those vehicles; else the counts. */
    private JsonObject dashboard(Req r) {
        String status = r.n.values().stream().map(v -> v.trim().toUpperCase(Locale.ROOT)).filter(STATUSES::contains).findFirst().orElse(null);
        List<JsonObject> vs = filter(table("vehicles"), r, null);
        if (status != null) {
            vs.removeIf(v -> !status.equals("TOTAL") && !str(v, "VEHICLESTATUS").equalsIgnoreCase(status));
            return ok(toArray(vs));
        }
        JsonObject c = new JsonObject();
        STATUSES.forEach(s -> c.addProperty(s, s.equals("TOTAL") ? vs.size() : vs.stream().filter(v -> str(v, "VEHICLESTATUS").equalsIgnoreCase(s)).count()));
        c.addProperty("ALERTS", table("alerts").asList().stream().filter(a -> vs.stream()
                .anyMatch(v -> str(v, "VEHICLE_ID").equals(str(a.getAsJsonObject(), "VEHICLE_ID")))).count());
        return ok(arr(c));
    }

    private JsonObject nearVehicles(Req r) {
        JsonObject center = vehicle(r.get("vehicleid"));
        return center == null ? fail("unknown vehicle") : near(table("vehicles"), num(center, "LAT"), num(center, "LON"), r);
    }

    private JsonObject nearPois(Req r) {
        try {
            return near(table("pois"), Double.parseDouble(r.get("latitude", "lat")), Double.parseDouble(r.get("longitude", "lon", "lng")), r);
        } catch (NumberFormatException e) {
            return fail("latitude and longitude required");
        }
    }

    /** Rows within the request's range (km, default 5) of the point. */
    private JsonObject near(JsonArray rows, double lat, double lon, Req r) {
        double km = r.get("range", "radius").matches("[0-9.]+") ? Double.parseDouble(r.get("range", "radius")) : 5;
        JsonArray out = new JsonArray();
        for (JsonElement e : rows) if (distanceKm(lat, lon, num(e.getAsJsonObject(), "LAT"), num(e.getAsJsonObject(), "LON")) <= km) out.add(e);
        return ok(out);
    }

    /** expiry_status 2 = expired, 0 = within 30 days, 1 = later; from each vehicle's EXPIREDATE. */
    List<JsonObject> expiry(List<JsonObject> vehicles) {
        List<JsonObject> out = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (JsonObject v : vehicles) {
            Long t = time(str(v, "EXPIREDATE"), true);
            if (t != null) out.add(obj("name", str(v, "VEHICLE_NUMBER"), "expiry_date", str(v, "EXPIREDATE"),
                    "expiry_status", t < now ? 2 : t - now < 30L * 86_400_000 ? 0 : 1, "status", t < now ? "Inactive" : "Active"));
        }
        return out;
    }

    /** Adds a vehicle (with its device) built from the data's "newVehicle" defaults and the request. */
    private JsonObject addDevice(Req r) {
        String number = r.get("vehiclenumber", "vehicleno"), imei = r.get("imeino", "imei", "imeinumber");
        if (number.isEmpty() || imei.isEmpty()) return fail("vehicle number and IMEI are required");
        int id = 0;
        for (JsonElement e : table("vehicles")) {
            id = Math.max(id, e.getAsJsonObject().get("VEHICLE_ID").getAsInt());
            if (str(e.getAsJsonObject(), "IMEINO").equals(imei)) return fail("IMEI already registered");
        }
        JsonObject v = data.getAsJsonObject("newVehicle").deepCopy();
        id++;
        merge(v, obj("VEHICLE_ID", id, "GPSDEVICEID", 5000 + id, "VEHICLE_NUMBER", number, "IMEINO", imei, "DEVICENAME", imei,
                "VEHICLENAME", r.get("vehiclename").isEmpty() ? number : r.get("vehiclename"),
                "CREATEDDATE", TrackingServer.fmt("dd-MM-yyyy HH:mm:ss", System.currentTimeMillis())));
        String[][] copy = {{"SIMNUMBER", "simnumber"}, {"TIMEZONE", "timezone"}, {"VEHICLETYPE", "vehicletype"},
                {"COMPANYID", "companyid"}, {"BRANCHID", "branchid", "locationid"}, {"DEVICEMODELID", "devicemodelid", "modelid"},
                {"EXPIREDATE", "expirydate", "expiredate"}, {"ACTIVATIONDATE", "activatedate", "activationdate"},
                {"ODOMETER", "odofirstreading", "odometer"}, {"DRIVER_NO", "mobilenumber"}};
        for (String[] c : copy) {
            String val = r.get(Arrays.copyOfRange(c, 1, c.length));
            if (!val.isEmpty()) v.addProperty(c[0], val);
        }
        if (!r.get("portdata").isEmpty()) // {"port_data":[ports]}
            v.add("PORTSPECIFICATION", JsonParser.parseString(r.get("portdata")).getAsJsonObject().get("port_data"));
        JsonObject company = find("companies", "COMPANYID", str(v, "COMPANYID")), branch = find("branches", "branch_id", str(v, "BRANCHID")),
                model = find("deviceModels", "DEVICEMODELID", str(v, "DEVICEMODELID"));
        merge(v, obj("COMPANY", str(company, "COMPANYNAME"), "BRANCHNAME", str(branch, "branch_name"), "DEVICEMODEL", str(model, "DEVICEMODEL")));
        if (model != null) v.add("TOTALPORT", model.get("TOTALPORT"));
        table("vehicles").add(v);
        return ok(obj("vehicle_id", id));
    }

    /** Edits a vehicle (number, name, SIM, IMEI, time zone, ports) as the device editor sends it. */
    private JsonObject editDevice(Req r) {
        JsonObject v = vehicle(r.get("vehicleid"));
        if (v == null) return fail("unknown vehicle");
        String[][] copy = {{"VEHICLE_NUMBER", "vehicle_number"}, {"VEHICLENAME", "vehicle_name"}, {"SIMNUMBER", "simnumber"},
                {"IMEINO", "imeino"}, {"TIMEZONE", "timezone"}};
        for (String[] c : copy) if (!r.get(c[1]).isEmpty()) v.addProperty(c[0], r.get(c[1]));
        if (!r.get("port_data").isEmpty()) v.add("PORTSPECIFICATION", JsonParser.parseString(r.get("port_data")));
        return ok(new JsonArray());
    }

    private JsonObject find(String table, String key, String value) {
        for (JsonElement e : table(table)) if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        return null;
    }

    /** Multipart upload: the document is listed under the vehicle's "document" (read back by getGpsDeviceData). */
    private JsonObject uploadDocument(Req r) {
        JsonObject v = vehicle(r.get("vehicleid"));
        if (v == null) return fail("unknown vehicle");
        if (!v.has("document")) v.add("document", new JsonArray());
        JsonArray docs = v.getAsJsonArray("document");
        JsonObject d = obj("attachment_id", docs.size() + 1, "files", String.join(",", r.files));
        for (String k : new String[]{"document_type_id", "document_name", "issue_date", "expiry_date", "upload_file_name"}) d.addProperty(k, r.get(k));
        docs.add(d);
        return ok(obj("attachment_id", docs.size()));
    }

    private JsonObject addTrip(Req r) {
        JsonObject v = vehicle(r.get("vehicleid")), u = user(r);
        if (v == null) return fail("unknown vehicle");
        String when = r.get("datetime", "tripdatetime", "time", "date");
        JsonObject rights = u != null && u.has("userRights") ? u.getAsJsonObject("userRights") : new JsonObject();
        table("trips").add(obj("VEHICLE_ID", v.get("VEHICLE_ID"), "DATETIME", when.isEmpty() ? Long.toString(System.currentTimeMillis()) : when,
                "INFORMATION", r.get("information", "description", "note", "remark"),
                "DATEFORMAT", rights.has("sUserDateFormate") ? str(rights, "sUserDateFormate") : "dd-MM-yyyy",
                "TIMEFORMAT", u != null && u.has("timeFormate") ? str(u, "timeFormate") : "HH:mm:ss"));
        return ok(new JsonArray());
    }

    private JsonObject lastTrip(Req r) {
        List<JsonObject> trips = filter(table("trips"), r, null);
        return ok(trips.isEmpty() ? new JsonArray() : arr(trips.get(trips.size() - 1)));
    }

    private JsonObject shareLocation(Req r) {
        JsonObject v = vehicle(r.get("vehicleid"));
        if (v == null) return fail("unknown vehicle");
        String token = UUID.randomUUID().toString().substring(0, 8), mobile = r.get("mobile"), email = r.get("email");
        shares.put(token, obj("vehicle_id", v.get("VEHICLE_ID"), "validity", r.get("validity"), "mobile", mobile, "email", email));
        return ok(obj("SMS", mobile.isEmpty() ? "" : "Location sent by SMS to " + mobile,
                "EMAIL", email.isEmpty() ? "" : "Location sent by email to " + email, "share_link", base + "share/" + token));
    }

    /** GET share/TOKEN: the shared vehicle's current position. */
    synchronized JsonObject share(String token) {
        JsonObject s = shares.get(token);
        if (s == null) return fail("unknown share link");
        return ok(merge(s.deepCopy(), obj("vehicle", pick(vehicle(str(s, "vehicle_id")),
                List.of("VEHICLE_NUMBER", "VEHICLESTATUS", "LAT", "LON", "LOCATION", "SPEED", "DATA_RECEIVED_TIME")))));
    }

    // ---- commands and customization -------------------------------------------------------

    private JsonObject commands(String vehicleId) {
        return commandState.computeIfAbsent(vehicleId, id -> {
            JsonObject initial = find("commands", "vehicle_id", id);
            if (initial != null) return initial.deepCopy();
            JsonObject idle = obj("status", "--", "message", "", "current_status", "Off", "last_action", "--");
            return obj("vehicle_id", id, "immobilize", idle, "security", idle.deepCopy());
        });
    }

    /** Type I (immobilize) or S (security), status On/Off; the command is applied at once and logged in "history". */
    private JsonObject sendCommand(Req r) {
        JsonObject v = vehicle(r.get("vehicleid")), u = user(r);
        if (v == null) return fail("unknown vehicle");
        if (r.get("issecuritypinenable").equalsIgnoreCase("true") && !str(u, "_securityPin").equals(r.get("securitypin")))
            return fail("Invalid security pin");
        String status = r.get("status");
        if (!status.equalsIgnoreCase("On") && !status.equalsIgnoreCase("Off")) return fail("status must be On or Off");
        boolean security = r.get("type").equalsIgnoreCase("S");
        String name = security ? "Security" : "Immobilize", now = TrackingServer.fmt("dd-MM-yyyy HH:mm:ss", System.currentTimeMillis());
        // The requested state is stored and reported as success without reaching any tracker,
        // unlike the real server, which commands real trackers.
        merge(commands(str(v, "VEHICLE_ID")).getAsJsonObject(security ? "security" : "immobilize"),
                obj("current_status", status, "status", "success", "message", name + " " + status + " applied", "last_action", now));
        JsonObject h = obj("vehicle_id", v.get("VEHICLE_ID"), "type", security ? "S" : "I", "command", name + " " + status, "status", "success",
                "remark", "Sent from mobile", "fail_reason", "", "time", now, "user_name", str(u, "userName"));
        table("history").add(h);
        return ok(h.deepCopy());
    }

    private JsonObject saveCustomization(Req r) {
        JsonElement details;
        try {
            details = JsonParser.parseString(r.get("customizationdetails"));
        } catch (RuntimeException e) {
            details = JsonNull.INSTANCE;
        }
        if (!details.isJsonObject()) return fail("customization_details must be a JSON object");
        JsonObject current = customizationOf(r);
        JsonObject saved = merge(current == null ? new JsonObject() : current, details.getAsJsonObject());
        customization.put(r.get("userid") + "|" + r.get("customizationfor"), saved);
        return ok(saved.deepCopy());
    }

    private JsonObject getCustomization(Req r) {
        JsonObject c = customizationOf(r);
        return c == null ? fail("no customization for " + r.get("customizationfor")) : ok(c);
    }

    private JsonObject customizationOf(Req r) {
        JsonObject c = customization.get(r.get("userid") + "|" + r.get("customizationfor")), defaults = data.getAsJsonObject("customizations");
        if (c == null && defaults.has(r.get("customizationfor"))) c = defaults.getAsJsonObject(r.get("customizationfor"));
        return c == null ? null : c.deepCopy();
    }

    // ---- helpers ---------------------------------------------------------------------------

    static JsonObject res(String result, JsonElement data, String msg) {
        JsonObject o = obj("RESULT", result);
        if (data != null) o.add("DATA", data);
        if (msg != null) o.addProperty("MSG", msg);
        return o;
    }

    static JsonObject ok(JsonElement data) { return res("SUCCESS", data, "Success"); }

    static JsonObject fail(String msg) { return res("FAIL", null, msg); }

    /** obj("k1", v1, "k2", v2, ...) with values String, Number, Boolean, JsonElement or anything Gson can write. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    static JsonElement el(Object v) {
        return v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v : TrackingServer.GSON.toJsonTree(v);
    }

    static JsonArray arr(Object... items) {
        JsonArray a = new JsonArray();
        for (Object x : items) a.add(el(x));
        return a;
    }

    static JsonArray toArray(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }

    static JsonObject merge(JsonObject into, JsonObject from) {
        from.entrySet().forEach(e -> into.add(e.getKey(), e.getValue().deepCopy()));
        return into;
    }

    static String norm(String k) { return k.toLowerCase(Locale.ROOT).replace("_", "").replace("-", ""); }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(JsonObject o, String k) {
        return str(o, k).matches("-?[0-9.]+") ? Double.parseDouble(str(o, k)) : 0;
    }

    private static boolean blank(String v) {
        return v.isEmpty() || v.equals("0") || v.equals("-1") || v.equalsIgnoreCase("all") || v.equalsIgnoreCase("null");
    }

    /** Millis from digits (10 digits = seconds) or one of the app's date formats; a date-only end bound means end of day. */
    static Long time(String s, boolean endOfDay) {
        if (s == null || s.isBlank()) return null;
        s = s.trim();
        if (s.matches("\\d{10}")) return Long.parseLong(s) * 1000;
        if (s.matches("\\d{11,}")) return Long.parseLong(s);
        for (String f : DATE_FORMATS) {
            SimpleDateFormat df = new SimpleDateFormat(f, Locale.ENGLISH);
            df.setTimeZone(TrackingServer.ZONE);
            df.setLenient(false);
            ParsePosition pp = new ParsePosition(0);
            Date d = df.parse(s, pp);
            if (d != null && pp.getIndex() == s.length()) return d.getTime() + (endOfDay && !f.contains("H") && !f.contains("h") ? 86_399_999L : 0);
        }
        return null;
    }

    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? digits(x[i]) : 0, q = i < y.length ? digits(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int digits(String s) {
        String d = s.replaceAll("\\D", "");
        return d.isEmpty() || d.length() > 9 ? 0 : Integer.parseInt(d);
    }
}
