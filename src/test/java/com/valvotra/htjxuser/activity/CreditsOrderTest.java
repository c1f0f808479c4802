/*
 * Exchanges a points goods through the full path from the Mine tab to the order screen and checks
 * how points are spent. The helper exchange walks 我的积分 → the phone holder's detail → the spec
 * popup → OrderActivity and returns the order screen once its price and free delivery show. One
 * test uses an account with 300 points: it checks the 3.00 deduction, that submitting needs the
 * statement agreed first, the balance afterwards and the new row in the exchange history. The
 * other uses an account with no points and checks that the deduction is refused and the price
 * stays as it was.
 */
package com.valvotra.htjxuser.activity;

import static com.valvotra.htjxuser.MineScreens.PHONE;
import static com.valvotra.htjxuser.MineScreens.openMine;
import static com.valvotra.htjxuser.MineScreens.tapAndOpen;
import static com.valvotra.htjxuser.MineScreens.tapInPopup;
import static com.valvotra.htjxuser.MineScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braravex.y.Screens;
import com.valvotra.htjxuser.HomeActivity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.TestServers;
import com.valvotra.htjxuser.w.activity.CommodityIntegralDetailActivity;
import com.valvotra.htjxuser.w.fragment.CreditsQueryChildEFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** 我的积分 → a points goods → 立即兑换 → its spec popup → the order screen: exchanging with points (kept in the exchange history), and too few points. */
@RunWith(RobolectricTestRunner.class)
public class CreditsOrderTest {

    /**
     * Starts the shop servers once, before any test of this class runs.
     */
    @BeforeClass
    public static void servers() throws Exception {
        TestServers.shop();
    }

    /**
     * Returns a TextView's current text as a String for comparison.
     */
    private static String text(TextView view) {
        return view.getText().toString();
    }

    /** From the Mine tab to the order screen of the phone holder (车载手机支架, 150.00, free delivery from 99 on). */
    private static OrderActivity exchange(HomeActivity home) throws Exception {
        CreditsExchangeActivity exchange = tapAndOpen(home, "我的积分", CreditsExchangeActivity.class);
        waitForText(exchange, "车载手机支架");
        CommodityIntegralDetailActivity detail = tapAndOpen(exchange, "车载手机支架", CommodityIntegralDetailActivity.class);
        waitForText(detail, "海淀旗舰店");
        // The button is live once the goods' specs have come.
        assertTrue(Screens.waitFor(() -> detail.findViewById(R.id.tv_at_once_buy).isEnabled()));
        Screens.tap(detail, "立即兑换");
        // The latest popup is null until one has been created, so both the null check and
        // isShowing are polled.
        boolean shown = Screens.waitFor(() -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing();
        });
        // On failure, the message carries the detail screen's text and the last toast, which show
        // why no popup appeared.
        assertTrue(Screens.screen(detail) + " / " + ShadowToast.getTextOfLatestToast(), shown);
        tapInPopup("立即兑换");
        OrderActivity order = Screens.open(OrderActivity.class, Screens.started(detail));
        // The price fills in asynchronously; Screens.screen dumps the order screen if it never
        // reads 150.00.
        assertTrue(Screens.screen(order), Screens.waitFor(() -> "150.00".equals(text(order.tvPrice))));
        assertTrue(Screens.texts(order).contains("车载手机支架"));
        assertEquals("包邮", text(order.tvFreight));
        return order;
    }

    @Test
    public void pointsAreTakenByTheOrderAndShowInMyPoints() throws Exception {
        HomeActivity home = openMine(PHONE, "李明");
        OrderActivity order = exchange(home);
        assertEquals("李明  " + PHONE, text(order.tvName));
        assertEquals("北京市北京市海淀区学院路35号", text(order.tvAddress));
        // tvNum shows the points the account can spend, 300 for this user.
        assertTrue(Screens.waitFor(() -> "300积分".equals(text(order.tvNum))));

        // The user's 300 points are worth 3.00 (100 a yuan).
        Screens.tap(order, "积分抵扣  可用");
        // 150.00 − 300 / 100 = 147.00 once the deduction is on; tvNumber and tv_use_integral then
        // show the 300 points used.
        assertTrue(Screens.waitFor(() -> "147.00".equals(text(order.tvPrice))));
        assertEquals("300", text(order.tvNumber));
        assertEquals("+300积分", text(order.tv_use_integral));
        // The statement must be agreed to first.
        Orders.tap((View) order.tvSubmit.getParent(), "提交订单");
        assertEquals("查看并同意示例商城积分兑换权益声明", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(order).getNextStartedActivity());
        Screens.tap(order, "我已阅读并同意");
        Orders.tap((View) order.tvSubmit.getParent(), "提交订单");
        // After agreeing, submitting starts checkout with the reduced amount.
        Intent checkout = Screens.started(order);
        assertEquals(PayMoneyActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals("147.00", checkout.getStringExtra("money"));

        // The next load of 我的积分 shows what is left.
        CreditsExchangeActivity again = tapAndOpen(home, "我的积分", CreditsExchangeActivity.class);
        // Reopening 我的积分 reloads the balance, now 0.
        assertTrue(Screens.screen(again), Screens.waitFor(() -> "0".equals(text(again.findViewById(R.id.tv_score)))));
        // The exchange history lists the goods with the points the order took, after the two exchanged before.
        CreditsQueryActivity query = tapAndOpen(again, "积分明细", CreditsQueryActivity.class);
        Screens.tap(query, "兑换明细");
        waitForText(query, "车载香薰 积分兑换");
        // Takes the exchange history's list from the CreditsQueryChildEFragment; get() throws if
        // that fragment is not attached.
        RecyclerView exchanged = query.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CreditsQueryChildEFragment).findFirst().get()
                .getView().findViewById(R.id.recy_fragment_credits);
        // At least three rows: the two earlier exchanges plus this order.
        assertTrue(Screens.waitFor(() -> exchanged.getAdapter().getItemCount() >= 3));
        // Scrolling to position 2 binds the third row so its text can be read.
        exchanged.scrollToPosition(2);
        waitForText(query, "300积分");
        List<String> shown = Screens.texts(query);
        // In the screen's text list the goods name comes just before its points, so the entry
        // before "300积分" must be the phone holder.
        assertEquals("车载手机支架", shown.get(shown.indexOf("300积分") - 1));
    }

    @Test
    public void withoutPointsTheDeductionIsRefused() throws Exception {
        // A seeded account whose balance is 0 points.
        HomeActivity home = openMine("13614000003", "周婷");
        OrderActivity order = exchange(home);
        assertTrue(Screens.waitFor(() -> "0积分".equals(text(order.tvNum))));

        Screens.tap(order, "积分抵扣  可用");
        // Turning on the deduction with 0 points only shows a toast.
        assertEquals("暂时没有可用积分", ShadowToast.getTextOfLatestToast());
        // Lets pending work run before checking that price, points used and the deduction label
        // are unchanged.
        Screens.settle();
        assertEquals("150.00", text(order.tvPrice));
        assertEquals("0", text(order.tvNumber));
        assertEquals("", text(order.tv_use_integral));
    }
}
