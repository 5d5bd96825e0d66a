// Stand-in for MagicIndicator's IPagerTitleView: a tab title that reacts to page selection and scrolling.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /**
     * The page of this title is being scrolled away from; leavePercent runs from 0 to 1.
     */
    void onLeave(int index, int totalCount, float leavePercent);

    /**
     * The page of this title is being scrolled to; enterPercent runs from 0 to 1.
     */
    void onEnter(int index, int totalCount, float enterPercent);
}
