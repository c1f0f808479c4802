/**
 * Part of the stand-in for the messaging part's servers (the maker's HTTP server is not published): the HTTP server
 * behind com.braravex.y.network.http.HttpRestHelper and com.android.HttpService4A, on the JDK's com.sun.net.httpserver.
 * <pre>
 * POST /rest_post           the com.eva DataFromClient envelope as JSON -> DataFromServer JSON; the IM's return
 *                           values are JSON text in a string (see HttpRestHelper's table), the mall's (8001/8002)
 *                           plain JSON (lists, empty here)
 * POST /BinaryUploader      multipart action (image_u, voice_u, photo_u, pvoice_u, avatar_u, svthumb_u, ...), user_uid,
 *                           file_name, file -> the saved file name
 * GET  /BinaryDownloader    action (image_d, ..., uavatar_d by user_uid, gavartar_d), file_name ("th_" + name for a
 *                           thumbnail: the file itself here)
 * POST /BigFileUploader     multipart user_uid, file_md5, file_name, file_size, chunk, chunks, file
 * GET  /BigFileDownloader   file_md5, skip_length -> the bytes from that offset
 * GET  /apk/latest.apk       the client package that the setting im.update.version offers (see "client updates")
 * GET  /clause/{agreement,privacy,qna}[_cn].html
 * </pre>
 * Group operations push their notices (46, 47, 48, 49) to the members through the IM server.
 */
