package com.valvotra.htjxuser.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.braravex.y.Screens;
import com.valvotra.htjxuser.HomeActivity;
import com.valvotra.htjxuser.TestScreens;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** What the car screens' tests share: the tab host as the launcher leaves it, lists and their rows. */
public final class CarScreens {

    private CarScreens() {
    }

    /** The tab host on its home tab, once the home tab has shown the server's function buttons. */
    public static HomeActivity home() throws InterruptedException {
        TestScreens.bindServices();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        if (!Screens.waitFor(() -> Screens.texts(home).contains("我要卖车")))
            throw new AssertionError("home tab not filled: " + Screens.screen(home));
        return home;
    }

    /** The tab host opened on a tab, as HomeActivity.start(ctx, tab) opens it. */
    public static HomeActivity home(Class<? extends Fragment> tab) {
        TestScreens.bindServices();
        HomeActivity.start(RuntimeEnvironment.getApplication(), tab);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(FragmentActivity host, Class<T> type) {
        for (Fragment f : host.getSupportFragmentManager().getFragments())
            if (type.isInstance(f))
                return (T) f;
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Scrolls the list to its end (as a user's fling does), so that its load-more footer asks for the next page. */
    public static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the views under this one, in order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE)
            return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            out.add(((TextView) v).getText().toString().trim());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** Taps the first visible view under root that shows this text, or its nearest clickable parent. */
    public static void tap(View root, String text) {
        Screens.tap(root, text);
    }

    public static View find(View v, String text) {
        return Screens.find(v, text);
    }

    /** The started activity's class name, for asserting where a tap went. */
    public static String target(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    public static String target(Activity from) throws InterruptedException {
        return target(Screens.started(from));
    }

    /** Taps the row of a list view that shows this text, as a finger on the row does. */
    public static void tapRow(android.widget.ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            View shown = find(row, text);
            if (shown != null) {
                while (shown != row && !shown.hasOnClickListeners())
                    shown = (View) shown.getParent();
                if (shown.hasOnClickListeners())
                    shown.performClick();
                else
                    list.performItemClick(row, i, list.getAdapter().getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row \"" + text + "\"");
    }

    /** Drags a range slider's right thumb from its end to the given share (0..1) of its width. */
    public static void dragRightThumb(View slider, float share) {
        float y = slider.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        float from = slider.getWidth() - slider.getPaddingRight() - 2;
        float to = slider.getPaddingLeft() + (slider.getWidth() - slider.getPaddingLeft() - slider.getPaddingRight()) * share;
        slider.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, from, y, 0));
        slider.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, to, y, 0));
        slider.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, to, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
