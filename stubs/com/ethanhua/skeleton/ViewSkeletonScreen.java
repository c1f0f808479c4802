/**
 * Part of the stand-in for Skeleton (Skeleton 1.1 is not served on Maven Central): swaps the
 * target view with the placeholder in the target's parent (same index, same layout params) and
 * back. The placeholder draws a tilted highlight band that sweeps across its shapes.
 */
package com.ethanhua.skeleton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

class ViewSkeletonScreen implements SkeletonScreen {

    private final Skeleton.Builder mBuilder;
    private ShimmerLayout mPlaceholder;
    private boolean mShown;

    ViewSkeletonScreen(Skeleton.Builder builder) {
        mBuilder = builder;
    }

    @Override
    public void show() {
        if (mShown || !(mBuilder.target.getParent() instanceof ViewGroup)) {
            return;
        }
        if (mPlaceholder == null) {
            Context context = mBuilder.target.getContext();
            int color = mBuilder.colorRes != 0 ? ContextCompat.getColor(context, mBuilder.colorRes) : 0x66FFFFFF;
            // The placeholder always shimmers in this stub. The library's builder also offers
            // shimmer(false) for a still placeholder.
            mPlaceholder = new ShimmerLayout(context, color, mBuilder.durationMs, mBuilder.angle);
            if (mBuilder.layoutRes != 0) {
                LayoutInflater.from(context).inflate(mBuilder.layoutRes, mPlaceholder, true);
            }
        }
        swap(mBuilder.target, mPlaceholder);
        mShown = true;
    }

    @Override
    public void hide() {
        if (!mShown) {
            return;
        }
        swap(mPlaceholder, mBuilder.target);
        mShown = false;
    }

    private static void swap(View current, View replacement) {
        if (!(current.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) current.getParent();
        int index = parent.indexOfChild(current);
        ViewGroup.LayoutParams params = current.getLayoutParams();
        parent.removeView(current);
        if (replacement.getParent() instanceof ViewGroup) {
            ((ViewGroup) replacement.getParent()).removeView(replacement);
        }
        parent.addView(replacement, index, params);
    }

    /** Draws its children, then a highlight band over their painted pixels only. */
    private static final class ShimmerLayout extends FrameLayout {
        private final int mColor;
        private final int mAngle;
        private final ValueAnimator mAnimator;
        private final Paint mPaint = new Paint();
        private final Matrix mMatrix = new Matrix();
        private float mProgress;

        ShimmerLayout(Context context, int color, int durationMs, int angle) {
            super(context);
            mColor = color;
            mAngle = angle;
            setWillNotDraw(false);
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            mAnimator = ValueAnimator.ofFloat(0f, 1f);
            mAnimator.setDuration(Math.max(1, durationMs));
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mProgress = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            mAnimator.start();
        }

        @Override
        protected void onDetachedFromWindow() {
            mAnimator.cancel();
            super.onDetachedFromWindow();
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            int width = getWidth();
            int height = getHeight();
            if (width == 0 || height == 0) {
                super.dispatchDraw(canvas);
                return;
            }
            int layer = canvas.saveLayer(0, 0, width, height, null);
            super.dispatchDraw(canvas);
            float band = width / 2f;
            float x = -band + (width + band) * mProgress;
            LinearGradient gradient = new LinearGradient(x, 0, x + band, 0,
                    new int[]{Color.TRANSPARENT, mColor, Color.TRANSPARENT}, null, Shader.TileMode.CLAMP);
            mMatrix.setRotate(mAngle, x + band / 2, height / 2f);
            gradient.setLocalMatrix(mMatrix);
            mPaint.setShader(gradient);
            canvas.drawRect(0, 0, width, height, mPaint);
            canvas.restoreToCount(layer);
        }
    }
}
