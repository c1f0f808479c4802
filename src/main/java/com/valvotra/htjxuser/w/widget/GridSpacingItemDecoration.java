/*
 * Adds horizontal gaps between items in a RecyclerView grid. It chooses the side by adapter
 * position: item 0 gets no side offsets, even positions get left spacing, and odd positions get
 * right spacing. No top offset is set.
 */
package com.valvotra.htjxuser.w.widget;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public GridSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        // The value used is the adapter position, not the span index, so position 1 gets right
        // spacing and 2 gets left.
        int spancount =position;
        Log.e("dwefwef",spancount+"");
        // Only one side is set per item; the other keeps whatever value outRect arrived with.
        if (spancount == 0) {
            outRect.left = 0;
            outRect.right =0;
        }else {
            if (position % 2 == 0) {
                outRect.left = spacing;
            } else {
                outRect.right = spacing;
            }
        }

        outRect.top = 0;
    }
}
