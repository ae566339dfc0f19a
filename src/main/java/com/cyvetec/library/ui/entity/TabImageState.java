package com.cyvetec.library.ui.entity;

/**
 * 标签图标正在展示哪一张图：默认图或网络图，各分选中与未选中。
 */
public final class TabImageState {

    public static final int NONE = 0;
    public static final int DEFAULT_SELECTED = 1;
    public static final int DEFAULT_UNSELECTED = 2;
    public static final int NET_SELECTED = 3;
    public static final int NET_UNSELECTED = 4;

    private TabImageState() {
    }

    /**
     * Maps the selection flag to a state, e.g. true gives DEFAULT_SELECTED (1) and false gives
     * DEFAULT_UNSELECTED (2).
     */
    public static int getDefaultState(boolean selected) {
        return selected ? DEFAULT_SELECTED : DEFAULT_UNSELECTED;
    }

    public static int getNetState(boolean selected) {
        return selected ? NET_SELECTED : NET_UNSELECTED;
    }
}
