/**
 * Stand-in for XPopup's PartShadowPopupView (XPopup 2.x is not served on Maven Central): a popup
 * that opens right under the builder's atView, full width, with the shadow covering only the
 * window below that view. Without an atView it covers the whole window from the top.
 */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.lxj.xpopup.core.BasePopupView;

public class PartShadowPopupView extends BasePopupView {

    public PartShadowPopupView(Context context) {
        super(context);
    }

    @Override
    protected void layoutPopup(FrameLayout.LayoutParams popupParams, FrameLayout.LayoutParams contentParams) {
        if (popupInfo.atView != null) {
            int[] location = new int[2];
            popupInfo.atView.getLocationInWindow(location);
            popupParams.topMargin = location[1] + popupInfo.atView.getHeight();
        }
        contentParams.width = LayoutParams.MATCH_PARENT;
        contentParams.height = LayoutParams.WRAP_CONTENT;
        contentParams.gravity = Gravity.TOP;
    }
}
