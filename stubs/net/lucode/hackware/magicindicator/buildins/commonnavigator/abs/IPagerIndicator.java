/**
 * Stand-in for MagicIndicator's IPagerIndicator (MagicIndicator is not served on Maven Central):
 * the view drawn over the titles, told where each title sits and how the pager moves.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Bounds of every title, in the coordinates of the strip the indicator covers. */
    void onPositionDataProvide(List<Rect> titleBounds);
}
