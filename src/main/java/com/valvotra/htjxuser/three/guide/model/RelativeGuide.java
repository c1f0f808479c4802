package com.valvotra.htjxuser.three.guide.model;

import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;

import com.valvotra.htjxuser.three.guide.core.Controller;

/**
 * A guide layout placed on one side of its highlight (Gravity.TOP, BOTTOM, LEFT or RIGHT),
 * padding px away from it (a negative padding overlaps the highlight). Across that side it is
 * centred on the highlight and kept inside the screen.
 */
public class RelativeGuide {

    @LayoutRes
    private final int layout;
    private final int gravity;
    private final int padding;

    public RelativeGuide(@LayoutRes int layout, int gravity, int padding) {
        this.layout = layout;
        this.gravity = gravity;
        this.padding = padding;
    }

    /**
     * Inflates the layout and sets its position in parent from the highlight's bounds there.
     */
    public final View getGuideLayout(ViewGroup parent, RectF highlight, Controller controller) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        onLayoutInflated(view, controller);

        ViewGroup.LayoutParams inflated = view.getLayoutParams();
        int parentWidth = parent.getWidth();
        int parentHeight = parent.getHeight();
        boolean matchWidth = inflated != null && inflated.width == ViewGroup.LayoutParams.MATCH_PARENT;
        boolean matchHeight = inflated != null && inflated.height == ViewGroup.LayoutParams.MATCH_PARENT;
        view.measure(
                View.MeasureSpec.makeMeasureSpec(parentWidth, matchWidth ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(parentHeight, matchHeight ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST));
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();

        int left;
        int top;
        switch (gravity) {
            case Gravity.TOP:
                top = (int) highlight.top - height - padding;
                left = centred(highlight.centerX(), width, parentWidth);
                break;
            case Gravity.LEFT:
                left = (int) highlight.left - width - padding;
                top = centred(highlight.centerY(), height, parentHeight);
                break;
            case Gravity.RIGHT:
                left = (int) highlight.right + padding;
                top = centred(highlight.centerY(), height, parentHeight);
                break;
            case Gravity.BOTTOM:
            default:
                top = (int) highlight.bottom + padding;
                left = centred(highlight.centerX(), width, parentWidth);
                break;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                matchWidth ? ViewGroup.LayoutParams.MATCH_PARENT : width,
                matchHeight ? ViewGroup.LayoutParams.MATCH_PARENT : height);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.leftMargin = matchWidth ? 0 : left;
        params.topMargin = matchHeight ? 0 : top;
        view.setLayoutParams(params);
        return view;
    }

    private static int centred(float center, int size, int parentSize) {
        int start = (int) (center - size / 2f);
        return Math.max(0, Math.min(start, parentSize - size));
    }

    /**
     * Called once the layout is inflated, so a subclass can fill in its views.
     */
    protected void onLayoutInflated(View view, Controller controller) {
    }
}
