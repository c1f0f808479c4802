/*
 * Robolectric tests of the cart opened from the mall tab's cart icon, against servers started once
 * per class. The `cart` helper opens the cart without waiting, so every caller awaits its content,
 * and `total` picks the sum text out of the screen. The main test walks one account's seeded cart
 * through quantity changes, line, store and all checks, and deleting a line. Because the deletion
 * persists on the servers, a freshly opened cart no longer shows that line, and the test then
 * orders the checked lines through the order and payment screens. The second test uses an account
 * whose cart is empty.
 */
package com.valvotra.htjxuser.mall;

import static com.valvotra.htjxuser.mall.Mall.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.braravex.y.Screens;
import com.valvotra.htjxuser.HomeActivity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.TestServers;
import com.valvotra.htjxuser.activity.LoginActivityTest;
import com.valvotra.htjxuser.activity.OrderActivity;
import com.valvotra.htjxuser.activity.PayMoneyActivity;
import com.valvotra.htjxuser.activity.ShopCarActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

/** The cart from the mall tab: lines by store, quantities, checks, the total, delete, and ordering the checked lines. */
@RunWith(RobolectricTestRunner.class)
public class ShopCarActivityTest {

    /**
     * Goods names as the cart rows show them; the tyre row shows its spec name instead of this
     * label, which still locates the row.
     */
    private static final String OIL = "美孚一号 全合成机油 0W-40 4L";
    private static final String TYRE = "米其林 浩悦4 汽车轮胎";
    private static final String WASH = "精致洗车 单次服务";
    private static final String WATER = "玻璃水 零下25度 2L×2瓶";

    @BeforeClass
    public static void servers() throws Exception {
        TestServers.shop();
    }

    @Before
    public void setUp() throws Exception {
        Mall.setUp();
    }

    /**
     * Does not log in, so callers log in first, and it does not wait for the list to load.
     */
    static ShopCarActivity cart() throws Exception {
        HomeActivity home = Mall.mallTab();
        Mall.click(home, R.id.iv_shop);
        ShopCarActivity cart = Screens.open(ShopCarActivity.class, Screens.started(home));
        return cart;
    }

    /** The total below the list (the lines' prices share its view id). */
    private static String total(ShopCarActivity cart) {
        return Screens.texts(cart).stream().filter(text -> text.startsWith("总计")).findFirst().orElse("");
    }

