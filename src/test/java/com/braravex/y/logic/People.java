package com.braravex.y.logic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.braravex.y.ImPeer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * For the tests of contacts, friends and groups: what the other side does through the REST stand-in (to set up
 * and undo a test's friendships, so that each test starts from the seed), and a picture of a screen.
 */
public final class People {
    private People() {
    }

    /** The REST server's return value (JSON text) of one DataFromClient call; newData is sent as JSON text. */
    public static String rest(int processor, int job, int action, JsonObject newData) throws Exception {
        JsonObject dfc = new JsonObject();
        dfc.addProperty("processorId", processor);
        dfc.addProperty("jobDispatchId", job);
        dfc.addProperty("actionId", action);
        dfc.addProperty("newData", newData.toString());
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("im.http.root") + "rest_post").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream o = c.getOutputStream()) {
            o.write(dfc.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader r = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            JsonObject dfs = JsonParser.parseReader(r).getAsJsonObject();
            return dfs.get("returnValue").isJsonNull() ? null : dfs.get("returnValue").getAsString();
        }
    }

    /** The server's roster of uid (JSON text of RosterElementEntity items). */
    public static String roster(String uid) throws Exception {
        JsonObject d = new JsonObject();
        d.addProperty("user_uid", uid);
        return rest(1016, 2, 1, d);
    }

    /** a and b are no longer friends on the server. */
    public static void unfriend(String a, String b) throws Exception {
        JsonObject d = new JsonObject();
        d.addProperty("local_uid", a);
        d.addProperty("friend_uid", b);
        rest(1016, 2, 2, d);
    }

    /** a asks b and b agrees, as two clients of the IM server (neither may be logged in elsewhere). */
    public static void befriend(String a, String b) throws Exception {
        try (ImPeer pa = ImPeer.login(a, "123456")) {
            pa.requestFriend(b, "");
            pa.awaitAck();
        }
        try (ImPeer pb = ImPeer.login(b, "123456")) {
            pb.answerFriend(a, true);
            pb.awaitAck();
        }
    }

    /** Writes a PNG of the view (where the machine can draw one), to look at a finished screen. */
    public static void screenshot(View view, String name) {
        try {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            File file = new File("target/screens/" + name + ".png");
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Throwable e) {
            System.out.println("no picture of " + name + ": " + e);
        }
    }
}
