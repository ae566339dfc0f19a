/*
 * Turns one queued ComicInfo into an array of images to cache. produce requests the comic's
 * details and, when the comic may be viewed, converts the response to a ComicModel to get page
 * URLs and cache keys. Slot 0 holds the cover, with its load type carried over from the ComicInfo,
 * and slots 1 onward hold the pages. Once a listener is given, every path ends in
 * onProduceFinished, preceded by onProduced when an array was built.
 */
package com.cyvetec.storage.cache;

import com.cyvetec.comic.business.tracker.OneKeyCacheTracker;
import com.cyvetec.comic.comicdetails.model.PageScrollMode;
import com.cyvetec.comic.net.SignInterface;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.comic.rest.model.ComicDetailImageInfo;
import com.cyvetec.fresco.FrescoImageHelper;
import com.cyvetec.image.ImageQualityManager;
import com.cyvetec.library.base.utils.GsonUtil;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;
import com.cyvetec.librarybase.structure.customer.BaseCustomer;
import com.cyvetec.modularization.FROM;
import com.cyvetec.storage.db.sqlite.DataConverManager;
import com.cyvetec.storage.db.sqlite.model.ComicModel;
import com.cyvetec.storage.kv.PreferencesStorageUtil;

public class ComicCustomer extends BaseCustomer<ComicInfo> {
    /**
     * Passed unchanged to every onProduced call; nothing here changes it from 0.
     */
    private float position = 0;

    /**
     * True only for vertical scroll mode whose type is 1; the result goes to getComicDetail.
     */
    private boolean isAiModeOn() {
        PageScrollMode pageMode = PreferencesStorageUtil.getComicPageModeType();
        return pageMode == PageScrollMode.Vertical && pageMode.type == 1;
    }

    @Override
    protected void produce(final ComicInfo comicInfo, final ProduceListener listener) {
        // Without a listener nobody can be told of completion, so no request is made.
        if (listener == null) {
            return;
        }
        // A null comic or a non-positive id finishes immediately without a request.
        if (comicInfo == null || comicInfo.getId() <= 0) {
            listener.onProduceFinished();
            return;
        }
        final long comicId = comicInfo.getId();
        final int defaultOrientation = 1;
        final int screenMode = 0;
        SignInterface.Companion.getInst().getComicDetail(comicId, defaultOrientation, screenMode, isAiModeOn()).enqueueWith(new UiCallBack<ComicDetailResponse>() {
            @Override
            public void onSuccessful(ComicDetailResponse response) {
                handleResponse(response);
            }

            public void handleResponse(ComicDetailResponse response) {
                if (response == null) {
                    listener.onProduceFinished();
                    return;
                }
                // Only signals finish when there are no images or no topic.
                if (response.getImages() == null || response.getImages().length <= 0 || response.getTopic() == null) {
                    listener.onProduceFinished();
                    return;
                }
                // The cover uses the high-quality variant of the queued cover URL.
                String coverUrl = ImageQualityManager.getInstance().getHighQualityImageUrl(FROM.COMIC_BRIEF_H5, comicInfo.getCoverUrl());
                CacheImageInfo[] imageArray;
                // A comic that cannot be viewed yields only its cover.
                if(response.isCanView()) {
                    ComicModel model = DataConverManager.toComicModel(response);
                    String[] images = GsonUtil.fromJsonLegacy(model.getImages(), String[].class);
                    ComicDetailImageInfo[] imageInfos = GsonUtil.fromJsonLegacy(model.getImageInfos(), ComicDetailImageInfo[].class);
                    // Missing JSON yields empty arrays, which gives a cover-only array of length
                    // 1.
                    if (images == null) {
                        images = new String[0];
                    }
                    if (imageInfos == null) {
                        imageInfos = new ComicDetailImageInfo[0];
                    }
                    // Example: 3 page URLs give an array of 4, with the cover at slot 0 and page
                    // i-1 at slot i.
                    imageArray = new CacheImageInfo[1 + images.length];
                    for (int i = 1; i < imageArray.length; i++) {
                        // Pages beyond the end of imageInfos get a null cache key; for example, 3
                        // URLs with 2 infos leave slot 3 without a key.
                        imageArray[i] = new CacheImageInfo(CacheImageInfo.ImageType.comic, comicId, images[i - 1],
                                (i - 1) < imageInfos.length ? FrescoImageHelper.getHighComicDetailImageCacheKey(imageInfos[i - 1].getKey()) : null);
                    }
                } else {
                    imageArray = new CacheImageInfo[1];
                }
                imageArray[0] = new CacheImageInfo(CacheImageInfo.ImageType.cover, comicId, coverUrl, null);
                if (comicInfo.getCoverLoadType() != null) {
                    imageArray[0].setCoverLoadType(comicInfo.getCoverLoadType());
                }
                // onProduced comes before onProduceFinished, and tracking starts only after both,
                // and only for viewable comics.
                listener.onProduced(imageArray, position);
                listener.onProduceFinished();
                if(response.isCanView()) {
                    OneKeyCacheTracker.startOneKeyCache(response);
                }
            }

            @Override
            public void onFailure(NetException e) {
                // A network failure still finishes, producing nothing.
                listener.onProduceFinished();
            }
        }, null);
    }

    @Override
    protected boolean isAcceptable(Object value) {
        // Lets through only arrays of CacheImageInfo, the type produce emits.
        return value instanceof CacheImageInfo[];
    }
}
