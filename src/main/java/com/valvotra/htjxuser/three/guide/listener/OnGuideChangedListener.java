/*
 * Callback pair that receives the guide Controller when the guide is shown and when it is removed.
 */
package com.valvotra.htjxuser.three.guide.listener;

import com.valvotra.htjxuser.three.guide.core.Controller;

public interface OnGuideChangedListener {
    void onShowed(Controller controller);

    void onRemoved(Controller controller);
}
