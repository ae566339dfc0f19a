/*
 * Fetches the find page's tab list from the network, keeps the latest valid response and answers
 * tab lookups from it, falling back to a cache keyed by area. loadTabs enqueues a request whose
 * callback stores a valid response, prefetches tab images to disk, notifies the single
 * DataChangedListener and then saves the list to JsonSD; an invalid response or a network failure
 * is reported to the listener instead. The index given to loadTabs goes through unchanged to the
 * listener, so the caller can match each result to its request.
 */
package com.cyvetec.comic.business.find;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.comic.rest.model.API.CouponResponse;
import com.cyvetec.comic.rest.model.API.find.tab.AbstractTabImage;
import com.cyvetec.comic.rest.model.API.find.tab.EnjoyComicResponse;
import com.cyvetec.comic.rest.model.API.find.tab.Find2TabResponse;
import com.cyvetec.comic.rest.model.API.find.tab.FindTabResponse;
import com.cyvetec.comic.rest.model.API.find.tab.MixTab;
import com.cyvetec.library.base.listener.ICallback;
import com.cyvetec.library.base.utils.CollectionUtils;
import com.cyvetec.library.client.homefind.R;
import com.cyvetec.library.client.homefind.net.KKHomeFindInterface;
import com.cyvetec.library.client.pay.api.provider.external.IPayApiExternalService;
import com.cyvetec.library.image.callback.FetchDiskCallback;
import com.cyvetec.library.image.callback.IsInDiskCallback;
import com.cyvetec.library.image.request.KKImageRequestBuilder;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;
import com.cyvetec.storage.file.JsonSD;

import java.util.List;

/**
 * 发现tab列表数据处理类
 */
class FindTabDataProcessor {
    public static final String TAG = "FindTabDataProcessor";
    private FindTabResponse tabResponse;

    private DataChangedListener listener;

    private boolean hasLoaded = false;

    /**
     * 存储区
     */
    private ArrayMap<Integer, FindTabResponse> tabResponseCache = new ArrayMap<>();

