package com.valvotra.htjxuser.mall;

import static com.valvotra.htjxuser.mall.Mall.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RatingBar;

import com.braravex.y.Screens;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.TestServers;
import com.valvotra.htjxuser.activity.ShopEvaluateActivity;
import com.valvotra.htjxuser.w.activity.CommodityDetailActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The reviews of a goods, from its detail screen: the counts by kind, the mean star and the list. */
@RunWith(RobolectricTestRunner.class)
public class ShopEvaluateActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        TestServers.shop();
    }

    @Before
    public void setUp() throws Exception {
        Mall.setUp();
    }

    @Test
    public void reviewsShowTheirCountsAndTheList() throws Exception {
        CommodityDetailActivity detail = CommodityDetailActivityTest.detail("美孚一号 全合成机油 0W-40 4L");
        // the newest two of the seeded three; two of the three (5, 4 and 2 stars) are good ones
        assertTrue(Screens.texts(detail).containsAll(List.of("商品评价", "(3)", "好评度67%", "孙先生", "包装有点破损。", "赵女士")));
        Screens.tap(detail, "商品评价");
        ShopEvaluateActivity reviews = Screens.open(ShopEvaluateActivity.class, Screens.started(detail));
        // a mean of 3.7
        await(reviews, () -> Screens.texts(reviews).contains("全部3"));
        assertTrue(Screens.texts(reviews).containsAll(List.of("商品评价", "好评2", "67%")));
        assertEquals(3.7f, ((RatingBar) reviews.findViewById(R.id.iv_star)).getRating(), 0.01f);
        await(reviews, () -> Screens.texts(reviews).containsAll(List.of("李先生", "正品，物流很快，已经换上了。", "赵女士")));
        assertEquals(3, ((android.widget.ListView) reviews.findViewById(R.id.list_view)).getAdapter().getCount());
    }
}
