/*
 * Checks the 我的积分 screens against the shop test servers: the points balance, the goods list and
 * its search, the points and exchange histories, and the detail screen of a points goods. Each
 * test enters from the Mine tab via MineScreens.openMine and moves between screens with
 * tapAndOpen, waiting on text because every list loads asynchronously. The detail screen is used
 * for collecting, opening the spec popup, choosing a delivery address, making the exchange order
 * and sharing a poster. Spending points in the first test is read back when 我的积分 is opened again
 * and shows a balance of 0.
 */
package com.valvotra.htjxuser.activity;

import static com.valvotra.htjxuser.MineScreens.PHONE;
import static com.valvotra.htjxuser.MineScreens.openMine;
import static com.valvotra.htjxuser.MineScreens.tapAndOpen;
import static com.valvotra.htjxuser.MineScreens.tapInPopup;
import static com.valvotra.htjxuser.MineScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.braravex.y.Screens;
import com.valvotra.htjxuser.HomeActivity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.TestServers;
import com.valvotra.htjxuser.dialog.PosterDialog;
import com.valvotra.htjxuser.dialog.ShareDialog;
import com.valvotra.htjxuser.w.activity.CommodityIntegralDetailActivity;
import com.valvotra.htjxuser.w.api.GoodsOrderBuyOrderApi;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** 我的积分: the points, the goods for points, the points and exchange history, a points goods' detail. */
@RunWith(RobolectricTestRunner.class)
public class CreditsExchangeActivityTest {

    /**
     * Starts the shop servers once, before any test of this class runs.
     */
    @BeforeClass
    public static void servers() throws Exception {
        TestServers.shop();
    }

