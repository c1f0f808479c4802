package com.valvotra.htjxuser.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.braravex.y.Screens;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.fragment.MallOrderFragment;
import com.valvotra.htjxuser.w.activity.CommodityDetailActivity;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The order tests' user, the order screen opened from a goods detail, and finding things in a page. */
final class Orders {

    /** The seeded user of the order tests (seed-orders.json): 300 points, two addresses, an order in each state. */
    static final String PHONE = "13600136000";

    private Orders() {
    }

    /**
     * The order screen as a goods detail's 立即购买 opens it for count of the goods' chosen spec, the goods opened as a
     * banner opens them (CommodityDetailActivity.start).
     */
    static OrderActivity buyNow(String spuId, int count) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        CommodityDetailActivity.start(app, spuId);
        CommodityDetailActivity detail = Screens.open(CommodityDetailActivity.class, shadowOf(app).getNextStartedActivity());
        assertTrue(Screens.waitFor(() -> ((TextView) detail.findViewById(R.id.tv_store_name)).length() > 0
                && detail.findViewById(R.id.tv_at_once_buy).isEnabled()));
        Screens.tap(detail, "立即购买");
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        for (int i = 1; i < count; i++) {
            popup.findViewById(R.id.iv_plus).performClick();
        }
        popup.findViewById(R.id.tv_at_once_buy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return Screens.open(OrderActivity.class, Screens.started(detail));
    }

    /** The visible view under root that shows this text, or null. */
    static TextView find(View root, String text) {
        return Screens.find(root, text);
    }

    /** The visible texts under root, in screen order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE)
            return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** Taps what shows this text under root (or its nearest clickable parent) and lets the main looper run. */
    static void tap(View root, String text) {
        Screens.tap(root, text);
    }

    /** The shown page of the order list of a state ("0" all, "1" 待付款, ...), or null. */
    static View page(ShopOrderActivity orders, String status) {
        for (Fragment f : orders.getSupportFragmentManager().getFragments())
            if (f instanceof MallOrderFragment && status.equals(f.getArguments().getString("status")) && f.getView() != null)
                return f.getView();
        return null;
    }

    /** The row of the page that shows this text (e.g. a goods name), or null. */
    static View row(View page, String text) {
        if (page == null)
            return null;
        RecyclerView list = page.findViewById(R.id.ry_fragment_mall_order);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++)
            if (find(list.getChildAt(i), text) != null)
                return list.getChildAt(i);
        return null;
    }
}
