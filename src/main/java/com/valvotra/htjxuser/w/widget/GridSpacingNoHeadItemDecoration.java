/*
 * Adds horizontal spacing to each cell of a RecyclerView grid. Every item gets the same left and
 * right inset and a zero top inset, whatever its span or adapter position.
 */
package com.valvotra.htjxuser.w.widget;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingNoHeadItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public GridSpacingNoHeadItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The cast assumes the RecyclerView uses a GridLayoutManager. With any other layout
        // manager this line throws ClassCastException.
        int spanIndex = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        int position = parent.getChildAdapterPosition(view);
        Log.e("dwefwef", "" + position);
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.top = 0;
    }

}
