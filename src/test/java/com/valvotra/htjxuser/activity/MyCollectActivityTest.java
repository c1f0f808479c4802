/*
 * Opens the collections screen from the Mine tab and checks the cars, goods and shops the shop
 * server returns. A tap on one item of each kind must then start that kind's own detail screen.
 * The opened helper turns a tap into the class name of the started activity, so each assertion
 * names the expected screen.
 */
package com.valvotra.htjxuser.activity;

import static com.valvotra.htjxuser.MineScreens.PHONE;
import static com.valvotra.htjxuser.MineScreens.openMine;
import static com.valvotra.htjxuser.MineScreens.tapAndOpen;
import static com.valvotra.htjxuser.MineScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.braravex.y.Screens;
import com.valvotra.htjxuser.HomeActivity;
import com.valvotra.htjxuser.TestServers;
import com.valvotra.htjxuser.w.activity.CommodityDetailActivity;
import com.valvotra.htjxuser.w.activity.StoreHomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 我的收藏: the collected cars, goods and shops (/api/collection/list), each opening its detail. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        TestServers.shop();
    }

    /**
     * Returns null rather than throwing when nothing was started, so a tap that leads nowhere
     * fails as a plain mismatch in assertEquals.
     */
    private static String opened(MyCollectActivity collect, String text) throws InterruptedException {
        Screens.tap(collect, text);
        Intent next = Screens.started(collect);
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void listsTheCollectedCarsGoodsAndShops() throws Exception {
        HomeActivity home = openMine(PHONE, "李明");
        MyCollectActivity collect = tapAndOpen(home, "我的收藏", MyCollectActivity.class);
        waitForText(collect, "我的收藏");
        waitForText(collect, "丰田 卡罗拉 2020款 1.2T S-CVT 精英版");
        waitForText(collect, "比亚迪 汉 2022款 EV 创世版 715KM");
        waitForText(collect, "首付2.94万");
        waitForText(collect, "博世 机油滤清器 适配大众朗逸");
        waitForText(collect, "70迈 行车记录仪 A500S");
        waitForText(collect, "海淀旗舰店");
        waitForText(collect, "丰台快修店");
        // The three tab names must all be present. The first argument is the failure message, so a
        // missing tab reports what was on screen.
        assertTrue(Screens.screen(collect), Screens.texts(collect).containsAll(java.util.List.of("车辆", "商品", "店铺")));

        // The car items are tapped before any tab is switched. Goods and shops are each reached by
        // tapping their tab first.
        assertEquals(JSCarTopDetailWebViewActivity.class.getName(), opened(collect, "比亚迪 汉 2022款 EV 创世版 715KM"));
        Screens.tap(collect, "商品");
        assertEquals(CommodityDetailActivity.class.getName(), opened(collect, "70迈 行车记录仪 A500S"));
        Screens.tap(collect, "店铺");
        assertEquals(StoreHomeActivity.class.getName(), opened(collect, "丰台快修店"));
    }
}
