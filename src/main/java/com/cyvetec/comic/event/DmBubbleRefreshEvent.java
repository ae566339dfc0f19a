package com.cyvetec.comic.event;

/**
 * The danmu bubble list changed and its grid should reload, keeping or clearing the selection.
 */
public class DmBubbleRefreshEvent {
    /**
     * Boxed, so null stands for a count or a selected id that was never set.
     */
    private Integer count;
    private boolean isVisible;
    private Integer selectId;
    private boolean clearSelection;

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setIsVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    public Integer getSelectId() {
        return selectId;
    }

    public boolean isClearSelection() {
        return clearSelection;
    }
}