package server.im;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImRestServer {
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

    private final ImStore store;
    private final ImTcpServer im;
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "im-rest");
        t.setDaemon(true);
        return t;
    });

    /** Listens on 127.0.0.1:port (0 = a free port). */
    public ImRestServer(ImStore store, ImTcpServer im, int port) throws IOException {
        this.store = store;
        this.im = im;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (path.equals("/rest_post"))
                reply(ex, 200, "application/json; charset=utf-8", restPost(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
            else if (path.equals("/BinaryUploader"))
                binaryUpload(ex, multipart(ex));
            else if (path.equals("/BinaryDownloader"))
                binaryDownload(ex, q);
            else if (path.equals("/BigFileUploader"))
                bigFileUpload(ex, multipart(ex));
            else if (path.equals("/BigFileDownloader"))
                bigFileDownload(ex, q);
            else if (path.equals("/apk/latest.apk"))
                reply(ex, 200, "application/vnd.android.package-archive", latestApk());
            else if (path.startsWith("/clause/") && path.endsWith(".html"))
                clausePage(ex, path.substring("/clause/".length(), path.length() - ".html".length()));
            else
                reply(ex, 404, "text/plain; charset=utf-8", "not found: " + path);
        } catch (Exception e) {
            System.err.println("[im-rest] " + ex.getRequestURI() + " failed: " + e);
            reply(ex, 500, "text/plain; charset=utf-8", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    //------------------------------------------------------------------------------------ /rest_post

    /** A processor's refusal: the answer is success=false with this text. */
    private static final class Refused extends RuntimeException {
        Refused(String msg) { super(msg); }
    }

    private String restPost(String body) {
        JsonObject dfs = new JsonObject();
        try {
            JsonObject req = JsonParser.parseString(body).getAsJsonObject();
            JsonElement ret = dispatch(req.get("processorId").getAsInt(), req.get("jobDispatchId").getAsInt(),
                    req.get("actionId").getAsInt(), req.get("newData"));
            dfs.addProperty("success", true);
            dfs.add("returnValue", ret);
        } catch (RuntimeException e) {
            dfs = new JsonObject();
            dfs.addProperty("success", false);
            dfs.addProperty("returnValue", e instanceof Refused ? e.getMessage() : "请求数据有误：" + e);
        }
        return dfs.toString();
    }

    /** The IM's return value: JSON text in a string (null stays null). */
    private static JsonElement text(JsonElement e) {
        return e == null || e.isJsonNull() ? JsonNull.INSTANCE : new JsonPrimitive(e.toString());
    }

    private static JsonElement text(String s) {
        return new JsonPrimitive(s);
    }

    private JsonElement dispatch(int processor, int job, int action, JsonElement newData) {
        if (processor == 8001 || processor == 8002)
            return mall(processor, action);
        JsonObject d = newData != null && newData.isJsonPrimitive()
                ? JsonParser.parseString(newData.getAsString()).getAsJsonObject() : new JsonObject();
        switch (processor * 1000 + job * 100 + action) {
            case 1008100: return login(d);
            case 1008107: return register(d);
            case 1008108: return text("1"); // forgot password: no mail goes out here
            case 1008109: return text(updateInfo(s(d, "version_code")));
            case 1016101: { // user info by mail or uid
                synchronized (store) {
                    ImStore.User u = null;
                    if (d.has("use_mail") && d.get("use_mail").getAsBoolean()) {
                        for (ImStore.User x : store.users.values())
                            if (x.mail != null && x.mail.equalsIgnoreCase(s(d, "user_mail")))
                                u = x;
                    } else
                        u = store.user(s(d, "user_uid"));
                    return u == null ? JsonNull.INSTANCE : text(store.rosterJson(u.uid, null));
                }
            }
            case 1016102: return text(store.findUsers(s(d, "local_uid"), s(d, "user_sex"), s(d, "online_status")));
            case 1016103: { // password
                ImStore.User u = user(d, "user_uid");
                synchronized (store) {
                    if (!u.psw.equals(s(d, "old_psw")))
                        return text("2");
                    u.psw = s(d, "new_psw");
                }
                return text("1");
            }
            case 1016104: synchronized (store) { ImStore.User u = user(d, "user_uid"); u.nickname = s(d, "nickname"); u.sex = s(d, "user_sex"); } return text("1");
            case 1016105: synchronized (store) { user(d, "user_uid").whatsUp = s(d, "what_s_up"); } return text("1");
            case 1016106: synchronized (store) { user(d, "user_uid").userDesc = s(d, "user_desc"); } return text("1");
            case 1016107: return text(store.photosOf(s(d, "user_uid")));
            case 1016108: return text(pvoicesOf(s(d, "user_uid")));
            case 1016201: return text(store.rosterOf(s(d, "user_uid")));
            case 1016202: store.removeFriend(s(d, "local_uid"), s(d, "friend_uid")); return text("1");
            case 1016203:
                store.setRemark(s(d, "local_uid"), s(d, "friend_uid"), s(d, "friend_remark"), s(d, "friend_mobile_num"), s(d, "friend_more_desc"));
                return text("1");
            case 1016204: return text("1"); // invite by mail: no mail goes out here
            case 1016205: return text(store.friendRequestsTo(s(d, "user_uid")));
            case 1016301: return text(store.takeOffline(s(d, "user_uid"), s(d, "from_user_uid")));
            case 1017101: {
                JsonArray a = new JsonArray();
                for (ImStore.Group g : store.groupsOf(s(d, "user_uid")))
                    a.add(store.groupJson(g, s(d, "user_uid")));
                return text(a);
            }
            case 1017102: {
                ImStore.Group g = store.group(s(d, "g_id"));
                return g == null ? JsonNull.INSTANCE : text(store.groupJson(g, s(d, "user_uid")));
            }
            case 1017103: {
                ImStore.Group g = store.group(s(d, "g_id"));
                return text(g == null ? new JsonArray() : store.membersJson(g));
            }
            case 1017104: return createGroup(d);
            case 1017105: return inviteToGroup(d);
            case 1017106: return deleteOrQuitGroup(d);
            case 1017107: return transferGroup(d);
            case 1018101: return text(store.giftCatalogue());
            case 1018102: return text(store.giftPackage(s(d, "user_uid")));
            case 1018103: return text(String.valueOf(user(d, "user_uid").score));
            case 1018104: return text(store.sendGift(s(d, "src_uid"), s(d, "dest_uid"), s(d, "gift_ident")));
            case 1018105: return text(store.giftsToScore(s(d, "user_uid")));
            case 1019101: return text(store.bigFileInfo(s(d, "file_md5")));
            default:
                throw new Refused("未知的请求：" + processor + "-" + job + "-" + action);
        }
    }

    private static String s(JsonObject d, String key) {
        return ImTcpServer.str(d, key);
    }

    private ImStore.User user(JsonObject d, String key) {
        ImStore.User u = store.user(s(d, key));
        if (u == null)
            throw new Refused("用户" + s(d, key) + "不存在");
        return u;
    }

    /** The mall (OrderManage, OrderConfirmDetail, GoodsProvider, order/comment/recharge uploads): empty lists, success. */
    private static JsonElement mall(int processor, int action) {
        if (processor == 8002 && (action == 0 || action == 8 || action == 22))
            return new JsonArray();
        return JsonNull.INSTANCE;
    }


    /** {update_info, authed_info}; a wrong login name or password gets no authed_info. */
    private JsonElement login(JsonObject d) {
        JsonObject o = new JsonObject();
        o.add("update_info", updateInfo(s(d, "clientVersion")));
        ImStore.User u = store.checkLogin(s(d, "loginName"), s(d, "loginPsw"));
        if (u != null) {
            String token = store.issueToken(u.uid);
            JsonObject authed = store.rosterJson(u.uid, null);
            authed.addProperty("token", token);
            mustVersion(authed);
            o.add("authed_info", authed);
        }
        return text(o);
    }

    /** A UserRegisterDTO whose user_uid is the new uid, or "0" when the mail is already registered. */
    private JsonElement register(JsonObject d) {
        ImStore.User u = store.register(s(d, "user_mail"), s(d, "user_psw"), s(d, "nickname"), s(d, "user_sex"));
        JsonObject o = new JsonObject();
        o.addProperty("user_uid", u != null ? u.uid : "0");
        o.addProperty("user_mail", s(d, "user_mail"));
        o.addProperty("nickname", s(d, "nickname"));
        o.addProperty("user_sex", s(d, "user_sex"));
        return text(o);
    }

    //------------------------------------------------------------------------------------ groups

    /** A group system note (MsgBody4Group, ty 90 from "0") as typeu 47, 48 or 49 sends it. */
    private static String systemNote(String gid, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("ty", 90);
        o.addProperty("f", "0");
        o.addProperty("t", gid);
        o.addProperty("m", text);
        return o.toString();
    }

    /** typeu 47 to the members but except; kept offline as a group system message. */
    private void noteToMembers(ImStore.Group g, String except, String text) {
        for (String m : new ArrayList<>(g.members.keySet()))
            if (!m.equals(except))
                im.push(m, 47, systemNote(g.gid, text),
                        ImStore.offlineMsg("2", "0", m, null, 90, text, null, g.gid, g.name, null));
    }

    /** typeu 46 to a new member: the group and who invited. */
    private void invited(ImStore.Group g, String uid, String inviterNickName) {
        JsonObject o = store.groupJson(g, uid);
        o.addProperty("initveBeNickName", inviterNickName);
        im.push(uid, 46, o.toString(), null);
    }

    private JsonElement createGroup(JsonObject d) {
        String owner = user(d, "owner_uid").uid;
        synchronized (store) {
            List<String> uids = new ArrayList<>();
            List<String> names = new ArrayList<>();
            for (JsonElement e : d.getAsJsonArray("members")) {
                String uid = ImTcpServer.str(e.getAsJsonObject(), "user_uid");
                if (store.user(uid) != null && !uids.contains(uid)) {
                    uids.add(uid);
                    names.add(store.nickname(uid));
                }
            }
            if (!uids.contains(owner))
                uids.add(0, owner);
            String name = String.join("、", names.subList(0, Math.min(3, names.size())));
            ImStore.Group g = store.createGroup(owner, name.isEmpty() ? store.nickname(owner) + "的群" : name);
            for (String uid : uids)
                g.members.put(uid, null);
            String ownerNick = s(d, "owner_nickname") != null ? s(d, "owner_nickname") : store.nickname(owner);
            for (String uid : uids)
                if (!uid.equals(owner))
                    invited(g, uid, ownerNick);
            return text(store.groupJson(g, owner));
        }
    }

    /** members: [[g_id, uid, nickname], ...] */
    private static List<String[]> memberRows(JsonObject d) {
        List<String[]> rows = new ArrayList<>();
        for (JsonElement e : d.getAsJsonArray("members")) {
            JsonArray r = e.getAsJsonArray();
            rows.add(new String[]{r.get(1).getAsString(), r.size() > 2 && !r.get(2).isJsonNull() ? r.get(2).getAsString() : null});
        }
        return rows;
    }

    private JsonElement inviteToGroup(JsonObject d) {
        synchronized (store) {
            ImStore.Group g = store.group(s(d, "g_id"));
            if (g == null)
                return text("0");
            String inviter = s(d, "inviter_uid"), inviterNick = s(d, "inviter_nickname");
            List<String> added = new ArrayList<>();
            for (String[] m : memberRows(d))
                if (store.user(m[0]) != null && !g.members.containsKey(m[0])) {
                    g.members.put(m[0], null);
                    added.add(m[0]);
                }
            if (added.isEmpty())
                return text("1");
            List<String> names = new ArrayList<>();
            for (String uid : added)
                names.add(store.nickname(uid));
            boolean byQrCode = "1".equals(s(d, "invite_type"));
            String note = byQrCode
                    ? "\"" + String.join("、", names) + "\"通过扫描\"" + inviterNick + "\"分享的二维码加入了群聊"
                    : "\"" + inviterNick + "\"邀请\"" + String.join("、", names) + "\"加入了群聊";
            if (!byQrCode) // who joins by a QR code adds the group himself (JoinGroupActivity): nobody invited him
                for (String uid : added)
                    invited(g, uid, inviterNick);
            for (String m : new ArrayList<>(g.members.keySet()))
                if (!added.contains(m) && !m.equals(inviter))
                    im.push(m, 47, systemNote(g.gid, note), ImStore.offlineMsg("2", "0", m, null, 90, note, null, g.gid, g.name, null));
            return text("1");
        }
    }

    /** The owner removes members; a member removing only himself quits; the owner quitting dismisses the group. */
    private JsonElement deleteOrQuitGroup(JsonObject d) {
        synchronized (store) {
            ImStore.Group g = store.group(s(d, "g_id"));
            String op = s(d, "operator_uid"), opNick = s(d, "operator_nickname");
            List<String[]> rows = memberRows(d);
            if (g == null || !g.members.containsKey(op))
                return text("0");
            boolean quit = rows.size() == 1 && rows.get(0)[0].equals(op);
            if (quit && op.equals(g.owner)) {
                store.removeGroup(g.gid);
                String note = "群主\"" + opNick + "\"已解散了本群";
                for (String m : g.members.keySet())
                    if (!m.equals(op))
                        im.push(m, 48, systemNote(g.gid, note), null);
            } else if (quit) {
                g.members.remove(op);
                noteToMembers(g, null, "\"" + opNick + "\"已退出群聊");
            } else {
                if (!op.equals(g.owner))
                    return text("0");
                List<String> names = new ArrayList<>();
                for (String[] m : rows)
                    if (!m[0].equals(op) && g.members.containsKey(m[0])) {
                        g.members.remove(m[0]);
                        names.add(m[1] != null ? m[1] : store.nickname(m[0]));
                        im.push(m[0], 49, systemNote(g.gid, "您已被群主\"" + opNick + "\"移出群聊"), null);
                    }
                if (!names.isEmpty())
                    noteToMembers(g, op, "\"" + String.join("、", names) + "\"已被群主移出群聊");
            }
            return text("1");
        }
    }

    /** "1" done, "2" the caller is not the owner, "3" the new owner is not in the group. */
    private JsonElement transferGroup(JsonObject d) {
        synchronized (store) {
            ImStore.Group g = store.group(s(d, "g_id"));
            if (g == null || !g.owner.equals(s(d, "owner_uid")))
                return text("2");
            String newOwner = s(d, "new_owner_uid");
            if (!g.members.containsKey(newOwner))
                return text("3");
            g.owner = newOwner;
            String nick = s(d, "new_owner_nickname") != null ? s(d, "new_owner_nickname") : store.nickname(newOwner);
            noteToMembers(g, s(d, "owner_uid"), "\"" + nick + "\"已成为新群主");
            return text("1");
        }
    }

    //------------------------------------------------------------------------------------ files

    /** action image_u -> category image; the avatar and album uploads also go into the user's data. */
    private void binaryUpload(HttpExchange ex, Map<String, byte[]> parts) throws IOException {
        String action = part(parts, "action"), uid = part(parts, "user_uid"), fileName = part(parts, "file_name");
        byte[] file = parts.get("file");
        if (action == null || !action.endsWith("_u") || fileName == null || file == null) {
            reply(ex, 400, "text/plain; charset=utf-8", "action, file_name and file are needed");
            return;
        }
        String category = action.substring(0, action.length() - 2);
        store.putFile(category, fileName, file);
        synchronized (store) {
            ImStore.User u = store.user(uid);
            if (u != null && category.equals("avatar"))
                u.avatarFileName = fileName;
            if (u != null && category.equals("photo"))
                store.addPhoto(uid, fileName);
            if (u != null && category.equals("pvoice"))
                addPVoice(uid, fileName);
        }
        reply(ex, 200, "text/plain; charset=utf-8", fileName);
    }

    private void binaryDownload(HttpExchange ex, Map<String, String> q) throws IOException {
        String action = q.getOrDefault("action", ""), fileName = q.get("file_name");
        byte[] data = null;
        if (action.equals("uavatar_d")) {
            ImStore.User u = store.user(q.get("user_uid"));
            String avatar = u != null ? u.avatarFileName : null;
            data = avatar != null ? store.getFile("avatar", avatar) : null;
        } else if (action.endsWith("_d") && fileName != null) {
            String category = action.equals("gavartar_d") ? "gavatar" : action.substring(0, action.length() - 2);
            data = store.getFile(category, fileName);
            if (data == null && fileName.startsWith("th_"))
                data = store.getFile(category, fileName.substring(3));
            if (data == null && category.equals("gavatar"))
                data = groupAvatar(fileName);
        }
        if (data == null)
            reply(ex, 404, "text/plain; charset=utf-8", "no such file");
        else
            reply(ex, 200, "application/octet-stream", data);
    }

    private void bigFileUpload(HttpExchange ex, Map<String, byte[]> parts) throws IOException {
        String md5 = part(parts, "file_md5");
        byte[] file = parts.get("file");
        int chunk = Integer.parseInt(part(parts, "chunk")), chunks = Integer.parseInt(part(parts, "chunks"));
        if (md5 == null || file == null || !store.putChunk(md5, chunk, chunks, file))
            reply(ex, 400, "text/plain; charset=utf-8", "chunk " + chunk + " out of order");
        else
            reply(ex, 200, "text/plain; charset=utf-8", "1");
    }

    private void bigFileDownload(HttpExchange ex, Map<String, String> q) throws IOException {
        byte[] data = store.bigFile(q.get("file_md5"));
        long skip = q.containsKey("skip_length") ? Long.parseLong(q.get("skip_length")) : 0;
        if (data == null || skip < 0 || skip > data.length)
            reply(ex, 404, "text/plain; charset=utf-8", "no such file");
        else
            reply(ex, 200, "application/octet-stream", Arrays.copyOfRange(data, (int) skip, data.length));
    }

    private void clausePage(HttpExchange ex, String name) throws IOException {
        boolean cn = name.endsWith("_cn");
        String base = cn ? name.substring(0, name.length() - 3) : name;
        String title, text;
        switch (base) {
            case "agreement":
                title = cn ? "用户协议" : "User Agreement";
                text = cn ? "使用本应用即表示您同意遵守本协议，文明聊天，不发布违法内容。" : "By using this app you agree to chat politely and post nothing unlawful.";
                break;
            case "privacy":
                title = cn ? "隐私政策" : "Privacy Policy";
                text = cn ? "我们只保存提供聊天服务所需的资料，不会向第三方提供。" : "We keep only what the chat service needs and share nothing with third parties.";
                break;
            case "qna":
                title = cn ? "常见问题" : "Questions and Answers";
                text = cn ? "问：收不到消息怎么办？答：请检查网络连接后重新登录。" : "Q: Messages do not arrive? A: Check the network and log in again.";
                break;
            default:
                reply(ex, 404, "text/plain; charset=utf-8", "no such page");
                return;
        }
        reply(ex, 200, "text/html; charset=utf-8", "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head>\n<body><h1>" + title + "</h1>\n<p>" + text + "</p></body></html>\n");
    }

    //------------------------------------------------------------------------------------ client updates

    /*
     * Settings (system properties, read at each request): im.update.version, the version code of the newest client
     * that the server offers (unset or 0: none); im.update.must, the oldest version code allowed to log in (unset:
     * any), with its text im.update.mustDesc. The offered package is served at /apk/latest.apk.
     */

    /** The answer to a client of this version code: a newer one, its size and where to download it, or none. */
    private JsonObject updateInfo(String clientVersion) {
        int latest = Integer.getInteger("im.update.version", 0);
        int client = clientVersion == null ? 0 : Integer.parseInt(clientVersion.trim());
        boolean newer = latest > 0 && latest > client;
        JsonObject o = new JsonObject();
        o.addProperty("needUpdate", newer);
        o.addProperty("latestClientAPKVercionCode", newer ? latest : 0);
        o.addProperty("latestClientAPKFileSize", newer ? latestApk().length : 0);
        o.addProperty("latestClientAPKURL", newer ? "http://127.0.0.1:" + getPort() + "/apk/latest.apk" : "");
        return o;
    }

    /** The package offered: a stand-in file naming its version (no real APK is built here). */
    private static byte[] latestApk() {
        return ("stand-in package of client version " + Integer.getInteger("im.update.version", 0) + "\n")
                .getBytes(StandardCharsets.UTF_8);
    }

    /** The oldest client version allowed, into the login's authed_info. */
    private static void mustVersion(JsonObject authed) {
        String must = System.getProperty("im.update.must");
        if (must != null) {
            authed.addProperty("mustVersion4A", must);
            authed.addProperty("mustVersionDesc4A", System.getProperty("im.update.mustDesc", "此版本已停止使用，请更新到新版本。"));
        }
    }

    //------------------------------------------------------------------------------------ HTTP helpers

    private static void reply(HttpExchange ex, int code, String contentType, String body) throws IOException {
        reply(ex, code, contentType, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange ex, int code, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1)
            b.write(buf, 0, n);
        return b.toByteArray();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null)
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0)
                    q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        return q;
    }

    private static String part(Map<String, byte[]> parts, String name) {
        byte[] b = parts.get(name);
        return b == null ? null : new String(b, StandardCharsets.UTF_8);
    }

    /** The parts of a multipart/form-data body: name -> bytes. */
    private static Map<String, byte[]> multipart(HttpExchange ex) throws IOException {
        Map<String, byte[]> parts = new HashMap<>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0)
            return parts;
        byte[] body = readAll(ex.getRequestBody());
        byte[] delim = ("--" + type.substring(b + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
                break; // the closing delimiter
            start += 2; // CRLF
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = headerEnd < 0 ? -1 : indexOf(body, delim, headerEnd + 4);
            if (next < 0)
                break;
            Matcher m = PART_NAME.matcher(new String(body, start, headerEnd - start, StandardCharsets.UTF_8));
            if (m.find())
                parts.put(m.group(1), Arrays.copyOfRange(body, headerEnd + 4, next - 2));
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++)
                if (data[i + j] != pattern[j])
                    continue outer;
            return i;
        }
        return -1;
    }

    //------------------------------------------------------------------------------------ group avatars

    /**
     * The picture of the group named by "<gid>.jpg" (gavartar_d), drawn from its members as they are now: one tile a
     * member (at most nine), the member's uploaded avatar where the server has one that it can read, else a square of
     * a colour taken from the uid; null when there is no such group.
     */
    private byte[] groupAvatar(String fileName) throws IOException {
        String gid = fileName.endsWith(".jpg") ? fileName.substring(0, fileName.length() - 4) : fileName;
        List<String> members = store.members(gid);
        if (members == null)
            return null;
        int n = Math.min(members.size(), 9), cols = n <= 1 ? 1 : n <= 4 ? 2 : 3, size = 120, gap = 4;
        int tile = (size - gap * (cols + 1)) / cols;
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(size, size, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(0xDDDDDD));
        g.fillRect(0, 0, size, size);
        for (int i = 0; i < n; i++) {
            int x = gap + (i % cols) * (tile + gap), y = gap + (i / cols) * (tile + gap);
            java.awt.image.BufferedImage avatar = null;
            ImStore.User u = store.user(members.get(i));
            byte[] file = u != null && u.avatarFileName != null ? store.getFile("avatar", u.avatarFileName) : null;
            if (file != null)
                avatar = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(file));
            if (avatar != null) {
                g.drawImage(avatar, x, y, tile, tile, null);
            } else {
                g.setColor(tileColour(members.get(i)));
                g.fillRect(x, y, tile, tile);
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** The colour of a member without an avatar in a group picture: a bright hue taken from the uid. */
    static java.awt.Color tileColour(String uid) {
        return java.awt.Color.getHSBColor((Math.abs(uid.hashCode() * 37) % 360) / 360f, 0.7f, 0.9f);
    }

    //------------------------------------------------------------------------------------ voice introductions

    /** The voice introductions (pvoice_u) each user uploaded, in the order of upload. */
    private final Map<String, List<String>> pvoices = new HashMap<>();

    private void addPVoice(String uid, String fileName) {
        synchronized (store) {
            pvoices.computeIfAbsent(uid, k -> new ArrayList<>()).add(fileName);
        }
    }

    /** [[fileName], ...], newest first (1016-1-8); the files themselves are served by pvoice_d. */
    private JsonArray pvoicesOf(String uid) {
        synchronized (store) {
            List<String> list = pvoices.getOrDefault(uid, new ArrayList<>());
            JsonArray a = new JsonArray();
            for (int i = list.size() - 1; i >= 0; i--) {
                JsonArray item = new JsonArray();
                item.add(list.get(i));
                a.add(item);
            }
            return a;
        }
    }
}
