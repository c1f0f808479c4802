/*
 * Runs the mall tab of the home screen against the shop test servers. The servers start once per
 * class, and `Mall.setUp` resets state before each test. The logged-in test first waits for the
 * store card and categories. It then taps a category, the store card, the cart icon and a goods
 * row, and checks each `Intent` that starts. Last, it pages the goods grid by pulling up until the
 * list stops growing. The logged-out test finds no store card, and both the cart and service icons
 * lead to login.
 */
package com.valvotra.htjxuser.mall;

import static com.valvotra.htjxuser.mall.Mall.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.braravex.y.Screens;
import com.valvotra.htjxuser.HomeActivity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.TestServers;
import com.valvotra.htjxuser.activity.ChannelListActivity;
import com.valvotra.htjxuser.activity.LoginActivity;
import com.valvotra.htjxuser.activity.LoginActivityTest;
import com.valvotra.htjxuser.activity.ShopCarActivity;
import com.valvotra.htjxuser.w.activity.CommodityDetailActivity;
import com.valvotra.htjxuser.w.activity.StoreHomeActivity;
import com.valvotra.htjxuser.w.adapter.ShopMallAdapter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 商城 tab: categories, the store near the device, the goods grid page by page, and its login gates. */
@RunWith(RobolectricTestRunner.class)
public class ShopMallFragmentTest {

    @BeforeClass
    public static void servers() throws Exception {
        TestServers.shop();
    }

    @Before
    public void setUp() throws Exception {
        Mall.setUp();
    }

    @Test
    public void mallTabShowsCategoriesTheNearStoreAndPagesTheGoods() throws Exception {
        // Logging in before `mallTab` makes the tab load as that user; the logged-out test skips
        // this and gets no store card.
        LoginActivityTest.logIn("13900139001");
        HomeActivity home = Mall.mallTab();
        await(() -> Screens.texts(home).contains("海淀旗舰店"));
        await(home, () -> Screens.texts(home).containsAll(java.util.List.of("汽车保养", "汽车用品", "全部分类",
                "北京市海淀区中关村大街1号", "08:30-20:00", "北京")));

        Screens.tap(home, "汽车保养");
        // `started` gives the intent from the latest tap, so each tap's intent is checked before
        // the next tap.
        Intent channel = Screens.started(home);
        assertEquals(ChannelListActivity.class.getName(), channel.getComponent().getClassName());
        assertEquals("11", channel.getStringExtra("id"));
        assertEquals("汽车保养", channel.getStringExtra("groupName"));

        Screens.tap(home, "海淀旗舰店");
        Intent store = Screens.started(home);
        assertEquals(StoreHomeActivity.class.getName(), store.getComponent().getClassName());

        // The cart icon is clicked by view id because it has no text that `tap` could find.
        Mall.click(home, R.id.iv_shop);
        assertEquals(ShopCarActivity.class.getName(), Screens.started(home).getComponent().getClassName());

        await(home, () -> Screens.texts(home).contains("美孚一号 全合成机油 0W-40 4L"));
        Screens.tap(home, "美孚一号 全合成机油 0W-40 4L");
        Intent detail = Screens.started(home);
        assertEquals(CommodityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra(CommodityDetailActivity.CommodityId));

        RecyclerView grid = home.findViewById(R.id.rv_shop_mall);
        ShopMallAdapter goods = (ShopMallAdapter) grid.getAdapter();
        // The first page fills the adapter with ten rows; the assertion after it shows the tapped
        // goods is among them.
        await(() -> goods.getData().size() == 10);
        assertTrue(Screens.texts(home).contains("美孚一号 全合成机油 0W-40 4L"));
        // Pulling up on the grid's parent asks for the next page, and the rows are appended to the
        // same adapter.
        Mall.pullUp((ViewGroup) grid.getParent());
        // the mall's twelve, then the Mine area's four (points and distribution goods, seed-mine.json)
        await(() -> goods.getData().size() == 16);
        // Index 11 is the twelfth row, the last of the mall's own goods, before the four from the
        // Mine area.
        assertEquals("丝圈脚垫 通用款", goods.getData().get(11).getGoodsName());
        Mall.pullUp((ViewGroup) grid.getParent());
        // After one more pull-up, `settle` lets pending work run, so a page that arrived late
        // would show up in the count; staying at 16 means no rows were added.
        Screens.settle();
        assertEquals(16, goods.getData().size());

    }

    @Test
    public void loggedOutTheCartAndMessagesAskForLoginAndNoStoreIsShown() throws Exception {
        HomeActivity home = Mall.mallTab();
        await(home, () -> Screens.texts(home).contains("美孚一号 全合成机油 0W-40 4L"));
        assertFalse(Screens.texts(home).contains("海淀旗舰店"));

        Mall.click(home, R.id.iv_shop);
        assertEquals(LoginActivity.class.getName(), Screens.started(home).getComponent().getClassName());
        Mall.click(home, R.id.iv_service);
        assertEquals(LoginActivity.class.getName(), Screens.started(home).getComponent().getClassName());
    }
}
