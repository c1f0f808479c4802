/**
 * Stand-in for MagicIndicator's IPagerTitleView (MagicIndicator is not served on Maven Central):
 * a tab title that CommonNavigator tells about selection and about how far the pager has moved
 * toward or away from it (percent 0..1).
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