    @Test
    public void cartChangesQuantitiesChecksDeletesAndOrdersTheCheckedLines() throws Exception {
        LoginActivityTest.logIn("13800131202");
        ShopCarActivity cart = cart();
        // 1 × 399.00 + 2 × 520.00 (海淀旗舰店) + 1 × 45.00 + 3 × 29.90 (朝阳汽车服务中心)
        await(cart, () -> Screens.texts(cart).contains("总计:￥1573.70"));
        assertTrue(Screens.texts(cart).containsAll(List.of("购物车", "管理", "海淀旗舰店", OIL, "米其林 浩悦4 205/55R16",
                "朝阳汽车服务中心", WASH, "去结算（7)")));

        Mall.tapIn(cart, OIL, R.id.iv_plus);
        // One more oil adds 399.00: 1573.70 + 399.00 = 1972.70.
        await(cart, () -> total(cart).equals("总计:￥1972.70"));
        assertEquals("2", ((android.widget.TextView) Mall.row(cart, OIL).findViewById(R.id.tv_choose_num)).getText().toString());
        Mall.tapIn(cart, WATER, R.id.iv_minus);
        // The washer fluid's minimum is 3, so minus at 3 is refused with a toast.
        assertEquals("该商品3件起购哦！", ShadowToast.getTextOfLatestToast());

        // Unchecking the tyre drops 2 × 520.00: 1972.70 − 1040.00 = 932.70 and 8 − 2 = 6 pieces;
        // the store check and the all check clear once any of their lines is unchecked.
        Mall.tapIn(cart, TYRE, R.id.iv_sel);
        await(cart, () -> Screens.texts(cart).contains("去结算（6)"));
        assertEquals("总计:￥932.70", total(cart));
        assertFalse(Mall.row(cart, "海淀旗舰店").findViewById(R.id.iv_sel).isSelected());
        assertFalse(cart.findViewById(R.id.iv_all).isSelected());

        // The store check unchecks both of that store's lines, wash 1 and fluid 3, leaving only 2
        // × 399.00 = 798.00.
        Mall.tapIn(cart, "朝阳汽车服务中心", R.id.iv_sel);
        await(cart, () -> Screens.texts(cart).contains("去结算（2)"));
        assertEquals("总计:￥798.00", total(cart));

        // The all check rechecks every line: 2 + 2 + 1 + 3 = 8 pieces and 1972.70.
        Mall.click(cart, R.id.iv_all);
        await(cart, () -> Screens.texts(cart).contains("去结算（8)"));
        assertTrue(cart.findViewById(R.id.iv_all).isSelected());
        assertEquals("总计:￥1972.70", total(cart));

        // delete the car wash: only it checked, then 管理 → 删除
        Mall.click(cart, R.id.iv_all);
        // A second all tap unchecks everything, and checkout with nothing checked is refused with
        // a toast.
        await(cart, () -> Screens.texts(cart).contains("去结算（0)"));
        Screens.tap(cart, "去结算（0)");
        assertEquals("你还没有选择商品哦", ShadowToast.getTextOfLatestToast());
        Mall.tapIn(cart, WASH, R.id.iv_sel);
        await(cart, () -> Screens.texts(cart).contains("去结算（1)"));
        Screens.tap(cart, "管理");
        // 管理 switches the bottom button to delete, keeping the checked count.
        await(cart, () -> Screens.texts(cart).contains("删除（1)"));
        Screens.tap(cart, "删除（1)");
        await(cart, () -> !Screens.texts(cart).contains(WASH));
        // 取消 leaves manage mode; the deleted line was the only checked one, so the count is 0.
        Screens.tap(cart, "取消");
        await(cart, () -> Screens.texts(cart).contains("去结算（0)"));

        // A fresh cart reloads from the servers with no lines checked, so the two lines below are
        // checked by hand.
        ShopCarActivity again = cart();
        await(again, () -> Screens.texts(again).contains(OIL));
        assertFalse(Screens.texts(again).contains(WASH));
        Mall.tapIn(again, OIL, R.id.iv_sel);
        Mall.tapIn(again, WATER, R.id.iv_sel);
        // Example: oil 2 + fluid 3 = 5 pieces, and 798.00 + 89.70 = 887.70.
        await(again, () -> Screens.texts(again).contains("去结算（5)"));
        assertEquals("总计:￥887.70", total(again));
        Screens.tap(again, "去结算（5)");
        OrderActivity order = Screens.open(OrderActivity.class, Screens.started(again));
        // the ticked lines by store (the oil's one spec is named as the goods), the user's address, the goods 887.70 and
        // the freight of the store below its free amount
        await(order, () -> Screens.texts(order).contains("895.70"));
        List<String> wanted = List.of("陈二  13800131202", "北京市北京市朝阳区望京街10号", "海淀旗舰店", OIL, OIL, "¥399.00", "x2",
                "朝阳汽车服务中心", WATER, "¥29.90", "x3", "¥887.70", "¥8.00");
        // Filtering keeps the wanted texts in screen order, so the assertion checks both their
        // order and repeats such as the oil name shown twice.
        assertEquals(wanted, Screens.texts(order).stream().filter(wanted::contains).collect(Collectors.toList()));
        Mall.click(order, R.id.tv_submit);
        Intent checkout = Screens.started(order);
        assertEquals(PayMoneyActivity.class.getName(), checkout.getComponent().getClassName());
        // The payment screen gets the amount as a string extra.
        assertEquals("895.70", checkout.getStringExtra("money"));
    }

    @Test
    public void anEmptyCartShowsItsEmptyState() throws Exception {
        // This account's cart is empty, and the empty state hides 管理.
        LoginActivityTest.logIn("13900139003");
        ShopCarActivity cart = cart();
        await(cart, () -> Screens.texts(cart).contains("购物车还是空的，去逛逛吧"));
        assertFalse(Screens.texts(cart).contains("管理"));
    }
}
