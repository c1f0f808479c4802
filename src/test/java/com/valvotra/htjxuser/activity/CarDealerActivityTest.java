package com.valvotra.htjxuser.activity;

import static com.valvotra.htjxuser.MineScreens.openMine;
import static com.valvotra.htjxuser.MineScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.borax.lib.utils.Utils;
import com.braravex.y.Screens;
import com.valvotra.htjxuser.HomeActivity;
import com.valvotra.htjxuser.MineScreens;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.TestServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The dealer back-office, opened by the Mine tab's server button 车商管理 (seed-web.json): the dealer's cars by state. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CarDealerActivityTest {

    /** The seeded dealer (周记二手车行, dealer 501): two cars on sale, one in review, one sold. */
    static final String DEALER = "13615000001";

    @BeforeClass
    public static void servers() throws Exception {
        TestServers.shop();
    }

    /** Logs the dealer in, opens the Mine tab and taps 车商管理; answers the back-office once its title shows. */
    static CarDealerActivity openDealer() throws Exception {
        HomeActivity home = openMine(DEALER, "车商老周");
        assertTrue(Screens.waitFor(() -> "501".equals(Utils.getSharedPreferences(home, "dealerId"))));
        waitForText(home, "车商管理");
        CarDealerActivity dealer = MineScreens.tapAndOpen(home, "车商管理", CarDealerActivity.class);
        waitForText(dealer, "周记二手车行");
        return dealer;
    }

    private static String count(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void confirm() {
        Screens.press((Dialog) ShadowDialog.getLatestDialog(), "确认");
    }

    @Test
    public void theDealersCarsByStateWithCountsAndASaleAndADeleteKept() throws Exception {
        CarDealerActivity dealer = openDealer();
        // On sale: the dealer's two cars, not another dealer's nor those of other states.
        waitForText(dealer, "帕萨特 2019款 330TSI 豪华版");
        waitForText(dealer, "汉兰达 2018款 2.0T 四驱豪华版");
        assertTrue(Screens.waitFor(() -> count(dealer, R.id.tv_num_three).equals("1")));
        assertEquals("2", count(dealer, R.id.tv_num_one));
        assertEquals("1", count(dealer, R.id.tv_num_two));
        assertFalse(Screens.texts(dealer).contains("君威 2019款 20T 精英型"));
        assertFalse(Screens.texts(dealer).contains("雅阁 2020款 260TURBO 精英版"));
        assertTrue(Screens.texts(dealer).contains("13.80万"));
        MineScreens.picture(dealer, "car_dealer");

        // The first car is marked sold: it leaves the list on sale and the sold tab shows it, with the counts.
        Screens.tap(dealer, "标记已售");
        confirm();
        assertTrue(Screens.waitFor(() -> !Screens.texts(dealer).contains("帕萨特 2019款 330TSI 豪华版")));
        assertTrue(Screens.texts(dealer).contains("汉兰达 2018款 2.0T 四驱豪华版"));
        Screens.tap(dealer, "已售");
        waitForText(dealer, "帕萨特 2019款 330TSI 豪华版");
        waitForText(dealer, "阿特兹 2017款 2.5L 蓝天尊崇版");
        assertTrue(Screens.waitFor(() -> count(dealer, R.id.tv_num_three).equals("2")));
        assertEquals("1", count(dealer, R.id.tv_num_one));

        // The review tab lists the car in review; then the first sold car is deleted.
        Screens.tap(dealer, "审核中");
        waitForText(dealer, "雅阁 2020款 260TURBO 精英版");
        Screens.tap(dealer, "已售");
        waitForText(dealer, "阿特兹 2017款 2.5L 蓝天尊崇版");
        Screens.tap(dealer, "删除");
        confirm();
        assertTrue(Screens.waitFor(() -> !Screens.texts(dealer).contains("帕萨特 2019款 330TSI 豪华版")));

        // The next load keeps both changes.
        CarDealerActivity again = openDealerAgain(dealer);
        waitForText(again, "汉兰达 2018款 2.0T 四驱豪华版");
        assertTrue(Screens.waitFor(() -> count(again, R.id.tv_num_three).equals("1")));
        assertEquals("1", count(again, R.id.tv_num_one));
        assertFalse(Screens.texts(again).contains("帕萨特 2019款 330TSI 豪华版"));
    }

    private static CarDealerActivity openDealerAgain(CarDealerActivity old) throws Exception {
        old.finish();
        CarDealerActivity again = org.robolectric.Robolectric.buildActivity(CarDealerActivity.class).setup().get();
        waitForText(again, "周记二手车行");
        return again;
    }
}
