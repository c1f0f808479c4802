/*
 * Draws one guide page as a full-screen overlay and routes its taps. Controller creates one per
 * page, adds it to the content frame, and then calls addRelativeGuides. onDraw fills an offscreen
 * layer with the page color and clears each highlight's shape. onTouchEvent records where the
 * finger went down, fires at most one highlight listener on release, and then asks Controller for
 * the next page.
 */
package com.valvotra.htjxuser.three.guide.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valvotra.htjxuser.three.guide.model.GuidePage;
import com.valvotra.htjxuser.three.guide.model.HighLight;
import com.valvotra.htjxuser.three.guide.model.HighlightOptions;
import com.valvotra.htjxuser.three.guide.model.RelativeGuide;

/**
 * The overlay of one page: the page's background color with a hole cut at each highlight, and
 * the highlights' relative guide layouts. A tap on a highlight runs its click listener; any tap
 * moves on to the next page.
 */
@SuppressLint("ViewConstructor")
public class GuideLayout extends FrameLayout {

    private final GuidePage guidePage;
    private final Controller controller;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX;
    private float downY;

    public GuideLayout(Context context, GuidePage page, Controller controller) {
        super(context);
        this.guidePage = page;
        this.controller = controller;
        // FrameLayout skips onDraw by default; without this the dim color and holes would never be
        // painted.
        setWillNotDraw(false);
        setClickable(true);
        // CLEAR mode erases pixels to transparent, which is what cuts the holes into the dim fill.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /**
     * Adds each highlight's guide layout, placed against the highlight's bounds in parent.
     */
    void addRelativeGuides(ViewGroup parent) {
        for (HighLight highLight : guidePage.getHighLights()) {
            HighlightOptions options = highLight.getOptions();
            if (options == null || options.getRelativeGuide() == null) {
                continue;
            }
            RelativeGuide relativeGuide = options.getRelativeGuide();
            // Bounds are taken relative to parent, the frame this overlay fills, so margins
            // computed there line up here.
            View view = relativeGuide.getGuideLayout(parent, highLight.getRectF(parent), controller);
            addView(view);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing into a separate layer keeps CLEAR from punching through to the window below;
        // restoreToCount composites the layer back with its holes.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(guidePage.getBackgroundColor());
        for (HighLight highLight : guidePage.getHighLights()) {
            RectF rectF = highLight.getRectF(this);
            // An empty rect means the view has no size yet, so no hole is cut for it on this pass.
            if (rectF.isEmpty()) {
                continue;
            }
            switch (highLight.getShape()) {
                case CIRCLE:
                    // The radius comes from the highlight rather than the rect, so a circle spans
                    // the larger half-side plus padding.
                    canvas.drawCircle(rectF.centerX(), rectF.centerY(), highLight.getRadius(), clearPaint);
                    break;
                case OVAL:
                    canvas.drawOval(rectF, clearPaint);
                    break;
                case ROUND_RECTANGLE:
                    canvas.drawRoundRect(rectF, highLight.getRound(), highLight.getRound(), clearPaint);
                    break;
                case RECTANGLE:
                default:
                    canvas.drawRect(rectF, clearPaint);
                    break;
            }
        }
        canvas.restoreToCount(layer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Returning true on down is what lets this view receive the matching up event.
                return true;
            case MotionEvent.ACTION_UP:
                for (HighLight highLight : guidePage.getHighLights()) {
                    HighlightOptions options = highLight.getOptions();
                    // Only the press position is tested, so a tap that starts on a highlight and
                    // ends elsewhere still counts; the first match wins.
                    if (options != null && options.getOnClickListener() != null
                            && highLight.getRectF(this).contains(downX, downY)) {
                        options.getOnClickListener().onClick(this);
                        break;
                    }
                }
                // Every release advances, hit or not; on the last page this removes the overlay.
                controller.showNextPage();
                performClick();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
