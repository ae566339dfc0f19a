/*
 * Static helpers about share item types per share mode; getItemTypes returns null, and
 * isItemDisabled returns false for every type.
 */
package com.cyvetec.share;

import java.util.List;

public final class ShareConstant {
    public static List<Integer> getItemTypes(int shareMode) {
        return null;
    }

    public static boolean containsItemType(int shareMode, int itemType) {
        return getItemTypes(shareMode).contains(itemType);
    }

    public static boolean isItemDisabled(int type) {
        return false;
    }
}
