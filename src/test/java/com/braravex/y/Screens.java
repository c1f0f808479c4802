package com.braravex.y;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braravex.y.logic.main.LoginActivity;
import com.braravex.y.logic.main.MainActivity;
import com.braravex.y.logic.main.SplashActivity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.TestScreens;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What a user does and sees on the messaging part's screens, for the tests. */
public final class Screens {
    private Screens() {
    }

    /** Lets the main looper run (the clock moves on) while background work and the servers answer, until done holds. */
    public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean())
                return true;
            Thread.sleep(50);
        }
        return false;
    }

    /** Lets the main looper and the servers run for about a second. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** The visible texts (and hints of empty fields) of the activity's window, in screen order. */
    public static List<String> texts(Activity a) {
        List<String> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), out);
        return out;
    }

    /** The visible texts of a dialog. */
    public static List<String> texts(Dialog d) {
        List<String> out = new ArrayList<>();
        collect(d.getWindow().getDecorView(), out);
        return out;
    }

    /** Presses the dialog's button showing this text and lets the main looper run. */
    public static void press(Dialog d, String text) {
        View b = find(d.getWindow().getDecorView(), text);
        if (b == null)
            throw new AssertionError("no \"" + text + "\" on " + texts(d));
        b.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String screen(Activity a) {
        return String.join(" | ", texts(a));
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE)
            return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (s != null && s.toString().trim().length() > 0)
                out.add(s.toString().trim());
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** The visible view showing this text (or hint), or null. */
    public static TextView find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    public static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE)
            return null;
        if (v instanceof TextView && (text.contentEquals(((TextView) v).getText())
                || (((TextView) v).getHint() != null && text.contentEquals(((TextView) v).getHint()))))
            return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView r = find(((ViewGroup) v).getChildAt(i), text);
                if (r != null)
                    return r;
            }
        return null;
    }

    /** The number on the badge of a portal tab ("" when it shows none). */
    public static String badge(MainActivity portal, String tab) {
        List<TextView> labels = new ArrayList<>();
        all(portal.getWindow().getDecorView(), tab, labels);
        View badge = ((View) labels.get(labels.size() - 1).getParent()).findViewById(R.id.tv_main_navigation_msg_count);
        return badge.isShown() ? ((TextView) badge).getText().toString() : "";
    }

    /** Switches the portal to a tab by tapping its label in the bottom bar. */
    public static void tab(MainActivity portal, String tab) throws InterruptedException {
        List<TextView> labels = new ArrayList<>();
        all(portal.getWindow().getDecorView(), tab, labels);
        ((View) labels.get(labels.size() - 1).getParent()).performClick();
        settle();
    }

    private static void all(View v, String text, List<TextView> out) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()))
            out.add((TextView) v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                all(((ViewGroup) v).getChildAt(i), text, out);
    }

    /** Types into the field showing this hint. */
    public static void type(Activity a, String hint, String value) {
        TextView field = find(a, hint);
        if (field == null)
            throw new AssertionError("no field \"" + hint + "\" on " + screen(a));
        field.setText(value);
    }

    /** Taps the view showing this text (or the nearest clickable parent) and lets the main looper run. */
    public static void tap(Activity a, String text) {
        if (find(a, text) == null)
            throw new AssertionError("no \"" + text + "\" on " + screen(a));
        tap(a.getWindow().getDecorView(), text);
    }

    /** Taps the visible view under root showing this text (or the nearest clickable parent) and lets the main looper run. */
    public static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            List<String> shown = new ArrayList<>();
            collect(root, shown);
            throw new AssertionError("no \"" + text + "\" in " + shown);
        }
        while (!v.isClickable() && !v.hasOnClickListeners() && v.getParent() instanceof View)
            v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity started (from this one or the application; waits for it), or null. */
    public static Intent started(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts what the intent names, as the system would. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName()))
            throw new AssertionError("expected " + type.getSimpleName() + ", was " + intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the messaging part from its launcher, as the home screen does, and returns the screen it goes on to. */
    public static Intent launch() throws InterruptedException {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, home).setup().get();
        return started(splash);
    }

    /** A returning user: the help screen of the first start was seen. */
    public static void returningUser() {
        RuntimeEnvironment.getApplication().getSharedPreferences(SplashActivity.SHAREDPREFERENCES_NAME, 0)
                .edit().putBoolean("isFirstIn", false).commit();
    }

    /** A returning user starts the app and logs in through the login screen; the portal. */
    public static MainActivity logIn(String uid, String psw) throws InterruptedException {
        returningUser();
        LoginActivity login = open(LoginActivity.class, launch());
        type(login, "UID或邮箱", uid);
        type(login, "密码", psw);
        tap(login, "登录");
        Intent portal = started(login);
        TestScreens.bindServices();
        MainActivity main = open(MainActivity.class, portal);
        settle();
        return main;
    }

    /** A page in the view calls the handler registered on its bridge with this data, as the page's script does. */
    public static void pageCalls(android.webkit.WebView web, String handler, String data) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("WebViewJavascriptBridgeNative");
        java.lang.reflect.Method send = bridge.getClass().getMethod("send", String.class, String.class, String.class);
        send.setAccessible(true);
        send.invoke(bridge, handler, data, "");
        shadowOf(Looper.getMainLooper()).idle();
    }
}
