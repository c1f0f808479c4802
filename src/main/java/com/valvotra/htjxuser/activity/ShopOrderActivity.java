/*
 * Shows mall orders split over seven status tabs: a ViewPager with one MallOrderFragment per
 * status code and a MagicIndicator title strip bound to it. Two parallel arrays link each tab
 * label to the status code that is passed to its fragment and posted over EventBus when the tab is
 * tapped. initData uses the pager and indicator views that initView looks up, so those views must
 * already be found when initData runs.
 */
package com.valvotra.htjxuser.activity;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.hjq.base.FragmentPagerAdapter;
import com.valvotra.htjxuser.EventBus.OrderEvent;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.fragment.MallOrderFragment;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.app.AppFragment;
import com.valvotra.htjxuser.w.widget.customthird.LinePagerIndicatorWj;
import com.valvotra.htjxuser.w.widget.customthird.NormalColorTransitionPagerTitleView;
import com.valvotra.htjxuser.w.widget.customthird.NormalSimplePagerTitleView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.greenrobot.eventbus.EventBus;

public class ShopOrderActivity extends AppActivity {

    ViewPager mViewpager;
    private FragmentPagerAdapter<AppFragment<?>> mPagerAdapter;
    MagicIndicator collectMagicIndicator;
    /**
     * Label of the last tapped tab. It starts as "0", which matches no label, so the first tap
     * always posts an event.
     */
    String status = "0";

    @Override
    protected void initData() {
        // Fragments are added in array order, so pager position i matches labelString[i] and
        // numString[i].
        mPagerAdapter = new FragmentPagerAdapter<>(this);
        for (int i = 0; i < numString.length; i++) {
            mPagerAdapter.addFragment(MallOrderFragment.newInstance(numString[i]));
        }
        mViewpager.setAdapter(mPagerAdapter);
        initMagicIndicator();
    }

    /**
     * Tab captions; they must keep the same length and order as numString.
     */
    String labelString[] = {"全部", "待付款", "待发货", "待收货", "待自提", "待评价", "已完成"};
    /**
     * Status codes by tab position, which are not in numeric order: tab 4 (待自提) sends "6" and tab
     * 6 (已完成) sends "4".
     */
    String numString[] = {"0", "1", "2", "3", "6", "5", "4"};

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setReselectWhenLayout(false);
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return labelString.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                // The normal and selected colors are the same, so the title text does not change
                // on selection; only the underline marks the current tab.
                NormalSimplePagerTitleView simplePagerTitleView = new NormalColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.parseColor("#1A1A1A"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#1A1A1A"));
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.sp_16));
                simplePagerTitleView.setText(labelString[index]);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Posts an OrderEvent only when a different tab is tapped. Swiping between
                        // pages neither posts an event nor updates status.
                        if (!status.equals(labelString[index])) {
                            EventBus.getDefault().post(new OrderEvent(numString[index]));
                        }
                        mViewpager.setCurrentItem(index);
                        status = labelString[index];
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {

                LinePagerIndicatorWj indicator1 = new LinePagerIndicatorWj(context);

                // MODE_EXACTLY draws the line at the fixed 16dp width set below rather than the
                // title's width.
                indicator1.setMode(LinePagerIndicator.MODE_EXACTLY);
                int color1 = Color.parseColor("#5492F7");
                indicator1.setColors(color1);
                int yOffset1 = UIUtil.dip2px(context, 6);//Y偏移
                indicator1.setRoundRadius(UIUtil.dip2px(context, 4));//圆角
                indicator1.setLineWidth(UIUtil.dip2px(context, 16));//宽度
                indicator1.setYOffset(yOffset1);
                return indicator1;
            }
        });
        collectMagicIndicator.setNavigator(commonNavigator);
        // Keeps the title strip in step with pager scrolling and page changes.
        ViewPagerHelper.bind(collectMagicIndicator, mViewpager);
    }

    @Override
    public void initView() {
        setTitle("商城订单");
        collectMagicIndicator = (MagicIndicator) findViewById(R.id.collect_magic_indicator);
        mViewpager = (ViewPager) findViewById(R.id.viewpager);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shoporder;
    }
}
