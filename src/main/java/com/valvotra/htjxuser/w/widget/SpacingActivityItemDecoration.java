package com.valvotra.htjxuser.w.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Spacing for the two-column activity area inside the home header: only the gap between the
 * columns (half of spacing on each side) and spacing under every item; the outer edges stay
 * flush with the header.
 */
public class SpacingActivityItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    /**
     * spacing is in px.
     */
    public SpacingActivityItemDecoration(Context context, int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (!(view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)) {
            return;
        }
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        if (params.isFullSpan()) {
            return;
        }
        if (params.getSpanIndex() == 0) {
            outRect.right = spacing / 2;
        } else {
            outRect.left = spacing / 2;
        }
        outRect.bottom = spacing;
    }
}
