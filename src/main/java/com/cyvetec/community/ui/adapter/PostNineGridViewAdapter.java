/*
 * Loads a post's nine-grid images into drawee views and records their on-screen bounds when one is
 * tapped. The constructor counts GIFs, reads a scroll tag from an IAutoScrollPlay context and an
 * offset from the social service. onDisplayImage loads each cell as a GIF player, a top-cropped
 * long image or a plain image, and keeps GIF players so that, once the last cell is shown, they go
 * to the scroll-play scheduler. onImageItemClick fills each ImageInfo's size and position before
 * calling the click callback.
 */
package com.cyvetec.community.ui.adapter;

import android.content.Context;
import android.view.View;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.comic.social.biz.provider.internal.IKKBizSocialService;
import com.cyvetec.community.ui.view.PostNineGridView;
import com.cyvetec.fresco.FrescoImageHelper;
import com.cyvetec.fresco.scroll.GifScrollPlayModel;
import com.cyvetec.fresco.scroll.GifScrollPlayScheduler;
import com.cyvetec.image.impl.KKGifPlayer;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.base.BaseApplication;
import com.cyvetec.library.base.Global;
import com.cyvetec.library.image.IAutoScrollPlay;
import com.cyvetec.library.image.proxy.IKKGifPlayer;
import com.cyvetec.library.image.request.param.ImageCornerTagType;
import com.cyvetec.library.image.request.param.KKResizeSizeOption;
import com.cyvetec.library.image.request.param.KKScaleType;
import com.cyvetec.library.image.request.param.PlayPolicy;
import com.cyvetec.library.ui.view.ninegrid.ImageInfo;
import com.cyvetec.library.ui.view.ninegrid.NineGridViewAdapter;
import com.cyvetec.modularization.FROM;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class PostNineGridViewAdapter extends NineGridViewAdapter {

    /**
     * Held weakly so scheduled players do not keep their views alive; entries accumulate across
     * onDisplayImage calls.
     */
    private List<WeakReference<KKGifPlayer>> gifPlayers;
    private String scrollTag;
    private int gifCount;
    private Function1<Integer, Unit> itemClickCallback;
    private KKScaleType scaleType;

    private int topOffset;

    public PostNineGridViewAdapter(Context context, List<ImageInfo> imageInfo, Function1<Integer, Unit> callback) {
        super(context, imageInfo);
        itemClickCallback = callback;
        // When the service is missing, topOffset stays 0 and clicked positions are not shifted.
        IKKBizSocialService service = ARouter.getInstance().navigation(IKKBizSocialService.class);
        if (service != null) {
            topOffset = service.getPageSource();
        }
        // Counted once at construction; getGifPlayCount uses it to choose the repeat count.
        gifCount = 0;
        if (imageInfo != null) {
            for (ImageInfo i : imageInfo) {
                if (i.isGif) {
                    gifCount++;
                }
            }
        }
        gifPlayers = new ArrayList<>();
        if (context instanceof IAutoScrollPlay) {
            scrollTag = ((IAutoScrollPlay) context).videoScrollTag();
        }
    }

    @Override
    public void onDisplayImage(Context context, int totalCount, KKSimpleDraweeView simpleDraweeView, ImageInfo imageInfo) {
        // Cells without a measured size are skipped entirely, so such a cell never triggers the
        // scheduling done for the last cell.
        if (imageInfo == null || imageInfo.imageViewWidth <= 0 || imageInfo.imageViewHeight <= 0)
            return;

        boolean isSingleImage = totalCount == 1;
        String url = imageInfo.thumbnailUrl;
        IKKBizSocialService service = ARouter.getInstance().navigation(IKKBizSocialService.class);
        // Without the service nothing is loaded for this cell.
        if (service == null) return;
        // A single-image grid and a multi-image grid are tagged with different FROM sources.
        url = service.buildTrackUrl(isSingleImage ? FROM.FEED_IMAGE_SINGLE : FROM.FEED_IMAGE_MANY, url);
        if (imageInfo.isGif) {
            IKKGifPlayer player = KKGifPlayer.with(BaseApplication.getAppContext())
                    .playPolicy(PlayPolicy.Auto_WifiAndScrollCenter)
                    .cornerTagType(ImageCornerTagType.ANIM_TOP_LEFT)
                    .autoTag(true)
                    .repeatCount(getGifPlayCount())
                    .forceNoWrap()
                    .imageWidth(imageInfo.imageViewWidth)
                    .imageHeight(imageInfo.imageViewHeight)
                    .load(url)
                    .thumbnailUrl(imageInfo.thumbnailUrl)
                    .into(simpleDraweeView);
            // Large GIFs are still loaded but left out of the scroll-play list.
            if (!KKGifPlayer.isBigSizeGif(imageInfo.imageViewWidth, imageInfo.imageViewHeight)) {
                gifPlayers.add(new WeakReference<KKGifPlayer>((KKGifPlayer) player));
            }
        } else
            if (FrescoImageHelper.isLongImage(imageInfo.getImageViewHeight(),imageInfo.getImageViewWidth())) {

                //裁剪左上角的部分图
                int max_width = service.getTabIndex();

                // With max_width 1080 and a 1200 by 4000 cell, cut_width is 1080 and cut_height is
                // 1080*4000/1200 = 3600, keeping the aspect ratio in integer math.
                int cut_width = imageInfo.imageViewWidth <= 0 ? max_width : Math.min(max_width, imageInfo.imageViewWidth);
                int cut_height = imageInfo.imageViewHeight <= 0 ? service.getUnreadCount() : cut_width * imageInfo.imageViewHeight / imageInfo.imageViewWidth;

                FrescoImageHelper.create()
                        .autoTag(true)
                        .scaleType(KKScaleType.TOP_CROP)
                        .forceNoWrap()
                        .resizeOptions(new KKResizeSizeOption(cut_width, cut_height, Float.MAX_VALUE))
                        .maybeLongImage(true, 3f)
                        .load(url)
                        .into(simpleDraweeView);
            } else {
                FrescoImageHelper.create()
                        .autoTag(true)
                        .load(url)
                        .imageWidth(imageInfo.imageViewWidth)
                        .imageHeight(imageInfo.imageViewHeight)
                        .forceNoWrap()
                        .into(simpleDraweeView);
            }

        // indexOf finds the first equal entry, so scheduling runs when the displayed item sits at
        // position totalCount - 1.
        boolean isLast = getImageInfo() != null
                && getImageInfo().size() > 0
                && getImageInfo().indexOf(imageInfo) == totalCount - 1;
        if (isLast && gifPlayers.size() > 0) {
            // The model receives the whole accumulated list and the scroll tag, which is null when
            // the context is not IAutoScrollPlay.
            GifScrollPlayModel model = GifScrollPlayModel.create(scrollTag, gifPlayers);
            GifScrollPlayScheduler.instance(Global.getApplication()).schedule(model);
        }
    }

    @Override
    public void onImageItemClick(Context context, View view, int index, List<ImageInfo> imageInfo) {
        // Clicks on any other view are ignored, callback included.
        if (view instanceof PostNineGridView) {
            PostNineGridView nineGridView = ((PostNineGridView) view);
            View child;
            int[] location = new int[2];
            for (int i = 0; i < imageInfo.size(); i++) {
                ImageInfo info = imageInfo.get(i);
                // Images beyond the grid's capacity report the last visible cell's size and
                // position.
                if (i < nineGridView.getMaxSize()) {
                    child = nineGridView.getChildAt(i);
                } else {
                    child = nineGridView.getChildAt(nineGridView.getMaxSize() - 1);
                }
                info.imageViewWidth = child.getWidth();
                info.imageViewHeight = child.getHeight();
                child.getLocationInWindow(location);
                info.imageViewX = location[0];
                // Only the Y position is shifted, by topOffset; X stays in window coordinates.
                info.imageViewY = location[1] - topOffset;
            }

            if (itemClickCallback != null) {
                itemClickCallback.invoke(index);
            }
        }
    }

    public void setScaleType(KKScaleType scaleType) {
        this.scaleType = scaleType;
    }

    /**
     * A lone GIF repeats 3 times; with zero or several GIFs each plays once.
     */
    private int getGifPlayCount() {
        return gifCount == 1 ? 3 : 1;
    }
}
