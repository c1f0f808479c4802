/*
 * Builds view animations for popups: a vertical slide measured in fractions of the view's own
 * height, and a centre-pivoted scale in or out.
 */
package com.valvotra.htjxuser.w.utils;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 弹窗的进出动画。
 */
public final class SimpleAnimationUtils {

    private SimpleAnimationUtils() {
    }

    /**
     * 竖直平移，起止位置按自身高度的比例（1 为整个高度，0 为原位），如从底部滑入用 (1, 0)
     */
    public static Animation getTranslateVerticalAnimation(float fromY, float toY, int duration) {
        // X stays at 0. A fromY of 1 starts one full own height lower, so (1, 0) slides the view
        // up into place and (0, 1) slides it out downward.
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY,
                Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(duration);
        return animation;
    }

    /**
     * 以中心缩放：in 为 true 时从 0 放大到 1，否则从 1 缩小到 0
     */
    public static Animation getDefaultScaleAnimation(boolean in) {
        float from = in ? 0f : 1f;
        float to = in ? 1f : 0f;
        // A pivot of 0.5 of the view's own size on both axes keeps the centre fixed while it grows
        // or shrinks over 300 ms.
        Animation animation = new ScaleAnimation(from, to, from, to,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        return animation;
    }
}
