/*
 * Robolectric tests of two screens that the Mine tab opens from buttons named by the server. One
 * is the points shop, whose list leaves out the mall's goods and narrows to a search. The other is
 * the category screen, whose right pane opens a category's goods and whose left pane switches
 * groups. Each test opens the Mine tab for MineScreens.PHONE and waits for the button's label,
 * since the buttons arrive from the server, then taps it and opens the started activity.
 */
package com.valvotra.htjxuser.activity;

import static com.valvotra.htjxuser.MineScreens.openMine;
import static com.valvotra.htjxuser.MineScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.braravex.y.Screens;
import com.valvotra.htjxuser.HomeActivity;
import com.valvotra.htjxuser.MineScreens;
import com.valvotra.htjxuser.TestServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Screens that the Mine tab's server buttons name by class (seed-web.json) and that need no extras. */
@RunWith(RobolectricTestRunner.class)
public class ServerNamedScreensTest {

    @BeforeClass
    public static void servers() throws Exception {
        TestServers.shop();
    }

    @Test
    public void pointsGoodsListedAndSearched() throws Exception {
        HomeActivity home = openMine(MineScreens.PHONE, "李明");
        waitForText(home, "积分兑换");
        ScoreExchangeActivity score = MineScreens.tapAndOpen(home, "积分兑换", ScoreExchangeActivity.class);
        waitForText(score, "车载香薰 积分兑换");
        assertTrue(Screens.texts(score).containsAll(java.util.List.of("积分商城", "车载手机支架", "150元", "已兑18")));
        // only goods for points, not the mall's
        assertFalse(Screens.texts(score).contains("美孚一号 全合成机油 0W-40 4L"));
        MineScreens.picture(score, "score_exchange");

        Screens.type(score, "搜索积分商品", "支架");
        Screens.tap(score, "搜索");
        // Waiting for the other item to disappear shows that the search results have replaced the
        // first list.
        assertTrue(Screens.waitFor(() -> !Screens.texts(score).contains("车载香薰 积分兑换")));
        assertTrue(Screens.texts(score).contains("车载手机支架"));
    }

    @Test
    public void allCategoriesWithTheirChildren() throws Exception {
        HomeActivity home = openMine(MineScreens.PHONE, "李明");
        waitForText(home, "商品分类");
        CommodityAllClassActivity all = MineScreens.tapAndOpen(home, "商品分类", CommodityAllClassActivity.class);
        waitForText(all, "全合成机油");
        assertTrue(Screens.texts(all).containsAll(java.util.List.of("全部", "汽车保养", "汽车用品", "机油", "洗车美容", "去购物车")));
        MineScreens.picture(all, "commodity_all_class");
        // A category of the right pane opens its goods, titled with its group.
        Screens.tap(all, "全合成机油");
        android.content.Intent goods = Screens.started(all);
        // The started intent carries the tapped category's id, "111", under "id".
        assertEquals("111", goods.getStringExtra("id"));
        ChannelListActivity channel = Screens.open(ChannelListActivity.class, goods);
        waitForText(channel, "美孚一号 全合成机油 0W-40 4L");
        // The goods screen lists more than one oil of the category, under the group title "机油".
        assertTrue(Screens.texts(channel).containsAll(java.util.List.of("机油", "嘉实多 极护 全合成机油 5W-30 4L")));

        Screens.tap(all, "汽车用品");
        waitForText(all, "车载电器");
        // Switching to "汽车用品" replaces the pane's groups, so "洗车美容" is no longer shown.
        assertFalse(Screens.texts(all).contains("洗车美容"));
    }
}
