/*
 * Opens a store's home and checks its sort tabs, that the collect state persists, and that it
 * drills from category to goods to detail and searches in the store. `store` reaches the page
 * through the mall tab's store card, which appears only for a logged-in user. It is called twice,
 * so the second, fresh screen shows whether the collect was kept. The logged-out test reaches a
 * different store through a goods detail's 店铺 button instead, because the mall shows no store card
 * then.
 */
package com.valvotra.htjxuser.mall;

import static com.valvotra.htjxuser.mall.Mall.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.braravex.y.Screens;
import com.valvotra.htjxuser.HomeActivity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.TestServers;
import com.valvotra.htjxuser.activity.ChannelListActivity;
import com.valvotra.htjxuser.activity.LoginActivity;
import com.valvotra.htjxuser.activity.LoginActivityTest;
import com.valvotra.htjxuser.activity.SearchStoreCommodityActivity;
import com.valvotra.htjxuser.w.activity.CommodityDetailActivity;
import com.valvotra.htjxuser.w.activity.StoreHomeActivity;
import com.valvotra.htjxuser.w.adapter.ShopTypeListAdapter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A store's home from the mall tab's store card: details, its goods sorted, its categories, collect and search. */
@RunWith(RobolectricTestRunner.class)
public class StoreHomeActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        TestServers.shop();
    }

    @Before
    public void setUp() throws Exception {
        Mall.setUp();
    }

    /**
     * Goes from the mall tab to the store card, opens `StoreHomeActivity` from the intent the tap
     * started, and returns only after the follower count and a goods name show that the page has
     * loaded.
     */
    static StoreHomeActivity store() throws Exception {
        HomeActivity home = Mall.mallTab();
        await(() -> Screens.find(home, "海淀旗舰店") != null);
        Screens.tap(home, "海淀旗舰店");
        StoreHomeActivity store = Screens.open(StoreHomeActivity.class, Screens.started(home));
        await(store, () -> Screens.texts(store).contains("128人关注") && Screens.texts(store).contains("美孚一号 全合成机油 0W-40 4L"));
        return store;
    }

    @Test
    public void storeShowsItsGoodsSortedItsCategoriesAndKeepsTheCollect() throws Exception {
        // The login must come before `store()`, since the store card it taps is shown only when
        // logged in.
        LoginActivityTest.logIn("13900139006");
        StoreHomeActivity store = store();
        assertTrue(Screens.texts(store).containsAll(List.of("海淀旗舰店", "收藏", "搜索店铺内商品", "推荐", "销量", "价格", "新品",
                "商品", "分类", "联系客服")));
        Screens.tap(store, "销量");
        // Checking `indexOf >= 0` first matters, since a missing name gives -1, which would pass
        // the "comes before" comparison on its own.
        await(store, () -> Screens.texts(store).indexOf("嘉实多 极护 全合成机油 5W-30 4L") >= 0
                && Screens.texts(store).indexOf("嘉实多 极护 全合成机油 5W-30 4L") < Screens.texts(store).indexOf("博世 机油滤清器 适配大众朗逸"));

        Screens.tap(store, "收藏");
        await(store, () -> Screens.texts(store).contains("已收藏"));
        // A second, newly built store screen still shows 已收藏, which means the collect came back
        // from the server, not only from the first screen's own state.
        StoreHomeActivity again = store();
        assertTrue(Screens.texts(again).contains("已收藏"));

        Screens.tap(again, "分类");
        await(again, () -> Screens.texts(again).containsAll(List.of("保养", "机油机滤", "用品", "车载用品")));
        Screens.tap(again, "保养");
        Intent intent = Screens.started(again);
        // The category tap passes the store's id, so the channel list shows only this store's
        // goods.
        assertEquals("1", intent.getStringExtra("shopId"));
        ChannelListActivity channel = Screens.open(ChannelListActivity.class, intent);
        ShopTypeListAdapter goods = (ShopTypeListAdapter) ((RecyclerView) channel.findViewById(R.id.recycler_shop_view)).getAdapter();
        // The 保养 category holds four goods, listed in the order asserted below.
        await(() -> goods.getData().size() == 4);
        List<String> names = new ArrayList<>();
        goods.getData().forEach(row -> names.add(row.getGoodsName()));
        assertEquals(List.of("美孚一号 全合成机油 0W-40 4L", "博世 机油滤清器 适配大众朗逸", "米其林 浩悦4 汽车轮胎",
                "嘉实多 极护 全合成机油 5W-30 4L"), names);
        assertTrue(Screens.texts(channel).contains("保养"));
        Screens.tap(channel, "博世 机油滤清器 适配大众朗逸");
        Intent detail = Screens.started(channel);
        assertEquals(CommodityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra(CommodityDetailActivity.CommodityId));

        // The search starts from `again`, the store screen, not from the channel list opened on
        // top of it.
        Screens.tap(again, "搜索店铺内商品");
        SearchStoreCommodityActivity search = Screens.open(SearchStoreCommodityActivity.class, Screens.started(again));
        RecyclerView results = search.findViewById(R.id.recy_fragment_order);
        Screens.type(search, "搜索店铺内商品", "机油");
        Screens.tap(search, "搜索");
        // Searching 机油 matches three goods; waiting for that count keeps the list check from
        // reading a half-filled adapter.
        await(search, () -> searchNames(results).size() == 3);
        assertEquals(List.of("美孚一号 全合成机油 0W-40 4L", "博世 机油滤清器 适配大众朗逸", "嘉实多 极护 全合成机油 5W-30 4L"),
                searchNames(results));
        Screens.tap(search, "价格");
        // Sorting by price puts 博世 first, so only the first row is waited on.
        await(search, () -> searchNames(results).get(0).startsWith("博世"));
    }

    @Test
    public void loggedOutCollectAsksForLogin() throws Exception {
        // This store is opened from a goods detail because the logged-out mall tab shows no store
        // card.
        CommodityDetailActivity detail = CommodityDetailActivityTest.detail("精致洗车 单次服务");
        Screens.tap(detail, "店铺");
        StoreHomeActivity store = Screens.open(StoreHomeActivity.class, Screens.started(detail));
        await(store, () -> Screens.texts(store).containsAll(List.of("朝阳汽车服务中心", "64人关注", "精致洗车 单次服务")));
        Screens.tap(store, "收藏");
        assertEquals(LoginActivity.class.getName(), Screens.started(store).getComponent().getClassName());
        // The label stays 收藏 because the collect went to login and was not done.
        assertTrue(Screens.texts(store).contains("收藏"));
    }

    /**
     * Reads the goods names from the search adapter's data, in row order, for comparing whole
     * lists.
     */
    private static List<String> searchNames(RecyclerView results) {
        List<String> out = new ArrayList<>();
        ((com.valvotra.htjxuser.w.adapter.SearchStoreCommodityAdapter) results.getAdapter()).getData()
                .forEach(row -> out.add(row.getGoodsName()));
        return out;
    }
}
