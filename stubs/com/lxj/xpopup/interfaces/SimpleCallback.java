/**
 * Stand-in for XPopup's SimpleCallback (XPopup 2.x is not served on Maven Central): told when a
 * popup has been shown and when it has been dismissed. Override what you need.
 */
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

public class SimpleCallback {

    public void onShow(BasePopupView popupView) {
    }

    public void onDismiss(BasePopupView popupView) {
    }
}
