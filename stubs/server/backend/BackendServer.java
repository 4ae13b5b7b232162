// Stand-in for the app's backend, which can't be had here: a small HTTP server on the JDK's
// HttpServer that answers the JsonPlaceHolder calls the app's screens make, under /api/, from
// tables it keeps in memory (seeded from a JSON file such as stubs/server/data.json), and serves
// the homework files under /homeworks/{id}.pdf from stubs/server/homeworks.
// Run alone: java backend.BackendServer [port] [data.json]
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class BackendServer {
    /** EnumProductType's names in ordinal order: payments carry the name, checks the ordinal. */
    private static final List<String> PRODUCT_TYPES = Arrays.asList("Lecture", "Live", "Exam", "File");
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private final Gson gson = new Gson();
    private final JsonObject db;
    private final Path files;
    private final HttpServer server;

    public BackendServer(int port, JsonObject data, Path files) throws IOException {
        this.db = data;
        this.files = files;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        String data = args.length > 1 ? args[1] : "stubs/server/data.json";
        BackendServer server = new BackendServer(port, new Gson().fromJson(
                new String(Files.readAllBytes(Paths.get(data)), StandardCharsets.UTF_8), JsonObject.class),
                Paths.get("stubs/server/homeworks"));
        System.out.println("Backend stand-in at " + server.baseUrl() + "api/");
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** A table of the data, created empty when the seed has none. */
    public synchronized JsonArray table(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        JsonElement body = null;
        if ("POST".equals(exchange.getRequestMethod())) {
            body = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonElement.class);
        }
        int status = 200;
        byte[] out = new byte[0];
        String type = "application/json; charset=utf-8";
        if (path.startsWith("/homeworks/")) {
            Path file = files.resolve(path.substring("/homeworks/".length())).normalize();
            if (file.startsWith(files) && Files.isRegularFile(file)) {
                out = Files.readAllBytes(file);
                type = "application/pdf";
            } else {
                status = 404;
            }
        } else {
            Object answer;
            synchronized (this) {
                answer = path.startsWith("/api/") ? answer(path.substring(5), query, body) : null;
            }
            if (answer instanceof Integer) {
                status = (Integer) answer;
            } else if (answer != null) {
                out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            } else {
                status = 404;
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    /** The answer to one call: a JSON value, an Integer status with no body, or null for 404. */
    private Object answer(String route, Map<String, String> q, JsonElement body) {
        int userId = integer(q.get("userId"));
        switch (route) {
            case "create/CreateUser": {
                JsonObject user = body.getAsJsonObject();
                if (find("Users", r -> str(r, "Username").equals(str(user, "Username"))) != null) {
                    return 409;
                }
                return insert("Users", user);
            }
            case "create/UserUpdate": {
                JsonObject user = find("Users", r -> id(r) == id(body.getAsJsonObject()));
                if (user == null) {
                    return null;
                }
                body.getAsJsonObject().entrySet().forEach(e -> user.add(e.getKey(), e.getValue()));
                return 200;
            }
            case "select/Login": {
                JsonObject user = find("Users", r -> str(r, "Username").equals(q.get("username"))
                        && str(r, "Password").equals(q.get("password")));
                if (user == null) {
                    return 401;
                }
                user.addProperty("IMEI", q.get("imei"));
                return user;
            }
            case "select/UserGetInfo": {
                JsonObject user = find("Users", r -> id(r) == userId);
                if (user == null) {
                    return null;
                }
                JsonObject info = user.deepCopy();
                info.add("Faculty", byId("Faculties", num(user, "FacultyId")));
                info.add("Level", byId("Levels", num(user, "LevelId")));
                info.add("Division", byId("Divisions", num(user, "DivisionId")));
                return info;
            }
            case "select/FacultyGetAll":
                return table("Faculties");
            case "select/LevelsGetAll":
                return where("Levels", r -> num(r, "FacultyId") == integer(q.get("facultyId")));
            case "select/DivisionsGetAll":
                return where("Divisions", r -> num(r, "LevelId") == integer(q.get("levelId")));
            case "select/MaterialsGetAll":
                return where("Materials", r -> forLevel(r, integer(q.get("levelId")), integer(q.get("divisionId"))));
            case "select/LectureGetAll":
                return catalogue("Lectures", 0, q, userId);
            case "select/LiveGetAll":
                return catalogue("Lives", 1, q, userId);
            case "select/HomeworkGetAll":
                return catalogue("Homeworks", 3, q, userId);
            case "select/ExamsGetAll": {
                boolean homework = Boolean.parseBoolean(q.get("isHomework"));
                JsonArray exams = catalogue("Exams", 2, q, userId);
                JsonArray split = new JsonArray();
                exams.forEach(e -> {
                    if (isHomework(e.getAsJsonObject()) == homework) {
                        split.add(e);
                    }
                });
                return split;
            }
            case "select/LectureGetLastTen":
                return lastTen("Lectures", 0, "Date", q, userId, r -> true);
            case "select/ExamGetLastTen": {
                boolean homework = Boolean.parseBoolean(q.get("isHomework"));
                return lastTen("Exams", 2, "DateAdded", q, userId, r -> isHomework(r) == homework);
            }
            case "select/ExamDetailGetById":
                return where("ExamDetails", r -> num(r, "ExamId") == integer(q.get("examId")));
            case "select/NotifsGetAll":
                return where("Notifs", r -> matches(r, "FacultyId", q.get("facultyId"))
                        && matches(r, "LevelId", q.get("levelId")) && matches(r, "DivisionId", q.get("divisionId")));
            case "create/PaymentAdd": {
                JsonObject payment = body.getAsJsonObject();
                payment.addProperty("BuyDate", LocalDateTime.now().format(DATE));
                insert("Payments", payment);
                return 200;
            }
            case "select/PaymentsGetAll":
                return where("Payments", r -> num(r, "UserId") == userId);
            case "create/PaymentCheckWithoutDays":
                return bought(userId, integer(q.get("productType")), integer(q.get("buyedItemId"))) ? 200 : 404;
            case "select/CouponsCheck": {
                JsonObject coupon = find("Coupons", r -> str(r, "Name").equals(q.get("name"))
                        && !r.has("UsedBy") && num(r, "ContentType") == integer(q.get("productType"))
                        && num(r, "ContentId") == integer(q.get("productId")));
                if (coupon == null) {
                    return null;
                }
                coupon.addProperty("UsedBy", userId);
                return coupon;
            }
            case "create/ResultAdd":
                insert("Results", body.getAsJsonObject());
                return 200;
            case "select/ResultsGetAll": {
                JsonArray results = new JsonArray();
                for (JsonObject result : rows("Results")) {
                    JsonObject exam = byId("Exams", num(result, "ExamId"));
                    JsonObject material = exam == null ? null : byId("Materials", num(exam, "MaterialId"));
                    if (num(result, "UserId") == userId && material != null
                            && str(material, "Name").equals(q.get("materialName"))) {
                        JsonObject copy = result.deepCopy();
                        copy.add("Exam", exam);
                        results.add(copy);
                    }
                }
                return results;
            }
            case "select/SettingsGet": {
                JsonObject settings = db.getAsJsonObject("Settings").deepCopy();
                LocalTime from = LocalTime.parse(str(settings, "TimeFrom").substring(11));
                LocalTime to = LocalTime.parse(str(settings, "TimeTo").substring(11));
                LocalTime now = LocalTime.now();
                settings.addProperty("isOpen", from.isBefore(to)
                        ? !now.isBefore(from) && now.isBefore(to)
                        : !now.isBefore(from) || now.isBefore(to));
                return settings;
            }
            case "Room/GetSubscribedRooms":
            case "Room/GetAllRoomsExceptCreated": {
                int user = integer(q.get("hostUserId"));
                boolean subscribed = route.endsWith("GetSubscribedRooms");
                JsonArray rooms = new JsonArray();
                for (JsonObject room : rows("Rooms")) {
                    if (subscribed ? member(room, user) : num(room, "HostUserId") != user) {
                        JsonObject copy = room.deepCopy();
                        copy.addProperty("NumberOfMembers", where("RoomUsers", r -> num(r, "RoomId") == id(room)).size());
                        copy.addProperty("UnReadMessages", where("ChatStatues", r -> num(r, "RoomId") == id(room)
                                && num(r, "UserId") == user && !r.get("isRead").getAsBoolean()).size());
                        rooms.add(copy);
                    }
                }
                return rooms;
            }
            case "RoomUser/JoinRoom": {
                JsonObject roomUser = body.getAsJsonObject();
                JsonObject room = byId("Rooms", num(roomUser, "RoomId"));
                if (room == null) {
                    return null;
                }
                if (!member(room, num(roomUser, "UserId"))) {
                    insert("RoomUsers", roomUser);
                }
                return 200;
            }
            case "RoomUser/DeleteRoomUser": {
                int roomId = integer(q.get("roomId"));
                return table("RoomUsers").remove(find("RoomUsers", r -> num(r, "RoomId") == roomId
                        && num(r, "UserId") == userId)) ? 200 : 404;
            }
            case "Chat/InsertChat": {
                JsonObject chat = body.getAsJsonObject();
                chat.addProperty("Date", LocalDateTime.now().format(DATE));
                insert("Chats", chat);
                for (JsonObject roomUser : rows("RoomUsers")) {
                    if (num(roomUser, "RoomId") == num(chat, "RoomId")
                            && num(roomUser, "UserId") != integer(str(chat, "FromUserId"))) {
                        JsonObject statue = new JsonObject();
                        statue.addProperty("MessageId", id(chat));
                        statue.addProperty("RoomId", num(chat, "RoomId"));
                        statue.addProperty("UserId", num(roomUser, "UserId"));
                        statue.addProperty("isRead", false);
                        insert("ChatStatues", statue);
                    }
                }
                return 200;
            }
            case "Chat/GetChat":
                return where("Chats", r -> num(r, "RoomId") == integer(q.get("roomId")));
            case "Chat": {
                if (!q.containsKey("roomId")) {
                    return null;
                }
                int roomId = integer(q.get("roomId"));
                rows("ChatStatues").stream().filter(r -> num(r, "RoomId") == roomId && num(r, "UserId") == userId)
                        .forEach(r -> r.addProperty("isRead", true));
                return 200;
            }
            default:
                return null;
        }
    }

    /** A material's items, with their trainer and the student's purchases; trainer 0 means any. */
    private JsonArray catalogue(String table, int productType, Map<String, String> q, int userId) {
        int trainerId = integer(q.get("trainerId"));
        JsonArray items = new JsonArray();
        for (JsonObject item : rows(table)) {
            if (num(item, "MaterialId") == integer(q.get("materialId"))
                    && (trainerId == 0 || num(item, "UserId") == trainerId)) {
                items.add(filled(item, productType, userId));
            }
        }
        return items;
    }

    /** The newest ten items of the student's level and division. */
    private JsonArray lastTen(String table, int productType, String date, Map<String, String> q, int userId,
                              Predicate<JsonObject> filter) {
        JsonArray items = new JsonArray();
        for (JsonObject item : rows(table)) {
            JsonObject material = byId("Materials", num(item, "MaterialId"));
            if (filter.test(item) && material != null
                    && forLevel(material, integer(q.get("levelId")), integer(q.get("divisionId")))) {
                items.add(filled(item, productType, userId));
            }
        }
        JsonArray newest = newestFirst(items, date);
        while (newest.size() > 10) {
            newest.remove(10);
        }
        return newest;
    }

    private JsonObject filled(JsonObject item, int productType, int userId) {
        JsonObject copy = item.deepCopy();
        copy.add("Material", byId("Materials", num(item, "MaterialId")));
        JsonObject trainer = byId("Users", num(item, "UserId"));
        copy.add("User", trainer == null ? null : trainer.deepCopy());
        copy.addProperty("isBought", bought(userId, productType, id(item)));
        copy.addProperty("isDependancyBuyed", item.get("DependancyId") == null || item.get("DependancyId").isJsonNull()
                || bought(userId, num(item, "DependancyType"), num(item, "DependancyId")));
        if (productType == 2) {
            copy.addProperty("NumberOfResults", where("Results", r -> num(r, "UserId") == userId
                    && num(r, "ExamId") == id(item)).size());
        }
        return copy;
    }

    private boolean bought(int userId, int productType, int itemId) {
        return find("Payments", r -> num(r, "UserId") == userId && num(r, "BuyedItemId") == itemId
                && productType(r.get("ProductType")) == productType) != null;
    }

    private static int productType(JsonElement type) {
        if (type == null || type.isJsonNull()) {
            return -1;
        }
        String name = type.getAsString();
        return PRODUCT_TYPES.contains(name) ? PRODUCT_TYPES.indexOf(name) : integer(name);
    }

    private boolean member(JsonObject room, int userId) {
        return find("RoomUsers", r -> num(r, "RoomId") == id(room) && num(r, "UserId") == userId) != null;
    }

    private boolean forLevel(JsonObject material, int levelId, int divisionId) {
        return num(material, "LevelId") == levelId && matches(material, "DivisionId", String.valueOf(divisionId));
    }

    private static boolean isHomework(JsonObject exam) {
        return exam.has("isHomework") && exam.get("isHomework").getAsBoolean();
    }

    /** A row's id field that is empty matches any value. */
    private static boolean matches(JsonObject row, String key, String value) {
        return row.get(key) == null || row.get(key).isJsonNull() || num(row, key) == integer(value);
    }

    private JsonObject insert(String table, JsonObject row) {
        int next = rows(table).stream().mapToInt(BackendServer::id).max().orElse(0) + 1;
        row.addProperty("Id", next);
        table(table).add(row);
        return row;
    }

    private List<JsonObject> rows(String table) {
        List<JsonObject> rows = new ArrayList<>();
        table(table).forEach(e -> rows.add(e.getAsJsonObject()));
        return rows;
    }

    private JsonArray where(String table, Predicate<JsonObject> filter) {
        JsonArray found = new JsonArray();
        rows(table).stream().filter(filter).forEach(found::add);
        return found;
    }

    private JsonObject find(String table, Predicate<JsonObject> filter) {
        return rows(table).stream().filter(filter).findFirst().orElse(null);
    }

    private JsonObject byId(String table, int id) {
        return find(table, r -> id(r) == id);
    }

    private static JsonArray newestFirst(JsonArray items, String key) {
        List<JsonObject> list = new ArrayList<>();
        items.forEach(e -> list.add(e.getAsJsonObject()));
        list.sort(Comparator.comparing((JsonObject r) -> r.get(key).getAsString()).reversed());
        JsonArray sorted = new JsonArray();
        list.forEach(sorted::add);
        return sorted;
    }

    private static int id(JsonObject row) {
        return num(row, "Id");
    }

    private static int num(JsonObject row, String key) {
        JsonElement value = row.get(key);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    private static String str(JsonObject row, String key) {
        JsonElement value = row.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static int integer(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
