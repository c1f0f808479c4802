package com.braravex.y.logic.chat_root;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.braravex.y.ImPeer;
import com.braravex.y.Screens;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** Taps the chat tests need beyond Screens: a long press, a grid cell, a row of a popup menu. */
public final class Chats {
    private Chats() {
    }

    /** Long-presses the row showing this text (its nearest long-clickable parent). */
    public static void longPress(Activity a, String text) {
        View v = Screens.find(a, text);
        if (v == null)
            throw new AssertionError("no \"" + text + "\" on " + Screens.screen(a));
        while (!v.isLongClickable() && v.getParent() instanceof View)
            v = (View) v.getParent();
        v.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long-presses the row of a list showing this text (an item long click of its AdapterView). */
    public static void longPressItem(Activity a, String text) {
        View cell = row(a.getWindow().getDecorView(), text);
        if (cell == null)
            throw new AssertionError("no row \"" + text + "\" on " + Screens.screen(a));
        AdapterView<?> list = (AdapterView<?>) cell.getParent();
        int pos = list.getPositionForView(cell);
        list.getOnItemLongClickListener().onItemLongClick(list, cell, pos, list.getItemIdAtPosition(pos));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of a list under v that shows this text (not the same text elsewhere, e.g. in the input field), or null. */
    private static View row(View v, String text) {
        if (!(v instanceof ViewGroup))
            return null;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View child = ((ViewGroup) v).getChildAt(i);
            View found = v instanceof AdapterView ? (Screens.find(child, text) != null ? child : null) : row(child, text);
            if (found != null)
                return found;
        }
        return null;
    }

    /** The texts of the shown popups (menus). */
    public static List<String> popupTexts() {
        List<String> out = new ArrayList<>();
        for (View root : popups())
            collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** Taps the cell of a grid or list showing this text (an item click of its AdapterView). */
    public static void tapItem(Activity a, String text) {
        View v = Screens.find(a, text);
        if (v == null)
            throw new AssertionError("no \"" + text + "\" on " + Screens.screen(a));
        View cell = v;
        while (!(cell.getParent() instanceof AdapterView))
            cell = (View) cell.getParent();
        AdapterView<?> list = (AdapterView<?>) cell.getParent();
        int pos = list.getPositionForView(cell);
        list.performItemClick(cell, pos, list.getItemIdAtPosition(pos));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The root views of the other windows (popups) now shown. */
    public static List<View> popups() {
        List<View> out = new ArrayList<>();
        try {
            Class<?> g = Class.forName("android.view.WindowManagerGlobal");
            Object wmg = g.getMethod("getInstance").invoke(null);
            String[] names = (String[]) g.getMethod("getViewRootNames").invoke(wmg);
            Method rootView = g.getMethod("getRootView", String.class);
            for (String n : names) {
                View v = (View) rootView.invoke(wmg, n);
                if (v != null && v.isShown())
                    out.add(v);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return out;
    }

    /** Taps the row of a shown popup (a menu) with this text. */
    public static void tapPopup(String text) {
        for (View root : popups()) {
            View v = find(root, text);
            if (v != null) {
                while (!v.hasOnClickListeners() && v.getParent() instanceof View)
                    v = (View) v.getParent();
                v.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no popup row \"" + text + "\"");
    }

    /**
     * The payload of the next chat packet of this typeu the peer gets while the app's main looper runs on (for work
     * the app finishes on its main thread, e.g. after an upload), or null within Screens.waitFor's time.
     */
    public static JsonObject receivedWhileRunning(ImPeer peer, int typeu) throws InterruptedException {
        JsonObject[] got = new JsonObject[1];
        Screens.waitFor(() -> {
            try {
                for (JsonObject p = peer.next(0); p != null && got[0] == null; p = peer.next(0))
                    if (p.get("type").getAsInt() == 5 && p.get("typeu").getAsInt() == typeu)
                        got[0] = JsonParser.parseString(p.get("data").getAsString()).getAsJsonObject();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return got[0] != null;
        });
        return got[0];
    }

    /** Taps the (picture) button that says what it does through its content description. */
    public static void tapDescribed(Activity a, String description) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        for (View v : found)
            if (v.isShown()) {
                v.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        throw new AssertionError("no button \"" + description + "\" on " + Screens.screen(a));
    }

    /**
     * A call of another user's client to the REST server (processor, job, action, the request's newData as JSON), as
     * HttpRestHelper makes it; the answer's return value.
     */
    public static String rest(int processor, int job, int action, JsonObject newData) throws java.io.IOException {
        JsonObject dfc = new JsonObject();
        dfc.addProperty("processorId", processor);
        dfc.addProperty("jobDispatchId", job);
        dfc.addProperty("actionId", action);
        dfc.addProperty("newData", newData.toString());
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(System.getProperty("im.http.root") + "rest_post").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (java.io.OutputStream o = c.getOutputStream()) {
            o.write(dfc.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        try (java.io.InputStreamReader r = new java.io.InputStreamReader(c.getInputStream(), java.nio.charset.StandardCharsets.UTF_8)) {
            JsonObject dfs = JsonParser.parseReader(r).getAsJsonObject();
            if (!dfs.get("success").getAsBoolean())
                throw new IllegalStateException(String.valueOf(dfs.get("returnValue")));
            return dfs.get("returnValue").isJsonNull() ? null : dfs.get("returnValue").getAsString();
        }
    }

    /** Puts the cursor of the field showing this text at its end, where typing leaves it. */
    public static void cursorToEnd(Activity a, String text) {
        android.widget.EditText e = (android.widget.EditText) Screens.find(a, text);
        e.setSelection(e.length());
    }

    /** The payload (data, as JSON) of the next chat packet of this typeu the peer gets, or null within 10 s. */
    public static JsonObject received(ImPeer peer, int typeu) throws InterruptedException {
        return received(peer, typeu, 10);
    }

    /** The payload of the next chat packet of this typeu the peer gets within the given seconds, or null. */
    public static JsonObject received(ImPeer peer, int typeu, int seconds) throws InterruptedException {
        for (JsonObject p = peer.next(seconds); p != null; p = peer.next(seconds))
            if (p.get("type").getAsInt() == 5 && p.get("typeu").getAsInt() == typeu)
                return JsonParser.parseString(p.get("data").getAsString()).getAsJsonObject();
        return null;
    }

    /** Taps the cell at this position of the first grid under the view with this id (a face board's emoji). */
    public static void tapCell(Activity a, int id, int position) {
        AdapterView<?> grid = firstGrid(a.findViewById(id));
        if (grid == null)
            throw new AssertionError("no grid under " + id);
        grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AdapterView<?> firstGrid(View v) {
        if (v instanceof AdapterView)
            return (AdapterView<?>) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                AdapterView<?> r = firstGrid(((ViewGroup) v).getChildAt(i));
                if (r != null)
                    return r;
            }
        return null;
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()))
            return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = find(((ViewGroup) v).getChildAt(i), text);
                if (r != null)
                    return r;
            }
        return null;
    }
}
