/*
 * Reports a one-key offline cache of a comic to the server on a pool thread. It sends the comic's
 * url, an estimated size, the key of the first image and the title.
 */
package com.cyvetec.comic.business.tracker;

import com.cyvetec.comic.rest.APIRestClient;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.library.base.utils.ThreadPoolUtils;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.Utility;

/**
 * 离线一键缓存埋点工具
 */

public final class OneKeyCacheTracker {

    /**
     * 触发一键缓存事件
     *
     * @param comicDetailResponse 漫画详情
     */
    public static void startOneKeyCache(final ComicDetailResponse comicDetailResponse) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Index 0 is read from both the images and the image infos, so the response needs
                // at least one of each.
                String fileUrl = comicDetailResponse.getUrl();
                // Estimates the size as the first image's content length times (image count + 1),
                // divided by 1024 to give kb. For example, 200000 bytes and 9 images give
                // 200000*10/1024 = 1953 after integer truncation.
                long fileSize = Utility.getContentLength(comicDetailResponse.getImage(0))
                        * (comicDetailResponse.getImageSize() + 1) / 1024; // kb
                String md5 = comicDetailResponse.getImageInfos()[0].getKey();
                String fileDes = comicDetailResponse.getTitle();
                // The title is passed both as the description and as the last argument.
                APIRestClient.getInstance().trackOneKeyCache(fileUrl, fileDes, fileSize, md5, fileDes);

                if (LogUtil.enabled) {
                    LogUtil.logObjects("OneKeyCacheTracker", "fileUrl: ", fileUrl, ", fileSize: ", fileSize, ", md5: ", md5, ", fileDes: ", fileDes);
                }

            }
        });

    }
}
