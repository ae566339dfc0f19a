/*
 * Sums the heights of a detail response's images as they appear when scaled to the screen's
 * short-side width.
 */
package com.cyvetec.comment;

import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.comic.rest.model.ComicDetailImageInfo;
import com.cyvetec.utils.BaseClient;

public class ComicDetailResponseManager {

    /**
     * 根据响应体获取图片的总高度
     */
    public static int calculateImagesHeight(ComicDetailResponse item) {
        int total = 0;
        if (item != null && item.getImageInfos() != null) {

            ComicDetailImageInfo[] infos = item.getImageInfos();
            for (ComicDetailImageInfo info : infos) {
                if (info != null && info.getWidth() > 0) {
                    // Integer math scales each height: an image 1200 high and 800 wide on a 1080
                    // short side gives 1620. Images of zero width are skipped. A null item gives
                    // 0; otherwise the result is at least 1.
                    total += (info.getHeight() * BaseClient.getShortSide() / info.getWidth());
                }
            }
            total = total > 0 ? total : 1;
        }
        return total;
    }
}
