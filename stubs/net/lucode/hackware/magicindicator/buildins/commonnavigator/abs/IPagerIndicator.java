// Stand-in for MagicIndicator's IPagerIndicator: the mark under the selected tab.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * The tabs' bounds, left to right, in the indicator's coordinates.
     */
    void onPositionDataProvide(List<Rect> titleBounds);
}
