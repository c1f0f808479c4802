/*
 * Follows a message from the message-type list to the message itself and back, against the shop
 * server. The home activity's jump helper starts the type list, whose third row shows the latest
 * activity text and an unread count of 1. Tapping that row opens the message list for type "3",
 * whose one message opens a web page for message 4. Marking all read from the message list's title
 * bar hides that message's dot. Resuming the type list then reloads it, so the count is hidden
 * there too.
 */
package com.valvotra.htjxuser.activity;

import static com.valvotra.htjxuser.activity.LoginActivityTest.PHONE;
import static com.valvotra.htjxuser.activity.LoginActivityTest.await;
import static com.valvotra.htjxuser.activity.LoginActivityTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.hjq.bar.TitleBar;
import com.valvotra.htjxuser.HomeActivity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.TestScreens;
import com.valvotra.htjxuser.TestServers;
import com.valvotra.htjxuser.Utils.HtUtils;

import com.braravex.y.Screens;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyNoticeActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        TestServers.shop();
    }

    /** The row's view as the list draws it. */
    private static View row(ListView list, int position) {
        // A null convertView makes the adapter inflate a fresh row, so the view reflects the
        // adapter's current data, not a recycled view.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the title bar's right icon (the read mark) and confirms. */
    private static void markRead(TitleBar bar) {
        // The read mark is a TextView child of the bar with a right compound drawable, since index
        // 2 of getCompoundDrawables is the right slot. Every child that matches is clicked.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof TextView
                    && ((TextView) bar.getChildAt(i)).getCompoundDrawables()[2] != null) {
                bar.getChildAt(i).performClick();
            }
        }
        // Idling the main looper lets the click's confirmation dialog show before its positive
        // button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void typesThenMessagesThenTheMessageAndTheReadMark() throws Exception {
        logIn(PHONE);
        // The tabs' message entries (the Mine tab's "消息中心") open it from the tab host.
        TestScreens.bindServices();
        // The home activity is only created, not started or resumed, before jumpMessage is called
        // on it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).create().get();
        HtUtils.jumpMessage(home);
        // The type list keeps its controller so it can be paused and resumed at the end to reload.
        ActivityController<MyNoticeActivity> noticeController = Robolectric.buildActivity(MyNoticeActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        MyNoticeActivity notice = noticeController.get();
        ListView types = notice.findViewById(R.id.list_view);
        // The checks start only once all three type rows have arrived from the server.
        await(() -> types.getAdapter() != null && types.getAdapter().getCount() == 3);
        List<String> shown = Screens.texts(notice);
        // On screen, the activity type's title comes before its latest message text.
        assertTrue(shown.toString(), shown.indexOf("活动消息") >= 0
                && shown.indexOf("活动消息") < shown.indexOf("6月保养套餐限时8折，先到先得。"));
        View activities = row(types, 2);
        assertEquals("活动消息", text(activities, R.id.tv_title));
        assertEquals("6月保养套餐限时8折，先到先得。", text(activities, R.id.tv_content));
        assertEquals("1", text(activities, R.id.tv_num));
        assertEquals(View.VISIBLE, activities.findViewById(R.id.tv_num).getVisibility());

        // Row position 2 yields type "3" in the started intent, and the message list is built from
        // that intent.
        types.performItemClick(activities, 2, 2);
        Intent toMessages = shadowOf(notice).getNextStartedActivity();
        assertEquals("3", toMessages.getStringExtra("type"));
        MyMessageActivity messages = Robolectric.buildActivity(MyMessageActivity.class, toMessages).setup().get();
        assertEquals("活动消息", messages.getTitleBar().getTitleView().getText().toString());
        ListView list = messages.findViewById(R.id.list_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View message = row(list, 0);
        assertEquals("保养季特惠", text(message, R.id.tv_title));
        assertEquals(View.VISIBLE, message.findViewById(R.id.tv_dot).getVisibility());

        list.performItemClick(message, 0, 0);
        Intent toPage = shadowOf(messages).getNextStartedActivity();
        // The detail page gets type "4" and its title as extras. The URL it loads is the shop
        // server's base plus the message detail path for id 4.
        assertEquals("4", toPage.getStringExtra("type"));
        assertEquals("消息详情", toPage.getStringExtra("title"));
        JSWebViewActivity page = Robolectric.buildActivity(JSWebViewActivity.class, toPage).setup().get();
        WebView web = page.findViewById(R.id.webview);
        await(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(TestServers.shop().getBaseUrl() + "/h5/message/messageDetail?id=4", shadowOf(web).getLastLoadedUrl());

        // The read mark is applied on the message list, not the web page, and the message's dot
        // must then go GONE.
        markRead(messages.getTitleBar());
        await(() -> row(list, 0).findViewById(R.id.tv_dot).getVisibility() == View.GONE);

        // Pausing and resuming the type list reloads it, and the activity row's count must
        // disappear.
        noticeController.pause().resume();
        await(() -> row(types, 2).findViewById(R.id.tv_num).getVisibility() == View.GONE);
        assertNotNull(row(types, 0));
        // The first type row is the system notices.
        assertTrue(text(row(types, 0), R.id.tv_title).equals("系统通知"));
    }
}
