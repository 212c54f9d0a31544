// Stand-in of the school's server, which can't be had here: answers the calls of IUserService and
// IStudentService on loopback from the teachers, classrooms and students of school.json, and keeps
// the check lines that are posted to it in memory.
package school;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class SchoolServer {
    private final JsonObject school;
    private final HttpServer server;
    /** class name → date → student code → status */
    private final Map<String, Map<String, Map<String, String>>> statuses = new HashMap<>();
    /** class name → date → round */
    private final Map<String, Map<String, String>> rounds = new HashMap<>();

    public SchoolServer(int port) throws IOException {
        school = JsonParser.parseReader(new InputStreamReader(
                SchoolServer.class.getResourceAsStream("/school.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        JsonObject teacher = find(school.getAsJsonArray("teachers"), "pin", q.get("pin"));
        JsonElement answer = teacher == null ? null : answer(exchange.getRequestMethod(),
                exchange.getRequestURI().getPath(), q, teacher);
        byte[] body = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(teacher == null ? 401 : answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonElement answer(String method, String path, Map<String, String> q, JsonObject teacher) {
        JsonArray classrooms = school.getAsJsonArray("classrooms");
        switch (method + " " + path) {
            case "GET /auth_api_v1":
                JsonObject user = new JsonObject();
                user.add("name", teacher.get("name"));
                user.add("classroom", teacher.get("classroom"));
                return user;
            case "GET /api/classrooms":
                JsonArray data = new JsonArray();
                for (JsonElement id : teacher.getAsJsonArray("rooms")) {
                    JsonObject room = find(classrooms, "id", id.getAsString()), item = new JsonObject();
                    item.add("id", room.get("id"));
                    item.add("name", room.get("name"));
                    data.add(item);
                }
                JsonObject response = new JsonObject();
                response.addProperty("status", "success");
                response.add("data", data);
                return response;
            case "GET /time_attendance":
                JsonObject room = find(classrooms, "id", q.get("classroom_id"));
                if (room == null) return null;
                JsonArray list = new JsonArray();
                if (room.getAsJsonArray("students").size() > 0) list.add(checkLine(room, q.get("date")));
                return list;
            case "POST /time_attendance":
                JsonObject posted = find(classrooms, "name", q.get("class"));
                if (posted == null) return null;
                String date = q.get("date_check_line");
                Map<String, String> day = statuses.computeIfAbsent(posted.get("name").getAsString(), k -> new HashMap<>())
                        .computeIfAbsent(date, k -> new HashMap<>());
                for (JsonElement e : JsonParser.parseString(q.get("morning")).getAsJsonArray()) {
                    JsonObject entry = e.getAsJsonObject();
                    day.put(entry.get("student_code").getAsString(), entry.get("status").getAsString());
                }
                rounds.computeIfAbsent(posted.get("name").getAsString(), k -> new HashMap<>()).put(date, q.get("round"));
                JsonArray saved = new JsonArray();
                saved.add(checkLine(posted, date));
                return saved;
            case "GET /report":
                JsonArray report = new JsonArray();
                for (JsonElement c : classrooms) report.add(checkLine(c.getAsJsonObject(), q.get("date")));
                return report;
            case "GET /info":
                return info(q.get("id"), q.get("date"));
            default:
                return null;
        }
    }

    /** One ResponseClass: the room's students with the statuses stored for that date. */
    private JsonObject checkLine(JsonObject room, String date) {
        String name = room.get("name").getAsString();
        Map<String, String> day = statuses.getOrDefault(name, new HashMap<>()).getOrDefault(date, new HashMap<>());
        JsonArray morning = new JsonArray();
        for (JsonElement s : room.getAsJsonArray("students")) {
            JsonObject student = s.getAsJsonObject().deepCopy();
            String code = student.get("student_code").getAsString();
            student.addProperty("status", day.getOrDefault(code, ""));
            student.addProperty("missing", missingCount(name, code));
            morning.add(student);
        }
        JsonObject result = new JsonObject();
        result.addProperty("date", date);
        result.addProperty("round", rounds.getOrDefault(name, new HashMap<>()).get(date));
        result.addProperty("class", name);
        result.add("morning", morning);
        return result;
    }

    /** How many days the student was marked MISSING ("0"). */
    private int missingCount(String className, String code) {
        int count = 0;
        for (Map<String, String> day : statuses.getOrDefault(className, new HashMap<>()).values()) {
            if ("0".equals(day.get(code))) count++;
        }
        return count;
    }

    /**
     * One ResponseStudentCheckLineMonth: the student's entries for the days of the date's month; an
     * empty list for a code that no room holds.
     */
    private JsonElement info(String code, String date) {
        for (JsonElement c : school.getAsJsonArray("classrooms")) {
            JsonObject room = c.getAsJsonObject();
            JsonObject student = find(room.getAsJsonArray("students"), "student_code", code);
            if (student == null) continue;
            String name = room.get("name").getAsString();
            JsonArray morning = new JsonArray();
            for (Map.Entry<String, Map<String, String>> day
                    : new TreeMap<>(statuses.getOrDefault(name, new HashMap<>())).entrySet()) {
                if (day.getKey().startsWith(date.substring(0, 8)) && day.getValue().containsKey(code)) {
                    JsonObject entry = student.deepCopy();
                    entry.addProperty("date", day.getKey());
                    entry.addProperty("status", day.getValue().get(code));
                    morning.add(entry);
                }
            }
            JsonObject result = new JsonObject();
            for (String key : new String[]{"prefix", "first_name", "last_name"}) result.add(key, student.get(key));
            result.addProperty("date", date);
            result.add("morning", morning);
            result.add("afternoon", new JsonArray());
            JsonArray list = new JsonArray();
            list.add(result);
            return list;
        }
        return new JsonArray();
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (o.get(key).getAsString().equals(value)) return o;
        }
        return null;
    }
}
