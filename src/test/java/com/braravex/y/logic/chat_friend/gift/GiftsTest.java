/*
 * Drives a friend chat's gift panel under Robolectric against the test IM servers. It checks the
 * points a gift costs, what the friend's client receives, and how received gifts turn into points.
 * Helpers build or open the panel, walk its view tree for visible texts, and tap by text, sending
 * grid cells through the grid's item click. The first test works from 400090 with 400091 as a
 * second client, then logs 400091 into the same app to check his side. The second test needs
 * 400091 to hold fewer than 500 points, and checks that a cancelled recharge leaves that score
 * unchanged.
 */
package com.braravex.y.logic.chat_friend.gift;

import static com.braravex.y.Screens.logIn;
import static com.braravex.y.Screens.open;
import static com.braravex.y.Screens.press;
import static com.braravex.y.Screens.started;
import static com.braravex.y.Screens.tap;
import static com.braravex.y.Screens.texts;
import static com.braravex.y.Screens.waitFor;
import static com.braravex.y.logic.more.MeScreens.dialog;
import static com.braravex.y.logic.more.MeScreens.exit;
import static com.braravex.y.logic.more.MeScreens.logInOn;
import static com.braravex.y.logic.more.MeScreens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.braravex.mall.CommonPaymentActivity;
import com.braravex.mall.WebPostActivity;
import com.braravex.mall.logic.score.RechargeActivity;
import com.braravex.y.ImPeer;
import com.braravex.y.logic.chat_friend.FriendChattingActivity;
import com.braravex.y.logic.chat_root.Chats;
import com.braravex.y.logic.main.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valvotra.htjxuser.TestServers;
import com.valvotra.htjxuser.application.MyApplication;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Gifts and points: the catalogue, sending a gift for points, not enough points and the unpaid recharge, the package turned into points. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class GiftsTest {

    /**
     * Runs once for the class, ahead of every logIn in either test.
     */
    @BeforeClass
    public static void servers() throws Exception {
        TestServers.im();
    }

    @After
    public void releaseIm() {
        // Each test logs in afresh, so the IM client left by the previous test is released after
        // it.
        MyApplication.getInstance2().getIMClientManager().releaseMobileIMSDK();
    }

    /** The gift panel, opened on the screen as the chat's "礼物" button does for this friend; its view once loaded. */
    private static View openGifts(Activity on, String friendUid) throws InterruptedException {
        // The panel is built directly instead of through a chat, so a test can show it over any
        // activity, here the main screen.
        GiftsToolsPopupWindow panel = new GiftsToolsPopupWindow(false, on, friendUid);
        panel.forParentResume();
        // The gift data load is started before the panel is shown; the wait below covers its
        // arrival.
        panel.loadGiftsData();
        panel.showAtLocation(on.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Idling the main looper runs the posted show and layout work, so the content view has its
        // children before it is searched.
        shadowOf(Looper.getMainLooper()).idle();
        View v = panel.getContentView();
        // The gift 鲜花 appearing is taken as the sign that the catalogue has loaded into the panel.
        assertTrue(waitFor(() -> texts(v).contains("鲜花")));
        return v;
    }

    /**
     * This texts(View) shadows the statically imported Screens.texts, which is why calls on
     * activities and dialogs in this class name Screens in full.
     */
    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is not VISIBLE is skipped with its whole subtree, so only what the user
        // could see is listed; empty TextViews add nothing.
        if (v.getVisibility() != View.VISIBLE)
            return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), out);
    }

    /**
     * Depth-first search, in child order, for the first visible TextView whose text equals the
     * given text exactly; null when there is none.
     */
    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE)
            return null;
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

    /** Taps the view showing this text; in a grid, the grid's cell that holds it. */
    private static void tapIn(View root, String text) {
        View v = find(root, text);
        if (v == null)
            throw new AssertionError("no \"" + text + "\" on " + texts(root));
        View cell = v;
        // Climbs until a clickable view is found or the next parent is an AdapterView, so a label
        // inside a grid cell resolves to the cell, the grid's direct child.
        while (cell.getParent() instanceof View && !(cell.getParent() instanceof AdapterView) && !cell.isClickable())
            cell = (View) cell.getParent();
        // A grid cell is clicked through performItemClick with its adapter position and id, which
        // reaches the grid's OnItemClickListener; performClick on the cell itself would not.
        if (cell.getParent() instanceof GridView) {
            GridView grid = (GridView) cell.getParent();
            int position = grid.getPositionForView(cell);
            grid.performItemClick(cell, position, grid.getItemIdAtPosition(position));
        } else
            cell.performClick();
        // Runs the click's posted work before the caller checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The score shown on the panel. */
    private static boolean showsScore(View panel, String score) {
        TextView view = panel.findViewById(com.valvotra.htjxuser.R.id.chatting_gift_main_popup_scoreView);
        // The whole shown text is compared, so "10" would not match a score of "1000".
        return score.contentEquals(view.getText());
    }

    /** The gift panel as the chat's 更多 → 发送礼物 shows it. */
    private static View giftsOf(FriendChattingActivity chat) throws InterruptedException {
        tap(chat, "更多");
        // its last row, scrolled to
        GridView more = chat.findViewById(com.valvotra.htjxuser.R.id.chatting_more_func_gridview_id);
        // setSelection on the last item scrolls the grid so the 发送礼物 cell exists as a view and can
        // be found by its text.
        assertTrue(waitFor(more::isShown));
        more.setSelection(more.getCount() - 1);
        assertTrue(waitFor(() -> com.braravex.y.Screens.texts(chat).contains("发送礼物")));
        Chats.tapItem(chat, "发送礼物");
        // A one-element array lets the lambda below hand back the popup it finds.
        View[] panel = new View[1];
        // Among the open popups, only the gift panel has the score view; requiring 鲜花 as well
        // waits until its gifts have loaded.
        assertTrue(waitFor(() -> (panel[0] = Chats.popups().stream()
                .filter(v -> v.findViewById(com.valvotra.htjxuser.R.id.chatting_gift_main_popup_scoreView) != null && find(v, "鲜花") != null)
                .findFirst().orElse(null)) != null));
        return panel[0];
    }

    /** The chat shows a gift row: the gift's own picture with this price or these words. */
    private static boolean showsGift(Activity chat, String priceOrWords, int picture) {
        View row = com.braravex.y.Screens.find(chat, priceOrWords);
        // Climbs from the text's view to the enclosing message row; null when the text is not
        // inside one.
        while (row != null && row.getId() != com.valvotra.htjxuser.R.id.chatting_list_item_contentLL)
            row = row.getParent() instanceof View ? (View) row.getParent() : null;
        if (row == null)
            return false;
        ImageView shown = row.findViewById(com.valvotra.htjxuser.R.id.chatting_list_item_contentView);
        // A zero height means the picture is not laid out yet; the resource check tells the cake
        // row's picture from the flowers'.
        return shown.getHeight() > 0 && shown.getDrawable() != null
                && shadowOf(shown.getDrawable()).getCreatedFromResId() == picture;
    }

    @Test
    public void aGiftCostsPointsArrivesAtTheFriendAndTurnsIntoHisPoints() throws Exception {
        MainActivity portal = logIn("400090", "123456");
        // The second client is closed at the end of the try, before the app's own checks that
        // follow it.
        try (ImPeer zhou = ImPeer.login("400091", "123456")) {
            zhou.sendText("400090", "今天我生日");
            assertTrue(waitFor(() -> com.braravex.y.Screens.texts(portal).contains("今天我生日")));
            // The friend's message puts him in the chat list, and tapping it starts the chat
            // screen that open then builds.
            tap(portal, "今天我生日");
            FriendChattingActivity chat = open(FriendChattingActivity.class, started(portal));
            View gifts = giftsOf(chat);
            assertTrue(texts(gifts).toString(), texts(gifts).containsAll(List.of("送礼物", "求礼物", "我的礼物", "鲜花", "10", "蛋糕", "50", "跑车", "500", "我的积分：")));
            // Starting score: 1000 before anything is sent.
            assertTrue(waitFor(() -> showsScore(gifts, "1000")));

            tapIn(gifts, "蛋糕");
            assertTrue(com.braravex.y.Screens.texts(dialog()).contains("赠送此礼物将花费50积分，确定赠送吗？"));
            press(dialog(), "是");
            assertTrue(waitFor(() -> "礼物“蛋糕”已送出".equals(toast())));

            // the friend's client gets the gift as a chat message (ty 3, the gift's ident)
            JsonObject body = null;
            // Reads the second client's messages until next(5) returns null, keeping the first of
            // type 5 and typeu 3. If none arrives, body stays null and the next line fails.
            for (JsonObject p = zhou.next(5); p != null; p = zhou.next(5))
                if (p.get("type").getAsInt() == 5 && p.get("typeu").getAsInt() == 3) {
                    body = JsonParser.parseString(p.get("data").getAsString()).getAsJsonObject();
                    break;
                }
            assertEquals(3, body.get("ty").getAsInt());
            // The test expects m "2" for the cake, the same gift the chat row below draws with
            // gifts_2_default.
            assertEquals("2", body.get("m").getAsString());
            // the chat shows the cake with its price; the panel, opened again, the points left
            assertTrue(com.braravex.y.Screens.screen(chat), waitFor(() -> showsGift(chat, "50", com.valvotra.htjxuser.R.drawable.gifts_2_default)));
            View reopened = giftsOf(chat);
            // 1000 less the cake's 50 is 950.
            assertTrue(waitFor(() -> showsScore(reopened, "950")));

            // asking for flowers shows their words; his flowers arrive with their price
            tapIn(reopened, "求礼物");
            // With 求礼物 selected, tapping a gift and confirming sends a request, shown as the
            // gift's words with its picture.
            tapIn(reopened, "鲜花");
            press(dialog(), "是");
            assertTrue(waitFor(() -> showsGift(chat, "送你一朵小红花", com.valvotra.htjxuser.R.drawable.gifts_1_default)));
            // The friend sends ty 3 with ident "1", which the chat must show with the flower
            // picture and its price 10.
            zhou.sendChat(3, "400090", 3, "1", null);
            assertTrue(waitFor(() -> showsGift(chat, "10", com.valvotra.htjxuser.R.drawable.gifts_1_default)));
        }
        // the server kept the points
        View again = openGifts(portal, "400091");
        assertTrue(waitFor(() -> showsScore(again, "950")));

        // the friend turns the received cake into points: 30 + 50
        MainActivity friend = logInOn(exit(portal), "400091", "123456");
        View his = openGifts(friend, "400090");
        tapIn(his, "我的礼物");
        // Under 我的礼物 he holds one cake, and his score reads 30 before converting.
        assertTrue(texts(his).toString(), waitFor(() -> texts(his).contains("蛋糕x1") && showsScore(his, "30")));
        assertEquals("1", ((TextView) his.findViewById(com.valvotra.htjxuser.R.id.chatting_gift_main_popup_countView)).getText().toString());
        // the history of a received gift
        tapIn(his, "蛋糕x1");
        // Tapping a received gift starts the history screen, which is built from the started
        // intent.
        GiftsHistoryActivity history = open(GiftsHistoryActivity.class, started(friend));
        assertTrue(com.braravex.y.Screens.texts(history).toString(),
                com.braravex.y.Screens.texts(history).containsAll(List.of("蛋糕", "价格：50积分", "已收到：1个")));
        // Finished so the panel can be used again for the conversion.
        history.finish();

        tapIn(his, "兑换成积分");
        press(dialog(), "是");
        // After the conversion is confirmed, 30 plus the cake's price of 50 must read 80.
        assertTrue(waitFor(() -> showsScore(his, "80")));
    }

    @Test
    public void notEnoughPointsIsRefusedAndAnUnpaidRechargeAddsNone() throws Exception {
        MainActivity portal = logIn("400091", "123456");
        View gifts = openGifts(portal, "400090");
        TextView scoreView = gifts.findViewById(com.valvotra.htjxuser.R.id.chatting_gift_main_popup_scoreView);
        // Waits until the score has loaded before reading it.
        assertTrue(waitFor(() -> scoreView.getText().length() > 0));
        String score = scoreView.getText().toString();
        // Precondition: under 500 points, so the 500-point 跑车 cannot be paid for.
        assertTrue(score, Integer.parseInt(score) < 500);
        tapIn(gifts, "跑车");
        press(dialog(), "是");
        // The first 是 confirms sending; the refusal then asks whether to recharge.
        assertTrue(waitFor(() -> com.braravex.y.Screens.texts(dialog()).contains("积分不足，是否去充值？")));
        press(dialog(), "是");

        RechargeActivity recharge = open(RechargeActivity.class, started(portal));
        tap(recharge, "100积分（1 USD）");
        Intent pay = started(recharge);
        // The 100-point option starts the payment screen, whose summary must name the points and
        // the amount.
        CommonPaymentActivity payment = open(CommonPaymentActivity.class, pay);
        assertTrue(com.braravex.y.Screens.texts(payment).toString(), com.braravex.y.Screens.texts(payment).contains("积分充值：100积分，金额 1 USD"));
        tap(payment, "使用PayPal支付");
        // Only the intent for WebPostActivity is checked; that page is never opened.
        assertEquals(WebPostActivity.class.getName(), started(payment).getComponent().getClassName());
        // PayPal's page is not paid here: the user comes back without paying
        shadowOf(recharge).receiveResult(pay, Activity.RESULT_CANCELED, null);
        assertEquals("充值没有完成", toast());

        View again = openGifts(portal, "400090");
        // The score must still equal the text read before the recharge.
        assertTrue(waitFor(() -> showsScore(again, score)));
    }
}
