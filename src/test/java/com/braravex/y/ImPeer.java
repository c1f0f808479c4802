package com.braravex.y;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A second IM client for the tests, on another "device": logs in through the REST server (which hands out the token)
 * and then speaks stubs/net/x52im/mobileimsdk/PROTOCOL.md on a raw socket to the IM server.
 */
public final class ImPeer implements AutoCloseable {
    private final String uid;
    private final Socket socket;
    private final Writer out;
    private final BlockingQueue<JsonObject> received = new LinkedBlockingQueue<>();

    private ImPeer(String uid, Socket socket) throws IOException {
        this.uid = uid;
        this.socket = socket;
        this.out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        Thread reader = new Thread(this::readLoop, "im-peer-" + uid);
        reader.setDaemon(true);
        reader.start();
    }

    /** REST login with uid and password, then IM login with the token it hands out; waits for the server's answer. */
    public static ImPeer login(String uid, String psw) throws Exception {
        JsonObject authed = JsonParser.parseString(restLogin(uid, psw)).getAsJsonObject().getAsJsonObject("authed_info");
        if (authed == null)
            throw new IllegalStateException("REST login of " + uid + " refused");
        ImPeer p = new ImPeer(uid, new Socket(System.getProperty("im.server.ip"), Integer.getInteger("im.server.port")));
        JsonObject login = new JsonObject();
        login.addProperty("type", 1);
        login.addProperty("uid", uid);
        login.addProperty("token", authed.get("token").getAsString());
        p.send(login);
        JsonObject answer = p.next(2);
        if (answer == null || answer.get("type").getAsInt() != 2 || answer.get("code").getAsInt() != 0)
            throw new IllegalStateException("IM login of " + uid + " refused: " + answer);
        return p;
    }

    /** The REST login's return value (JSON text with update_info and authed_info). */
    static String restLogin(String loginName, String psw) throws IOException {
        JsonObject user = new JsonObject();
        user.addProperty("loginName", loginName);
        user.addProperty("loginPsw", psw);
        JsonObject dfc = new JsonObject();
        dfc.addProperty("processorId", 1008);
        dfc.addProperty("jobDispatchId", 1);
        dfc.addProperty("actionId", 0);
        dfc.addProperty("newData", user.toString());
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("im.http.root") + "rest_post").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream o = c.getOutputStream()) {
            o.write(dfc.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader r = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject().get("returnValue").getAsString();
        }
    }

    /** A friend chat text (typeu 3) to another uid. */
    public void sendText(String to, String text) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("ty", 0);
        body.addProperty("f", uid);
        body.addProperty("t", to);
        body.addProperty("m", text);
        send(data(to, 3, body));
    }

    private JsonObject data(String to, int typeu, JsonObject body) {
        JsonObject p = new JsonObject();
        p.addProperty("type", 5);
        p.addProperty("fp", UUID.randomUUID().toString());
        p.addProperty("from", uid);
        p.addProperty("to", to);
        p.addProperty("qos", true);
        p.addProperty("typeu", typeu);
        p.addProperty("data", body.toString());
        return p;
    }

    /** Waits for the server's acknowledgement of what was sent last (the server has taken it). */
    public void awaitAck() throws InterruptedException {
        for (JsonObject o = next(3); o != null; o = next(3))
            if (o.get("type").getAsInt() == 6)
                return;
        throw new IllegalStateException("no ACK from the server");
    }

    /** A friend request (typeu 5 to the server) to another uid. */
    public void requestFriend(String to, String greeting) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("localUserUid", uid);
        body.addProperty("friendUserUid", to);
        body.addProperty("desc", greeting);
        send(data("0", 5, body));
    }

    /** Logs out (LOGOUT, then closes the link). */
    public void logout() throws IOException {
        JsonObject p = new JsonObject();
        p.addProperty("type", 8);
        send(p);
        close();
    }

    /** The next packet the server sent (heartbeat answers skipped), or null after the given seconds. */
    public JsonObject next(int seconds) throws InterruptedException {
        return received.poll(seconds, TimeUnit.SECONDS);
    }

    private synchronized void send(JsonObject o) throws IOException {
        out.write(o.toString());
        out.write('\n');
        out.flush();
    }

    private void readLoop() {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null)
                if (!line.trim().isEmpty())
                    received.add(JsonParser.parseString(line).getAsJsonObject());
        } catch (IOException ignored) {
            // closed
        }
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }

    /**
     * A chat message of any kind (typeu 3 friend chat to the uid; 42 guest chat and 44 group chat to "0", with the
     * receiver or the group in the body's t), of message type ty, with the sender's nickname (guest and group chat);
     * returns its fingerprint.
     */
    public String sendChat(int typeu, String t, int ty, String m, String nickName) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("ty", ty);
        body.addProperty("f", uid);
        body.addProperty("t", t);
        body.addProperty("m", m);
        if (nickName != null)
            body.addProperty("nickName", nickName);
        JsonObject p = data(typeu == 3 ? t : "0", typeu, body);
        String fp = p.get("fp").getAsString();
        if (typeu == 44)
            body.addProperty("parentFp", fp);
        p.addProperty("data", body.toString());
        send(p);
        return fp;
    }

    /** Agrees to (typeu 8) or rejects (typeu 9) the friend request of requester, as the server expects it. */
    public void answerFriend(String requester, boolean agree) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("localUserUid", uid);
        body.addProperty("srcUserUid", requester);
        send(data("0", agree ? 8 : 9, body));
    }

    /** A DATA packet of this kind (typeu) with this payload to another uid, e.g. the call signals (17: a video call request). */
    public void send(String to, int typeu, String data) throws IOException {
        JsonObject p = new JsonObject();
        p.addProperty("type", 5);
        p.addProperty("fp", UUID.randomUUID().toString());
        p.addProperty("from", uid);
        p.addProperty("to", to);
        p.addProperty("qos", true);
        p.addProperty("typeu", typeu);
        p.addProperty("data", data);
        send(p);
    }
}
