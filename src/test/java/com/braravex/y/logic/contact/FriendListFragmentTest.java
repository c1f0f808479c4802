/*
 * Logs in and checks the contacts tab: the order of its header rows and letter groups, the letter
 * bar driven by raw touch events, and the activities that the header rows and a friend's row
 * start. Native graphics give views real pixels for the screenshot. The 300dp-high screen keeps
 * part of the roster off screen, so a jump by the letter bar shows up as a scroll.
 */
package com.braravex.y.logic.contact;

import static com.braravex.y.Screens.logIn;
import static com.braravex.y.Screens.open;
import static com.braravex.y.Screens.started;
import static com.braravex.y.Screens.tab;
import static com.braravex.y.Screens.tap;
import static com.braravex.y.Screens.texts;
import static com.braravex.y.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braravex.y.logic.People;
import com.braravex.y.logic.main.MainActivity;
import com.braravex.y.logic.sns_friend.FindFriendFormActivity;
import com.braravex.y.logic.sns_friend.FriendInfoActivity;
import com.braravex.y.logic.sns_friend.FriendsReqListActivity;
import com.braravex.y.logic.sns_group.GroupsActivity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.TestServers;
import com.valvotra.htjxuser.application.MyApplication;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** The contacts tab: the roster A-Z under its headers, the letter bar, the headers' screens, a friend's profile. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h300dp")
public class FriendListFragmentTest {

    /**
     * The IM test servers start once for the class, before any test logs in.
     */
    @BeforeClass
    public static void servers() throws Exception {
        TestServers.im();
    }

    /**
     * Every test logs in anew, so the IM session of each one is ended before the next starts.
     */
    @After
    public void releaseIm() {
        MyApplication.getInstance2().getIMClientManager().releaseMobileIMSDK();
    }

    @Test
    public void theRosterRunsAToZUnderItsHeadersAndTheLetterBarJumps() throws Exception {
        MainActivity main = logIn("400070", "123456");
        tab(main, "通讯录");
        assertTrue(waitFor(() -> texts(main).contains("李四")));
        List<String> t = texts(main);
        // the headers, then the friends under their letters; the screen is too short for all of them
        assertTrue(t.toString(), t.indexOf("新的朋友") < t.indexOf("添加朋友") && t.indexOf("添加朋友") < t.indexOf("群聊")
                && t.indexOf("群聊") < t.indexOf("L") && t.indexOf("L") < t.indexOf("李四"));
        // Saves an image of the whole window under the name "contacts".
        People.screenshot(main.getWindow().getDecorView(), "contacts");

        // the letter bar: a finger on "W" shows the letter large and brings 王五 to the top
        RecyclerView list = main.findViewById(R.id.usersRecyclerView);
        View bar = main.findViewById(R.id.quickIndexBar);
        // The bar is split into 28 equal cells: ↑ at index 0, A to Z at 1 to 26, # at 27. So W
        // sits at index 23, and 23.5 cells is its middle; a 280-pixel bar gives 10-pixel cells and
        // a touch at y 235.
        float cell = bar.getHeight() / 28f;
        touch(bar, MotionEvent.ACTION_DOWN, cell * 23.5f); // ↑ A..Z #: "W" is the 24th
        TextView big = main.findViewById(R.id.indexLetterTextView);
        assertEquals(View.VISIBLE, big.getVisibility());
        assertEquals("W", big.getText().toString());
        // The scroll made by the bar takes effect on the next layout pass. Measuring and laying
        // out the list at its current size applies it now, so findFirstVisibleItemPosition
        // reflects the jump.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        int first = ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
        // A first visible position of 3 or more means the list has moved past its three header
        // rows.
        assertTrue("first visible row " + first, first >= 3);
        assertTrue(texts(main).toString(), texts(main).containsAll(List.of("W", "王五", "2位联系人")));
        // Lifting the finger ends the touch, and the large letter is hidden again.
        touch(bar, MotionEvent.ACTION_UP, cell * 23.5f);
        assertEquals(View.GONE, big.getVisibility());

        // a friend opens the profile
        touch(bar, MotionEvent.ACTION_DOWN, cell * 0.5f);
        touch(bar, MotionEvent.ACTION_UP, cell * 0.5f);
        tap(main, "李四");
        FriendInfoActivity info = open(FriendInfoActivity.class, started(main));
        assertTrue(texts(info).toString(), texts(info).containsAll(List.of("李四", "400071", "忙碌中")));
    }

    @Test
    public void theHeadersOpenFriendRequestsAddingAFriendAndGroups() throws Exception {
        MainActivity main = logIn("400070", "123456");
        tab(main, "通讯录");
        assertTrue(waitFor(() -> texts(main).contains("新的朋友")));
        // Each tap is checked through the next intent the main activity started, so the three taps
        // must run in this order, one check after each.
        tap(main, "新的朋友");
        assertEquals(FriendsReqListActivity.class.getName(), started(main).getComponent().getClassName());
        tap(main, "添加朋友");
        assertEquals(FindFriendFormActivity.class.getName(), started(main).getComponent().getClassName());
        tap(main, "群聊");
        assertEquals(GroupsActivity.class.getName(), started(main).getComponent().getClassName());
    }

    /**
     * Builds a touch at the horizontal middle of the view, with y in the view's own coordinates
     * and the same down and event time. The event is recycled after dispatch because obtain takes
     * it from a shared pool.
     */
    private static void touch(View v, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, v.getWidth() / 2f, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }
}
