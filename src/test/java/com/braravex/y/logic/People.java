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

    /** Sets (or with nulls clears) local's remark, phone and description of friend on the server. */
    public static void remark(String local, String friend, String remark, String mobile, String desc) throws Exception {
        JsonObject d = new JsonObject();
        d.addProperty("local_uid", local);
        d.addProperty("friend_uid", friend);
        d.addProperty("friend_remark", remark);
        d.addProperty("friend_mobile_num", mobile);
        d.addProperty("friend_more_desc", desc);
        rest(1016, 2, 3, d);
    }

    /** Taps the row of a list (ListView, GridView) that shows this text, as a finger on the row does. */
    public static void tapRow(android.app.Activity a, String text) {
        View v = com.braravex.y.Screens.find(a, text);
        if (v == null)
            throw new AssertionError("no row \"" + text + "\" on " + com.braravex.y.Screens.screen(a));
        while (!(v.getParent() instanceof android.widget.AdapterView))
            v = (View) v.getParent();
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
        int position = list.getPositionForView(v);
        list.performItemClick(v, position, list.getItemIdAtPosition(position));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** owner creates a group with these members on the server (members are told, typeu 46); its gid. */
    public static String createGroup(String owner, String... members) throws Exception {
        JsonObject d = new JsonObject();
        d.addProperty("owner_uid", owner);
        com.google.gson.JsonArray a = new com.google.gson.JsonArray();
        for (String m : members) {
            JsonObject o = new JsonObject();
            o.addProperty("user_uid", m);
            a.add(o);
        }
        d.add("members", a);
        return JsonParser.parseString(rest(1017, 1, 4, d)).getAsJsonObject().get("g_id").getAsString();
    }

    /** operator removes these members of the group on the server (only himself: quits; the owner quitting dismisses it). */
    public static String removeFromGroup(String gid, String operator, String... members) throws Exception {
        JsonObject d = new JsonObject();
        d.addProperty("g_id", gid);
        d.addProperty("operator_uid", operator);
        d.addProperty("operator_nickname", operator);
        com.google.gson.JsonArray a = new com.google.gson.JsonArray();
        for (String m : members) {
            com.google.gson.JsonArray row = new com.google.gson.JsonArray();
            row.add(gid);
            row.add(m);
            row.add(m);
            a.add(row);
        }
        d.add("members", a);
        return rest(1017, 1, 6, d);
    }

    /** The group as the server has it (GroupEntity JSON text), or null when there is none. */
    public static String group(String gid) throws Exception {
        JsonObject d = new JsonObject();
        d.addProperty("g_id", gid);
        return rest(1017, 1, 2, d);
    }

    /** The members of the group as the server has them (GroupMemberEntity JSON text). */
    public static String members(String gid) throws Exception {
        JsonObject d = new JsonObject();
        d.addProperty("g_id", gid);
        return rest(1017, 1, 3, d);
    }

    /** The next DATA packet of this typeu that the peer gets (others skipped), or null. */
    public static JsonObject next(ImPeer peer, int typeu) throws InterruptedException {
        JsonObject p;
        do {
            p = peer.next(5);
        } while (p != null && !(p.get("type").getAsInt() == 5 && p.get("typeu").getAsInt() == typeu));
        return p;
    }

    /** The title bar's right icon button (no text: "more", "create", ...) of the activity. */
    public static void tapTitleIcon(android.app.Activity a) {
        ((android.view.ViewGroup) a.findViewById(com.valvotra.htjxuser.R.id.widget_title_rightBtnLayout)).getChildAt(0).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
