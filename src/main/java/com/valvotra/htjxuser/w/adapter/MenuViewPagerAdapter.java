/*
 * Serves a fixed list of prebuilt RecyclerViews as ViewPager pages. The container gains a page's
 * view when that position is instantiated and loses it on destroy, and the view itself is the page
 * key that isViewFromObject checks.
 */
package com.valvotra.htjxuser.w.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages of the home function buttons: each page is one ready-made RecyclerView.
 */
public class MenuViewPagerAdapter extends PagerAdapter {

    private List<RecyclerView> mViewList;

    public MenuViewPagerAdapter(List<RecyclerView> viewList) {
        this.mViewList = viewList;
    }

    @Override
    public int getCount() {
        // A null list yields an empty pager instead of failing.
        return mViewList == null ? 0 : mViewList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        RecyclerView page = mViewList.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
