/*
 * Blends an array's first two ARGB colors at a fraction, returning the lone color when only one is
 * given.
 */
package com.valvotra.htjxuser.w.utils;

import android.animation.ArgbEvaluator;

public class GradientColorUtils {
    public static int calculateIntermediateColor(int[] color ,float fraction) {
        if (color.length < 2){
            return color[0];
        }
        return (int) new ArgbEvaluator().evaluate(fraction, color[0], color[1]);
    }
}
