/*
 * Drives the review flow end to end under Robolectric against the shop server. A logged-in user
 * opens the awaiting-review tab, taps the review button on the ¥438.00 order, picks one of its two
 * goods and fills stars, text and a picture in the form. Each screen is built from the intent the
 * previous one started, so the steps must run in this order. After submitting, the form's result
 * is handed back to the list by hand, and the list then holds one goods. The goods' review list
 * and the file host are then checked for the text and the uploaded bytes.
 */
package com.valvotra.htjxuser.activity;

import static com.valvotra.htjxuser.activity.LoginActivityTest.await;
import static com.valvotra.htjxuser.activity.LoginActivityTest.logIn;
import static com.valvotra.htjxuser.activity.Orders.PHONE;
import static com.valvotra.htjxuser.activity.Orders.find;
import static com.valvotra.htjxuser.activity.Orders.page;
import static com.valvotra.htjxuser.activity.Orders.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.braravex.y.Screens;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.TestServers;
import com.valvotra.htjxuser.w.other.AppConfig;
import com.yuyh.library.imgsel.ImgSelActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Reviewing a completed order: its goods to review, stars, text and a picture; the review shows in the goods' reviews. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        // Called once before the tests so the shop server that the screens' requests and the final
        // download go to is in place.
        TestServers.shop();
    }

    /**
     * Builds each row through the adapter with no convert view, so rows not on screen are found
     * too, and returns the first row whose view tree contains the text, or null when none matches
     * or the list is empty.
     */
    private static View line(ListView list, String goods) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (find(row, goods) != null)
                return row;
        }
        return null;
    }

    @Test
    public void aCompletedOrdersGoodsAreReviewedWithStarsTextAndAPicture() throws Exception {
        logIn(PHONE);
        ShopOrderActivity orders = Robolectric.buildActivity(ShopOrderActivity.class).setup().get();
        Screens.tap(orders, "待评价");
        // The tab's page loads over the network, so the test waits until the order row exists
        // before tapping it.
        await(() -> row(page(orders, "5"), "¥438.00") != null);
        Orders.tap(row(page(orders, "5"), "¥438.00"), "晒单评价");
        // The list screen is built from the intent the orders screen started, and its title is
        // checked.
        EvaluateListActivity toReview = Screens.open(EvaluateListActivity.class, Screens.started(orders));
        assertEquals("评价晒单", toReview.getTitleBar().getTitleView().getText().toString());
        ListView list = toReview.findViewById(R.id.list_view);
        // The order holds two goods to review; the adapter fills in only after the server answers,
        // so the count is awaited before any row is looked up.
        await(() -> list.getAdapter().getCount() == 2);
        Orders.tap(line(list, "博世 机油滤清器 适配大众朗逸"), "评价");
        // The intent that starts the form is kept so the form's result can be delivered back to
        // the list with it at the end.
        Intent toForm = shadowOf(toReview).getNextStartedActivity();
        EvaluateActivity form = Screens.open(EvaluateActivity.class, toForm);
        assertTrue(Screens.texts(form).containsAll(java.util.Arrays.asList("博世 机油滤清器 适配大众朗逸", "商品评分", "物流评分", "服务评分", "提交评价")));

        ((RatingBar) form.findViewById(R.id.iv_star_one)).setRating(4);
        ((RatingBar) form.findViewById(R.id.iv_star_three)).setRating(3);
        // Only two of the rating bars are set here, after which the review text is typed into the
        // field with this hint.
        Screens.type(form, "说说你的使用感受吧", "机油很顺滑，发动机安静多了");
        // The add-a-picture cell opens the picture chooser; the chosen picture goes to the bucket.
        RecyclerView pictures = form.findViewById(R.id.recycler_view);
        pictures.getChildAt(0).findViewById(R.id.iv_img).performClick();
        // Idling the main looper lets the click's posted work run, so the chooser intent has been
        // started when it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(form).getNextStartedActivity();
        assertEquals(ImgSelActivity.class.getName(), chooser.getComponent().getClassName());
        // The chosen picture is a temp file holding these bytes, which are compared with the
        // stored copy at the end.
        File picture = File.createTempFile("oil", ".png");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 7, 7};
        Files.write(picture.toPath(), bytes);
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture.getAbsolutePath());
        // Delivering RESULT_OK with a one-path list under the chooser's result key acts as the
        // chooser returning one picture.
        shadowOf(form).receiveResult(chooser, Activity.RESULT_OK, new Intent().putStringArrayListExtra(ImgSelActivity.INTENT_RESULT, chosen));
        // The picture grid grows from one cell to two once the upload finishes; entry 0 then
        // carries the stored key used for the download check.
        await(() -> form.adapter.getData().size() == 2);
        String key = form.adapter.getData().get(0).getUrl();

        Screens.tap(form, "提交评价");
        // Submitting posts the review, and the form finishes on success, after which its toast is
        // checked.
        await(form::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // The form and list were built separately, so the form's result code and intent are passed
        // to the list by hand, using the same intent that started the form.
        shadowOf(toReview).receiveResult(toForm, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        // The reviewed goods leaves the list, so one row remains: the order's other goods.
        await(() -> list.getAdapter().getCount() == 1);
        assertNotNull(line(list, "美孚一号 全合成机油 0W-40 4L"));

        // The goods' reviews (as its detail opens them) show it, with its picture kept in the bucket.
        ShopEvaluateActivity reviews = Robolectric.buildActivity(ShopEvaluateActivity.class,
                new Intent().putExtra("id", "2")).setup().get();
        ListView shown = reviews.findViewById(R.id.list_view);
        // The adapter can still be null right after setup, so it is checked before rows are
        // searched.
        await(() -> shown.getAdapter() != null && line(shown, "机油很顺滑，发动机安静多了") != null);
        // The row found by the review text must also show the reviewer's name.
        assertNotNull(find(line(shown, "机油很顺滑，发动机安静多了"), "陈小红"));
        // The key from the grid is appended to the file host's base; the response is closed by
        // try-with-resources and its body must equal the bytes written earlier.
        try (Response stored = new OkHttpClient().newCall(new Request.Builder().url(AppConfig.fileHost("https://images.example/") + key).build()).execute()) {
            assertArrayEquals(bytes, stored.body().bytes());
        }
    }
}
