package com.valvotra.htjxuser.mall;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocationClient;
import com.braravex.y.Screens;
import com.valvotra.htjxuser.HomeActivity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.TestScreens;
import com.valvotra.htjxuser.w.constant.LocalConstant;
import com.valvotra.htjxuser.w.utils.MMKVUtils;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/** What the mall tests share: the servers, the device's position, the mall tab, and a pull up on a list. */
final class Mall {

    /** The position the device reports (the AMap stand-in's setting): 海淀区, near the seeded 海淀旗舰店. */
    static final String HAIDIAN = "116.310316,39.983424,北京市,北京市,海淀区,110108,中关村大街,1号,中关村";

    private Mall() {
    }

    /** Before each test (the test class starts the servers before the app exists: @BeforeClass TestServers.shop()). */
    static void setUp() throws Exception {
        TestScreens.bindServices();
        System.setProperty(AMapLocationClient.SETTING, HAIDIAN);
        // the device keeps an address and a city chosen in earlier tests (as by another user); here none is chosen yet
        MMKVUtils.setStringText(LocalConstant.PositionType, LocalConstant.positionType1);
        MMKVUtils.setStringText(LocalConstant.MapString.CITYIDWString, LocalConstant.MapString.DefaultCity);
    }

    /** Waits for the condition (up to about a minute: the machine the tests share may be slow). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        assertTrue(Screens.waitFor(condition) || Screens.waitFor(condition) || Screens.waitFor(condition));
    }

    /** Waits for the condition; when it never holds, fails showing what the screen shows. */
    static void await(Activity a, BooleanSupplier condition) throws InterruptedException {
        if (!Screens.waitFor(condition) && !Screens.waitFor(condition) && !Screens.waitFor(condition)) {
            throw new AssertionError("not shown; the screen shows: " + Screens.screen(a) + "; toasts: "
                    + org.robolectric.shadows.ShadowToast.shownToastCount() + " " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
    }

    /** The app's tab host, switched to the 商城 tab by its button. */
    static HomeActivity mallTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab4_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Taps the shown view with this id (other tabs may hold views of the same id) and lets the main looper run. */
    static void click(Activity a, int id) {
        View v = shown(a.getWindow().getDecorView(), id);
        if (v == null) {
            throw new AssertionError("no view " + a.getResources().getResourceEntryName(id) + " shown on " + Screens.screen(a));
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View shown(View v, int id) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shown(((ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Scrolls the list inside the refresh layout to its end and drags it up past the footer (load more). */
    static void pullUp(ViewGroup refresh) {
        RecyclerView list = find(refresh);
        for (int i = 0; i < 20 && list.canScrollVertically(1); i++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        float x = refresh.getWidth() / 2f;
        float y = refresh.getHeight() * 0.8f;
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 600, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView find(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = find(((ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** The list row (item view) that shows this text. */
    static View row(Activity a, String text) {
        View v = Screens.find(a, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" on " + Screens.screen(a));
        }
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Taps the view with this id in the list row that shows the text. */
    static void tapIn(Activity a, String text, int id) {
        row(a, text).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The content of the popup shown last (the XPopup/BasePopup windows are PopupWindows). */
    static View popup() {
        android.widget.PopupWindow window = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (window == null || !window.isShowing()) {
            return null;
        }
        return window.getContentView();
    }

    /** The visible texts under a view. */
    static java.util.List<String> texts(View root) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (root != null) {
            collect(root, out);
        }
        return out;
    }

    private static void collect(View v, java.util.List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().length() > 0) {
            out.add(((android.widget.TextView) v).getText().toString().trim());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Taps the view under root that shows this text (or its clickable parent). */
    static void tap(View root, String text) {
        Screens.tap(root, text);
    }

    /** Taps the view with this id under root. */
    static void tap(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
