/*
 * Robolectric test of the search screen opened from the home, buy-car and mall tabs. A keyword
 * fills the car, goods and store result tabs, each search is kept as a history tag shown on the
 * next opening, and "清空历史" empties it. results reads a tab fragment's adapter data, and history
 * reads the tags laid out in recycler_his. openFrom clicks a search box and opens the activity it
 * started, and search types into the box found by HINT, then taps "搜索". The steps share one test
 * because each relies on the history the earlier ones left.
 */
package com.valvotra.htjxuser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.braravex.y.Screens;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvotra.htjxuser.HomeActivity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.TestServers;
import com.valvotra.htjxuser.fragment.BuyCarBFragment;
import com.valvotra.htjxuser.fragment.CarScreens;
import com.valvotra.htjxuser.fragment.ShopMallFragment;
import com.valvotra.htjxuser.fragment.search.SearchCarlListFragment;
import com.valvotra.htjxuser.fragment.search.SearchShopListFragment;
import com.valvotra.htjxuser.fragment.search.SearchStoreListFragment;
import com.valvotra.htjxuser.w.api.ActivityAreaSelectListApi;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchAllActivityTest {

    /**
     * Screens.type finds the search box by this hint text.
     */
    private static final String HINT = "搜索车辆、商品、店铺";

    @BeforeClass
    public static void servers() throws Exception {
        TestServers.shop();
    }

    /** The names a result tab shows. */
    @SuppressWarnings("unchecked")
    private static List<String> results(SearchAllActivity search, Class<? extends Fragment> tab) {
        // The tab's fragment is looked up by class and its list reached through its root view, so
        // the tab must already have a view.
        Fragment fragment = CarScreens.fragment(search, tab);
        RecyclerView list = fragment.getView().findViewById(R.id.recy_fragment_order);
        List<String> names = new ArrayList<>();
        // The adapter's data is read directly, so rows scrolled out of view still count; rows that
        // are not ActivityAreaSelectListApi.Bean are skipped.
        for (Object row : ((BaseQuickAdapter<Object, ?>) list.getAdapter()).getData()) {
            if (row instanceof ActivityAreaSelectListApi.Bean) {
                ActivityAreaSelectListApi.Bean bean = (ActivityAreaSelectListApi.Bean) row;
                // The first non-null of model name, goods name and plain name is taken, so one
                // method serves all three tabs; a row with all three null adds null.
                names.add(bean.getModelName() != null ? bean.getModelName()
                        : bean.getGoodsName() != null ? bean.getGoodsName() : bean.getName());
            }
        }
        return names;
    }

    /** The history tags shown above the results, newest first. */
    private static List<String> history(SearchAllActivity search) {
        RecyclerView tags = search.findViewById(R.id.recycler_his);
        List<String> out = new ArrayList<>();
        // Only the children laid out now are read, unlike results, which reads the adapter's data.
        for (int i = 0; i < tags.getChildCount(); i++) {
            View title = tags.getChildAt(i).findViewById(R.id.tv_title);
            // A child without both a title and a delete icon is not taken as a tag.
            if (title != null && tags.getChildAt(i).findViewById(R.id.iv_delete) != null)
                out.add(((android.widget.TextView) title).getText().toString());
        }
        return out;
    }

    private static SearchAllActivity openFrom(HomeActivity home, View searchBox) throws InterruptedException {
        searchBox.performClick();
        // Idling records the click's activity start before Screens.started reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return Screens.open(SearchAllActivity.class, Screens.started(home));
    }

    private static void search(SearchAllActivity search, String keyword) {
        Screens.type(search, HINT, keyword);
        Screens.tap(search, "搜索");
    }

    @Test
    public void aKeywordFillsTheTabsAndTheHistoryIsKeptUntilCleared() throws Exception {
        HomeActivity home = CarScreens.home();
        SearchAllActivity search = openFrom(home, home.findViewById(R.id.rel_search_background));
        // Opened from the home tab, the pager starts on page 0.
        assertEquals(0, ((ViewPager) search.findViewById(R.id.viewpager)).getCurrentItem());
        assertTrue(history(search).isEmpty());

        search(search, "朗逸");
        // waitFor polls until the condition holds, because results arrive from the server; the car
        // tab must hold exactly this one model.
        assertTrue(Screens.waitFor(() -> results(search, SearchCarlListFragment.class)
                .equals(List.of("大众 朗逸 2021款 1.5L 自动风尚版"))));
        assertTrue(Screens.waitFor(() -> results(search, SearchShopListFragment.class)
                .containsAll(List.of("博世 机油滤清器 适配大众朗逸", "全包围汽车脚垫 朗逸专用"))));
        // Every goods row must contain the keyword, not only the two listed above.
        assertTrue(results(search, SearchShopListFragment.class).stream().allMatch(name -> name.contains("朗逸")));
        assertTrue(Screens.waitFor(() -> Screens.texts(search).contains("大众 朗逸 2021款 1.5L 自动风尚版")));
        // The store tab is read once, without waiting, and no store matches "朗逸".
        assertTrue(results(search, SearchStoreListFragment.class).isEmpty());

        // the clear icon shows while the box holds text, and empties it
        View clear = search.findViewById(R.id.shanchu);
        // The clear icon is visible because the box still holds the keyword.
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", ((EditText) search.findViewById(R.id.seartch)).getText().toString());
        assertEquals(View.GONE, clear.getVisibility());

        // The second search must replace the first tab contents: the car tab is waited on until
        // its old row is gone.
        search(search, "海淀");
        assertTrue(Screens.waitFor(() -> results(search, SearchStoreListFragment.class).equals(List.of("海淀旗舰店"))));
        assertTrue(Screens.waitFor(() -> results(search, SearchCarlListFragment.class).isEmpty()));
        assertTrue(Screens.waitFor(() -> results(search, SearchShopListFragment.class).contains("美孚一号 全合成机油 0W-40 4L")));
        // The wash service stays out of the "海淀" goods results, while the oil is listed.
        assertTrue(!results(search, SearchShopListFragment.class).contains("精致洗车 单次服务"));
        search.finish();

        // the next open (from the buy-car tab) shows the history, newest first; a tag searches again
        home.findViewById(R.id.tab2_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BuyCarBFragment buyCar = CarScreens.fragment(home, BuyCarBFragment.class);
        SearchAllActivity again = openFrom(home, buyCar.getView().findViewById(R.id.rel_ss_background));
        // Newest first: "海淀" was searched last.
        assertTrue(Screens.waitFor(() -> history(again).equals(List.of("海淀", "朗逸"))));
        // Tapping a tag runs its search again; the single car row shows that the "朗逸" search ran.
        Screens.tap(again, "朗逸");
        assertTrue(Screens.waitFor(() -> results(again, SearchCarlListFragment.class).size() == 1));
        again.finish();

        // a tag searched again moves to the front; "清空历史" clears the list
        SearchAllActivity third = openFrom(home, buyCar.getView().findViewById(R.id.rel_ss_background));
        // The repeated "朗逸" moves to the front rather than being added again, since the list still
        // holds exactly two tags.
        assertTrue(Screens.waitFor(() -> history(third).equals(List.of("朗逸", "海淀"))));
        Screens.tap(third, "清空历史");
        assertTrue(Screens.waitFor(() -> history(third).isEmpty()));
        third.finish();

        // the mall tab's box opens on the goods tab; the history stays empty
        home.findViewById(R.id.tab4_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShopMallFragment mall = CarScreens.fragment(home, ShopMallFragment.class);
        SearchAllActivity fromMall = openFrom(home, mall.getView().findViewById(R.id.rel_ss_background));
        // From the mall tab the pager opens on index 1, the goods page.
        assertEquals(1, ((ViewPager) fromMall.findViewById(R.id.viewpager)).getCurrentItem());
        // Settling lets the screen finish its loading before the history is read, so the empty
        // list is not just an unloaded one.
        Screens.settle();
        assertTrue(history(fromMall).isEmpty());

        // an empty keyword searches everything (and is kept as a history entry of its own)
        search(fromMall, "");
        assertTrue(Screens.waitFor(() -> results(fromMall, SearchCarlListFragment.class).size() == 10));
        assertTrue(Screens.waitFor(() -> results(fromMall, SearchShopListFragment.class).containsAll(
                List.of("美孚一号 全合成机油 0W-40 4L", "精致洗车 单次服务"))));
        assertTrue(Screens.waitFor(() -> results(fromMall, SearchStoreListFragment.class).containsAll(
                List.of("海淀旗舰店", "朝阳汽车服务中心"))));
        // After the clearing, the history table holds only the entry the empty search added.
        assertEquals(1, com.valvotra.htjxuser.w.utils.SQLiteUtils.getInstance().queryHistoryList().size());
    }
}
