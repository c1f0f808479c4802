/**
 * Stand-in for the TitleBar library's click listener (com.hjq.bar, JitPack only, not served on Maven Central):
 * {@link TitleBar} calls it when its left (back) view, its title or its right view is clicked.
 */
package com.hjq.bar;

import android.view.View;

public interface OnTitleBarListener {

    default void onLeftClick(View view) {
    }

    default void onTitleClick(View view) {
    }

    default void onRightClick(View view) {
    }
}