    void setDataChangedListener(DataChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Only these two response types are saved, each under its own category; any other type is not
     * written.
     */
    private void saveTabListToDisk() {
        if (tabResponse instanceof Find2TabResponse) {
            JsonSD.save(JsonSD.CATEGORY.FIND2_TAB_LIST, tabResponse);
        } else if (tabResponse instanceof EnjoyComicResponse) {
            JsonSD.save(JsonSD.CATEGORY.ENJOY_TAB_LIST, tabResponse);
        }
    }

    void loadTabs(int args, final int tabId, final int index) {
        requestTabs(args, tabId, index);
    }

    private void requestTabs(int args, final int tabId, final int index) {
        // args and tabId are sent with the request; index is only carried through to the listener.
        KKHomeFindInterface.Companion.getInst().getFind2Tabs(args, tabId).enqueueWith(new UiCallBack<Find2TabResponse>() {
            @Override
            public void onSuccessful(Find2TabResponse result) {
                onResponse(result);
            }

            public void onResponse(Find2TabResponse response) {
                handleTabResponse(response, index);
            }

            @Override
            public void onFailure(NetException exception) {
                notifyRequestFailed(index);
            }
        }, null);
    }

    private void handleTabResponse(FindTabResponse response, int index) {
        hasLoaded = true;
        // A null or invalid response keeps the previous tabResponse and reports hasData false.
        if (response != null && response.isValid()) {
            // Set before prefetching because preloadImage builds its cache key through
            // FindTabManager, whose title lookup reads this response when this is the manager's
            // processor.
            tabResponse = response;
            prefetchTabImages();
            if (listener != null) {
                listener.onDataLoaded(true, index);
            }
            saveTabListToDisk();
        } else {
            if (listener != null) {
                listener.onDataLoaded(false, index);
            }
        }
    }

    private void notifyRequestFailed(int index) {
        if (listener != null) {
            listener.onRequestFailed(index);
        }
    }

    List<MixTab> getAllTabs() {
        // Null, not empty, until a valid response has arrived.
        return tabResponse == null ? null : tabResponse.getAllTabs();
    }

    MixTab getTabById(int uniqueId) {
        // The live response wins; the cache is checked only when it has no tab with this id.
        MixTab tab = tabResponse == null ? null : tabResponse.getTabByUniqueId(uniqueId);
        if (tab == null) {
            tab = findTabInCache(uniqueId);
        }
        return tab;
    }


    MixTab findTabInCache(int uniqueId) {
        if (tabResponseCache == null || CollectionUtils.isEmpty(tabResponseCache.values())) {
            return null;
        }
        // 只查找缓存中的第一个响应
        for (FindTabResponse findTabResponse : tabResponseCache.values()) {
            // A miss in the first entry returns null without trying the rest.
            return findTabResponse.getTabByUniqueId(uniqueId);
        }
        return null;
    }

    MixTab getCachedTab(int area, int uniqueId) {
        if (tabResponseCache == null || CollectionUtils.isEmpty(tabResponseCache.values())) {
            return null;
        }
        // Looks up by area first, then by unique id; an area with no cached response gives null.
        if (tabResponseCache.get(area) == null) return null;
        return tabResponseCache.get(area).getTabByUniqueId(uniqueId);
    }

    boolean isNewUser() {
        return tabResponse != null && tabResponse.isNewUser();
    }

    int getDefaultIndex() {
        if (tabResponse == null) {
            // -1 means no tab list has loaded yet.
            return -1;
        }
        return tabResponse.getDefaultIndex();
    }

    private void prefetchTabImages() {
        List<MixTab> list = tabResponse.findTabsWithImage();
        if (list.isEmpty()) {
            return;
        }
        for (MixTab tab :
                list) {
            // The checked, dark and light variants are all queued; preloadImage skips any that are
            // missing or have an empty URL.
            AbstractTabImage aImg = tab.getCheckedImage();
            preloadImage(tab.getUniqueId(), aImg);

            aImg = tab.getDarkImage();
            preloadImage(tab.getUniqueId(), aImg);

            aImg = tab.getLightImage();
            preloadImage(tab.getUniqueId(), aImg);
        }
    }

    private void preloadImage(int id, final AbstractTabImage img) {
        if (img == null || TextUtils.isEmpty(img.url())) {
            return;
        }

        // isDynamic picks the request type, and the cache key is the tab's formatted track title,
        // so other requests must use the same key to hit this entry.
        final KKImageRequestBuilder builder = KKImageRequestBuilder.createForType(img.isDynamic())
                .setCacheKey(FindTabManager.getInstance().getTabTrackTitle(id))
                .setPlaceholderResId(R.drawable.ic_common_placeholder_f5f5f5)
                .setWidth(img.displayWidth())
                .setUriFromString(img.url())
                .setHeight(img.displayHeight());
        builder.checkInDisk(new IsInDiskCallback() {
            @Override
            public void onResult(boolean isInDisk) {
                // Downloads only on a disk miss, with no callback for the fetch.
                if (!isInDisk) {
                    builder.fetchToDisk((FetchDiskCallback) null);
                }
            }
        });
    }

    public void callPayService(Context context, String activityId, String couponId, String activityType, ICallback<Boolean> receivePrizeSuccessCallback, ICallback<CouponResponse> requestPayCouponCompleteCallback) {
        IPayApiExternalService payService = ARouter.getInstance().navigation(IPayApiExternalService.class);
        // The argument order changes here: activityType comes first, then activityId and couponId.
        payService.requestPayCoupon(context, activityType, activityId, couponId, receivePrizeSuccessCallback, requestPayCouponCompleteCallback);
    }

    interface DataChangedListener {
        void onRequestFailed(int index);

        void onDataLoaded(boolean hasData, int index);
    }
}
