/**
 * Stand-in for the vendor's unpublished borax utility library (com.borax.lib, not served on Maven Central):
 * its BannerViewPagerUtil. Fills an androidx ViewPager with one ImageView per image URL (loaded with Glide),
 * draws one round dot per page in the given LinearLayout (the current page's dot is opaque) and reports taps
 * on a page to an OnAdItemClickListener. It does not scroll by itself.
 */
package com.borax.lib.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class BannerViewPagerUtil {

    /** Receives the tapped page and its index in the URL list. */
    public interface OnAdItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    private final ViewPager viewPager;
    private final LinearLayout dotsLayout;
    private final int dotSizeDp;
    private final int dotSpacingDp;
    private final List<String> urls;
    private final List<View> dots = new ArrayList<>();
    private OnAdItemClickListener listener;

    /**
     * @param dotSizeDp    diameter of a dot, in dp
     * @param dotSpacingDp gap between two dots, in dp
     * @param urls         image URLs, one page each
     */
    public BannerViewPagerUtil(Context context, ViewPager viewPager, LinearLayout dotsLayout,
                               int dotSizeDp, int dotSpacingDp, List<String> urls) {
        this.context = context;
        this.viewPager = viewPager;
        this.dotsLayout = dotsLayout;
        this.dotSizeDp = dotSizeDp;
        this.dotSpacingDp = dotSpacingDp;
        this.urls = urls != null ? new ArrayList<>(urls) : new ArrayList<String>();
    }

    /** Builds the pages and the dots and shows the first page. */
    public void initVps() {
        buildDots();
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.setCurrentItem(0, false);
        selectDot(0);
    }

    public void setOnAdItemClickListener(OnAdItemClickListener listener) {
        this.listener = listener;
    }

    private void buildDots() {
        dots.clear();
        if (dotsLayout == null) {
            return;
        }
        dotsLayout.removeAllViews();
        if (urls.size() < 2) {
            return;
        }
        float density = context.getResources().getDisplayMetrics().density;
        int size = Math.round(dotSizeDp * density);
        int gap = Math.round(dotSpacingDp * density);
        for (int i = 0; i < urls.size(); i++) {
            View dot = new View(context);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(Color.WHITE);
            dot.setBackground(circle);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            if (i > 0) {
                params.leftMargin = gap;
            }
            dotsLayout.addView(dot, params);
            dots.add(dot);
        }
    }

    private void selectDot(int position) {
        for (int i = 0; i < dots.size(); i++) {
            dots.get(i).setAlpha(i == position ? 1f : 0.4f);
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, position);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Glide.with(container.getContext()).load(urls.get(position)).into(imageView);
            return imageView;
        }

        /** Called by the ViewPager whenever the current page changes: moves the opaque dot. */
        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);
            selectDot(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
