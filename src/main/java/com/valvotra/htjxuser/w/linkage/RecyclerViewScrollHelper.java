/*
 * Starts an animated scroll of a RecyclerView to one adapter position through its layout manager,
 * using a scroller that stops with the target aligned by the given snap mode and moves faster than
 * the stock one.
 */
package com.valvotra.htjxuser.w.linkage;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 让 RecyclerView 平滑滚动到某一项，并按 snapMode 对齐。
 * snapMode is one of LinearSmoothScroller's SNAP_TO_START (-1), SNAP_TO_END (1), SNAP_TO_ANY (0).
 */
public final class RecyclerViewScrollHelper {

    private RecyclerViewScrollHelper() {
    }

    public static void smoothScrollToPosition(RecyclerView recyclerView, int snapMode, int position) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Without a layout manager or for a negative position nothing happens; positions past the
        // end are not checked here.
        if (layoutManager == null || position < 0) {
            return;
        }
        LinearSmoothScroller scroller = new SnapSmoothScroller(recyclerView.getContext(), snapMode);
        scroller.setTargetPosition(position);
        layoutManager.startSmoothScroll(scroller);
    }

    private static final class SnapSmoothScroller extends LinearSmoothScroller {

        private final int mSnapMode;

        SnapSmoothScroller(Context context, int snapMode) {
            super(context);
            mSnapMode = snapMode;
        }

        /**
         * The same mode serves both axes, so the helper works for vertical and horizontal lists
         * alike.
         */
        @Override
        protected int getVerticalSnapPreference() {
            return mSnapMode;
        }

        @Override
        protected int getHorizontalSnapPreference() {
            return mSnapMode;
        }

        /**
         * At 440 dpi this gives 10 / 440 ≈ 0.023 ms per pixel, so a 2000-pixel jump takes about 45
         * ms instead of about 114 ms.
         */
        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // A bit faster than the default 25ms per inch, so long jumps do not drag.
            return 10f / displayMetrics.densityDpi;
        }
    }
}
