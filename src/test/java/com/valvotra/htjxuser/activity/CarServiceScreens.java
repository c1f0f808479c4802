package com.valvotra.htjxuser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.braravex.y.Screens;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.valvotra.htjxuser.HomeActivity;
import com.valvotra.htjxuser.TestScreens;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.CRC32;
import java.util.ArrayList;
import java.util.List;

/** What a user does on the car-service screens: list rows, dialogs, the pickers, the report page's bridge. */
final class CarServiceScreens {

    private CarServiceScreens() {
    }

    /** The tab host as the launcher leaves it, once the home tab shows the server's button. */
    static HomeActivity home(String button) throws InterruptedException {
        TestScreens.bindServices();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(Screens.waitFor(() -> Screens.find(home, button) != null));
        return home;
    }

    /** Taps the row (of a list) or view showing the text, once it shows, within root. */
    static void pick(View root, String text) throws InterruptedException {
        View[] found = new View[1];
        assertTrue("no \"" + text + "\"", Screens.waitFor(() -> (found[0] = find(root, text)) != null));
        click(found[0]);
    }

    /** Scrolls the list listId to the row showing the text, once the list holds it, and taps the text, as a user does. */
    static void pickRow(Activity a, String text, int listId) throws InterruptedException {
        AdapterView<?> list = a.findViewById(listId);
        int[] position = {-1};
        assertTrue("no \"" + text + "\" in the list", Screens.waitFor(() -> (position[0] = positionOf(list, text)) >= 0));
        list.setSelection(position[0]);
        shadowOf(Looper.getMainLooper()).idle();
        pick(list, text);
    }

    private static int positionOf(AdapterView<?> list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (shows(list.getAdapter().getView(i, null, list), text)) {
                return i;
            }
        }
        return -1;
    }

    /** Scrolls the dialog's list (listId) to the row showing the text, once the list holds it, and taps the text. */
    static void pickInList(Dialog d, int listId, String text) throws InterruptedException {
        AdapterView<?> list = d.findViewById(listId);
        int[] position = {-1};
        assertTrue("no \"" + text + "\" in the list", Screens.waitFor(() -> (position[0] = positionOf(list, text)) >= 0));
        list.setSelection(position[0]);
        shadowOf(Looper.getMainLooper()).idle();
        pick(list, text);
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the n-th (from 0) view showing the text, in screen order. */
    static void pickNth(Activity a, String text, int n) {
        List<View> all = new ArrayList<>();
        findAll(a.getWindow().getDecorView(), text, all);
        assertTrue("no " + n + "th \"" + text + "\"", all.size() > n);
        click(all.get(n));
    }

    private static void click(View v) {
        while (v.getParent() instanceof View && !v.hasOnClickListeners() && !v.isClickable()) {
            View parent = (View) v.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            v = parent;
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void pick(Activity a, String text) throws InterruptedException {
        pick(a.getWindow().getDecorView(), text);
    }

    static void pick(Dialog d, String text) throws InterruptedException {
        pick(d.getWindow().getDecorView(), text);
    }

    /** The dialog shown last, once one shows this text. */
    static Dialog dialogShowing(String text) throws InterruptedException {
        assertTrue("no dialog with \"" + text + "\"", Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && Screens.texts(ShadowDialog.getLatestDialog()).contains(text)));
        return ShadowDialog.getLatestDialog();
    }

    private static void findAll(View v, String text, List<View> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                findAll(((ViewGroup) v).getChildAt(i), text, out);
            }
        }
    }

    private static View find(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && (text.contentEquals(((TextView) v).getText())
                || ((TextView) v).getText().length() == 0 && ((TextView) v).getHint() != null
                && text.contentEquals(((TextView) v).getHint()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = find(((ViewGroup) v).getChildAt(i), text);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** The next screen that from (or the application) starts, opened as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        Intent intent = Screens.started(from);
        assertNotNull("nothing started from " + from.getLocalClassName(), intent);
        return Screens.open(type, intent);
    }

    /**
     * The camera of the OCR screen: writes a PNG to the path the screen asked for (carrying the text, when given,
     * in an iTXt chunk as a photo's caption) and answers the screen's request as the camera screen would.
     */
    static void takePhoto(Activity screen, String text) throws Exception {
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        if (camera.filterEquals(shadowOf(screen).peekNextStartedActivity())) {
            shadowOf(screen).getNextStartedActivity();
        }
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        if (text != null) {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            data.write("Description".getBytes(StandardCharsets.ISO_8859_1));
            data.write(new byte[]{0, 0, 0, 0, 0});
            data.write(text.getBytes(StandardCharsets.UTF_8));
            chunk(png, "iTXt", data.toByteArray());
        }
        chunk(png, "IEND", new byte[0]);
        Files.write(new File(camera.getStringExtra(CameraActivity.KEY_OUTPUT_FILE_PATH)).toPath(), png.toByteArray());
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws Exception {
        DataOutputStream out = new DataOutputStream(png);
        out.writeInt(data.length);
        byte[] typeAndData = new byte[4 + data.length];
        System.arraycopy(type.getBytes(StandardCharsets.ISO_8859_1), 0, typeAndData, 0, 4);
        System.arraycopy(data, 0, typeAndData, 4, data.length);
        out.write(typeAndData);
        CRC32 crc = new CRC32();
        crc.update(typeAndData);
        out.writeInt((int) crc.getValue());
    }

    /** The page calls a Java handler through the bridge, as its script's callHandler does. */
    static void pageCalls(BridgeWebView web, String handler, String data) throws Exception {
        Object nativeSide = shadowOf(web).getJavascriptInterface("WebViewJavascriptBridgeNative");
        Method send = nativeSide.getClass().getMethod("send", String.class, String.class, String.class);
        send.setAccessible(true);
        send.invoke(nativeSide, handler, data, "");
        shadowOf(Looper.getMainLooper()).idle();
    }
}
