/*
 * Puts a `TitleBarChangeScrollView` in a bare activity, with a 5000 px page in a 500 px window,
 * and records each listener callback as a string. It then checks the call order when scrolling to
 * 80, below the 130 px switch point, and to 400 and 600, above it.
 */
package com.valvotra.htjxuser.w.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The title bar fades in as the page scrolls, and its buttons switch past 130 px. */
@RunWith(RobolectricTestRunner.class)
public class TitleBarChangeScrollViewTest {

    @Test
    public void scrollingFadesTheTitleBarAndSwitchesItsButtonsOnce() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        TitleBarChangeScrollView scrollView = new TitleBarChangeScrollView(activity);
        View page = new View(activity);
        // The page must be taller than the 500 px window, or `scrollTo` would be clamped and no
        // scroll would happen.
        page.setMinimumHeight(5000);
        scrollView.addView(page);
        activity.setContentView(scrollView, new ViewGroup.LayoutParams(100, 500));
        // Idling the main looper lets layout run before scrolling, so the view has its size.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> calls = new ArrayList<>();
        scrollView.setTitleBarScrollView(new TitleBarChangeScrollView.TitleBarScrollView() {
            public void titleBarGradual(int alpha) { calls.add("alpha " + alpha); }
            public void changeStatus() { calls.add("change"); }
            public void topStatus() { calls.add("top"); }
            public void buttonChange() { calls.add("button"); }
            public void buttonDefaultChange() { calls.add("buttonDefault"); }
            public void scrollY(int y) { calls.add("y " + y); }
        });

        scrollView.scrollTo(0, 80);
        // At 80 the alpha equals the offset, and the buttons keep their default state.
        assertEquals("[change, alpha 80, buttonDefault, y 80]", calls.toString());
        assertFalse(scrollView.isCurrentState());

        calls.clear();
        scrollView.scrollTo(0, 400);
        scrollView.scrollTo(0, 600);
        // Past the switch point the alpha is capped at 255, and `button` fires on the first
        // crossing, at 400, but not again at 600, since the state is already switched.
        assertEquals("[alpha 255, button, y 400, alpha 255, y 600]", calls.toString());
        assertTrue(scrollView.isCurrentState());
    }
}
