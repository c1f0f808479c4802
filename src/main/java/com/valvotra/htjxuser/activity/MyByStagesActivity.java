/*
 * Shows the user's repayment plans in two swipeable tabs, new-car and second-hand. initData fills
 * mTabEntities from mTitles and mContents with one fragment per tab, attaches the pager adapter,
 * and then calls initMagicIndicator. That method builds a tab strip whose titles come from
 * mTabEntities and binds it to the same ViewPager. The position of each title in mTitles must
 * match the position of its fragment in mContents, because the tab index is passed straight to
 * setCurrentItem.
 */
package com.valvotra.htjxuser.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.entity.TabNewEntity;
import com.valvotra.htjxuser.fragment.bystages.ByStagesNewCarFragment;
import com.valvotra.htjxuser.fragment.bystages.ByStagesSecondHandCarFragment;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.widget.customthird.ColorTransitionPagerTitleViewWj;
import com.valvotra.htjxuser.w.widget.customthird.LinePagerIndicatorWj;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Description:我的还款计划
 **/
public class MyByStagesActivity extends AppActivity {

    MagicIndicator byStagesMagicIndicator;
    ViewPager mViewpager;
   
    /**
     * Tab order here decides which fragment each title opens; index 0 pairs with the new-car
     * fragment added first in initData.
     */
    private final String[] mTitles = {
            "新车计划", "二手车计划"
    };

    private ArrayList<Fragment> mContents;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_bystages;
    }

    @Override
    public void initView() {
        setTitle("我的还款计划");
        byStagesMagicIndicator = findViewById(R.id.by_stages_magic_indicator);
        mViewpager = findViewById(R.id.viewpager);
    }

    @Override
    protected void initData() {
        mContents = new ArrayList<>();
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabNewEntity(mTitles[i]));
        }
        // Both fragments receive the same argument "3".
        mContents.add(ByStagesNewCarFragment.newInstance("3"));
        mContents.add(ByStagesSecondHandCarFragment.newInstance("3"));

        mViewpager.setAdapter(new ItemPageAdapter(getSupportFragmentManager()));
        // The offscreen limit equals the fragment count, 2 here, so switching tabs never destroys
        // the other page.
        mViewpager.setOffscreenPageLimit(mContents.size());

        initMagicIndicator();
    }

    /**
     * Serves the fragments already built in mContents rather than creating them on demand, so
     * mContents must be filled before this adapter is set. getPageTitle defers to the base
     * PagerAdapter, which returns null; the visible titles come from the navigator instead.
     */
    class ItemPageAdapter extends FragmentStatePagerAdapter {
        public ItemPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mContents.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return super.getPageTitle(position);
        }

        @Override
        public Fragment getItem(int position) {
            return mContents.get(position);
        }
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Adjust mode spreads the titles evenly across the indicator width instead of letting the
        // strip scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTabEntities.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleViewWj simplePagerTitleView = new ColorTransitionPagerTitleViewWj(context);
                //普通-选中 字体颜色
                simplePagerTitleView.setNormalColor(Color.parseColor("#1A1A1A"));
                // Normal and selected colors are identical, so the selected tab is marked only by
                // the line indicator below it.
                simplePagerTitleView.setSelectedColor(Color.parseColor("#1A1A1A"));
                simplePagerTitleView.setTextSize(16); // 设置字体大小
                simplePagerTitleView.setText(mTabEntities.get(index).getTabTitle()); // 设置符号，这里是文字标题
                // Tapping a title moves the pager to the same index; the reverse direction, from
                // swipe to tab, comes from the bind call at the end.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewpager.setCurrentItem(index);  // 点击跳转到对应的Fragment
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicatorWj linePagerIndicator = new LinePagerIndicatorWj(context);
                linePagerIndicator.setMode(2);
                linePagerIndicator.setColors(Color.parseColor("#5492F7"));  // 指示器的颜色
                linePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 4));    // 指示器圆角
                // The indicator line is a fixed 16 dp wide, set in pixels through dip2px for the
                // current screen density.
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 16));     // 指示器的宽
                linePagerIndicator.setYOffset(UIUtil.dip2px(context, 6));      // 指示器距离底部的距离
                return linePagerIndicator;
            }
        });
        byStagesMagicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator, so swiping moves the
        // line and highlights the matching title.
        ViewPagerHelper.bind(byStagesMagicIndicator, mViewpager);
    }

}
