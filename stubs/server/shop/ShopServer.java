/*
 * Stand-in for the car/shop client's API server (the app's host URL, AppConfig.getHostUrl() and the EasyHttp
 * server): one small HTTP server on 127.0.0.1 that keeps its records in memory, seeded from seed.json beside
 * this class, and answers the paths the app calls (/api/<resource>/<verb>) in the envelope that the app's
 * HttpData reads: {"code": "00000", "message": ..., "data": ...}. Paths that need a login check the "token"
 * header that /api/user/login hands out. SMS codes are printed to stdout, never sent. Uploads (the upload paths,
 * and a PUT to /files/<key> as to an object storage bucket) are kept in memory and served back under /files/,
 * as are the mini-program packages (.wgt) that the versions records offer; /h5/ pages answer a small HTML page
 * naming the page.
 */
package server.shop;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ShopServer {

    /** 成功的返回码 (HttpData.SUCCEED_CODE, BoraxCallback) */
    static final String SUCCEED = "00000";
    /** A call that needs login came without a valid token (the app compares no code but "00000"; it toasts the message). */
    static final String NOT_LOGGED_IN = "A0230";
    /** A request the server refuses (wrong SMS code, unknown record, ...). */
    static final String FAILED = "A0400";
    /** A path this stand-in does not answer. */
    static final String NO_SUCH_API = "A0404";

    private final HttpServer http;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new SecureRandom();
    private final Records records;
    private final List<JsonObject> users = new ArrayList<>();
    private final Set<String> userResources = new HashSet<>();
    private final JsonObject routes;
    private final JsonObject collectionKinds;
    private final Map<String, Special> specials = new HashMap<>();
    /** phone → last SMS code made for it */
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** token → user id */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    /** One path answered by its own code instead of the generic resource rules. */
    private interface Special {
        JsonElement answer(Call call);
    }

    /** A refusal: answered as an envelope with this code and message. */
    static final class Failure extends RuntimeException {
        final String code;

        Failure(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private ShopServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        JsonObject seed = JsonParser.parseString(readSeed().replace("${baseUrl}", "http://127.0.0.1:"
                + http.getAddress().getPort())).getAsJsonObject();
        records = new Records(seed.getAsJsonObject("records"));
        seed.getAsJsonArray("users").forEach(user -> users.add(user.getAsJsonObject()));
        seed.getAsJsonArray("userResources").forEach(name -> userResources.add(name.getAsString()));
        routes = seed.getAsJsonObject("routes");
        collectionKinds = seed.getAsJsonObject("collectionKinds");

        specials.put("/api/common/sendSms", this::sendSms);
        specials.put("/api/user/login", this::login);
        specials.put("/api/user/detail", call -> call.user().deepCopy());
        specials.put("/api/user/giftNumber", this::giftUse);
        specials.put("/api/user/edit", this::editUser);
        specials.put("/api/user/basicMessage", this::basicMessage);
        specials.put("/api/messageUser/findList", this::messageTypes);
        specials.put("/api/messageUser/isRead", this::markRead);
        specials.put("/api/messageUser/count", call -> new JsonPrimitive(unread(call.userId(), "")));
        specials.put("/api/collection/save", this::toggleCollection);
        specials.put("/api/collection/list", this::collections);
        specials.put("/api/shoppingCart/getList", this::cart);
        specials.put("/api/shoppingCart/add", this::addToCart);
        specials.put("/api/shoppingCart/addBuyNum", this::stepBuyNum);
        specials.put("/api/shoppingCart/edit", this::editCart);
        specials.put("/api/common/sysFileInfo/upload", this::upload);
        specials.put("/api/common/upload", this::upload);
        specials.put("/api/common/aliFaceToken", this::faceToken);
        specials.put("/api/shoppingCar/buyCar", this::buyCar);
        specials.put("/api/shoppingCar/shareCar", this::carPoster);
        specials.put("/api/user/getTestingNum", this::usesLeft);
        specials.put("/api/carQuickReview/add", this::quickReview);
        specials.put("/api/userCar/add", this::saveUserCar);
        specials.put("/api/userCar/edit", this::saveUserCar);
        specials.put("/api/carCondOrder/getPackage", this::carPackages);
        specials.put("/api/carCondOrder/add", this::carCondOrder);
        specials.put("/api/carVinQuery/add", this::vinQuery);
        specials.put("/api/goodsType/detail", this::goodsOfType);
        specials.put("/api/shopGoodsType/detail", this::goodsOfShopType);
        specials.put("/api/goodsSpu/detail", this::goodsDetail);
        specials.put("/api/goodsEvaluate/evaluateNum", this::evaluateNum);
        specials.put("/api/goodsOrder/buyOrder", this::buyOrder);
        specials.put("/api/storeHome/commodity", this::goodsOfShop);
        specials.put("/api/shop/shopGoods", this::goodsOfShop);
        specials.put("/api/freightTemplate/findFreight", this::findFreight);
        specials.put("/api/goodsOrder/addOrder", this::addOrder);
        specials.put("/api/goodsOrder/list", this::orders);
        specials.put("/api/goodsOrder/detail", call -> orderView(order(call, call.param("id"))));
        specials.put("/api/goodsOrder/del", this::cancelOrder);
        specials.put("/api/goodsOrder/editStatus", call -> receive(call, "3"));
        specials.put("/api/goodsOrder/selfDelivery", call -> receive(call, "6"));
        specials.put("/api/goodsOrder/checkLogistics", this::logistics);
        specials.put("/api/goodsOrder/payOrder", this::payOrder);
        specials.put("/api/carCondOrder/payOrder", this::payCarCondOrder);
        specials.put("/api/goodsOrder/evaluateList", this::linesToReview);
        specials.put("/api/goodsEvaluate/add", this::addReview);
        specials.put("/api/distributors/check", this::distributorsCheck);
        specials.put("/api/distributors/balanceCommissionOrderAndAmount", this::commissionTotals);
        specials.put("/api/goodsSpu/share", this::goodsPoster);
        specials.put("/api/distributors/payoutsConfirm", call -> payout(call, false));
        specials.put("/api/distributors/payouts", call -> payout(call, true));
        specials.put("/api/distributors/payoutRecording", this::payoutRecording);
        specials.put("/api/distributors/payoutsDetail", this::payoutDetail);
        specials.put("/api/creditSettle/add", this::creditSettleAdd);
        specials.put("/api/credit/claimsAdd", this::claimsAdd);
        specials.put("/api/shoppingCar/carNum", this::dealerCarCounts);
        specials.put("/api/shoppingCar/addCar", this::addDealerCar);
        specials.put("/api/dealerPersonnel/editCustomer", this::dealerMaintainer);
        specials.put("/api/user/recommend", this::recommendLink);
        specials.put("/api/dealerPersonnel/gatherList", this::gatherPoints);
        specials.put("/api/dealerPersonnel/editDefault", this::defaultGatherPoint);
        specials.put("/api/carDealer/addCarDealer", this::applyAsDealer);

        http.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1 (port 0 = any free port), seeded afresh. */
    public static ShopServer start(int port) throws IOException {
        ShopServer server = new ShopServer(port);
        server.http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** e.g. http://127.0.0.1:8089 (no trailing "/") */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code made for this phone (also printed to stdout), or null. */
    public String getSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    public static void main(String[] args) throws IOException {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Shop API server at " + server.getBaseUrl() + "/");
    }

    /** The areas whose records and routes stand in a file of their own beside seed.json: seed-<area>.json. */
    private static final String[] SEED_AREAS = {"cars", "services", "mall", "orders", "mine", "web"};

    /** seed.json with each area's file merged into it (objects merged by key, lists joined). */
    private static String readSeed() throws IOException {
        JsonObject seed = JsonParser.parseString(readSeedFile("seed.json")).getAsJsonObject();
        for (String area : SEED_AREAS) {
            String text = readSeedFile("seed-" + area + ".json");
            if (text != null) {
                merge(seed, JsonParser.parseString(text).getAsJsonObject());
            }
        }
        return seed.toString();
    }

    private static void merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> entry : from.entrySet()) {
            JsonElement old = into.get(entry.getKey());
            if (old != null && old.isJsonObject() && entry.getValue().isJsonObject()) {
                merge(old.getAsJsonObject(), entry.getValue().getAsJsonObject());
            } else if (old != null && old.isJsonArray() && entry.getValue().isJsonArray()) {
                old.getAsJsonArray().addAll(entry.getValue().getAsJsonArray());
            } else {
                into.add(entry.getKey(), entry.getValue());
            }
        }
    }

    /** A seed file from the class path (server/shop/) or from stubs/server/shop; null where an area has none. */
    private static String readSeedFile(String name) throws IOException {
        try (InputStream in = ShopServer.class.getResourceAsStream(name)) {
            if (in != null) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        Path file = Paths.get("stubs", "server", "shop", name);
        if (!Files.exists(file)) {
            if (name.equals("seed.json")) {
                throw new IOException("seed.json is neither on the class path (server/shop/) nor at " + file.toAbsolutePath());
            }
            return null;
        }
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- HTTP

    /** The seed's pictures: one solid square each, its colour taken from the name. */
    private static byte[] placeholderPng(String name) throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int hash = name.hashCode();
        java.awt.Graphics2D graphics = image.createGraphics();
        graphics.setColor(new java.awt.Color(64 + (hash & 0x7f), 64 + ((hash >> 8) & 0x7f), 64 + ((hash >> 16) & 0x7f)));
        graphics.fillRect(0, 0, 64, 64);
        graphics.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /**
     * The mini-program package (a .wgt is a zip) that a versions record offers at this key: its manifest.json names
     * the record's version (name and code); null when no record offers it.
     */
    private byte[] miniProgramPackage(String key) throws IOException {
        List<JsonObject> offering = records.select("versions", row -> Records.text(row, "url").endsWith("/files/" + key));
        if (offering.isEmpty()) {
            return null;
        }
        JsonObject version = new JsonObject();
        version.addProperty("name", Records.text(offering.get(0), "code"));
        version.addProperty("code", Records.text(offering.get(0), "tnum"));
        JsonObject manifest = new JsonObject();
        manifest.add("version", version);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("manifest.json"));
            zip.write(manifest.toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/") && exchange.getRequestMethod().equals("PUT")) {
                // The object storage's PUT of one object (Utils/AliyunUploadFile, bucket = <base>/files).
                files.put(path.substring("/files/".length()), exchange.getRequestBody().readAllBytes());
                send(exchange, 200, "text/plain; charset=utf-8", new byte[0]);
                return;
            }
            if (path.startsWith("/files/")) {
                String key = path.substring("/files/".length());
                byte[] bytes = files.get(key);
                if (bytes == null && key.endsWith(".wgt")) {
                    bytes = miniProgramPackage(key);
                } else if (bytes == null && key.startsWith("seed/")) {
                    bytes = placeholderPng(key);
                }
                send(exchange, bytes == null ? 404 : 200, guessType(path), bytes == null ? new byte[0] : bytes);
                return;
            }
            if (path.startsWith("/h5/")) {
                send(exchange, 200, "text/html; charset=utf-8", h5Page(exchange).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Call call = new Call(exchange);
            JsonElement data;
            String code = SUCCEED;
            String message = "操作成功";
            try {
                Special special = specials.get(call.path);
                data = special != null ? special.answer(call) : generic(call);
            } catch (Failure failure) {
                code = failure.code;
                message = failure.getMessage();
                data = JsonNull.INSTANCE;
                if (failure.code.equals(NO_SUCH_API)) {
                    System.err.println("ShopServer: no answer for " + call.path + " " + call.params);
                }
            }
            if (data == null) {
                data = JsonNull.INSTANCE;
            }
            JsonObject envelope = new JsonObject();
            envelope.addProperty("code", code);
            envelope.addProperty("message", message);
            // The old Retrofit stack (api/BaseBean, bean/ImgListBean) reads data as a String: it gets the JSON as text.
            envelope.add("data", call.oldStack && (data.isJsonObject() || data.isJsonArray())
                    ? new JsonPrimitive(data.toString()) : data);
            send(exchange, 200, "application/json; charset=utf-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String h5Page(HttpExchange exchange) {
        String page = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page + "</title></head><body><h1>"
                + page + "</h1><p>" + (query == null ? "" : query.replace("<", "&lt;")) + "</p></body></html>";
    }

    private static String guessType(String path) {
        String lower = path.toLowerCase();
        return lower.endsWith(".png") ? "image/png" : lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                ? "image/jpeg" : "application/octet-stream";
    }

    /** One request: its path, its parameters (query, JSON body, form fields, nested objects flattened) and upload. */
    private final class Call {
        final String path;
        final JsonObject params = new JsonObject();
        final String token;
        /** Sent by the Retrofit stack (MPInterface's JSON calls name "Accept: application/json"; EasyHttp sends no Accept). */
        final boolean oldStack;
        byte[] upload;
        String uploadName = "";

        Call(HttpExchange exchange) throws IOException {
            path = exchange.getRequestURI().getPath();
            String accept = exchange.getRequestHeaders().getFirst("Accept");
            oldStack = accept != null && accept.contains("application/json");
            String header = exchange.getRequestHeaders().getFirst("token");
            token = header == null ? "" : header.trim();
            readForm(exchange.getRequestURI().getRawQuery());
            byte[] body = exchange.getRequestBody().readAllBytes();
            String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            String type = contentType.toLowerCase();
            String text = new String(body, StandardCharsets.UTF_8);
            if (body.length == 0) {
                return;
            }
            if (type.contains("multipart/form-data")) {
                readMultipart(body, contentType.substring(type.indexOf("boundary=") + "boundary=".length()).replace("\"", ""));
            } else if (type.contains("json") || text.trim().startsWith("{")) {
                JsonElement json = JsonParser.parseString(text);
                if (json.isJsonObject()) {
                    flatten(json.getAsJsonObject(), params);
                }
            } else if (type.contains("x-www-form-urlencoded")) {
                readForm(text);
            } else {
                upload = body;
            }
        }

        String param(String key) {
            return Records.text(params, key);
        }

        /** The logged-in user (live record), or the "not logged in" refusal. */
        JsonObject user() {
            String id = tokens.get(token);
            JsonObject user = id == null ? null : userById(id);
            if (user == null) {
                throw new Failure(NOT_LOGGED_IN, "请先登录");
            }
            return user;
        }

        String userId() {
            return Records.text(user(), "id");
        }

        /** The logged-in user's id, or null when the token is missing or unknown. */
        String userIdOrNull() {
            return tokens.get(token);
        }

        private void readForm(String form) {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
                // Retrofit's putData/putDelete send the whole payload as JSON in the one field "data".
                if (key.equals("data") && value.trim().startsWith("{")) {
                    flatten(JsonParser.parseString(value).getAsJsonObject(), params);
                } else {
                    params.addProperty(key, value);
                }
            }
        }

        private void readMultipart(byte[] body, String boundary) {
            byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, mark, 0);
            while (start >= 0) {
                int headersStart = start + mark.length + 2;
                int next = indexOf(body, mark, headersStart);
                if (next < 0) {
                    break;
                }
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
                if (headersEnd < 0 || headersEnd > next) {
                    break;
                }
                String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
                byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2));
                String name = between(headers, "name=\"", "\"");
                String fileName = between(headers, "filename=\"", "\"");
                if (fileName != null) {
                    if (upload == null) {
                        upload = content;
                        uploadName = fileName;
                    }
                } else if (name != null) {
                    params.addProperty(name, new String(content, StandardCharsets.UTF_8));
                }
                start = next;
            }
        }
    }

    /** Copies the fields into the target; fields of nested objects (e.g. buyCar's "screen") fill names not yet given. */
    private static void flatten(JsonObject from, JsonObject into) {
        for (Map.Entry<String, JsonElement> field : from.entrySet()) {
            if (!field.getValue().isJsonObject()) {
                into.add(field.getKey(), field.getValue());
            }
        }
        for (Map.Entry<String, JsonElement> field : from.entrySet()) {
            if (field.getValue().isJsonObject()) {
                JsonObject nested = new JsonObject();
                flatten(field.getValue().getAsJsonObject(), nested);
                for (Map.Entry<String, JsonElement> inner : nested.entrySet()) {
                    if (Records.text(into, inner.getKey()).isEmpty()) {
                        into.add(inner.getKey(), inner.getValue());
                    }
                }
            }
        }
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String between(String text, String open, String close) {
        int start = text.indexOf(open);
        if (start < 0) {
            return null;
        }
        start += open.length();
        int end = text.indexOf(close, start);
        return end < 0 ? null : text.substring(start, end);
    }

    // ---------------------------------------------------------------- generic resources

    /**
     * /api/<resource>/<verb>, or the route that seed.json gives the path. A route may name the resource and verb,
     * pick the resource by a parameter ("resourceBy" + "resources"), rename parameters to field names ("params"),
     * drop parameters ("ignore"), supply absent ones ("defaults"), force filters ("where"), force the list shape
     * ("shape": "page" or "array"), wrap the answer in an object ("wrap"), answer one field of the record ("answer")
     * or the URL of an H5 page of this server for the record ("page").
     * Resources named in "userResources" need login and hold only the logged-in user's records; a route with
     * "login" needs login too.
     */
    private JsonElement generic(Call call) {
        JsonObject route = routes.has(call.path) ? routes.getAsJsonObject(call.path) : new JsonObject();
        String[] parts = call.path.split("/");
        boolean apiPath = parts.length == 4 && parts[1].equals("api");
        String resource = route.has("resource") ? route.get("resource").getAsString() : apiPath ? parts[2] : null;
        String verb = route.has("verb") ? route.get("verb").getAsString() : apiPath ? parts[3] : "";
        if (route.has("resourceBy")) {
            String by = route.get("resourceBy").getAsString();
            JsonElement chosen = route.getAsJsonObject("resources").get(call.param(by));
            if (chosen == null) {
                throw new Failure(FAILED, "参数错误: " + by);
            }
            resource = chosen.getAsString();
        }
        if (resource == null || !records.has(resource) && !userResources.contains(resource)) {
            throw new Failure(NO_SUCH_API, "接口未实现: " + call.path);
        }
        JsonObject params = routeParams(route, call.params);
        String owner = userResources.contains(resource) ? call.userId() : null;
        if (route.has("login")) {
            call.user();
        }
        JsonElement data;
        switch (operation(verb)) {
            case "list": {
                List<JsonObject> rows = select(resource, owner, params);
                String shape = route.has("shape") ? route.get("shape").getAsString()
                        : params.has("pageNo") || params.has("pageSize") ? "page" : "array";
                data = shape.equals("page") ? Records.page(rows, params) : Records.array(rows);
                break;
            }
            case "detail":
                data = decorate(resource, require(resource, params, owner).deepCopy(), call);
                break;
            case "add": {
                JsonObject old = records.find(resource, Records.text(params, "id"), owner);
                JsonObject fields = params.deepCopy();
                fields.remove("pageNo");
                fields.remove("pageSize");
                data = old != null ? records.edit(resource, old, fields) : records.add(resource, fields, owner);
                break;
            }
            case "edit":
                data = records.edit(resource, require(resource, params, owner), params);
                break;
            case "del":
                records.delete(resource, require(resource, params, owner));
                data = JsonNull.INSTANCE;
                break;
            case "count":
                data = new JsonPrimitive(select(resource, owner, params).size());
                break;
            case "share":
                data = new JsonPrimitive(getBaseUrl() + "/h5/share/" + resource + "?id=" + Records.text(params, "id"));
                break;
            default: {
                // Any other verb reads the first record that matches the parameters (versions/newVersions, ...).
                List<JsonObject> rows = select(resource, owner, params);
                if (rows.isEmpty()) {
                    throw new Failure(FAILED, "暂无数据");
                }
                data = rows.get(0);
            }
        }
        if (route.has("page") && data.isJsonObject()) {
            data = new JsonPrimitive(getBaseUrl() + route.get("page").getAsString() + "?id="
                    + Records.text(data.getAsJsonObject(), "id"));
        }
        if (route.has("answer") && data.isJsonObject()) {
            data = data.getAsJsonObject().get(route.get("answer").getAsString());
        }
        if (route.has("wrap")) {
            JsonObject wrapper = new JsonObject();
            wrapper.add(route.get("wrap").getAsString(), data);
            data = wrapper;
        }
        return data;
    }

    /** The verb's operation: list, detail, add, edit, del, count, share, or "one" (first matching record). */
    static String operation(String verb) {
        switch (verb) {
            case "list": case "findList": case "page": case "getPage": case "getList": case "selectList":
                return "list";
            case "detail": case "getById": case "info": case "findById":
                return "detail";
            case "add": case "save": case "insert": case "create":
                return "add";
            case "edit": case "update":
                return "edit";
            case "del": case "delete": case "remove":
                return "del";
            case "count": case "num":
                return "count";
            case "share":
                return "share";
            default:
                return verb.endsWith("List") ? "list"
                        : verb.startsWith("edit") || verb.startsWith("update") ? "edit" : "one";
        }
    }

    private static JsonObject routeParams(JsonObject route, JsonObject given) {
        JsonObject params = given.deepCopy();
        if (route.has("defaults")) {
            for (Map.Entry<String, JsonElement> entry : route.getAsJsonObject("defaults").entrySet()) {
                if (Records.text(params, entry.getKey()).isEmpty()) {
                    params.add(entry.getKey(), entry.getValue());
                }
            }
        }
        if (route.has("params")) {
            for (Map.Entry<String, JsonElement> entry : route.getAsJsonObject("params").entrySet()) {
                JsonElement value = params.remove(entry.getKey());
                if (value != null) {
                    params.add(entry.getValue().getAsString(), value);
                }
            }
        }
        if (route.has("ignore")) {
            route.getAsJsonArray("ignore").forEach(name -> params.remove(name.getAsString()));
        }
        if (route.has("where")) {
            route.getAsJsonObject("where").entrySet().forEach(entry -> params.add(entry.getKey(), entry.getValue()));
        }
        return params;
    }

    private List<JsonObject> select(String resource, String owner, JsonObject filters) {
        return records.select(resource, row -> (owner == null || Records.text(row, "userId").equals(owner))
                && Records.matches(row, filters));
    }

    private JsonObject require(String resource, JsonObject params, String owner) {
        JsonObject row = records.find(resource, Records.text(params, "id"), owner);
        if (row == null) {
            throw new Failure(FAILED, "记录不存在");
        }
        return row;
    }

    /** Details of collectable things (goods, shops, cars) tell whether the logged-in user collected them. */
    private JsonObject decorate(String resource, JsonObject row, Call call) {
        for (Map.Entry<String, JsonElement> kind : collectionKinds.entrySet()) {
            if (kind.getValue().getAsJsonObject().get("resource").getAsString().equals(resource)) {
                String user = call.userIdOrNull();
                boolean collected = user != null && findCollection(user, kind.getKey(), Records.text(row, "id")) != null;
                row.addProperty("isCollection", collected ? "1" : "0");
            }
        }
        return row;
    }

    // ---------------------------------------------------------------- login and user

    private JsonElement sendSms(Call call) {
        String phone = call.param("phoneNumber");
        if (!phone.matches("1\\d{10}")) {
            throw new Failure(FAILED, "请输入正确的手机号");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return JsonNull.INSTANCE;
    }

    /** Phone + the SMS code made for it; a phone seen for the first time becomes a new user. Answers bean/LoginBean. */
    private JsonElement login(Call call) {
        String phone = call.param("username");
        String sent = smsCodes.get(phone);
        if (sent == null) {
            throw new Failure(FAILED, "请先获取验证码");
        }
        if (!sent.equals(call.param("verCode"))) {
            throw new Failure(FAILED, "验证码错误");
        }
        smsCodes.remove(phone);
        JsonObject user;
        synchronized (users) {
            user = users.stream().filter(u -> Records.text(u, "username").equals(phone)).findFirst().orElse(null);
            if (user == null) {
                user = new JsonObject();
                user.addProperty("id", String.valueOf(users.size() + 1));
                user.addProperty("username", phone);
                user.addProperty("nickname", "用户" + phone.substring(phone.length() - 4));
                user.addProperty("avatarUrl", "");
                user.addProperty("inviteeCode", "HT" + phone.substring(phone.length() - 6));
                user.addProperty("loanFlag", "0");
                user.addProperty("type", "1");
                user.addProperty("integral", "0");
                user.addProperty("dealerId", "");
                users.add(user);
            }
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, Records.text(user, "id"));
        user.addProperty("token", token);
        JsonObject bean = new JsonObject();
        bean.addProperty("token", token);
        bean.addProperty("id", Records.text(user, "id"));
        bean.addProperty("nickName", Records.text(user, "nickname"));
        bean.addProperty("avatarUrl", Records.text(user, "avatarUrl"));
        bean.addProperty("tel", phone);
        return bean;
    }

    private JsonObject userById(String id) {
        synchronized (users) {
            return users.stream().filter(u -> Records.text(u, "id").equals(id)).findFirst().orElse(null);
        }
    }

    /** Nickname and avatar; the phone (username) stays the login name. */
    private JsonElement editUser(Call call) {
        JsonObject user = call.user();
        for (String key : new String[]{"nickname", "avatarUrl"}) {
            if (!call.param(key).isEmpty()) {
                user.addProperty(key, call.param(key));
            }
        }
        return user.deepCopy();
    }

    /** The Mine tab's counters (UserBasicMessageApi.Bean), counted from the user's records. */
    private JsonElement basicMessage(Call call) {
        JsonObject user = call.user();
        String id = Records.text(user, "id");
        JsonObject all = new JsonObject();
        List<JsonObject> cars = select("userCar", id, all);
        JsonObject car = cars.stream().filter(c -> Records.text(c, "isDefault").equals("1")).findFirst()
                .orElse(cars.isEmpty() ? new JsonObject() : cars.get(0));
        int orders = select("goodsOrder", id, all).size();
        JsonObject bean = new JsonObject();
        bean.addProperty("carNum", cars.size());
        bean.addProperty("carModerName", Records.text(car, "carModelName"));
        bean.addProperty("carNumber", Records.text(car, "carNumber"));
        bean.addProperty("carLogo", Records.text(car, "brandLogo"));
        bean.addProperty("collectionNum", String.valueOf(select("collection", id, all).size()));
        bean.addProperty("messageSum", String.valueOf(unread(id, "")));
        bean.addProperty("shopOrderNum", orders);
        bean.addProperty("sum", orders);
        bean.addProperty("upKeepNum", 0);
        bean.addProperty("carWashNum", 0);
        bean.addProperty("carRentalNum", 0);
        bean.addProperty("integral", Records.text(user, "integral"));
        bean.addProperty("dealerId", Records.text(user, "dealerId"));
        bean.addProperty("type", Records.text(user, "type"));
        bean.addProperty("byStages", "0");
        return bean;
    }

    // ---------------------------------------------------------------- messages

    /** Unread messages of the user (of one type, or all when type is empty). */
    private int unread(String user, String type) {
        JsonObject filter = new JsonObject();
        filter.addProperty("type", type);
        filter.addProperty("isRead", "0");
        return select("messageUser", user, filter).size();
    }

    /** The notice list (bean/NoticeBean): each message type with its unread count and newest message. */
    private JsonElement messageTypes(Call call) {
        String user = call.userId();
        JsonArray types = new JsonArray();
        for (JsonObject type : records.select("messageType", row -> true)) {
            JsonObject filter = new JsonObject();
            filter.addProperty("type", Records.text(type, "type"));
            JsonObject newest = null;
            for (JsonObject message : select("messageUser", user, filter)) {
                if (newest == null || Records.text(message, "createTime").compareTo(Records.text(newest, "createTime")) > 0) {
                    newest = message;
                }
            }
            type.addProperty("num", String.valueOf(unread(user, Records.text(type, "type"))));
            type.addProperty("content", newest == null ? "暂无消息" : Records.text(newest, "content"));
            type.addProperty("createTime", newest == null ? "" : Records.text(newest, "createTime"));
            types.add(type);
        }
        return types;
    }

    /** Marks the user's messages of the type (all when type is empty) read. */
    private JsonElement markRead(Call call) {
        String user = call.userId();
        String type = call.param("type");
        for (JsonObject message : records.rows("messageUser")) {
            if (Records.text(message, "userId").equals(user) && (type.isEmpty() || Records.text(message, "type").equals(type))) {
                message.addProperty("isRead", "1");
            }
        }
        return JsonNull.INSTANCE;
    }

    // ---------------------------------------------------------------- collections

    private JsonObject findCollection(String user, String type, String detailId) {
        for (JsonObject row : records.rows("collection")) {
            if (Records.text(row, "userId").equals(user) && Records.text(row, "type").equals(type)
                    && Records.text(row, "detailId").equals(detailId)) {
                return row;
            }
        }
        return null;
    }

    /** Collects the thing, or uncollects it when it is already collected (the screens flip their icon). */
    private JsonElement toggleCollection(Call call) {
        String user = call.userId();
        String type = call.param("type");
        String detailId = call.param("detailId");
        if (!collectionKinds.has(type) || detailId.isEmpty()) {
            throw new Failure(FAILED, "收藏类型错误");
        }
        JsonObject old = findCollection(user, type, detailId);
        if (old != null) {
            records.delete("collection", old);
            return JsonNull.INSTANCE;
        }
        JsonObject fields = new JsonObject();
        fields.addProperty("type", type);
        fields.addProperty("detailId", detailId);
        return records.add("collection", fields, user);
    }

    /** A page of the user's collections of a type, each with the collected thing under the kind's name (goodsSpuVO, ...). */
    private JsonElement collections(Call call) {
        String user = call.userId();
        JsonObject filter = new JsonObject();
        filter.addProperty("type", call.param("type"));
        List<JsonObject> rows = select("collection", user, filter);
        for (JsonObject row : rows) {
            JsonObject kind = collectionKinds.getAsJsonObject(Records.text(row, "type"));
            JsonObject thing = kind == null ? null : records.find(kind.get("resource").getAsString(),
                    Records.text(row, "detailId"), null);
            if (thing != null) {
                row.add(kind.get("as").getAsString(), thing.deepCopy());
            }
        }
        return Records.page(rows, call.params);
    }

    // ---------------------------------------------------------------- cart

    /** The cart grouped by shop (ShoppingCartListApi.Bean); number/price count the selected lines, allNumber/allPrice all. */
    private JsonElement cart(Call call) {
        String user = call.userId();
        Map<String, JsonObject> shops = new LinkedHashMap<>();
        int number = 0;
        int allNumber = 0;
        double price = 0;
        double allPrice = 0;
        for (JsonObject line : select("shoppingCart", user, new JsonObject())) {
            JsonObject goods = records.find("goodsSpu", Records.text(line, "spuId"), null);
            JsonObject sku = sku(goods, Records.text(line, "skuId"));
            line.addProperty("goodsName", goods == null ? "" : Records.text(goods, "goodsName"));
            line.addProperty("coverPicture", goods == null ? "" : Records.text(goods, "coverPicture"));
            line.addProperty("skuName", Records.text(sku, "skuName"));
            line.addProperty("salesPrice", !Records.text(sku, "salesPrice").isEmpty() ? Records.text(sku, "salesPrice")
                    : goods == null ? "0" : Records.text(goods, "salesPrice"));
            line.addProperty("lowestBuy", (int) Records.number(Records.text(sku, "lowestBuy"), 1));
            int count = (int) Records.number(Records.text(line, "buyNum"), 1);
            double sum = count * Records.number(Records.text(line, "salesPrice"));
            boolean selected = Records.text(line, "isSelected").equals("1");
            allNumber += count;
            allPrice += sum;
            if (selected) {
                number += count;
                price += sum;
            }
            String shopId = Records.text(line, "shopId");
            JsonObject shop = shops.computeIfAbsent(shopId, id -> {
                JsonObject found = records.find("shop", id, null);
                JsonObject group = new JsonObject();
                group.addProperty("id", id);
                group.addProperty("name", found == null ? "" : Records.text(found, "name"));
                group.addProperty("isSelected", "1");
                group.add("shoppingCarts", new JsonArray());
                return group;
            });
            if (!selected) {
                shop.addProperty("isSelected", "0");
            }
            shop.getAsJsonArray("shoppingCarts").add(line);
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("number", String.valueOf(number));
        bean.addProperty("allNumber", String.valueOf(allNumber));
        bean.addProperty("price", String.format("%.2f", price));
        bean.addProperty("allPrice", String.format("%.2f", allPrice));
        bean.add("shops", Records.array(new ArrayList<>(shops.values())));
        bean.add("spuList", new JsonArray());
        return bean;
    }

    private static JsonObject sku(JsonObject goods, String skuId) {
        if (goods != null && goods.has("goodsSkuVOS")) {
            for (JsonElement sku : goods.getAsJsonArray("goodsSkuVOS")) {
                if (Records.text(sku.getAsJsonObject(), "id").equals(skuId)) {
                    return sku.getAsJsonObject();
                }
            }
        }
        return new JsonObject();
    }

    /** Adds a line, or adds to the line of the same goods and spec; a new line starts selected. */
    private JsonElement addToCart(Call call) {
        String user = call.userId();
        JsonObject goods = records.find("goodsSpu", call.param("spuId"), null);
        if (goods == null) {
            throw new Failure(FAILED, "商品不存在");
        }
        int count = Math.max(1, (int) Records.number(call.param("buyNum"), 1));
        for (JsonObject line : records.rows("shoppingCart")) {
            if (Records.text(line, "userId").equals(user) && Records.text(line, "spuId").equals(call.param("spuId"))
                    && Records.text(line, "skuId").equals(call.param("skuId"))) {
                line.addProperty("buyNum", String.valueOf((int) Records.number(Records.text(line, "buyNum")) + count));
                return line.deepCopy();
            }
        }
        JsonObject fields = new JsonObject();
        fields.addProperty("spuId", call.param("spuId"));
        fields.addProperty("skuId", call.param("skuId"));
        fields.addProperty("shopId", call.param("shopId").isEmpty() ? Records.text(goods, "shopId") : call.param("shopId"));
        fields.addProperty("buyNum", String.valueOf(count));
        fields.addProperty("isSelected", "1");
        return records.add("shoppingCart", fields, user);
    }

    /** type "1" adds one, "2" takes one away (never below 1). */
    private JsonElement stepBuyNum(Call call) {
        JsonObject line = records.find("shoppingCart", call.param("id"), call.userId());
        if (line == null) {
            throw new Failure(FAILED, "记录不存在");
        }
        int count = (int) Records.number(Records.text(line, "buyNum"), 1) + (call.param("type").equals("1") ? 1 : -1);
        line.addProperty("buyNum", String.valueOf(Math.max(1, count)));
        return line.deepCopy();
    }

    /**
     * ShopCarActivity.editData: checked "0"/"1" unselects/selects the line id or the ids, "2" and "3" delete the
     * ids, "4"/"5" select/unselect every line. ids comes as an array (or as org.json's {"values": [...]}).
     */
    private JsonElement editCart(Call call) {
        String user = call.userId();
        String checked = call.param("checked");
        Set<String> ids = new HashSet<>();
        JsonElement given = call.params.get("ids");
        if (given == null) {
            given = call.params.get("values"); // org.json's {"values": [...]} arrives flattened
        }
        if (given != null && given.isJsonObject()) {
            given = given.getAsJsonObject().get("values");
        }
        if (given != null && given.isJsonArray()) {
            given.getAsJsonArray().forEach(id -> ids.add(id.getAsString()));
        }
        if (!call.param("id").isEmpty()) {
            ids.add(call.param("id"));
        }
        for (JsonObject line : new ArrayList<>(records.rows("shoppingCart"))) {
            if (!Records.text(line, "userId").equals(user)) {
                continue;
            }
            boolean named = ids.contains(Records.text(line, "id"));
            if ((checked.equals("2") || checked.equals("3")) && named) {
                records.delete("shoppingCart", line);
            } else if (checked.equals("4") || checked.equals("5")) {
                line.addProperty("isSelected", checked.equals("4") ? "1" : "0");
            } else if (named && (checked.equals("0") || checked.equals("1"))) {
                line.addProperty("isSelected", checked);
            }
        }
        return JsonNull.INSTANCE;
    }

    // ---------------------------------------------------------------- uploads

    /** Keeps the uploaded bytes (a file part, or the raw body) and answers their URL on this server. */
    private JsonElement upload(Call call) {
        if (call.upload == null) {
            throw new Failure(FAILED, "请选择文件");
        }
        String key = call.param("key");
        if (key.isEmpty()) {
            String name = call.uploadName.isEmpty() ? "upload.png" : call.uploadName.replaceAll("[^A-Za-z0-9._-]", "_");
            key = new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/" + System.nanoTime() + "-" + name;
        }
        files.put(key, call.upload);
        return new JsonPrimitive(getBaseUrl() + "/files/" + key);
    }

    /** A face verification token for the named person (kept with them, not yet passed: the check itself is the face service's). */
    private JsonElement faceToken(Call call) {
        if (call.param("name").isEmpty() || call.param("idCard").isEmpty()) {
            throw new Failure(FAILED, "请填写姓名和身份证号");
        }
        JsonObject fields = new JsonObject();
        fields.addProperty("token", UUID.randomUUID().toString());
        fields.addProperty("name", call.param("name"));
        fields.addProperty("idCard", call.param("idCard"));
        fields.addProperty("passed", false);
        return records.add("faceVerify", fields, call.userId()).get("token");
    }

    // ---------------------------------------------------------------- cars

    /**
     * The buy-car list: filtered as its route says, then ordered by sortType (BuyCarBFragment's sort popup):
     * "1" newest listed first, "2" least mileage, "3" lowest price, "4" highest price, "5" youngest car,
     * otherwise the records' own "sort" order; then paged.
     */
    private JsonElement buyCar(Call call) {
        JsonObject params = routeParams(routes.getAsJsonObject(call.path), call.params);
        List<JsonObject> rows = select("shoppingCar", null, params);
        java.util.Comparator<JsonObject> order;
        switch (call.param("sortType")) {
            case "1": order = java.util.Comparator.comparingDouble(row -> -Records.number(Records.text(row, "id"))); break;
            case "2": order = java.util.Comparator.comparingDouble(row -> Records.number(Records.text(row, "mileage"))); break;
            case "3": order = java.util.Comparator.comparingDouble(row -> Records.number(Records.text(row, "salePrice"))); break;
            case "4": order = java.util.Comparator.comparingDouble(row -> -Records.number(Records.text(row, "salePrice"))); break;
            case "5": order = java.util.Comparator.comparingDouble(row -> Records.number(Records.text(row, "carAge"))); break;
            default: order = java.util.Comparator.comparingDouble(row -> Records.number(Records.text(row, "sort")));
        }
        rows.sort(order);
        return Records.page(rows, params);
    }

    /** The share poster of a car (id) or of a dealer's cars (dealerId): the address of a picture this server draws. */
    private JsonElement carPoster(Call call) {
        String id = call.param("id");
        if (id.isEmpty() && call.param("dealerId").isEmpty()) {
            throw new Failure(FAILED, "参数错误");
        }
        if (!id.isEmpty() && records.find("shoppingCar", id, null) == null) {
            throw new Failure(FAILED, "记录不存在");
        }
        return new JsonPrimitive(getBaseUrl() + "/files/seed/poster_" + (id.isEmpty() ? "dealer_" + call.param("dealerId") : "car_" + id) + ".png");
    }

    // ---------------------------------------------------------------- car services: free uses

    /** The user's uses left (GetTestingNumApi.Bean): the seeded allowance until the user's record holds its own count. */
    private JsonElement usesLeft(Call call) {
        JsonObject user = call.user();
        JsonObject bean = records.rows("testingNum").get(0).deepCopy();
        for (String key : new String[]{"evaluateFreeNum", "testingNum", "vinCheckNum"}) {
            if (user.has(key)) {
                bean.addProperty(key, Records.text(user, key));
            }
        }
        return bean;
    }

    /** Takes one use of the kind (evaluateFreeNum, ...) from the user, or refuses when none is left. */
    private void takeUse(Call call, String kind) {
        JsonObject user = call.user();
        int left = (int) Records.number(Records.text(usesLeft(call).getAsJsonObject(), kind));
        if (left <= 0) {
            throw new Failure(FAILED, "免费次数已用完");
        }
        user.addProperty(kind, String.valueOf(left - 1));
    }

    /**
     * giftNumberType "1" (VIN lookup) or "2" (valuation): gives the user one more use of the kind, once; answers 1 when
     * it gave one, 0 when the gift was had already.
     */
    private JsonElement giftUse(Call call) {
        JsonObject user = call.user();
        String kind = call.param("giftNumberType").equals("1") ? "vinCheckNum" : "evaluateFreeNum";
        if (user.has("gift_" + kind)) {
            return new JsonPrimitive(0);
        }
        int left = (int) Records.number(Records.text(usesLeft(call).getAsJsonObject(), kind));
        user.addProperty(kind, String.valueOf(left + 1));
        user.addProperty("gift_" + kind, "1");
        return new JsonPrimitive(1);
    }

    /** A valuation of the older screen: takes a free use and keeps the input; answers the report page's URL. */
    private JsonElement quickReview(Call call) {
        takeUse(call, "evaluateFreeNum");
        JsonObject fields = call.params.deepCopy();
        JsonObject row = records.add("carQuickReview", fields, call.userId());
        return new JsonPrimitive(getBaseUrl() + "/h5/AssessmentReportH5/AssessmentReportH5?id=" + Records.text(row, "id"));
    }

    // ---------------------------------------------------------------- car services: my cars

    /** Adds or edits (by id) one of the user's cars; the names and logo that the list shows come from the brand, series and model chosen. */
    private JsonElement saveUserCar(Call call) {
        String user = call.userId();
        JsonObject fields = call.params.deepCopy();
        JsonObject brand = records.find("brand", call.param("brandId"), null);
        JsonObject series = records.find("series", call.param("seriesId"), null);
        JsonObject model = records.find("model", call.param("modelId"), null);
        if (brand != null) {
            String name = Records.text(brand, "brandName") + (series == null ? "" : " " + Records.text(series, "seriesName"))
                    + (model == null ? "" : " " + Records.text(model, "modelName"));
            fields.addProperty("brandName", Records.text(brand, "brandName"));
            fields.addProperty("brandLogo", Records.text(brand, "brandImage"));
            fields.addProperty("carModelName", name);
            fields.addProperty("modelName", name);
        }
        if (call.path.endsWith("/add")) {
            return records.add("userCar", fields, user);
        }
        return records.edit("userCar", require("userCar", fields, user), fields);
    }

    // ---------------------------------------------------------------- car services: condition check

    /** The user's paid inspection orders of the package that no query has used yet. */
    private List<JsonObject> unusedPurchases(String user, String packageCode) {
        return records.select("carCondOrder", row -> Records.text(row, "userId").equals(user)
                && Records.text(row, "packageCode").equals(packageCode) && Records.text(row, "payStatus").equals("1")
                && !Records.text(row, "used").equals("1"));
    }

    /** The packages of the check type (CarPackageBean); one the user has bought and not used says "已购剩N次". */
    private JsonElement carPackages(Call call) {
        String user = call.userIdOrNull();
        JsonArray packages = new JsonArray();
        for (JsonObject row : records.select("carPackage", row -> Records.text(row, "dictTypeCode").equals(call.param("dictTypeCode")))) {
            int bought = user == null ? 0 : unusedPurchases(user, Records.text(row, "packageCode")).size();
            if (bought > 0) {
                row.addProperty("describe", "已购剩" + bought + "次");
            }
            packages.add(row);
        }
        return packages;
    }

    /**
     * An inspection order. A package the user has bought and not used, or (without a package) one of the user's
     * free queries (testingNum), runs the query: it is kept and the answer is its report page. Otherwise the package
     * is being bought: it is kept as an unpaid order (payStatus 2) of the package's name and price, and the answer is
     * its payment for the channel chosen, as payCarCondOrder answers.
     */
    private JsonElement carCondOrder(Call call) {
        String user = call.userId();
        String packageCode = call.param("packageCode");
        List<JsonObject> bought = packageCode.isEmpty() ? List.of() : unusedPurchases(user, packageCode);
        if (packageCode.isEmpty() || !bought.isEmpty()) {
            if (bought.isEmpty()) {
                takeUse(call, "testingNum");
            } else {
                records.find("carCondOrder", Records.text(bought.get(0), "id"), user).addProperty("used", "1");
            }
            JsonObject query = records.add("carCondQuery", call.params.deepCopy(), user);
            return new JsonPrimitive(getBaseUrl() + "/h5/carCondReport/carCondReport?id=" + Records.text(query, "id"));
        }
        List<JsonObject> packages = records.select("carPackage", row -> Records.text(row, "packageCode").equals(packageCode));
        if (packages.isEmpty()) {
            throw new Failure(FAILED, "套餐不存在");
        }
        JsonObject order = call.params.deepCopy();
        order.addProperty("name", Records.text(packages.get(0), "name"));
        order.addProperty("payMoney", Records.text(packages.get(0), "payMoney"));
        order.addProperty("payOrder", "CC" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (1000 + random.nextInt(9000)));
        order.addProperty("payStatus", 2);
        JsonObject data = payment(call.param("payType"), Records.text(order, "payOrder"), Records.text(order, "payMoney"));
        records.add("carCondOrder", order, user);
        return data;
    }

    /** A VIN lookup: takes one of the user's free lookups (vinCheckNum) and keeps the query; answers its report page. */
    private JsonElement vinQuery(Call call) {
        takeUse(call, "vinCheckNum");
        JsonObject query = records.add("carVinQuery", call.params.deepCopy(), call.userId());
        return new JsonPrimitive(getBaseUrl() + "/h5/vin/vinReport?id=" + Records.text(query, "id"));
    }

    // ---------------------------------------------------------------- mall: category lists, goods detail, reviews

    /**
     * The goods of a category of goodsType (ChannelListActivity): a second-level id lists the goods of all its
     * leaves, a leaf id those of the leaf; goodsTwoTypeVO is the second-level category with its leaves.
     */
    private JsonElement goodsOfType(Call call) {
        String id = call.param("id");
        JsonObject two = null;
        for (JsonObject top : records.select("goodsType", row -> true)) {
            for (JsonElement child : array(top, "children")) {
                JsonObject second = child.getAsJsonObject();
                boolean leaf = false;
                for (JsonElement third : array(second, "children")) {
                    leaf |= Records.text(third.getAsJsonObject(), "id").equals(id);
                }
                if (leaf || Records.text(second, "id").equals(id)) {
                    two = second;
                }
            }
        }
        if (two == null) {
            throw new Failure(FAILED, "分类不存在");
        }
        Set<String> leaves = new HashSet<>();
        for (JsonElement third : array(two, "children")) {
            String leafId = Records.text(third.getAsJsonObject(), "id");
            if (id.equals(Records.text(two, "id")) || id.equals(leafId)) {
                leaves.add(leafId);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("goods", sortedGoods(call, row -> leaves.contains(Records.text(row, "gtId"))));
        answer.add("goodsTwoTypeVO", two);
        return answer;
    }

    /** The goods of a store's category (shopGoodsType, by its id), with the store's categories of that group. */
    private JsonElement goodsOfShopType(Call call) {
        String id = call.param("id");
        JsonObject group = null;
        for (JsonObject type : records.select("shopGoodsType", row -> true)) {
            for (JsonElement child : array(type, "children")) {
                if (Records.text(child.getAsJsonObject(), "id").equals(id)) {
                    group = type;
                }
            }
        }
        if (group == null) {
            throw new Failure(FAILED, "分类不存在");
        }
        String shopId = Records.text(group, "shopId");
        JsonObject answer = new JsonObject();
        answer.add("goods", sortedGoods(call, row -> Records.text(row, "shopTypeId").equals(id)
                && Records.text(row, "shopId").equals(shopId)));
        answer.add("shopGoodsType", group);
        return answer;
    }

    /** A page of the goods that pass the test, sorted by sortType: 2 sales, 3 newest, 4 price up, 5 price down. */
    private JsonObject sortedGoods(Call call, java.util.function.Predicate<JsonObject> test) {
        List<JsonObject> rows = records.select("goodsSpu", row -> test.test(row)
                && !Records.text(row, "isPoint").equals("1"));
        java.util.Comparator<JsonObject> order;
        switch (call.param("sortType")) {
            case "2":
                order = java.util.Comparator.comparingDouble(row -> -Records.number(Records.text(row, "sellNum")));
                break;
            case "3":
                order = java.util.Comparator.comparingDouble(row -> -Records.number(Records.text(row, "id")));
                break;
            case "4":
                order = java.util.Comparator.comparingDouble(row -> Records.number(Records.text(row, "salesPrice")));
                break;
            case "5":
                order = java.util.Comparator.comparingDouble(row -> -Records.number(Records.text(row, "salesPrice")));
                break;
            default:
                order = java.util.Comparator.comparingDouble(row -> Records.number(Records.text(row, "id")));
        }
        rows.sort(order);
        return Records.page(rows, call.params);
    }

    /** A goods detail (and whether the user collected it) with its newest reviews, their number and its rate of good ones. */
    private JsonElement goodsDetail(Call call) {
        JsonObject goods = records.find("goodsSpu", call.param("id"), null);
        if (goods == null) {
            throw new Failure(FAILED, "商品不存在");
        }
        JsonObject row = decorate("goodsSpu", goods.deepCopy(), call);
        List<JsonObject> reviews = reviews(Records.text(row, "id"));
        reviews.sort((a, b) -> Records.text(b, "createTime").compareTo(Records.text(a, "createTime")));
        row.add("goodsEvaluate", Records.array(reviews.subList(0, Math.min(2, reviews.size()))));
        row.addProperty("evaluateNum", reviews.size());
        row.addProperty("acclaim", Records.text(rating(reviews), "starRag"));
        return row;
    }

    private JsonElement evaluateNum(Call call) {
        return rating(reviews(call.param("goodsId")));
    }

    /** The review counts of a goods (all, and the good ones: 4 stars or more), its mean star and its rate of good ones. */
    private static JsonObject rating(List<JsonObject> reviews) {
        int good = 0;
        double stars = 0;
        for (JsonObject review : reviews) {
            double star = Records.number(Records.text(review, "star"));
            stars += star;
            good += star >= 4 ? 1 : 0;
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("allEvaluates", reviews.size());
        bean.addProperty("evaluates", good);
        bean.addProperty("stra", reviews.isEmpty() ? 5 : Math.round(stars / reviews.size() * 10) / 10.0);
        bean.addProperty("starRag", reviews.isEmpty() ? "100%" : Math.round(100.0 * good / reviews.size()) + "%");
        return bean;
    }

    private List<JsonObject> reviews(String goodsId) {
        return records.select("goodsEvaluate", row -> Records.text(row, "goodsId").equals(goodsId));
    }

    private static JsonArray array(JsonObject row, String key) {
        return row.has(key) && row.get(key).isJsonArray() ? row.getAsJsonArray(key) : new JsonArray();
    }

    /**
     * What an order would hold (GoodsOrderBuyOrderApi.Bean), before it is placed: type "2" the cart's checked
     * lines by store, otherwise ("3", buy now) count of the spec skuId of the goods spuId; with the address
     * addressID, or the user's default one.
     */
    private JsonElement buyOrder(Call call) {
        String user = call.userId();
        JsonArray shops = new JsonArray();
        if (call.param("type").equals("2")) {
            for (JsonElement shop : ((JsonObject) cart(call)).getAsJsonArray("shops")) {
                JsonArray lines = new JsonArray();
                for (JsonElement line : shop.getAsJsonObject().getAsJsonArray("shoppingCarts")) {
                    if (Records.text(line.getAsJsonObject(), "isSelected").equals("1")) {
                        line.getAsJsonObject().addProperty("isSale", "1");
                        line.getAsJsonObject().addProperty("detail", "");
                        lines.add(line);
                    }
                }
                if (lines.size() > 0) {
                    shop.getAsJsonObject().add("shoppingCarts", lines);
                    shops.add(store(shop.getAsJsonObject()));
                }
            }
            if (shops.size() == 0) {
                throw new Failure(FAILED, "你还没有选择商品哦");
            }
        } else {
            JsonObject goods = records.find("goodsSpu", call.param("spuId"), null);
            JsonObject sku = sku(goods, call.param("skuId"));
            if (goods == null || sku.size() == 0) {
                throw new Failure(FAILED, "商品不存在");
            }
            JsonObject line = new JsonObject();
            line.addProperty("spuId", Records.text(goods, "id"));
            line.addProperty("skuId", Records.text(sku, "id"));
            line.addProperty("goodsName", Records.text(goods, "goodsName"));
            line.addProperty("coverPicture", Records.text(goods, "coverPicture"));
            line.addProperty("skuName", Records.text(sku, "skuName"));
            line.addProperty("salesPrice", Records.text(sku, "salesPrice"));
            line.addProperty("buyNum", call.param("count"));
            line.addProperty("isSale", Records.text(sku, "isSale"));
            line.addProperty("isShopService", Records.text(goods, "isShopService"));
            line.addProperty("detail", "");
            JsonObject shop = new JsonObject();
            shop.addProperty("id", Records.text(goods, "shopId"));
            shop.addProperty("name", Records.text(goods, "shopName"));
            JsonArray lines = new JsonArray();
            lines.add(line);
            shop.add("shoppingCarts", lines);
            shops.add(store(shop));
        }
        JsonObject address = records.find("harvestAddress", call.param("addressID"), user);
        if (address == null) {
            for (JsonObject row : select("harvestAddress", user, new JsonObject())) {
                if (address == null || Records.text(row, "isDefault").equals("1")) {
                    address = row;
                }
            }
        }
        JsonObject bean = new JsonObject();
        if (address != null) {
            JsonObject vo = new JsonObject();
            vo.addProperty("id", Records.text(address, "id"));
            vo.addProperty("name", Records.text(address, "name"));
            vo.addProperty("phone", Records.text(address, "phone"));
            vo.addProperty("address", Records.text(address, "provName") + Records.text(address, "cityName")
                    + Records.text(address, "areaName") + Records.text(address, "address"));
            bean.add("harvestAddressVO", vo);
        }
        bean.add("shop", shops);
        return bean;
    }

    /**
     * A store group of buyOrder with the store's name, address and phone, and isDistribution: "1" (delivered or
     * picked up in the store) when every goods of its lines offers both, else "0".
     */
    private JsonObject store(JsonObject shop) {
        JsonObject found = records.find("shop", Records.text(shop, "id"), null);
        if (found != null) {
            shop.addProperty("name", Records.text(found, "name"));
        }
        shop.addProperty("address", found == null ? "" : Records.text(found, "address"));
        shop.addProperty("phone", found == null ? "" : Records.text(found, "phone"));
        String distribution = "1";
        for (JsonElement line : shop.getAsJsonArray("shoppingCarts")) {
            JsonObject goods = records.find("goodsSpu", Records.text(line.getAsJsonObject(), "spuId"), null);
            if (goods == null || !Records.text(goods, "isDistribution").equals("1")) {
                distribution = "0";
            }
        }
        shop.addProperty("isDistribution", distribution);
        return shop;
    }

    /** A store's goods (store id "id"), those whose name holds goodsName when it is given, sorted by sortType. */
    private JsonElement goodsOfShop(Call call) {
        String shopId = call.param("id");
        String name = call.param("goodsName");
        JsonObject answer = new JsonObject();
        answer.add("goods", sortedGoods(call, row -> Records.text(row, "shopId").equals(shopId)
                && Records.text(row, "goodsName").contains(name)));
        return answer;
    }

    // ---------------------------------------------------------------- goods orders and payment

    /**
     * The lines an order is priced from (spuId, skuId, count, shopId, names, price): the shops' goodsDTOList of a
     * cart order (shopOrderDTOList, or org.json's {"values": [{"nameValuePairs": ...}]}), the user's selected cart
     * lines (type "2" without a list: the order screen sends only the first line then), or the one spec bought.
     */
    private List<JsonObject> orderLines(Call call, String user) {
        List<JsonObject> wanted = new ArrayList<>();
        JsonElement shops = unwrap(call.params.get("shopOrderDTOList"));
        if (shops != null && shops.isJsonArray()) {
            for (JsonElement shop : shops.getAsJsonArray()) {
                JsonObject entry = unwrap(shop).getAsJsonObject();
                JsonElement goods = unwrap(entry.get("goodsDTOList"));
                for (JsonElement one : goods == null ? new JsonArray() : goods.getAsJsonArray()) {
                    JsonObject line = unwrap(one).getAsJsonObject().deepCopy();
                    line.addProperty("orderRemark", Records.text(entry, "orderRemark"));
                    wanted.add(line);
                }
            }
        } else if (call.param("type").equals("2")) {
            JsonObject selected = new JsonObject();
            selected.addProperty("isSelected", "1");
            for (JsonObject cart : select("shoppingCart", user, selected)) {
                JsonObject line = new JsonObject();
                line.addProperty("spuId", Records.text(cart, "spuId"));
                line.addProperty("skuId", Records.text(cart, "skuId"));
                line.addProperty("count", Records.text(cart, "buyNum"));
                wanted.add(line);
            }
        } else if (!call.param("spuId").isEmpty()) {
            JsonObject line = new JsonObject();
            line.addProperty("spuId", call.param("spuId"));
            line.addProperty("skuId", call.param("skuId"));
            line.addProperty("count", call.param("count"));
            line.addProperty("orderRemark", call.param("orderRemark"));
            wanted.add(line);
        }
        List<JsonObject> lines = new ArrayList<>();
        for (JsonObject line : wanted) {
            JsonObject goods = records.find("goodsSpu", Records.text(line, "spuId"), null);
            if (goods == null) {
                throw new Failure(FAILED, "商品不存在");
            }
            JsonObject sku = sku(goods, Records.text(line, "skuId"));
            line.addProperty("count", String.valueOf(Math.max(1, (int) Records.number(Records.text(line, "count"), 1))));
            line.addProperty("price", !Records.text(sku, "salesPrice").isEmpty() ? Records.text(sku, "salesPrice")
                    : Records.text(goods, "salesPrice"));
            line.addProperty("goodsName", Records.text(goods, "goodsName"));
            line.addProperty("coverPicture", Records.text(goods, "coverPicture"));
            line.addProperty("skuName", Records.text(sku, "skuName"));
            line.addProperty("shopId", Records.text(goods, "shopId"));
            line.addProperty("isShopService", Records.text(goods, "isShopService"));
            lines.add(line);
        }
        return lines;
    }

    /** org.json's JSONArray/JSONObject as Gson writes them ({"values": [...]}, {"nameValuePairs": {...}}), unwrapped. */
    private static JsonElement unwrap(JsonElement element) {
        if (element != null && element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            if (object.size() == 1 && object.has("values")) {
                return object.get("values");
            }
            if (object.size() == 1 && object.has("nameValuePairs")) {
                return object.get("nameValuePairs");
            }
        }
        return element;
    }

    private static String money(double amount) {
        return String.format("%.2f", amount);
    }

    /**
     * FreightTemplateFindFreightApi.Bean of the lines: price (the goods), postage (each shop's template: its postage
     * below its free amount, "0" at or above it, or when the goods are installed or picked up in a store:
     * distributionType "2"), userPoint (the user's points), point (the points used: isPoint "1" uses as many as
     * the goods cost, pointsPerYuan of them a yuan) and paymentPrice (price + postage - the points' worth).
     */
    private JsonObject price(JsonObject user, List<JsonObject> lines, String distributionType, boolean usePoints) {
        JsonObject rule = records.rows("pointRule").isEmpty() ? new JsonObject() : records.rows("pointRule").get(0);
        double perYuan = Records.number(Records.text(rule, "pointsPerYuan"), 100);
        Map<String, Double> byShop = new LinkedHashMap<>();
        double goods = 0;
        for (JsonObject line : lines) {
            double sum = Records.number(Records.text(line, "price")) * Records.number(Records.text(line, "count"));
            byShop.merge(Records.text(line, "shopId"), sum, Double::sum);
            goods += sum;
        }
        double postage = 0;
        if (!distributionType.equals("2")) {
            for (Map.Entry<String, Double> shop : byShop.entrySet()) {
                JsonObject filter = new JsonObject();
                filter.addProperty("shopId", shop.getKey());
                List<JsonObject> templates = records.select("freightTemplate", row -> Records.matches(row, filter));
                if (!templates.isEmpty() && shop.getValue() < Records.number(Records.text(templates.get(0), "freeAmount"))) {
                    postage += Records.number(Records.text(templates.get(0), "postage"));
                }
            }
        }
        int userPoint = (int) Records.number(Records.text(user, "integral"));
        int point = usePoints ? (int) Math.min(userPoint, Math.floor(goods * perYuan)) : 0;
        JsonObject bean = new JsonObject();
        bean.addProperty("price", money(goods));
        bean.addProperty("postage", postage == 0 ? "0" : money(postage));
        bean.addProperty("userPoint", String.valueOf(userPoint));
        bean.addProperty("point", String.valueOf(point));
        bean.addProperty("paymentPrice", money(goods + postage - point / perYuan));
        return bean;
    }

    /** Delivery (distributionType "1") needs one of the user's addresses; installing in a store ("2") does not. */
    private JsonObject orderAddress(String user, String addressId, String distributionType, boolean required) {
        JsonObject address = addressId.isEmpty() ? null : records.find("harvestAddress", addressId, user);
        if (address == null && required && !distributionType.equals("2")) {
            throw new Failure(FAILED, "请选择收货地址");
        }
        return address;
    }

    private JsonElement findFreight(Call call) {
        JsonObject user = call.user();
        orderAddress(Records.text(user, "id"), call.param("id"), call.param("distributionType"), true);
        List<JsonObject> lines = orderLines(call, Records.text(user, "id"));
        if (lines.isEmpty()) {
            throw new Failure(FAILED, "请选择商品");
        }
        return price(user, lines, call.param("distributionType"), call.param("isPoint").equals("1"));
    }

    /**
     * Creates the order from the lines, priced as findFreight prices them, grouped by shop: unpaid (status 1) when
     * there is something to pay, else waiting for delivery (2, or 6 for pick-up in a store). The points used are
     * taken from the user, the cart lines ordered leave the cart. Answers the order number and whether to pay.
     */
    private JsonElement addOrder(Call call) {
        JsonObject user = call.user();
        String userId = Records.text(user, "id");
        String distribution = call.param("distributionType").isEmpty() ? "1" : call.param("distributionType");
        JsonObject address = orderAddress(userId, call.param("addressID"), distribution, true);
        JsonObject store = null;
        if (distribution.equals("2")) {
            store = records.find("shop", call.param("shopServiceId"), null);
            if (store == null) {
                throw new Failure(FAILED, "请选择安装门店");
            }
        }
        List<JsonObject> lines = orderLines(call, userId);
        if (lines.isEmpty()) {
            throw new Failure(FAILED, "请选择商品");
        }
        JsonObject priced = price(user, lines, distribution, call.param("isPoint").equals("1"));
        Map<String, JsonObject> shops = new LinkedHashMap<>();
        for (JsonObject line : lines) {
            JsonObject shop = shops.computeIfAbsent(Records.text(line, "shopId"), id -> {
                JsonObject found = records.find("shop", id, null);
                JsonObject group = new JsonObject();
                group.addProperty("id", id);
                group.addProperty("name", found == null ? "" : Records.text(found, "name"));
                group.addProperty("orderRemark", Records.text(line, "orderRemark"));
                group.add("goodsOrderDetailVOList", new JsonArray());
                return group;
            });
            JsonObject detail = line.deepCopy();
            detail.remove("orderRemark");
            detail.addProperty("id", UUID.randomUUID().toString().substring(0, 8));
            detail.addProperty("evaluateFlag", "0");
            shop.getAsJsonArray("goodsOrderDetailVOList").add(detail);
        }
        double pay = Records.number(Records.text(priced, "paymentPrice"));
        JsonObject order = new JsonObject();
        order.addProperty("orderNumber", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (1000 + random.nextInt(9000)));
        order.addProperty("status", pay > 0 ? 1 : distribution.equals("2") ? 6 : 2);
        order.addProperty("type", call.param("type"));
        order.addProperty("isPointOrder", call.param("isPointOrder").isEmpty() ? "2" : call.param("isPointOrder"));
        order.addProperty("distributionType", distribution);
        order.addProperty("saleAmount", Records.text(priced, "price"));
        order.addProperty("logisticsAmount", Records.text(priced, "postage"));
        order.addProperty("payAmount", Records.text(priced, "paymentPrice"));
        order.addProperty("actualPoints", Records.text(priced, "point").equals("0") ? "" : Records.text(priced, "point"));
        order.addProperty("openInvoice", "2");
        order.addProperty("shopName", Records.text(shops.values().iterator().next(), "name"));
        order.addProperty("expirationTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 30 * 60_000L)));
        order.addProperty("payTime", "");
        order.addProperty("cancelTime", "");
        order.addProperty("distributorsId", call.param("distributorsId"));
        JsonObject receiver = new JsonObject();
        receiver.addProperty("customer", address != null ? Records.text(address, "name") : Records.text(user, "nickname"));
        receiver.addProperty("mobile", address != null ? Records.text(address, "phone") : Records.text(user, "username"));
        receiver.addProperty("address", address != null ? Records.text(address, "provName") + Records.text(address, "cityName")
                + Records.text(address, "areaName") + Records.text(address, "address") : Records.text(store, "address"));
        order.add("goodsOrderDistriVO", receiver);
        if (store != null) {
            order.addProperty("shopServiceId", Records.text(store, "id"));
            JsonObject service = new JsonObject();
            for (String key : new String[]{"name", "address", "distance", "logoUrl"}) {
                service.addProperty(key, Records.text(store, key));
            }
            order.add("shopService", service);
        }
        order.add("shopList", Records.array(new ArrayList<>(shops.values())));
        JsonObject added = records.add("goodsOrder", order, userId);
        int used = (int) Records.number(Records.text(priced, "point"));
        user.addProperty("integral", String.valueOf((int) Records.number(Records.text(user, "integral")) - used));
        if (call.param("isPointOrder").equals("1")) {
            recordExchange(userId, lines, used);
        }
        if (call.param("type").equals("2")) {
            for (JsonObject cart : new ArrayList<>(records.rows("shoppingCart"))) {
                for (JsonObject line : lines) {
                    if (Records.text(cart, "userId").equals(userId) && Records.text(cart, "spuId").equals(Records.text(line, "spuId"))
                            && Records.text(cart, "skuId").equals(Records.text(line, "skuId"))) {
                        records.delete("shoppingCart", cart);
                    }
                }
            }
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("orderNumber", Records.text(added, "orderNumber"));
        bean.addProperty("pay", pay > 0);
        return bean;
    }

    /** The user's order with this id (live record), or the refusal. */
    private JsonObject order(Call call, String id) {
        JsonObject order = records.find("goodsOrder", id, call.userId());
        if (order == null) {
            throw new Failure(FAILED, "订单不存在");
        }
        return order;
    }

    /** A copy of the order with all its lines also as one list (goodsOrderDetailVOList), as the list rows read them. */
    private static JsonObject orderView(JsonObject order) {
        JsonObject view = order.deepCopy();
        JsonArray all = new JsonArray();
        if (view.has("shopList")) {
            for (JsonElement shop : view.getAsJsonArray("shopList")) {
                all.addAll(shop.getAsJsonObject().getAsJsonArray("goodsOrderDetailVOList"));
            }
        }
        view.add("goodsOrderDetailVOList", all);
        return view;
    }

    private static boolean toReview(JsonObject order) {
        for (JsonElement line : orderView(order).getAsJsonArray("goodsOrderDetailVOList")) {
            if (Records.text(line.getAsJsonObject(), "evaluateFlag").equals("1")) {
                return true;
            }
        }
        return false;
    }

    /** A page of the user's orders, newest first, of a state: "0" all, "5" completed with goods to review, else the status. */
    private JsonElement orders(Call call) {
        String status = call.param("status");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject order : select("goodsOrder", call.userId(), new JsonObject())) {
            String have = Records.text(order, "status");
            boolean wanted = status.equals("5") ? have.equals("4") && toReview(order)
                    : status.isEmpty() || status.equals("0") || have.equals(status);
            if (wanted) {
                rows.add(orderView(order));
            }
        }
        rows.sort((a, b) -> {
            int byTime = Records.text(b, "createTime").compareTo(Records.text(a, "createTime"));
            return byTime != 0 ? byTime : Long.compare((long) Records.number(Records.text(b, "id")), (long) Records.number(Records.text(a, "id")));
        });
        return Records.page(rows, call.params);
    }

    /** Cancels an unpaid order or one not yet shipped (status 0, the cancel time); the points used go back to the user. */
    private JsonElement cancelOrder(Call call) {
        JsonObject order = order(call, call.param("id"));
        String status = Records.text(order, "status");
        if (!status.equals("1") && !status.equals("2")) {
            throw new Failure(FAILED, "该订单不能取消");
        }
        order.addProperty("status", 0);
        order.addProperty("cancelTime", Records.now());
        JsonObject user = call.user();
        user.addProperty("integral", String.valueOf((int) (Records.number(Records.text(user, "integral"))
                + Records.number(Records.text(order, "actualPoints")))));
        return JsonNull.INSTANCE;
    }

    /** Confirms receipt of a shipped order (from status 3) or a pick-up in the store (from 6): completed, its goods open to review. */
    private JsonElement receive(Call call, String from) {
        JsonObject order = order(call, call.param("id"));
        if (!Records.text(order, "status").equals(from)) {
            throw new Failure(FAILED, "订单状态已变更");
        }
        order.addProperty("status", 4);
        order.addProperty("receiveTime", Records.now());
        for (JsonElement shop : order.getAsJsonArray("shopList")) {
            for (JsonElement line : shop.getAsJsonObject().getAsJsonArray("goodsOrderDetailVOList")) {
                line.getAsJsonObject().addProperty("evaluateFlag", "1");
            }
        }
        return JsonNull.INSTANCE;
    }

    /** The address of the H5 page that tracks a shipped order's parcel. */
    private JsonElement logistics(Call call) {
        JsonObject order = order(call, call.param("id"));
        if (Records.text(order, "logisticsNumber").isEmpty()) {
            throw new Failure(FAILED, "暂无物流信息");
        }
        return new JsonPrimitive(getBaseUrl() + "/h5/logistics/logistics?number=" + Records.text(order, "logisticsNumber"));
    }

    /**
     * A payment order for the pay channel, as the two SDKs take it: payType "1" a WeChat prepay (wechatOrder),
     * "2" an Alipay order string (zfbOrder). Making it pays nothing: the order stays unpaid until a payment is
     * notified, and no channel here notifies one.
     */
    private JsonObject payment(String payType, String number, String amount) {
        JsonObject account = records.rows("payAccount").isEmpty() ? new JsonObject() : records.rows("payAccount").get(0);
        String nonce = UUID.randomUUID().toString().replace("-", "");
        JsonObject data = new JsonObject();
        if (payType.equals("1")) {
            JsonObject wechat = new JsonObject();
            wechat.addProperty("appid", Records.text(account, "wechatAppId"));
            wechat.addProperty("partnerid", Records.text(account, "wechatPartnerId"));
            wechat.addProperty("prepayid", "wx" + nonce.substring(0, 20));
            wechat.addProperty("noncestr", nonce);
            wechat.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wechat.addProperty("sign", Integer.toHexString((number + nonce).hashCode()).toUpperCase());
            data.add("wechatOrder", wechat);
        } else if (payType.equals("2")) {
            data.addProperty("zfbOrder", "app_id=" + Records.text(account, "alipayAppId") + "&method=alipay.trade.app.pay"
                    + "&out_trade_no=" + number + "&total_amount=" + amount + "&sign=" + nonce);
        } else {
            throw new Failure(FAILED, "请选择支付方式");
        }
        return data;
    }

    /** Pays an unpaid goods order by its number, for its own amount; the order keeps the channel chosen. */
    private JsonElement payOrder(Call call) {
        JsonObject filter = new JsonObject();
        filter.addProperty("orderNumber", call.param("orderNumber"));
        List<JsonObject> found = select("goodsOrder", call.userId(), filter);
        if (found.isEmpty() || call.param("orderNumber").isEmpty()) {
            throw new Failure(FAILED, "订单不存在");
        }
        JsonObject order = records.find("goodsOrder", Records.text(found.get(0), "id"), call.userId());
        if (!Records.text(order, "status").equals("1")) {
            throw new Failure(FAILED, "订单已支付或已取消");
        }
        if (Math.abs(Records.number(call.param("payAmount")) - Records.number(Records.text(order, "payAmount"))) > 0.001) {
            throw new Failure(FAILED, "支付金额不符");
        }
        JsonObject data = payment(call.param("payType"), Records.text(order, "orderNumber"), Records.text(order, "payAmount"));
        order.addProperty("payType", call.param("payType"));
        return data;
    }

    /** Pays an unpaid condition-check order by its id (CarCondOrderPayApi), as payOrder does. */
    private JsonElement payCarCondOrder(Call call) {
        JsonObject order = records.find("carCondOrder", call.param("id"), call.userId());
        if (order == null) {
            throw new Failure(FAILED, "订单不存在");
        }
        if (Records.text(order, "payStatus").equals("1")) {
            throw new Failure(FAILED, "订单已支付");
        }
        JsonObject data = payment(call.param("payType"), Records.text(order, "id"), Records.text(order, "payMoney"));
        order.addProperty("payType", call.param("payType"));
        return data;
    }

    /** The goods of a completed order still to review (EvaluateBean rows: the line's id, goods, spec, picture). */
    private JsonElement linesToReview(Call call) {
        JsonObject order = order(call, call.param("orderId"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : orderView(order).getAsJsonArray("goodsOrderDetailVOList")) {
            JsonObject line = element.getAsJsonObject();
            if (Records.text(line, "evaluateFlag").equals("1")) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"id", "goodsName", "skuName", "spuId", "skuId"}) {
                    row.addProperty(key, Records.text(line, key));
                }
                row.addProperty("img", Records.text(line, "coverPicture"));
                row.addProperty("orderId", Records.text(order, "id"));
                rows.add(row);
            }
        }
        return Records.page(rows, call.params);
    }

    /** Reviews one line of the user's order: a goodsEvaluate record of the goods (shown in its reviews); the line is reviewed. */
    private JsonElement addReview(Call call) {
        JsonObject user = call.user();
        JsonObject order = order(call, call.param("orderId"));
        JsonObject line = null;
        for (JsonElement shop : order.getAsJsonArray("shopList")) {
            for (JsonElement one : shop.getAsJsonObject().getAsJsonArray("goodsOrderDetailVOList")) {
                if (Records.text(one.getAsJsonObject(), "id").equals(call.param("id"))) {
                    line = one.getAsJsonObject();
                }
            }
        }
        if (line == null || !Records.text(line, "evaluateFlag").equals("1")) {
            throw new Failure(FAILED, "该商品不能评价");
        }
        JsonObject review = new JsonObject();
        review.addProperty("goodsId", Records.text(line, "spuId"));
        review.addProperty("skuId", Records.text(line, "skuId"));
        review.addProperty("orderId", Records.text(order, "id"));
        review.addProperty("attrName", Records.text(line, "skuName"));
        review.addProperty("content", call.param("content"));
        review.addProperty("star", Records.number(call.param("star"), 5));
        review.addProperty("transStar", Records.number(call.param("transStar"), 5));
        review.addProperty("serviceStar", Records.number(call.param("serviceStar"), 5));
        review.addProperty("img", call.param("img"));
        review.addProperty("nickname", Records.text(user, "nickname"));
        review.addProperty("avatarUrl", Records.text(user, "avatarUrl"));
        JsonObject added = records.add("goodsEvaluate", review, Records.text(user, "id"));
        line.addProperty("evaluateFlag", "2");
        JsonObject goods = records.find("goodsSpu", Records.text(line, "spuId"), null);
        if (goods != null) {
            goods.addProperty("evaluateNum", (int) Records.number(Records.text(goods, "evaluateNum")) + 1);
        }
        return added;
    }

    // ---------------------------------------------------------------- distribution (the Mine tab's 分销)

    /**
     * Where the user stands as a distributor (DistributorsCheckApi.Bean): type 2 no application yet, 3 applied and
     * under review (with the application), 4 approved (status "1").
     */
    private JsonElement distributorsCheck(Call call) {
        List<JsonObject> rows = select("distributors", call.userId(), new JsonObject());
        JsonObject bean = new JsonObject();
        if (rows.isEmpty()) {
            bean.addProperty("type", 2);
        } else if (Records.text(rows.get(0), "status").equals("1")) {
            bean.addProperty("type", 4);
        } else {
            bean.addProperty("type", 3);
            bean.add("distributors", rows.get(0));
        }
        return bean;
    }

    /** The count and the sum of the user's commissions (DstributorsBalanceCommissionOrderAndAmountApi.Bean). */
    private JsonElement commissionTotals(Call call) {
        List<JsonObject> rows = select("distributorsCommission", call.userId(), new JsonObject());
        double sum = 0;
        for (JsonObject row : rows) {
            sum += Records.number(Records.text(row, "commission"));
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("orderQuantity", String.valueOf(rows.size()));
        bean.addProperty("orderAmount", String.format("%.2f", sum));
        return bean;
    }

    /** The share poster of a goods spec (GoodsSpuShareApi): the URL of its picture on this server. */
    private JsonElement goodsPoster(Call call) {
        JsonObject goods = records.find("goodsSpu", call.param("id"), null);
        if (goods == null) {
            throw new Failure(FAILED, "商品不存在");
        }
        return new JsonPrimitive(getBaseUrl() + "/files/seed/poster-" + Records.text(goods, "id") + "-" + call.param("skuId") + ".png");
    }

    /** The service fee of a payout: 0.6% of the amount, at least 1.00. */
    private static double payoutFee(double amount) {
        return Math.max(1.0, Math.round(amount * 0.6) / 100.0);
    }

    /**
     * A payout of applicationPrice from the user's distributor balance to the user's bank card userBankId: checked
     * against the balance and the distributor's limits; the confirm step answers the fee and the net amount
     * (DistributorsPayoutsConfirmApi.Bean), the payout itself moves the amount from the balance to the frozen
     * balance and keeps a record under review (status "0"), answering its id.
     */
    private JsonElement payout(Call call, boolean place) {
        String user = call.userId();
        JsonObject distributor = records.find("distributors", call.param("distributorsId"), user);
        if (distributor == null || !Records.text(distributor, "status").equals("1")) {
            throw new Failure(FAILED, "分销ID找不到请联系客服");
        }
        JsonObject card = records.find("userBank", call.param("userBankId"), user);
        if (card == null) {
            throw new Failure(FAILED, "请选择银行卡");
        }
        double amount = Records.number(call.param("applicationPrice"), -1);
        double balance = Records.number(Records.text(distributor, "storeBalance"));
        if (amount <= 0) {
            throw new Failure(FAILED, "请输入提现金额");
        }
        if (amount > balance) {
            throw new Failure(FAILED, "提现金额超过可提现金额");
        }
        if (amount < Records.number(Records.text(distributor, "minPrice"))
                || !Records.text(distributor, "maxPrice").isEmpty() && amount > Records.number(Records.text(distributor, "maxPrice"))) {
            throw new Failure(FAILED, "单笔提现金额需在¥" + Records.text(distributor, "minPrice") + "至¥" + Records.text(distributor, "maxPrice") + "之间");
        }
        double fee = payoutFee(amount);
        if (!place) {
            JsonObject bean = new JsonObject();
            bean.addProperty("fee", String.format("%.2f", fee));
            bean.addProperty("minFree", "1.00");
            bean.addProperty("rate", "0.6%");
            bean.addProperty("netAmount", String.format("%.2f", amount - fee));
            return bean;
        }
        distributor.addProperty("storeBalance", String.format("%.2f", balance - amount));
        distributor.addProperty("freezeBalance", String.format("%.2f", Records.number(Records.text(distributor, "freezeBalance")) + amount));
        JsonObject fields = new JsonObject();
        fields.addProperty("distributorsId", Records.text(distributor, "id"));
        fields.addProperty("applicationPrice", String.format("%.2f", amount));
        fields.addProperty("netAmount", String.format("%.2f", amount - fee));
        fields.addProperty("type", "3");
        fields.addProperty("status", "0");
        fields.addProperty("userBankId", Records.text(card, "id"));
        fields.addProperty("openingBank", Records.text(card, "openingBank"));
        fields.addProperty("cardNumber", Records.text(card, "cardNumber"));
        fields.addProperty("bankUrl", Records.text(card, "bankUrl"));
        fields.addProperty("name", Records.text(card, "name"));
        fields.addProperty("orderNumber", "TX" + System.currentTimeMillis());
        fields.addProperty("reviewTime", "");
        fields.addProperty("financialReviewTime", "");
        fields.addProperty("content", "提现申请已提交，等待后台审核");
        JsonObject row = records.add("distributorsPayout", fields, user);
        JsonObject bean = new JsonObject();
        bean.addProperty("id", Records.text(row, "id"));
        return bean;
    }

    /** One of the user's payouts (WithdrawDetailActivity): the bean's applicationPrice, shown as 到账金额, is what arrives (netAmount). */
    private JsonElement payoutDetail(Call call) {
        JsonObject payout = require("distributorsPayout", call.params, call.userId()).deepCopy();
        payout.addProperty("applicationPrice", Records.text(payout, "netAmount"));
        return payout;
    }

    /** The user's payouts by month, newest first (DistributorsPayoutRecordingApi.Bean): each month's sum and its payouts. */
    private JsonElement payoutRecording(Call call) {
        List<JsonObject> rows = select("distributorsPayout", call.userId(), new JsonObject());
        rows.sort((a, b) -> Records.text(b, "createTime").compareTo(Records.text(a, "createTime")));
        Map<String, JsonObject> months = new LinkedHashMap<>();
        for (JsonObject row : rows) {
            String month = Records.text(row, "createTime").length() >= 7 ? Records.text(row, "createTime").substring(0, 7) : "";
            JsonObject group = months.computeIfAbsent(month, m -> {
                JsonObject g = new JsonObject();
                g.addProperty("month", m);
                g.addProperty("price", "0.00");
                g.add("list", new JsonArray());
                return g;
            });
            group.addProperty("price", String.format("%.2f", Records.number(Records.text(group, "price"))
                    + Records.number(Records.text(row, "applicationPrice"))));
            JsonObject item = new JsonObject();
            for (String key : new String[]{"id", "applicationPrice", "cardNumber", "openingBank", "status", "type"}) {
                item.addProperty(key, Records.text(row, key));
            }
            item.addProperty("time", Records.text(row, "createTime"));
            group.getAsJsonArray("list").add(item);
        }
        return Records.array(new ArrayList<>(months.values()));
    }

    // ---------------------------------------------------------------- instalments (the Mine tab's 我的分期)

    /**
     * An early repayment request for the user's plan creditId (the mailing address and the documents' files): kept
     * as a creditSettle record (the same id again replaces it), and the plan shows it under way (isSettle "2").
     */
    private JsonElement creditSettleAdd(Call call) {
        String user = call.userId();
        JsonObject plan = null;
        for (JsonObject row : records.rows("credit")) {
            if (Records.text(row, "userId").equals(user) && Records.text(row, "creditId").equals(call.param("creditId"))) {
                plan = row;
            }
        }
        if (plan == null) {
            throw new Failure(FAILED, "分期记录不存在");
        }
        JsonObject fields = call.params.deepCopy();
        JsonObject old = records.find("creditSettle", call.param("id"), user);
        JsonObject saved = old != null ? records.edit("creditSettle", old, fields) : records.add("creditSettle", fields, user);
        plan.addProperty("isSettle", "2");
        return saved;
    }

    /** A claim on the user's plan creditId with its documents' files: kept as a creditCompensate record in progress (status "1"). */
    private JsonElement claimsAdd(Call call) {
        String user = call.userId();
        JsonObject plan = null;
        for (JsonObject row : records.rows("credit")) {
            if (Records.text(row, "userId").equals(user) && Records.text(row, "creditId").equals(call.param("creditId"))) {
                plan = row;
            }
        }
        if (plan == null) {
            throw new Failure(FAILED, "分期记录不存在");
        }
        JsonObject fields = call.params.deepCopy();
        fields.addProperty("creditNumber", Records.text(plan, "creditNumber"));
        fields.addProperty("number", "LP" + System.currentTimeMillis());
        fields.addProperty("status", "1");
        fields.addProperty("time", Records.now());
        fields.addProperty("results", "");
        JsonObject old = records.find("creditCompensate", call.param("id"), user);
        return old != null ? records.edit("creditCompensate", old, fields) : records.add("creditCompensate", fields, user);
    }

    // ---------------------------------------------------------------- dealer back-office

    /** A dealer's cars counted by state (isSale 1 on sale, 2 in review, 4 sold), under the keys DealerFragment reads. */
    private JsonElement dealerCarCounts(Call call) {
        if (call.param("dealerId").isEmpty()) {
            throw new Failure(FAILED, "参数错误");
        }
        JsonObject counts = new JsonObject();
        String[][] keys = {{"sell", "1"}, {"reviewed", "2"}, {"Sold", "4"}};
        for (String[] key : keys) {
            JsonObject filter = new JsonObject();
            filter.addProperty("dealerId", call.param("dealerId"));
            filter.addProperty("isSale", key[1]);
            counts.addProperty(key[0], select("dealerCar", null, filter).size());
        }
        return counts;
    }

    /**
     * A dealer's new car, kept in review (isSale 2): the names the list shows come from the chosen brand, series and
     * model records, the first registration (firstTimes, milliseconds) is kept as "yyyy-MM" in firstTime.
     */
    private JsonElement addDealerCar(Call call) {
        if (call.param("dealerId").isEmpty() || records.find("carDealer", call.param("dealerId"), null) == null) {
            throw new Failure(FAILED, "车商不存在");
        }
        JsonObject fields = call.params.deepCopy();
        JsonObject series = records.find("series", call.param("seriesId"), null);
        JsonObject model = records.find("model", call.param("modelId"), null);
        if (series == null) {
            throw new Failure(FAILED, "请选择车辆");
        }
        fields.addProperty("brandName", Records.text(series, "brandName"));
        fields.addProperty("carModelName", Records.text(series, "seriesName")
                + (model == null ? "" : " " + Records.text(model, "carModelName")));
        long first = (long) Records.number(call.param("firstTimes"), -1);
        fields.addProperty("firstTime", first < 0 ? "" : new SimpleDateFormat("yyyy-MM").format(new Date(first)));
        fields.addProperty("isSale", "2");
        return records.add("dealerCar", fields, null);
    }

    /** Makes one of a dealer's people (id) its car maintainer (isCustomer "1"); the others of that dealer lose it. */
    private JsonElement dealerMaintainer(Call call) {
        JsonObject chosen = records.find("dealerPersonnel", call.param("id"), null);
        if (chosen == null || !Records.text(chosen, "dealerId").equals(call.param("dealerId"))) {
            throw new Failure(FAILED, "记录不存在");
        }
        synchronized (records) {
            for (JsonObject person : records.rows("dealerPersonnel")) {
                if (Records.text(person, "dealerId").equals(call.param("dealerId"))) {
                    person.addProperty("isCustomer", person == chosen ? "1" : "0");
                }
            }
        }
        return chosen.deepCopy();
    }

    // ---------------------------------------------------------------- invitations

    /** The logged-in user's invitation link (UserRecommendApi.Bean.content): the register page with the user's code. */
    private JsonElement recommendLink(Call call) {
        JsonObject bean = new JsonObject();
        bean.addProperty("content", getBaseUrl() + "/h5/register?inviteeCode=" + Records.text(call.user(), "inviteeCode"));
        return bean;
    }

    // ---------------------------------------------------------------- dealer collection points

    /** The collection points of the logged-in user's dealer, a page of them. */
    private JsonElement gatherPoints(Call call) {
        JsonObject filter = new JsonObject();
        filter.addProperty("dealerId", dealerOf(call));
        return Records.page(select("dealerGather", null, filter), call.params);
    }

    /** Makes one collection point (id) of the user's dealer its default; the dealer's others lose it. */
    private JsonElement defaultGatherPoint(Call call) {
        String dealer = dealerOf(call);
        JsonObject chosen = records.find("dealerGather", call.param("id"), null);
        if (chosen == null || !Records.text(chosen, "dealerId").equals(dealer)) {
            throw new Failure(FAILED, "记录不存在");
        }
        synchronized (records) {
            for (JsonObject point : records.rows("dealerGather")) {
                if (Records.text(point, "dealerId").equals(dealer)) {
                    point.addProperty("isDefault", point == chosen ? "1" : "0");
                }
            }
        }
        return chosen.deepCopy();
    }

    private String dealerOf(Call call) {
        String dealer = Records.text(call.user(), "dealerId");
        if (dealer.isEmpty()) {
            throw new Failure(FAILED, "您还不是车商");
        }
        return dealer;
    }

    // ---------------------------------------------------------------- dealer application

    /**
     * The logged-in user's dealer application (NonCarDealerActivity): kept as the user's dealer (a new one, or the
     * one applied for before), in review (status 1), the region's names (provCodeName, ...) read from its codes.
     */
    private JsonElement applyAsDealer(Call call) {
        JsonObject user = call.user();
        JsonObject fields = call.params.deepCopy();
        for (String code : new String[]{"provCode", "cityCode", "areaCode"}) {
            JsonObject region = records.find("region", call.param(code), null);
            fields.addProperty(code + "Name", region == null ? "" : Records.text(region, "name"));
        }
        fields.addProperty("status", "1");
        fields.addProperty("opinion", "");
        JsonObject old = records.find("carDealer", Records.text(user, "dealerId"), Records.text(user, "id"));
        JsonObject kept = old != null ? records.edit("carDealer", old, fields) : records.add("carDealer", fields, Records.text(user, "id"));
        user.addProperty("dealerId", Records.text(kept, "id"));
        return kept;
    }

    // ---------------------------------------------------------------- points exchange

    /**
     * A points goods order (isPointOrder "1") is an exchange: each line goes into the user's exchange history
     * (ExchangeDetailsListApi.Bean.RowsBean: goodsName, img, points), with its share of the points the order took.
     */
    private void recordExchange(String userId, List<JsonObject> lines, int used) {
        double goods = 0;
        for (JsonObject line : lines) {
            goods += Records.number(Records.text(line, "price")) * Records.number(Records.text(line, "count"));
        }
        for (JsonObject line : lines) {
            double sum = Records.number(Records.text(line, "price")) * Records.number(Records.text(line, "count"));
            JsonObject exchange = new JsonObject();
            exchange.addProperty("goodsName", Records.text(line, "goodsName"));
            exchange.addProperty("img", Records.text(line, "coverPicture"));
            exchange.addProperty("points", String.valueOf(goods > 0 ? Math.round(used * sum / goods) : 0));
            records.add("exchangeDetails", exchange, userId);
        }
    }
}