    @Test
    public void showsThePointsTheGoodsAndTheHistory() throws Exception {
        HomeActivity home = openMine(PHONE, "李明");
        CreditsExchangeActivity exchange = tapAndOpen(home, "我的积分", CreditsExchangeActivity.class);
        // The list row for the phone holder shows its name, price and number already exchanged.
        waitForText(exchange, "车载手机支架");
        waitForText(exchange, "150元");
        waitForText(exchange, "已兑18");
        // The balance in tv_score loads separately from the goods, so it is polled until it reads
        // 300.
        assertTrue(Screens.waitFor(() -> "300".equals(((TextView) exchange.findViewById(R.id.tv_score)).getText().toString())));
        // Typing alone does not search; firing IME_ACTION_SEARCH on et_good_name sends the query.
        Screens.type(exchange, "搜索积分商品", "电源");
        ((TextView) exchange.findViewById(R.id.et_good_name)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForText(exchange, "汽车应急启动电源");
        waitForText(exchange, "500元");
        // The search result replaces the earlier list, so the phone holder is no longer shown.
        assertFalse(Screens.texts(exchange).contains("车载手机支架"));

        // 积分明细 opens the history screen, where entries of both the points log and the exchange
        // history are checked.
        CreditsQueryActivity query = tapAndOpen(exchange, "积分明细", CreditsQueryActivity.class);
        waitForText(query, "积分查询");
        waitForText(query, "300");
        waitForText(query, "注册赠送积分");
        waitForText(query, "+250");
        waitForText(query, "-100");
        waitForText(query, "兑换明细");
        waitForText(query, "150积分");
        waitForText(query, "车载香薰 积分兑换");

        // 车载香薰 is in stock: its detail and its spec popup offer 立即兑换, on to the order, where the 300 points take 3.00 off its 100.
        CreditsExchangeActivity goods = tapAndOpen(home, "我的积分", CreditsExchangeActivity.class);
        // The goods are opened from the exchange list by their row title.
        CommodityIntegralDetailActivity scent = tapAndOpen(goods, "车载香薰 积分兑换", CommodityIntegralDetailActivity.class);
        assertTrue(Screens.waitFor(() -> scent.findViewById(R.id.tv_at_once_buy).isEnabled()));
        Screens.tap(scent, "立即兑换");
        // The spec popup is found as the application's latest popup window.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // tv_choose_left shows the goods' points price, 100 here.
        assertTrue(Screens.waitFor(() -> "100".equals(((TextView) popup.findViewById(R.id.tv_choose_left)).getText().toString())));
        assertEquals("车载香薰 积分兑换", ((TextView) popup.findViewById(R.id.tv_choose_name)).getText().toString());
        // The popup shows no out-of-stock notice, so the exchange can go ahead.
        assertFalse(Orders.texts(popup).contains("此商品无库存"));
        tapInPopup("立即兑换");
        OrderActivity order = Screens.open(OrderActivity.class, Screens.started(scent));
        // tvNum shows the user's usable points; Screens.screen dumps the order screen as the
        // failure message.
        assertTrue(Screens.screen(order), Screens.waitFor(() -> "300积分".equals(order.tvNum.getText().toString())));
        Screens.tap(order, "积分抵扣  可用");
        Screens.tap(order, "我已阅读并同意");
        Orders.tap((View) order.tvSubmit.getParent(), "提交订单");
        // 300 points at 100 a yuan take 3.00 off the 100.00 price: 100.00 − 3.00 = 97.00 goes to
        // checkout.
        assertEquals("97.00", Screens.started(order).getStringExtra("money"));
        CreditsExchangeActivity after = tapAndOpen(home, "我的积分", CreditsExchangeActivity.class);
        // Reopening 我的积分 reloads the balance, now 0 after all 300 points went into the order.
        assertTrue(Screens.waitFor(() -> "0".equals(((TextView) after.findViewById(R.id.tv_score)).getText().toString())));
    }

    @Test
    public void theDetailShowsTheGoodsKeepsTheCollectionAndOpensTheSpecs() throws Exception {
        HomeActivity home = openMine(PHONE, "李明");
        CreditsExchangeActivity exchange = tapAndOpen(home, "我的积分", CreditsExchangeActivity.class);
        waitForText(exchange, "车载手机支架");
        Screens.tap(exchange, "车载手机支架");
        // The detail screen is built from the intent the exchange list started.
        CommodityIntegralDetailActivity detail = Screens.open(CommodityIntegralDetailActivity.class, Screens.started(exchange));
        waitForText(detail, "车载手机支架");
        waitForText(detail, "海淀旗舰店");

        // Collected here, it shows among the collected goods.
        assertFalse(detail.findViewById(R.id.iv_collect).isSelected());
        // The selected state follows the collect request's answer, so the next line polls for it.
        detail.findViewById(R.id.iv_collect).performClick();
        assertTrue(Screens.waitFor(() -> detail.findViewById(R.id.iv_collect).isSelected()));
        // 我的收藏 is opened from the home screen, which is still alive under the detail screen.
        MyCollectActivity collect = tapAndOpen(home, "我的收藏", MyCollectActivity.class);
        waitForText(collect, "车载手机支架");

        // 立即兑换 opens the spec popup with the goods' spec and its points (once the specs have arrived).
        assertTrue(Screens.waitFor(() -> detail.findViewById(R.id.tv_at_once_buy).isEnabled()));
        Screens.tap(detail, "立即兑换");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        // The popup shows the goods' points price (150), its name and a starting quantity of 1.
        assertTrue(Screens.waitFor(() -> "150".equals(((TextView) popup.getContentView().findViewById(R.id.tv_choose_left)).getText().toString())));
        assertEquals("车载手机支架", ((TextView) popup.getContentView().findViewById(R.id.tv_choose_name)).getText().toString());
        assertEquals("1", ((TextView) popup.getContentView().findViewById(R.id.tv_choose_num)).getText().toString());
    }

    @Test
    public void theDetailDeliversToTheChosenAddressAndSharesAPoster() throws Exception {
        HomeActivity home = openMine(PHONE, "李明");
        CreditsExchangeActivity exchange = tapAndOpen(home, "我的积分", CreditsExchangeActivity.class);
        CommodityIntegralDetailActivity detail = tapAndOpen(exchange, "车载手机支架", CommodityIntegralDetailActivity.class);
        assertTrue(Screens.waitFor(() -> detail.findViewById(R.id.tv_at_once_buy).isEnabled()));

        // 配送 lists the user's two addresses and offers 新建收货地址 (the address form); the second one chosen shows on the detail.
        Screens.tap(detail, "配送");
        // The address popup is the latest popup window; it is polled until it shows.
        PopupWindow addresses = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(Screens.waitFor(addresses::isShowing));
        // Each expected text is checked on its own; the assertion message names the text that is
        // missing.
        for (String shown : List.of("配送至", "学院路35号", "北京市北京市海淀区", "望京街10号", "北京市北京市朝阳区", "新建收货地址")) {
            assertNotNull(shown, Screens.find(addresses.getContentView(), shown));
        }
        // 新建收货地址 only starts the address form; the test checks the started intent without opening
        // it, so the address popup is still tapped next.
        tapInPopup("新建收货地址");
        assertEquals(AddAddressActivity.class.getName(), Screens.started(detail).getComponent().getClassName());
        tapInPopup("望京街10号");
        // The chosen address shows on the detail screen as province, city, district and street
        // joined together.
        waitForText(detail, "北京市北京市朝阳区望京街10号");
        // The exchange order is made out to it.
        assertTrue(Screens.waitFor(() -> detail.findViewById(R.id.tv_at_once_buy).isEnabled()));
        Screens.tap(detail, "立即兑换");
        // Waits for a new popup to replace the address one, so tapInPopup reaches the spec popup
        // and not the old address list.
        assertTrue(Screens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != addresses));
        tapInPopup("立即兑换");
        // The exchange order reaches the next screen as a serialized GoodsOrderBuyOrderApi.Bean
        // under "data"; its address must be the chosen one.
        GoodsOrderBuyOrderApi.Bean order = (GoodsOrderBuyOrderApi.Bean) Screens.started(detail).getSerializableExtra("data");
        assertEquals("北京市北京市朝阳区望京街10号", order.getHarvestAddressVO().getAddress());

        // 分享: with no WeChat client (the U-Share stand-in answers "not installed") 微信好友 only closes the dialog.
        detail.findViewById(R.id.iv_share).performClick();
        // The share dialog is the latest dialog and must be a showing ShareDialog.
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareDialog && share.isShowing());
        assertTrue(Screens.texts(share).containsAll(List.of("分享到", "微信好友", "朋友圈", "生成海报", "取消")));
        // With no WeChat client, 微信好友 just closes the dialog.
        Screens.tap(share.getWindow().getDecorView(), "微信好友");
        assertFalse(share.isShowing());
        assertTrue(Screens.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        // 生成海报 shows the goods' poster (the share button takes one tap a second: tapped until its dialog shows again).
        assertTrue(Screens.waitFor(() -> detail.findViewById(R.id.iv_share).performClick() && ShadowDialog.getLatestDialog() instanceof ShareDialog));
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "生成海报");
        // 生成海报 replaces the share dialog with a PosterDialog that offers saving the picture.
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PosterDialog));
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog()).contains("保存图片到相册"));
    }
}
