/*
 * Shows the user's favorites in three tabs (cars, goods, stores), with a MagicIndicator tab strip
 * kept in step with a ViewPager. initView finds the two views, and initData builds one tab entity
 * per title and one fragment per tab. It then sets the pager adapter and calls initMagicIndicator,
 * which binds the strip to the pager. Titles are looked up by index in mTabEntities and pages in
 * mContents, so both lists must have the same length and order.
 */
package com.valvotra.htjxuser.activity;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.entity.TabNewEntity;
import com.valvotra.htjxuser.fragment.collect.CollectCarFragment;
import com.valvotra.htjxuser.fragment.collect.CollectCommodityFragment;
import com.valvotra.htjxuser.fragment.collect.CollectStoreFragment;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.widget.customthird.ColorTransitionPagerTitleViewWj;
import com.valvotra.htjxuser.w.widget.customthird.LinePagerIndicatorWj;
import com.valvotra.htjxuser.w.widget.customthird.SimplePagerTitleViewWj;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class MyCollectActivity extends AppActivity {
    MagicIndicator collectMagicIndicator;
    ViewPager mViewpager;
    /**
     * Tab order is fixed here and must match the order of fragments added to mContents.
     */
    private final String[] mTitles = {
            "车辆", "商品", "店铺", };
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Created in initData. ItemPageAdapter reads it, so it is filled before setAdapter.
     */
    private ArrayList<Fragment> mContents;

    @Override
    public void initView() {
        collectMagicIndicator = (MagicIndicator) findViewById(R.id.collect_magic_indicator);
        mViewpager = (ViewPager) findViewById(R.id.viewpager);
        setTitle("我的收藏");
    }

    @Override
    protected void initData() {
        mContents = new ArrayList<>();
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabNewEntity(mTitles[i]));
        }
        // Each fragment gets a string argument through newInstance: "3" for cars, "1" for goods
        // and "2" for stores.
        mContents.add(CollectCarFragment.newInstance("3"));
        mContents.add(CollectCommodityFragment.newInstance("1"));
        mContents.add(CollectStoreFragment.newInstance("2"));
        mViewpager.setAdapter( new ItemPageAdapter(getSupportFragmentManager()));
        // A limit equal to the page count (3) keeps every tab's fragment alive, so switching tabs
        // does not rebuild them.
        mViewpager.setOffscreenPageLimit(mContents.size());
        // Called after the adapter is set, because it binds the strip to this pager.
        initMagicIndicator();
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Adjust mode spreads the three titles evenly across the strip's width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTabEntities.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleViewWj wjTitleView =new ColorTransitionPagerTitleViewWj(context);
                wjTitleView.setNormalColor(Color.parseColor("#1A1A1A"));
                // Normal and selected colors are the same, so the selected tab shows only through
                // the indicator line.
                wjTitleView.setSelectedColor(Color.parseColor("#1A1A1A"));
                // getDimension returns pixels, which is why the unit is COMPLEX_UNIT_PX.
                wjTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.sp_16));
                wjTitleView.setText(mTabEntities.get(index).getTabTitle());
                wjTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title jumps the pager to the captured index.
                        mViewpager.setCurrentItem(index);
                    }
                });
                return wjTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicatorWj indicator = new LinePagerIndicatorWj(context);
                // MODE_EXACTLY draws the line at the fixed 16dp width set below, with 4dp rounded
                // ends and a 6dp offset from the bottom.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(Color.parseColor("#5492F7"));
                indicator.setRoundRadius(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context,16));
                indicator.setYOffset(UIUtil.dip2px(context, 6));
                return indicator;
            }
        });
        collectMagicIndicator.setNavigator(commonNavigator);
        // Keeps the strip's scroll and selection in step with pager swipes.
        ViewPagerHelper.bind(collectMagicIndicator, mViewpager);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_collect;
    }

    /**
     * Serves the fragments already built in mContents instead of creating new ones per page.
     */
    class ItemPageAdapter extends FragmentStatePagerAdapter {

        public ItemPageAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mContents.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Returns the base class default, which is null. Tab titles come from the indicator,
            // not from the pager.
            return super.getPageTitle(position);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Returns the same prebuilt instance for a position each time.
            return mContents.get(position);
        }
    }
}
