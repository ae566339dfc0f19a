/*
 * Decides which share channels a share panel lists for a given share style. It also answers
 * whether a channel belongs to that style and whether any of the style's channels can be used on
 * this device, and each of these queries rebuilds the list through getItemTypes.
 */
package com.cyvetec.library.share.biz;

import com.cyvetec.library.base.Global;
import com.cyvetec.library.base.utils.CollectionUtils;
import com.cyvetec.library.social.api.SocialUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * UI层分享公共配置类
 *
 */

public final class ShareConstant {
    // 分享渠道类型: 1=微信, 2=朋友圈, 3=QQ, 4=QQ空间, 5=微博, 8=全球
    private static List<Integer> defaultTypes = CollectionUtils.asArrayList(new Integer[]{
            5,
            1,
            3,
            4,
            2
    });

    /**
     * Returns a new mutable list on each call, so callers may edit it without touching
     * defaultTypes. Style 1 gives [1,2,3,4,5] with 8 inserted at the front, which is
     * [8,1,2,3,4,5], while style 0 and any unknown style give a copy of [5,1,3,4,2].
     */
    public static List<Integer> getItemTypes(int shareStyle) { // shareStyle 分享样式 默认0, 1=分享到全球
        List<Integer> shareTypes;
        switch (shareStyle) {
            case 1:
                shareTypes = CollectionUtils.asArrayList(new Integer[]{
                        1,
                        2,
                        3,
                        4,
                        5
                });
                shareTypes.add(0, 8);
                break;
            case 0:
            default:
                shareTypes = new ArrayList<>(defaultTypes);
                break;
        }
        return shareTypes;
    }

    public static boolean containsItemType(int shareStyle, int shareType) {
        return getItemTypes(shareStyle).contains(shareType);
    }

    /**
     * Stops at the first channel the social layer reports as available, so the list order only
     * changes how many checks run.
     */
    public static boolean isAnyAppInstalled(int shareStyle) {
        for (int type : getItemTypes(shareStyle)) {
            if (SocialUtils.isShareChannelAvailable(Global.getContext(), type)) {
                return true;
            }
        }
        return false;
    }
}
