package com.braravex.y.logic.more;

import static com.braravex.y.Screens.settle;
import static com.braravex.y.Screens.type;
import static com.braravex.y.Screens.open;
import static com.braravex.y.Screens.started;
import static com.braravex.y.Screens.tab;
import static com.braravex.y.Screens.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braravex.y.logic.main.MainActivity;
import com.braravex.y.logic.main.LoginActivity;

import com.valvotra.htjxuser.TestScreens;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the tests of the "me" screens, gifts and calls do more than com.braravex.y.Screens. */
public final class MeScreens {
    private MeScreens() {
    }

    /** Types into the dialog's field showing this hint. */
    public static void typeIn(Dialog d, String hint, String value) {
        TextView field = field(d.getWindow().getDecorView(), hint);
        if (field == null)
            throw new AssertionError("no field \"" + hint + "\" on " + com.braravex.y.Screens.texts(d));
        field.setText(value);
    }

    /** Taps the dialog's view showing this text (or its nearest clickable parent) and lets the main looper run. */
    public static void tapIn(Dialog d, String text) {
        com.braravex.y.Screens.tap(d.getWindow().getDecorView(), text);
    }

    /** The dialog's field showing this hint, or null. */
    public static TextView field(View v, String hint) {
        if (v instanceof TextView && ((TextView) v).getHint() != null && hint.contentEquals(((TextView) v).getHint()))
            return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView r = field(((ViewGroup) v).getChildAt(i), hint);
                if (r != null)
                    return r;
            }
        return null;
    }

    /** The text of the toast shown last (also of a toast with its own view), or null. */
    public static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null)
            return null;
        if (t.getView() == null)
            return ShadowToast.getTextOfLatestToast();
        TextView text = t.getView().findViewById(com.valvotra.htjxuser.R.id.common_toast_text);
        return text != null ? String.valueOf(text.getText()) : ShadowToast.getTextOfLatestToast();
    }

    /** The dialog shown last. */
    public static Dialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** On the portal, opens the "我" tab and taps my name: the personal info screen. */
    public static UserActivity openUserInfo(MainActivity portal, String nickname) throws InterruptedException {
        tab(portal, "我");
        tap(portal, nickname);
        return open(UserActivity.class, started(portal));
    }

    /** Logs in on this login screen by typing; the portal. */
    public static MainActivity logInOn(LoginActivity login, String uid, String psw) throws InterruptedException {
        type(login, "UID或邮箱", uid);
        type(login, "密码", psw);
        tap(login, "登录");
        Intent portal = started(login);
        TestScreens.bindServices();
        MainActivity main = open(MainActivity.class, portal);
        settle();
        return main;
    }

    /** Taps "退出登录" on the "我" tab and confirms; the login screen it opens. */
    public static LoginActivity exit(MainActivity portal) throws InterruptedException {
        tab(portal, "我");
        tap(portal, "退出登录");
        com.braravex.y.Screens.press(dialog(), "确定");
        return open(LoginActivity.class, started(portal));
    }

    /** Watches the activities that start from now on, so that a test can send the app to the background. */
    public static final class Tasks implements android.app.Application.ActivityLifecycleCallbacks {
        private final java.util.Set<android.app.Activity> started = new java.util.LinkedHashSet<>();
        private final java.util.Set<android.app.Activity> resumed = new java.util.LinkedHashSet<>();

        public static Tasks watch() {
            Tasks t = new Tasks();
            org.robolectric.RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(t);
            return t;
        }

        /** The home key: every activity shown pauses and stops. */
        public void toBackground() {
            android.app.Instrumentation ins = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
            for (android.app.Activity a : new java.util.ArrayList<>(resumed))
                ins.callActivityOnPause(a);
            for (android.app.Activity a : new java.util.ArrayList<>(started))
                ins.callActivityOnStop(a);
            shadowOf(Looper.getMainLooper()).idle();
        }

        @Override public void onActivityCreated(android.app.Activity a, android.os.Bundle b) { }
        @Override public void onActivityStarted(android.app.Activity a) { started.add(a); }
        @Override public void onActivityResumed(android.app.Activity a) { resumed.add(a); }
        @Override public void onActivityPaused(android.app.Activity a) { resumed.remove(a); }
        @Override public void onActivityStopped(android.app.Activity a) { started.remove(a); }
        @Override public void onActivitySaveInstanceState(android.app.Activity a, android.os.Bundle b) { }
        @Override public void onActivityDestroyed(android.app.Activity a) { started.remove(a); resumed.remove(a); }
    }
}
