package com.valvotra.htjxuser.three.guide.listener;

/**
 * To set a listener to change the current page
 */
public interface OnPageChangedListener {
    /**
     * On page changed
     */
    void onPageChanged(int page);
}
