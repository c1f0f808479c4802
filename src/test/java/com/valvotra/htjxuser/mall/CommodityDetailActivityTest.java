/*
 * Robolectric tests that drive the goods detail screen by taps, starting from the mall tab,
 * against servers started once per class. The `detail` helper opens the home activity on the mall
 * tab and scrolls its grid until the goods shows. It then taps the goods, builds the activity from
 * the intent that tap started, and waits for the detail data to load. Each test logs in first or
 * stays logged out, and that choice decides whether cart, buy now and collect work or send the
 * user to login. `Mall.setUp` runs before every test to reset the location setting and the saved
 * position choice.
 */
package com.valvotra.htjxuser.mall;

import static com.valvotra.htjxuser.mall.Mall.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.braravex.y.Screens;
import com.valvotra.htjxuser.HomeActivity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.TestServers;
import com.valvotra.htjxuser.activity.AddAddressActivity;
import com.valvotra.htjxuser.activity.LoginActivity;
import com.valvotra.htjxuser.activity.LoginActivityTest;
import com.valvotra.htjxuser.activity.OrderActivity;
import com.valvotra.htjxuser.activity.ShopCarActivity;
import com.valvotra.htjxuser.w.activity.CommodityDetailActivity;
import com.valvotra.htjxuser.w.activity.StoreHomeActivity;
import com.valvotra.htjxuser.w.api.GoodsOrderBuyOrderApi;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Goods detail from the mall tab: price, specs and quantity, the cart badge, buy now, collect, and its login gates. */
@RunWith(RobolectricTestRunner.class)
public class CommodityDetailActivityTest {

    /**
     * The label the goods has in the mall grid; after loading, the detail screen shows the chosen
     * spec's name instead, with the spec appended.
     */
    private static final String TYRE = "米其林 浩悦4 汽车轮胎";

    /**
     * Runs once per class, before any activity exists, so every test here talks to the same
     * running servers.
     */
    @BeforeClass
    public static void servers() throws Exception {
        TestServers.shop();
    }

    @Before
    public void setUp() throws Exception {
        Mall.setUp();
    }

    /** Opens the goods from the mall tab's grid, scrolled to it, as a user does. */
    static CommodityDetailActivity detail(String goods) throws Exception {
        HomeActivity home = Mall.mallTab();
        RecyclerView grid = home.findViewById(R.id.rv_shop_mall);
        // Waits until more than ten items are bound, so the scroll loop below works on a loaded
        // grid rather than an empty one.
        await(() -> grid.getAdapter().getItemCount() > 10);
        // At most 20 scrolls of 200 pixels each, stopping as soon as the goods text is found on
        // screen.
        for (int i = 0; i < 20 && Screens.find(home, goods) == null; i++) {
            grid.scrollBy(0, 200);
            Screens.settle();
        }
        Screens.tap(home, goods);
        // `Screens.started(home)` is the intent the tap launched, and `open` builds the detail
        // activity from it.
        CommodityDetailActivity detail = Screens.open(CommodityDetailActivity.class, Screens.started(home));
        // A non-empty store name and an enabled add-to-cart button mark the end of the detail
        // load; tests tap before this only at their own risk.
        await(() -> ((android.widget.TextView) detail.findViewById(R.id.tv_store_name)).length() > 0
                && detail.findViewById(R.id.tv_add_shop_car).isEnabled());
        return detail;
    }

