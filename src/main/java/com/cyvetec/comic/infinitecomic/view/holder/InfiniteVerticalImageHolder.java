/*
 * Displays one vertical comic page image in the infinite reader, with a danmu overlay and an
 * optional divider. bindData3 records the image info, decides whether the divider shows, and then
 * starts the image load, whose params read that image info. The load callback reports success or
 * failure back to the list as a DataChangedEvent posted through ThreadPoolUtils. A failure also
 * asks the infinite service to start reading, but only the first time a given URL fails in this
 * holder, as tracked in failedUrls. A retry action resets the service state.
 */
package com.cyvetec.comic.infinitecomic.view.holder;

import android.view.View;

import butterknife.BindView;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.client.library.comic.infinite.R2;
import com.cyvetec.client.library.comic.infinite.api.provider.other.IKKComicInfiniteService;
import com.cyvetec.comic.comicdetails.ComicUtils;
import com.cyvetec.comic.comicdetails.model.ComicImageLoadParams;
import com.cyvetec.comic.infinitecomic.callback.IInfiniteAdapterController;
import com.cyvetec.comic.infinitecomic.event.DataChangedEvent;
import com.cyvetec.comic.infinitecomic.model.ViewItemData;
import com.cyvetec.comic.rest.model.ComicDetailImageInfo;
import com.cyvetec.danmu.widget.DanmuLayout;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.base.utils.CallbackUtil;
import com.cyvetec.library.base.utils.ThreadPoolUtils;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.image.callback.KKImageLoadCallback;
import com.cyvetec.library.image.callback.KKImageLoadCallbackAdapter;
import com.cyvetec.library.image.request.param.KKAnimationInformation;
import com.cyvetec.library.image.request.param.KKImageInfo;
import com.cyvetec.library.image.request.param.RetryLoadParam;

import java.util.HashSet;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class InfiniteVerticalImageHolder extends InfiniteImageComicInfiniteHolder {
    public static final String TAG = "InfiniteVerticalImageHolder";

    /**
     * Set from the bound item and read by loadImage, so it has to be assigned before the load
     * starts.
     */
    public ComicDetailImageInfo imageInfo;

    @BindView(R2.id.danmu_layout)
    public DanmuLayout danmuLayout;

    static final int layoutRes = R.layout.listitem_infinite_vertical_comic_image;
    @BindView(R2.id.draweeView)
    KKSimpleDraweeView draweeView;
    @BindView(R2.id.yeman_divider)
    View yemanDivider;
    /**
     * URLs that have already failed once in this holder; the set only grows and is kept across
     * rebinds.
     */
    private Set<String> failedUrls = new HashSet<>();

    @Override
    void bindData3(ViewItemData data) {
        this.imageInfo = data.getImageInfo();
        // The divider shows only for view type 1, an unselected item and a provider that has not
        // disabled dividers; every other case hides it, which matters because holders are reused.
        if (data.getViewType() == 1 && !data.isSelected()
                && !adapterController.getDataProvider().isDividerDisabled()) {
            yemanDivider.setVisibility(View.VISIBLE);
        } else {
            yemanDivider.setVisibility(View.GONE);
        }

        draweeView.radicalAttach();
        draweeView.getHierarchy().setPlaceholderImage(R.drawable.ic_common_placeholder_l);
        // The item's data is cast to the image URL, and isLoaded is passed on as the fromCache
        // flag.
        loadImage((String) data.getData(), data.isLoaded());
        // The danmu overlay is bound to the same item id and image info as the picture.
        danmuLayout.bindImageDefaultBounds(0, data.getItemId(), data.getImageInfo(), "ComicPage");
    }


    public InfiniteVerticalImageHolder(View itemView, IInfiniteAdapterController controller) {
        super(itemView, controller);
    }

    private void loadImage(String imageUrl, boolean fromCache) {
        draweeView.setVisibility(View.VISIBLE);

        // Retry action given to the loader: it looks up the infinite service and resets its state,
        // and does nothing if the service is missing; CallbackUtil wraps the function together
        // with the holder's context.
        RetryLoadParam retryAction = RetryLoadParam.Companion.create()
                .setRetryAction(CallbackUtil.contextProxy(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        IKKComicInfiniteService infiniteService = ARouter.getInstance().navigation(IKKComicInfiniteService.class);
                        if (infiniteService != null) {
                            infiniteService.resetState();
                        }
                        return null;
                    }
                }, context));

        // fromCache also serves as the watermark flag and is captured by the callback for logging;
        // force reload is always on.
        ComicImageLoadParams params = ComicImageLoadParams.create(imageUrl)
                .setImageInfo(imageInfo)
                .setWatermark(fromCache)
                .setPlaceholderRes(R.drawable.ic_common_placeholder_192_logo)
                .setCallback(createLoadCallback(fromCache, imageUrl))
                .setRetryParam(retryAction)
                .setForceReload(true);

        ComicUtils.loadImage(itemView.getContext(), draweeView, params);
    }

    private KKImageLoadCallback createLoadCallback(final boolean fromCache, final String imageUrl) {
        return new KKImageLoadCallbackAdapter() {
            @Override
            public void onImageSet(boolean firstResource, KKImageInfo imageInfo, KKAnimationInformation info) {
                // Both success and failure post their event through ThreadPoolUtils rather than
                // sending it inside the callback.
                super.onImageSet(firstResource, imageInfo, info);
                //加载成功
                ThreadPoolUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        postLoadSuccess();
                    }
                });
            }


            @Override
            public void onFailure(Throwable throwable) {
                if (LogUtil.enabled) {
                    LogUtil.logDebugTagged(TAG,
                            "onFailure fromCache=" + fromCache + ",throwable=" + throwable.getMessage() + ",url=" + imageUrl);
                }

                // Example: if the same URL fails twice, startReading runs once, but two
                // IMAGE_LOAD_FAILED events are posted.
                if (!failedUrls.contains(imageUrl)) {
                    failedUrls.add(imageUrl);
                    IKKComicInfiniteService infiniteService = ARouter.getInstance().navigation(IKKComicInfiniteService.class);
                    if (infiniteService != null) {
                        infiniteService.startReading();
                    }
                }
                //加载失败
                ThreadPoolUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        postLoadFailure();
                    }
                });
            }

            private void postLoadSuccess() {
                // The adapter position is read when the posted task runs, not when the load
                // finished, so it reflects where the holder is at that moment.
                new DataChangedEvent(
                        DataChangedEvent.Type.IMAGE_LOAD_SUCCESS, InfiniteVerticalImageHolder.this.context,
                        InfiniteVerticalImageHolder.this.getAdapterPosition())
                        .unregister();
            }

            private void postLoadFailure() {
                new DataChangedEvent(
                        DataChangedEvent.Type.IMAGE_LOAD_FAILED, InfiniteVerticalImageHolder.this.context,
                        InfiniteVerticalImageHolder.this.getAdapterPosition())
                        .unregister();
            }
        };
    }
}
