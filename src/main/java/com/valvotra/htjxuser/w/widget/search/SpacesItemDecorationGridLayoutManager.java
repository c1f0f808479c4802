package com.valvotra.htjxuser.w.widget.search;

import android.content.res.Resources;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Two-column grid for the hot search words that brings its own spacing: while attached it adds
 * a decoration with 10dp between the columns and under each row.
 */
public class SpacesItemDecorationGridLayoutManager extends GridLayoutManager {

    private static final int SPAN_COUNT = 2;

    private final RecyclerView.ItemDecoration spaces = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    Resources.getSystem().getDisplayMetrics());
            int spanIndex = ((LayoutParams) view.getLayoutParams()).getSpanIndex();
            outRect.left = spanIndex * space / SPAN_COUNT;
            outRect.right = space - (spanIndex + 1) * space / SPAN_COUNT;
            outRect.bottom = space;
        }
    };

    /**
     * GridLayoutManager reads nothing from its context, so none is needed.
     */
    public SpacesItemDecorationGridLayoutManager() {
        super(null, SPAN_COUNT);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        view.addItemDecoration(spaces);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        view.removeItemDecoration(spaces);
        super.onDetachedFromWindow(view, recycler);
    }
}
