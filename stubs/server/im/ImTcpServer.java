/**
 * Part of the stand-in for the messaging part's servers (the maker's IM server is not published): the TCP IM server
 * that the MobileIMSDK client stand-in talks to, speaking stubs/net/x52im/mobileimsdk/PROTOCOL.md (one JSON object a
 * line). Login with a token from the REST login, heartbeat answers, ACK of every DATA with qos, kick-out of an older
 * session of the same uid, online/offline notices (typeu 1/2) to friends, and the app's message kinds:
 * to a uid: relayed as they are (3 friend chat, 14-20 and 31-35 call signalling, ...);
 * to "0": 5 friend request -> 7 to the target (6 back on error), 8 agree -> 10 to both, 9 reject -> 12 to the
 * requester, 42 guest chat -> 43, 44 group chat -> 45 to the other members.
 * Chat messages (3, 43, 45) for a user who is offline, or not ACKed before the link ends, are kept for the REST
 * offline-message query.
 */
package server.im;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ImTcpServer {
    static final int TYPE_LOGIN = 1, TYPE_LOGIN_RESPONSE = 2, TYPE_HEARTBEAT = 3, TYPE_HEARTBEAT_RESPONSE = 4,
            TYPE_DATA = 5, TYPE_ACK = 6, TYPE_KICKOUT = 7, TYPE_LOGOUT = 8, TYPE_ERROR = 9;
    /** A session silent this long is dropped (3 heartbeats of the slowest client mode, 30 s, and some). */
    private static final int IDLE_TIMEOUT_MS = 100_000;

    /** One client connection; uid is set once its login is accepted. */
    private static final class Session {
        final Socket socket;
        final Writer out;
        volatile String uid;
        /** Chat messages sent to this client and not ACKed yet: fp -> the offline record to keep if they never are. */
        final Map<String, JsonObject> pending = new LinkedHashMap<>();
        boolean closed; // guarded by pending
        /** Fingerprints of the DATA packets received lately, to take a resent packet only once. */
        final Map<String, Boolean> seen = new LinkedHashMap<String, Boolean>() {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, Boolean> e) { return size() > 1000; }
        };

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        }
    }

    private final ImStore store;
    private final ServerSocket serverSocket;
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final List<Session> all = new ArrayList<>();
    private volatile boolean stopped;

    /** Listens on 127.0.0.1:port (0 = a free port). */
    public ImTcpServer(ImStore store, int port) throws IOException {
        this.store = store;
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        daemon(this::acceptLoop, "im-server-accept").start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void stop() {
        stopped = true;
        try { serverSocket.close(); } catch (IOException ignored) { }
        synchronized (all) {
            for (Session s : all)
                close(s);
        }
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    private void acceptLoop() {
        while (!stopped) {
            try {
                Socket socket = serverSocket.accept();
                socket.setTcpNoDelay(true);
                socket.setSoTimeout(IDLE_TIMEOUT_MS);
                Session s = new Session(socket);
                synchronized (all) { all.add(s); }
                daemon(() -> readLoop(s), "im-server-session").start();
            } catch (IOException e) {
                if (!stopped)
                    System.err.println("[im-server] accept failed: " + e);
            }
        }
    }

    private void readLoop(Session s) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(s.socket.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.trim().isEmpty())
                    continue;
                JsonObject o;
                try {
                    o = JsonParser.parseString(line).getAsJsonObject();
                } catch (RuntimeException e) {
                    System.err.println("[im-server] not a JSON line, ignored: " + line);
                    continue;
                }
                if (!handle(s, o))
                    break;
            }
        } catch (IOException e) {
            // link lost or idle too long
        }
        end(s);
    }

    /** @return false when the session ends (logout) */
    private boolean handle(Session s, JsonObject o) {
        int type = o.has("type") ? o.get("type").getAsInt() : -1;
        switch (type) {
            case TYPE_LOGIN:
                login(s, str(o, "uid"), str(o, "token"));
                return true;
            case TYPE_HEARTBEAT:
                send(s, packet(TYPE_HEARTBEAT_RESPONSE));
                return true;
            case TYPE_DATA:
                if (s.uid == null)
                    send(s, error(201, "未登录"));
                else
                    onData(s, o);
                return true;
            case TYPE_ACK:
                synchronized (s.pending) { s.pending.remove(str(o, "fp")); }
                return true;
            case TYPE_LOGOUT:
                return false;
            default:
                System.err.println("[im-server] unknown packet type " + type + ", ignored");
                return true;
        }
    }

    private void login(Session s, String uid, String token) {
        if (uid == null || !store.checkToken(uid, token)) {
            JsonObject r = packet(TYPE_LOGIN_RESPONSE);
            r.addProperty("code", 1);
            send(s, r);
            return;
        }
        s.uid = uid;
        Session old = sessions.put(uid, s);
        store.setOnline(uid, true);
        JsonObject r = packet(TYPE_LOGIN_RESPONSE);
        r.addProperty("code", 0);
        send(s, r);
        if (old != null && old != s) {
            JsonObject k = packet(TYPE_KICKOUT);
            k.addProperty("code", 1);
            k.addProperty("reason", "您的账号已在别处登录");
            send(old, k);
            close(old);
        } else if (old == null) {
            for (String f : store.friendsOf(uid))
                deliver(f, fp(), "0", 1, uid, false, null);
        }
    }

    /** The session ended: offline notice to friends (unless a newer session took over), unACKed chat kept. */
    private void end(Session s) {
        close(s);
        synchronized (all) { all.remove(s); }
        List<JsonObject> keep;
        synchronized (s.pending) {
            s.closed = true;
            keep = new ArrayList<>(s.pending.values());
            s.pending.clear();
        }
        String uid = s.uid;
        if (uid == null)
            return;
        for (JsonObject m : keep)
            store.addOffline(uid, m);
        if (sessions.remove(uid, s)) {
            store.setOnline(uid, false);
            if (!stopped)
                for (String f : store.friendsOf(uid))
                    deliver(f, fp(), "0", 2, uid, false, null);
        }
    }

    private void onData(Session s, JsonObject o) {
        String fp = str(o, "fp"), to = str(o, "to"), data = str(o, "data");
        int typeu = o.has("typeu") ? o.get("typeu").getAsInt() : -1;
        boolean fresh;
        synchronized (s.seen) { fresh = fp == null || s.seen.put(fp, Boolean.TRUE) == null; }
        if (fresh) {
            if (fp == null)
                fp = fp();
            try {
                if (to != null && !"0".equals(to))
                    relay(s.uid, to, fp, typeu, data);
                else
                    command(s, fp, typeu, data);
            } catch (RuntimeException e) {
                System.err.println("[im-server] typeu " + typeu + " from " + s.uid + " not handled: " + e);
                send(s, error(400, "无法处理的数据：" + e.getMessage()));
            }
        }
        if (o.has("qos") && o.get("qos").getAsBoolean() && str(o, "fp") != null && !acksLost.contains(s.uid)) {
            JsonObject ack = packet(TYPE_ACK);
            ack.addProperty("fp", str(o, "fp"));
            ack.addProperty("from", to);
            ack.addProperty("to", s.uid);
            send(s, ack);
        }
    }

    /** Peer to peer (to a uid): friend chat is kept when the peer is offline, signalling is not. */
    private void relay(String from, String to, String fp, int typeu, String data) {
        JsonObject keep = null;
        if (typeu == 3) {
            JsonObject b = JsonParser.parseString(data).getAsJsonObject();
            keep = ImStore.offlineMsg("0", from, to, fp, b.get("ty").getAsInt(), str(b, "m"), store.nickname(from), null, null, null);
        }
        deliver(to, fp, from, typeu, data, true, keep);
    }

    /** DATA to "0", the server itself. */
    private void command(Session s, String fp, int typeu, String data) {
        JsonObject b = JsonParser.parseString(data).getAsJsonObject();
        switch (typeu) {
            case 5: { // friend request A -> B
                String target = str(b, "friendUserUid");
                String err = store.addFriendRequest(s.uid, target, str(b, "desc"));
                if (err != null)
                    push(s.uid, 6, err, null);
                else
                    push(target, 7, store.friendRequestJson(s.uid, target).toString(), null);
                break;
            }
            case 8: { // B agrees: both get the other's info
                String a = str(b, "srcUserUid");
                if (!store.makeFriends(a, s.uid)) {
                    push(s.uid, 6, "用户" + a + "不存在！", null);
                    break;
                }
                push(s.uid, 10, store.rosterJson(a, s.uid).toString(), null);
                push(a, 10, store.rosterJson(s.uid, a).toString(), null);
                break;
            }
            case 9: { // B rejects: A is told
                String a = str(b, "srcUserUid");
                store.removeFriendRequest(a, s.uid);
                JsonObject info = store.rosterJson(s.uid, a);
                push(a, 12, info.toString(), null);
                break;
            }
            case 42: { // guest chat, the receiver is in the body
                String to = str(b, "t");
                JsonObject keep = ImStore.offlineMsg("1", s.uid, to, fp, b.get("ty").getAsInt(), str(b, "m"),
                        str(b, "nickName") != null ? str(b, "nickName") : store.nickname(s.uid), null, null, null);
                deliver(to, fp, s.uid, 43, data, true, keep);
                break;
            }
            case 44: { // group chat, the group is in the body
                String gid = str(b, "t");
                if (ImStore.WORLD_GID.equals(gid)) {
                    for (String uid : new ArrayList<>(sessions.keySet()))
                        if (!uid.equals(s.uid))
                            deliver(uid, fp, s.uid, 45, data, true, null);
                    break;
                }
                ImStore.Group g = store.group(gid);
                List<String> members = store.members(gid);
                if (members == null || !members.contains(s.uid)) {
                    send(s, error(404, "您已不在群" + gid + "中"));
                    break;
                }
                String nick = str(b, "nickName") != null ? str(b, "nickName") : store.nickname(s.uid);
                for (String m : members)
                    if (!m.equals(s.uid))
                        deliver(m, fp, s.uid, 45, data, true, ImStore.offlineMsg("2", s.uid, m, fp, b.get("ty").getAsInt(),
                                str(b, "m"), nick, gid, g.name, str(b, "parentFp")));
                break;
            }
            default:
                System.err.println("[im-server] typeu " + typeu + " to the server from " + s.uid + " is not known, ignored");
        }
    }

    /** A DATA packet from the server ("0") to uid; keep = the offline record to store if uid does not get it. */
    void push(String uid, int typeu, String data, JsonObject keep) {
        deliver(uid, fp(), "0", typeu, data, true, keep);
    }

    private void deliver(String to, String fp, String from, int typeu, String data, boolean qos, JsonObject keep) {
        Session t = sessions.get(to);
        boolean queued = false;
        if (t != null) {
            synchronized (t.pending) {
                if (!t.closed) {
                    if (keep != null)
                        t.pending.put(fp, keep);
                    queued = true;
                }
            }
        }
        if (!queued) {
            if (keep != null)
                store.addOffline(to, keep);
            return;
        }
        JsonObject p = packet(TYPE_DATA);
        p.addProperty("fp", fp);
        p.addProperty("from", from);
        p.addProperty("to", to);
        p.addProperty("qos", qos);
        p.addProperty("typeu", typeu);
        p.addProperty("data", data);
        send(t, p);
    }

    private boolean send(Session s, JsonObject o) {
        synchronized (s.out) {
            try {
                s.out.write(o.toString());
                s.out.write('\n');
                s.out.flush();
                return true;
            } catch (IOException e) {
                close(s);
                return false;
            }
        }
    }

    private static void close(Session s) {
        try { s.socket.close(); } catch (IOException ignored) { }
    }

    private static JsonObject packet(int type) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        return o;
    }

    private static JsonObject error(int code, String reason) {
        JsonObject o = packet(TYPE_ERROR);
        o.addProperty("code", code);
        o.addProperty("reason", reason);
        return o;
    }

    private static String fp() {
        return UUID.randomUUID().toString();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** Closes the user's session socket, as a lost network would. */
    void dropLink(String uid) {
        Session s = sessions.get(uid);
        if (s != null)
            close(s);
    }

    /** Users whose DATA packets the server takes but whose acknowledgements get lost on the way back. */
    private final java.util.Set<String> acksLost = ConcurrentHashMap.newKeySet();

    /** The acknowledgements to this user get lost (true) or arrive again (false), as on a bad network. */
    void loseAcks(String uid, boolean lost) {
        if (lost)
            acksLost.add(uid);
        else
            acksLost.remove(uid);
    }
}
