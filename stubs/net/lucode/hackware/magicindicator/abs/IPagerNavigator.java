/**
 * Stand-in for MagicIndicator's IPagerNavigator (MagicIndicator is not served on Maven Central):
 * the view a MagicIndicator shows, fed with the pager's page callbacks.
 */
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {

    /** Called once the navigator has been put into its MagicIndicator: it builds its views here. */
    void onAttachToMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
