/*
 * Robolectric tests of the home tab in HomeActivity. They cover its server-driven function
 * buttons, the activity area, the picture banner, the boutique car list with load-more and
 * pull-to-refresh, opening a car's detail when logged in, and the city list's result. Taps go
 * through views found in the window, and each started intent is checked by its target class and
 * extras. Results from other activities are handed back by hand with receiveResult, followed by
 * idling the main looper so the tab handles them.
 */
package com.valvotra.htjxuser.fragment;

import static com.valvotra.htjxuser.fragment.CarScreens.target;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.braravex.y.Screens;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.valvotra.htjxuser.HomeActivity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.TestServers;
import com.valvotra.htjxuser.activity.JSCarTopDetailWebViewActivity;
import com.valvotra.htjxuser.activity.JSWebViewActivity;
import com.valvotra.htjxuser.activity.LocationListActivity;
import com.valvotra.htjxuser.activity.LoginActivity;
import com.valvotra.htjxuser.activity.LoginActivityTest;
import com.valvotra.htjxuser.activity.PeccancyActivity;
import com.valvotra.htjxuser.photoview.PhotoViewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @BeforeClass
    public static void servers() throws Exception {
        TestServers.shop();
    }

    private static RecyclerView cars(Activity home) {
        return home.findViewById(R.id.rv_home_car);
    }

    /** Cars in the boutique list (the adapter holds the banner/buttons header apart from its rows). */
    private static int carCount(Activity home) {
        return ((BaseQuickAdapter<?, ?>) cars(home).getAdapter()).getData().size();
    }

    /**
     * Scrolls first so the row has a view holder; findViewHolderForAdapterPosition returns null
     * for a row that is not laid out, and the click would then throw.
     */
    private static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void serverItemsOpenTheirTargetsAndTheCarListPages() throws Exception {
        HomeActivity home = CarScreens.home();
        assertTrue(Screens.waitFor(() -> carCount(home) == 10));
        // Position 1 lies past the header, so scrolling there brings a car row into view before
        // its text is checked. The list then goes back to the top so the header's buttons can be
        // tapped.
        cars(home).scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screens.texts(home).contains("大众 朗逸 2021款 1.5L 自动风尚版"));
        cars(home).scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();

        // function buttons: a class in activity/, then (second page) an H5 page and a mini-program
        CarScreens.tap(home.getWindow().getDecorView(), "违章查询");
        assertEquals(PeccancyActivity.class.getName(), target(home));
        // The function buttons are paged. The second page holds the H5 button and the mini-program
        // button.
        ViewPager buttons = home.findViewById(R.id.view_pager);
        buttons.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        CarScreens.tap(home.getWindow().getDecorView(), "用车资讯");
        Intent web = Screens.started(home);
        assertEquals(JSWebViewActivity.class.getName(), target(web));
        // The expected url is the htjx.h5 system property followed by the news path.
        assertEquals(System.getProperty("htjx.h5") + "/h5/news/carNews", web.getStringExtra("url"));
        CarScreens.tap(home.getWindow().getDecorView(), "预约洗车");
        // The mini-program button starts login here, because no user is logged in during this
        // test.
        assertEquals(LoginActivity.class.getName(), target(home));

        // activity area: a tab of the host, and a screen that needs login
        RecyclerView area = home.findViewById(R.id.recycler_home_activity);
        // The activity area has four entries. Row 1 restarts HomeActivity with tab position 3, and
        // row 3 starts login.
        assertEquals(4, area.getAdapter().getItemCount());
        tapRow(area, 1);
        Intent tab = Screens.started(home);
        assertEquals(HomeActivity.class.getName(), target(tab));
        assertEquals(3, tab.getIntExtra("position", -1));
        tapRow(area, 3);
        assertEquals(LoginActivity.class.getName(), target(home));

        // a picture banner opens the picture
        View banner = home.findViewById(R.id.banner_view);
        View page = banner.findViewById(R.id.banner_image);
        // Climbs from the banner image to its first ancestor that has a click listener, the view a
        // tap on the picture would reach.
        while (!page.hasOnClickListeners())
            page = (View) page.getParent();
        page.performClick();
        Intent photo = Screens.started(home);
        assertEquals(PhotoViewActivity.class.getName(), target(photo));
        ArrayList<String> pictures = photo.getStringArrayListExtra("piclist");
        assertEquals(1, pictures.size());
        assertTrue(pictures.get(0), pictures.get(0).endsWith("seed/banner1.jpg"));
        // Opens the picture screen with the started intent, checking that it can start with those
        // extras.
        Screens.open(PhotoViewActivity.class, photo);

        // load more, then pull to refresh starts over at page 1
        CarScreens.scrollToEnd(cars(home));
        // Page two adds one car, for 11 in all. Refreshing reloads page one only, which brings the
        // count back to 10.
        assertTrue(Screens.waitFor(() -> carCount(home) == 11));
        ((SmartRefreshLayout) home.findViewById(R.id.home_sl)).autoRefresh();
        assertTrue(Screens.waitFor(() -> carCount(home) == 10));

        // a car while logged out asks for login first
        tapRow(cars(home), 1);
        // Tapping a car while logged out starts login instead of the car's detail.
        assertEquals(LoginActivity.class.getName(), target(home));
    }

    @Test
    public void aLoggedInUserOpensTheCarsDetail() throws Exception {
        LoginActivityTest.logIn("13800138000");
        HomeActivity home = CarScreens.home();
        assertTrue(Screens.waitFor(() -> carCount(home) == 10));
        // Logged in, a car tap opens its detail page directly; the url for row 2 carries id=2.
        tapRow(cars(home), 2);
        Intent detail = Screens.started(home);
        assertEquals(JSCarTopDetailWebViewActivity.class.getName(), target(detail));
        assertTrue(detail.getStringExtra("url"), detail.getStringExtra("url").contains("id=2"));
    }

    @Test
    public void theChosenCityComesBackToTheTab() throws Exception {
        HomeActivity home = CarScreens.home();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // The location permissions are granted before the city tap, which starts the city list
        // that the test then opens.
        home.findViewById(R.id.tv_current_city).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent toCities = Screens.started(home);
        LocationListActivity cities = Screens.open(LocationListActivity.class, toCities);
        // The city list is the first RecyclerView found in the window.
        RecyclerView list = (RecyclerView) find(cities.getWindow().getDecorView(), RecyclerView.class);
        // the cities come grouped by their pinyin's first letter: A first, its cities before B's
        assertEquals("A", rowText(list, 1));
        assertEquals("安康", rowText(list, 2));
        // Taps the H index entry before the city row, as a user would jump down the list.
        Screens.tap(cities, "H");
        Screens.tap(cities, "杭州");
        assertTrue(cities.isFinishing());
        shadowOf(home).receiveResult(toCities, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("杭州", ((TextView) home.findViewById(R.id.tv_current_city)).getText().toString());
    }

    private static String rowText(RecyclerView list, int position) {
        // Creates and binds a fresh view holder for the position instead of looking for a laid-out
        // one, so rows that are off screen can still be read. The row's item view must be a
        // TextView, or the cast throws.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return ((TextView) holder.itemView).getText().toString();
    }

    /**
     * Depth-first search that returns the first view of the given type, or null if there is none.
     */
    private static View find(View v, Class<?> type) {
        if (type.isInstance(v))
            return v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View r = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (r != null)
                    return r;
            }
        return null;
    }
}
