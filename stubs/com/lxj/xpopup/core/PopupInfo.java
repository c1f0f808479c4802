/**
 * Stand-in for XPopup's PopupInfo (XPopup 2.x is not served on Maven Central): the options an
 * XPopup.Builder collected for one popup.
 */
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.interfaces.SimpleCallback;

public class PopupInfo {
    /** The view a part-shadow popup opens under. */
    public View atView;
    public boolean hasShadowBg = true;
    public int shadowBgColor = 0x7F000000;
    public int animationDuration = 300;
    /** True gives the status bar dark icons while the popup shows. */
    public boolean isLightStatusBar;
    public SimpleCallback callback;
}