    @Test
    public void specsAndQuantityGoToTheCartAndBuyNowOpensTheOrder() throws Exception {
        // Logs in first because the cart, buy now and collect actions are gated on login, as the
        // logged-out test shows.
        LoginActivityTest.logIn("13900139004");
        CommodityDetailActivity detail = detail(TYRE);
        // On load the first spec, the store delivery mode and quantity 1 are preselected, and the
        // summary line reads them back.
        assertTrue(Screens.texts(detail).containsAll(List.of("¥520.00", "原价 ¥599.00", "米其林 浩悦4 205/55R16",
                "已选：205/55R16,商城配送,1件", "商品评价", "(1)", "好评度100%", "李先生", "静音效果好。", "关注数:35人")));
        // The cart badge stays hidden until an add succeeds in this test.
        assertFalse(detail.findViewById(R.id.tv_shop_car_num).isShown());

        Screens.tap(detail, "加入购物车");
        // `Mall.popup` returns the content of the latest PopupWindow that is still showing, or
        // null.
        View popup = Mall.popup();
        assertTrue(Mall.texts(popup).containsAll(List.of("规格", "205/55R16", "215/55R17", "225/45R18", "配送方式", "商城配送", "购买数量")));
        Mall.tap(popup, "215/55R17");
        assertTrue(Mall.texts(popup).containsAll(List.of("米其林 浩悦4 215/55R17", "620.00")));
        Mall.tap(popup, "225/45R18");
        // A spec with no stock shows this message and hides the popup's add button.
        assertTrue(Mall.texts(popup).contains("此商品无库存"));
        assertFalse(popup.findViewById(R.id.tv_add_shop_car).isShown());
        // Reselects a spec that has stock before the quantity is changed.
        Mall.tap(popup, "215/55R17");
        // Minus at quantity 1 is refused with a toast, so 1 is the floor.
        Mall.tap(popup, R.id.iv_minus);
        assertEquals("该商品1件起购哦！", ShadowToast.getTextOfLatestToast());
        // Nine plus taps take the quantity from 1 to 10; the next plus is refused, so 10 is the
        // ceiling.
        for (int i = 0; i < 9; i++) {
            Mall.tap(popup, R.id.iv_plus);
        }
        assertEquals("10", Mall.texts(popup.findViewById(R.id.tv_choose_num)).get(0));
        Mall.tap(popup, R.id.iv_plus);
        assertEquals("最多只能购买10件哦！", ShadowToast.getTextOfLatestToast());
        // Seven minus taps from 10 leave 3, and the detail screen's summary line follows the
        // popup's spec and quantity live.
        for (int i = 0; i < 7; i++) {
            Mall.tap(popup, R.id.iv_minus);
        }
        assertTrue(Screens.texts(detail).contains("已选：215/55R17,商城配送,3件"));
        Mall.tap(popup, R.id.tv_add_shop_car);
        await(() -> "添加购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        // The badge appears only after the server reply, so the check waits rather than asserting
        // at once.
        await(() -> detail.findViewById(R.id.tv_shop_car_num).isShown());
        assertEquals("3", ((android.widget.TextView) detail.findViewById(R.id.tv_shop_car_num)).getText().toString());

        // Buy now reuses the spec popup; only the spec is changed here, so the quantity 3 set
        // earlier carries into the order line.
        Screens.tap(detail, "立即购买");
        popup = Mall.popup();
        Mall.tap(popup, "205/55R16");
        Mall.tap(popup, R.id.tv_at_once_buy);
        // Buy now goes straight to the order screen without another request, passing the order
        // bean as the serializable extra "data".
        Intent order = Screens.started(detail);
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("1", order.getStringExtra("type"));
        assertEquals("1", order.getStringExtra("orderType"));
        GoodsOrderBuyOrderApi.Bean data = (GoodsOrderBuyOrderApi.Bean) order.getSerializableExtra("data");
        GoodsOrderBuyOrderApi.Bean.ShopBean.ShoppingCartsBean line = data.getShop().get(0).getShoppingCarts().get(0);
        // Example: spec 205/55R16 at 520.00 with the carried quantity 3 gives "… 205/55R16 ×3
        // ¥520.00".
        assertEquals("米其林 浩悦4 205/55R16 ×3 ¥520.00", line.getSkuName() + " ×" + line.getBuyNum() + " ¥" + line.getSalesPrice());

        Screens.tap(detail, "购物车");
        // The cart opened from the detail screen holds the line added above, with quantity 3.
        ShopCarActivity cart = Screens.open(ShopCarActivity.class, Screens.started(detail));
        await(() -> Screens.texts(cart).contains("米其林 浩悦4 215/55R17"));
        assertEquals("3", ((android.widget.TextView) Mall.row(cart, "米其林 浩悦4 215/55R17").findViewById(R.id.tv_choose_num)).getText().toString());
    }

    @Test
    public void collectIsKeptAndShowsOnTheNextLoad() throws Exception {
        LoginActivityTest.logIn("13900139005");
        CommodityDetailActivity detail = detail(TYRE);
        assertFalse(detail.findViewById(R.id.iv_collect).isSelected());
        // `Mall.click` taps the visible view with this id, so a hidden view sharing the id is not
        // hit.
        Mall.click(detail, R.id.iv_collect);
        await(() -> detail.findViewById(R.id.iv_collect).isSelected());

        // A freshly opened detail screen shows the collect state as selected, so the collect was
        // stored on the servers and read back on load.
        CommodityDetailActivity again = detail(TYRE);
        assertTrue(again.findViewById(R.id.iv_collect).isSelected());
        Screens.tap(again, "进店逛逛");
        Intent store = Screens.started(again);
        assertEquals(StoreHomeActivity.class.getName(), store.getComponent().getClassName());
    }

    @Test
    public void loggedOutTheCartBuyAndCollectAskForLoginFirst() throws Exception {
        // There is no login, so every gated action below must start LoginActivity instead of
        // acting.
        CommodityDetailActivity detail = detail(TYRE);
        Screens.tap(detail, "加入购物车");
        assertEquals(LoginActivity.class.getName(), Screens.started(detail).getComponent().getClassName());
        // The login gate runs before the spec popup, so no popup is left showing.
        assertTrue(Mall.popup() == null);
        Screens.tap(detail, "立即购买");
        assertEquals(LoginActivity.class.getName(), Screens.started(detail).getComponent().getClassName());
        Mall.click(detail, R.id.iv_collect);
        assertEquals(LoginActivity.class.getName(), Screens.started(detail).getComponent().getClassName());
        // A refused collect leaves the icon unselected.
        assertFalse(detail.findViewById(R.id.iv_collect).isSelected());

        // Opening the store is not gated and works logged out.
        Screens.tap(detail, "店铺");
        assertEquals(StoreHomeActivity.class.getName(), Screens.started(detail).getComponent().getClassName());
    }

    @Test
    public void theAddressPopupChoosesWhereToDeliverOrOpensANewAddress() throws Exception {
        LoginActivityTest.logIn("13800138000");
        CommodityDetailActivity detail = detail(TYRE);
        // the device's position (the location setting) until an address is chosen
        await(detail, () -> Screens.texts(detail).contains("北京市北京市海淀区中关村大街1号中关村"));
        Screens.tap(detail, "配送");
        View popup = Mall.popup();
        assertTrue(Mall.texts(popup).containsAll(List.of("配送至", "中关村", "建国路88号SOHO现代城", "北京市北京市朝阳区", "新建收货地址")));
        Mall.tap(popup, "新建收货地址");
        // New address starts AddAddressActivity while the popup stays up, which is why the next
        // tap can still pick a saved address in it.
        assertEquals(AddAddressActivity.class.getName(), Screens.started(detail).getComponent().getClassName());
        Mall.tap(popup, "建国路88号SOHO现代城");
        // Choosing a saved address replaces the location text with that address's region followed
        // by its street.
        await(detail, () -> Screens.texts(detail).contains("北京市北京市朝阳区建国路88号SOHO现代城"));
    }

    @Test
    public void theBigPackVariantSellsByBuyNowOnly() throws Exception {
        LoginActivityTest.logIn("13900139009");
        // as the home banner of a big pack and the order's goods start it
        CommodityDetailActivity.start(RuntimeEnvironment.getApplication(), "8", "大礼包");
        CommodityDetailActivity detail = Screens.open(CommodityDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Waits for both a pack item's name and an enabled buy-now button before checking which
        // controls are hidden.
        await(detail, () -> Screens.texts(detail).contains("嘉实多 极护 5W-30 4L") && detail.findViewById(R.id.tv_at_once_buy).isEnabled());
        assertFalse(detail.findViewById(R.id.iv_share).isShown());
        assertFalse(detail.findViewById(R.id.iv_collect).isShown());
        // This variant hides share, collect and add to cart, so buy now is its only way to order.
        assertFalse(Screens.texts(detail).contains("加入购物车"));
        Screens.tap(detail, "立即购买");
        // Confirms the popup without picking a spec, so the preselected one is used.
        Mall.tap(Mall.popup(), R.id.tv_at_once_buy);
        Intent order = Screens.started(detail);
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
        GoodsOrderBuyOrderApi.Bean data = (GoodsOrderBuyOrderApi.Bean) order.getSerializableExtra("data");
        // The order line carries the goods' full name, which is longer than the item text shown on
        // the detail screen.
        assertEquals("嘉实多 极护 全合成机油 5W-30 4L", data.getShop().get(0).getShoppingCarts().get(0).getGoodsName());
    }

    @Test
    public void shareOffersThePosterOfTheChosenSpec() throws Exception {
        // Share is not gated, so this test stays logged out.
        CommodityDetailActivity detail = detail(TYRE);
        Mall.click(detail, R.id.iv_share);
        android.app.Dialog share = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(share instanceof com.valvotra.htjxuser.dialog.ShareDialog && share.isShowing());
        // The poster item replaces the share dialog with a PosterDialog; the check waits because
        // the poster may not show right after the click.
        share.findViewById(R.id.ly_hb).performClick();
        await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.valvotra.htjxuser.dialog.PosterDialog);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }
}
