/*
 * Robolectric tests of the all-categories screen reached from the mall tab, and of the category
 * goods list it opens. `allClasses` taps the mall tab's entry, builds the activity from the
 * started intent and waits for a subcategory name to load. The first test checks that the left
 * pane's selection and the right pane's first fully visible header follow each other both ways,
 * and that the cart bar shows the seeded cart. The second test checks the goods list's default,
 * price and sales orders, and switching to a sibling subcategory.
 */
package com.valvotra.htjxuser.mall;

import static com.valvotra.htjxuser.mall.Mall.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braravex.y.Screens;
import com.valvotra.htjxuser.HomeActivity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.TestServers;
import com.valvotra.htjxuser.activity.ChannelListActivity;
import com.valvotra.htjxuser.activity.CommodityNewAllClassActivity;
import com.valvotra.htjxuser.activity.LoginActivityTest;
import com.valvotra.htjxuser.activity.ShopCarActivity;
import com.valvotra.htjxuser.w.adapter.CommodityAllClassLeftAdapter;
import com.valvotra.htjxuser.w.adapter.ShopTypeTwoListAdapter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** 全部分类 from the mall tab: the linked panes, the cart total, and a category's goods sorted and paged. */
@RunWith(RobolectricTestRunner.class)
public class CommodityNewAllClassActivityTest {

    /**
     * Starts the servers once for the class, before any activity exists.
     */
    @BeforeClass
    public static void servers() throws Exception {
        TestServers.shop();
    }

    @Before
    public void setUp() throws Exception {
        Mall.setUp();
    }

    static CommodityNewAllClassActivity allClasses() throws Exception {
        HomeActivity home = Mall.mallTab();
        // The entry appears only after the mall tab loads, so the test waits before tapping it.
        await(() -> Screens.find(home, "全部分类") != null);
        Screens.tap(home, "全部分类");
        CommodityNewAllClassActivity all = Screens.open(CommodityNewAllClassActivity.class, Screens.started(home));
        // A subcategory name on screen means the right pane has loaded its data.
        await(() -> Screens.texts(all).contains("全合成机油"));
        return all;
    }

    @Test
    public void panesFollowEachOtherAndTheCartTotalShows() throws Exception {
        // Logs in so the cart bar has a cart to total.
        LoginActivityTest.logIn("13800131201");
        CommodityNewAllClassActivity all = allClasses();
        assertTrue(Screens.texts(all).containsAll(List.of("全部", "汽车保养", "汽车用品", "轮胎轮毂", "汽车装饰", "去购物车")));
        // the seeded cart: 2 × 39.00 + 1 × 45.00
        await(() -> Screens.texts(all).contains("123.00"));
        assertEquals("3", ((android.widget.TextView) all.findViewById(R.id.tv_num)).getText().toString());

        RecyclerView right = all.findViewById(R.id.rv_right);
        CommodityAllClassLeftAdapter left = (CommodityAllClassLeftAdapter) ((RecyclerView) all.findViewById(R.id.rv_left)).getAdapter();
        // Tapping a left row scrolls the right pane until that category's header is first, and
        // moves the left selection to that row.
        Screens.tap(all, "轮胎轮毂");
        await(() -> "轮胎轮毂".equals(firstHead(right)) && left.getSelectedPosition() == 2);

        // A scroll far past the top moves the left selection back to row 0, showing that the link
        // also runs from right to left.
        right.smoothScrollBy(0, -20000);
        await(() -> left.getSelectedPosition() == 0);
        assertEquals("汽车保养", firstHead(right));

        Screens.tap(all, "去购物车");
        assertEquals(ShopCarActivity.class.getName(), Screens.started(all).getComponent().getClassName());
    }

    /**
     * Reads the name of the first completely visible right item; it returns null when no item is
     * completely visible or its holder is not bound, and it needs a GridLayoutManager.
     */
    private static String firstHead(RecyclerView right) {
        int first = ((GridLayoutManager) right.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        RecyclerView.ViewHolder holder = right.findViewHolderForAdapterPosition(first);
        return holder == null ? null : ((android.widget.TextView) holder.itemView.findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void aCategorysGoodsSortByPriceAndSales() throws Exception {
        // The category list needs no login.
        CommodityNewAllClassActivity all = allClasses();
        Screens.tap(all, "全合成机油");
        Intent intent = Screens.started(all);
        // The subcategory's id travels as the string extra "id".
        assertEquals("111", intent.getStringExtra("id"));
        ChannelListActivity channel = Screens.open(ChannelListActivity.class, intent);
        ShopTypeTwoListAdapter goods = (ShopTypeTwoListAdapter) ((RecyclerView) channel.findViewById(R.id.recycler_shop_view)).getAdapter();
        // Waits on the adapter's data so that rows scrolled off screen still count.
        await(() -> names(goods).size() == 3);
        assertTrue(Screens.texts(channel).containsAll(List.of("汽车保养", "全合成机油", "机油滤清器", "综合", "销量", "价格")));
        // Default (综合) order as the server returns it.
        assertEquals(List.of("美孚一号 全合成机油 0W-40 4L", "米其林 浩悦4 汽车轮胎", "嘉实多 极护 全合成机油 5W-30 4L"), names(goods));

        // The first price tap sorts the list one way, and the second tap reverses it, so the first
        // goods ends up last.
        Screens.tap(channel, "价格");
        await(() -> names(goods).get(0).startsWith("嘉实多"));
        assertEquals(List.of("嘉实多 极护 全合成机油 5W-30 4L", "美孚一号 全合成机油 0W-40 4L", "米其林 浩悦4 汽车轮胎"), names(goods));
        Screens.tap(channel, "价格");
        await(() -> names(goods).get(0).startsWith("米其林"));
        assertEquals("嘉实多 极护 全合成机油 5W-30 4L", names(goods).get(2));

        // The sales sort is again checked on the whole adapter list.
        Screens.tap(channel, "销量");
        await(() -> names(goods).get(2).startsWith("美孚"));
        assertEquals(List.of("嘉实多 极护 全合成机油 5W-30 4L", "米其林 浩悦4 汽车轮胎", "美孚一号 全合成机油 0W-40 4L"), names(goods));

        // Switching subcategory reloads the list with that category's two goods.
        Screens.tap(channel, "机油滤清器");
        await(() -> names(goods).size() == 2 && names(goods).contains("曼牌 机油滤清器 W811/80"));
    }

    /**
     * Collects goods names from the adapter data in list order, whether or not each row is on
     * screen.
     */
    static List<String> names(ShopTypeTwoListAdapter adapter) {
        List<String> out = new ArrayList<>();
        adapter.getData().forEach(row -> out.add(row.getGoodsName()));
        return out;
    }
}
