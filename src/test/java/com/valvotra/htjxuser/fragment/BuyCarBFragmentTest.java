/*
 * Robolectric tests of the buy-car tab inside HomeActivity, driven as a user would drive it:
 * sorting, dragging range sliders in filter popups, picking a brand and series through two chained
 * picker activities, removing filter chips, choosing a city, and tapping buttons that need login.
 * The list requests answer asynchronously, so each step waits on the car list, read from the
 * RecyclerView adapter's data, or on the texts on screen. Helpers find the shown sliders by
 * walking the view tree. Activity results are passed back by hand with receiveResult, and the main
 * looper is then idled so the tab handles them. The expected names and counts come from the data
 * the shared test servers return.
 */
package com.valvotra.htjxuser.fragment;

import static com.valvotra.htjxuser.fragment.CarScreens.target;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braravex.y.Screens;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvotra.htjxuser.HomeActivity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.TestServers;
import com.valvotra.htjxuser.activity.LoginActivity;
import com.valvotra.htjxuser.activity.WangSelectBrandActivity;
import com.valvotra.htjxuser.activity.WangSelectSeriesActivity;
import com.valvotra.htjxuser.w.api.ShoppingCarBuyCarApi;
import com.valvotra.htjxuser.w.widget.seekbar.RangeSeekBar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BuyCarBFragmentTest {

    /**
     * Runs once before any test in the class, so both tests use the same server setup.
     */
    @BeforeClass
    public static void servers() throws Exception {
        TestServers.shop();
    }

    @SuppressWarnings("unchecked")
    private static List<String> cars(Activity home) {
        RecyclerView list = home.findViewById(R.id.recycler_car);
        List<String> names = new ArrayList<>();
        // The cast is unchecked and relies on the adapter being a BaseQuickAdapter of
        // ShoppingCarBuyCarApi.Bean; any other adapter fails the test with a ClassCastException.
        for (ShoppingCarBuyCarApi.Bean car : ((BaseQuickAdapter<ShoppingCarBuyCarApi.Bean, ?>) list.getAdapter()).getData())
            names.add(car.getModelName());
        return names;
    }

    /**
     * Collects, depth-first in child order, every RangeSeekBar for which isShown is true. Hidden
     * sliders of closed popups are therefore skipped and do not shift the indexes callers use. The
     * list passed in as out is filled and returned.
     */
    private static List<View> sliders(View v, List<View> out) {
        if (v instanceof RangeSeekBar && v.isShown())
            out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                sliders(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /** The index-th slider shown (popups lay out on the next frames). */
    private static View slider(Activity home, int index) throws InterruptedException {
        // Waits until at least index+1 sliders are shown and the wanted one has a nonzero width,
        // since dragRightThumb computes its touch points from that width. For example, index 1
        // needs two shown sliders.
        assertTrue(Screens.waitFor(() -> {
            List<View> found = sliders(home.getWindow().getDecorView(), new ArrayList<>());
            return found.size() > index && found.get(index).getWidth() > 0;
        }));
        // Walks the tree a second time rather than reusing the lambda's list, because a lambda
        // cannot assign a local of the enclosing method.
        return sliders(home.getWindow().getDecorView(), new ArrayList<>()).get(index);
    }

    /** Picks the brand and series in the Wang picker the tab opened, and hands the choice back to the tab. */
    private static void pickBrand(HomeActivity home, String brandName, String seriesName) throws Exception {
        Intent toBrands = Screens.started(home);
        // Checks that the tab has just started the brand picker in its type-3 mode.
        assertEquals(WangSelectBrandActivity.WangSelectBrandActivityType3,
                toBrands.getStringExtra(WangSelectBrandActivity.WangSelectBrandActivityType));
        WangSelectBrandActivity brands = Screens.open(WangSelectBrandActivity.class, toBrands);
        ListView brandList = brands.findViewById(R.id.choose_brandLV);
        // More than four brand rows means the brand list has loaded, so a row can be tapped.
        assertTrue(Screens.waitFor(() -> brandList.getAdapter().getCount() > 4));
        CarScreens.tapRow(brandList, brandName);
        Intent toSeries = Screens.started(brands);
        WangSelectSeriesActivity series = Screens.open(WangSelectSeriesActivity.class, toSeries);
        assertTrue(Screens.waitFor(() -> ((ListView) series.findViewById(R.id.select_modelLV)).getAdapter() != null));
        CarScreens.tapRow(series.findViewById(R.id.select_modelLV), seriesName);
        // Tapping a series finishes that screen. Robolectric does not deliver results between
        // activities, so the next lines replay the chain by hand: the series result goes to the
        // brand screen, which then finishes, and its result goes to the tab.
        assertTrue(series.isFinishing());
        shadowOf(brands).receiveResult(toSeries, shadowOf(series).getResultCode(), shadowOf(series).getResultIntent());
        assertTrue(brands.isFinishing());
        shadowOf(home).receiveResult(toBrands, shadowOf(brands).getResultCode(), shadowOf(brands).getResultIntent());
        // Idles the main looper so the tab handles the result and sends its new list request
        // before the caller starts waiting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sortPriceAndBrandChangeTheListUntilNothingMatches() throws Exception {
        HomeActivity home = CarScreens.home(BuyCarBFragment.class);
        // The first page holds 10 cars. Scrolling to the end makes the load-more footer fetch the
        // next page, which brings the total to 13.
        assertTrue(Screens.waitFor(() -> cars(home).size() == 10));
        CarScreens.scrollToEnd(home.findViewById(R.id.recycler_car));
        assertTrue(Screens.waitFor(() -> cars(home).size() == 13));

        // Opens the sort menu and picks the lowest-price option. The sort label should then show
        // that option, and the list should start with the two cheapest cars.
        Screens.tap(home, "智能排序");
        Screens.tap(home, "价格最低");
        assertTrue(Screens.waitFor(() -> cars(home).get(0).equals("别克 英朗 2018款 18T 自动精英型")));
        assertEquals("价格最低", ((TextView) home.findViewById(R.id.tv_px)).getText().toString());
        assertEquals("日产 轩逸 2020款 1.6L XL CVT 悦享版", cars(home).get(1));

        // the price slider's right thumb to 10 (万): the popup counts the matching cars first
        Screens.tap(home, "价格");
        assertTrue(Screens.waitFor(() -> Screens.texts(home).contains("查看(13辆)")));
        CarScreens.dragRightThumb(slider(home, 0), 1 / 6f);
        // The popup recounts after the drag, so the test waits until its button reads 4 cars
        // before tapping it; the label that still read 13 would not match.
        assertTrue(Screens.waitFor(() -> Screens.texts(home).contains("查看(4辆)")));
        Screens.tap(home, "查看(4辆)");
        assertTrue(Screens.waitFor(() -> cars(home).size() == 4));
        assertEquals(List.of("别克 英朗 2018款 18T 自动精英型", "日产 轩逸 2020款 1.6L XL CVT 悦享版",
                "大众 朗逸 2021款 1.5L 自动风尚版", "丰田 卡罗拉 2020款 1.2T S-CVT 精英版"), cars(home));
        // The applied price range stays visible as a chip, which the × tap further down removes.
        assertTrue(Screens.texts(home).contains("10万以下"));

        // a brand and series that no car under 10万 has: the empty state
        Screens.tap(home, "品牌");
        // Picks a brand and series that, together with the price chip, match none of the cars.
        pickBrand(home, "本田", "思域");
        assertTrue(Screens.waitFor(() -> cars(home).isEmpty() && Screens.texts(home).contains("暂无数据")));
        assertTrue(Screens.texts(home).containsAll(List.of("10万以下", "本田", "思域")));

        // taking the price chip away brings the series' car
        Screens.tap(home, "×");
        // Only the price chip goes; the brand and series stay, so exactly one car is listed.
        assertTrue(Screens.waitFor(() -> cars(home).equals(List.of("本田 思域 2022款 240TURBO CVT 劲动版"))));
    }

    @Test
    public void theQuickAndFullFiltersAndTheLoginGates() throws Exception {
        HomeActivity home = CarScreens.home(BuyCarBFragment.class);
        assertTrue(Screens.waitFor(() -> cars(home).size() == 10));

        // quick filter: mileage (second slider) up to 3万公里, once the popup has counted all cars as it opens
        // (else both counts are asked at once, and the one that arrives last is shown)
        Screens.tap(home, "里程");
        assertTrue(Screens.waitFor(() -> Screens.texts(home).contains("查看(13辆)")));
        // Index 1 selects the second shown slider, which the comment above calls mileage. A share
        // of 1/5 of its width sets the upper bound.
        CarScreens.dragRightThumb(slider(home, 1), 1 / 5f);
        assertTrue(Screens.waitFor(() -> Screens.texts(home).contains("查看(3辆)")));
        Screens.tap(home, "查看(3辆)");
        assertTrue(Screens.waitFor(() -> cars(home).size() == 3));
        assertTrue(cars(home).contains("奔驰 C级 2021款 C 260 L 运动版"));

        // the full-screen filter keeps that chip and adds the price up to 20万
        Screens.tap(home, "筛选");
        // The full-screen filter opens with the earlier chip already applied, so its button
        // already reads 3.
        assertTrue(Screens.waitFor(() -> Screens.texts(home).contains("查看(3辆)")));
        // In this filter, index 0 is the price slider. 2/6 of its width, twice the 1/6 used for
        // 10万 in the other test, gives the 20万 bound.
        CarScreens.dragRightThumb(slider(home, 0), 2 / 6f);
        assertTrue(Screens.waitFor(() -> Screens.texts(home).contains("查看(2辆)")));
        Screens.tap(home, "查看(2辆)");
        assertTrue(Screens.waitFor(() -> cars(home).equals(List.of("比亚迪 汉 2022款 EV 创世版 715KM",
                "本田 思域 2022款 240TURBO CVT 劲动版"))));
        // Both chips stay shown: the mileage chip from the quick filter and the price chip from
        // the full filter.
        assertTrue(Screens.texts(home).containsAll(List.of("3万公里以下", "20万以下")));

        // "清空" drops every chip
        Screens.tap(home, "清空");
        // With no chips left, the list falls back to the first page of 10.
        assertTrue(Screens.waitFor(() -> cars(home).size() == 10));

        // an age chip, the last in the row, goes again with the popup's "重置"
        Screens.tap(home, "里程");
        assertTrue(Screens.waitFor(() -> Screens.texts(home).contains("查看(13辆)")));
        CarScreens.dragRightThumb(slider(home, 0), 1 / 5f);
        // The count this drag produces is not fixed here, so the test matches any single-digit
        // 查看(N辆) label and taps the first one it finds.
        assertTrue(Screens.waitFor(() -> Screens.texts(home).stream().anyMatch(t -> t.matches("查看\\([0-9]辆\\)"))));
        Screens.tap(home, Screens.texts(home).stream().filter(t -> t.matches("查看\\([0-9]辆\\)")).findFirst().get());
        // Any count below 10 shows that the filter took effect.
        assertTrue(Screens.waitFor(() -> cars(home).size() < 10));
        Screens.tap(home, "里程");
        // Reopening the popup and tapping reset removes that chip, and the list returns to the
        // first page of 10.
        Screens.tap(home, "重置");
        assertTrue(Screens.waitFor(() -> cars(home).size() == 10));

        // the city comes back from the city list to the tab (the list request names no city)
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // The city tap starts the city list. The test jumps to the Z index, picks a city, replays
        // the result to the tab, and expects the tab's address label to show that city.
        home.findViewById(R.id.lin_city).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent toCities = Screens.started(home);
        com.valvotra.htjxuser.activity.LocationListActivity cities =
                Screens.open(com.valvotra.htjxuser.activity.LocationListActivity.class, toCities);
        Screens.tap(cities, "Z");
        Screens.tap(cities, "枣庄");
        shadowOf(home).receiveResult(toCities, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("枣庄", ((TextView) home.findViewById(R.id.tv_address)).getText().toString());

        // No user is logged in during this test, so each of these two icons starts the login
        // screen.
        home.findViewById(R.id.iv_con).performClick();
        assertEquals(LoginActivity.class.getName(), target(home));
        home.findViewById(R.id.iv_service).performClick();
        assertEquals(LoginActivity.class.getName(), target(home));
    }
}
