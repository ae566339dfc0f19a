/*
 * Shows one comic page image in the horizontal reader, with a danmu layer over it and a round
 * progress bar while it loads. bindData3 stores the item, resets progress and starts an image
 * load. The load callback drives a small state machine (INIT, LOADING, SUCCESS, ERROR) and the
 * progress bar. The loader reports progress through the placeholder drawable's level, which is
 * forwarded to the bar. Tapping the bar resets the reading service and rebinds the last item, but
 * only after an error.
 */
package com.cyvetec.comic.infinitecomic.view.holder;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.client.library.comic.infinite.R2;
import com.cyvetec.client.library.comic.infinite.api.provider.other.IKKComicInfiniteService;
import com.cyvetec.comic.comicdetails.ComicUtils;
import com.cyvetec.comic.comicdetails.model.ComicImageLoadParams;
import com.cyvetec.comic.comicdetails.view.widget.PhotoComicDraweeView;
import com.cyvetec.comic.infinitecomic.callback.IInfiniteAdapterController;
import com.cyvetec.comic.infinitecomic.model.ViewItemData;
import com.cyvetec.danmu.widget.DanmuLayout;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.image.callback.KKImageLoadCallback;
import com.cyvetec.library.image.callback.KKImageLoadCallbackAdapter;
import com.cyvetec.library.image.request.param.KKAnimationInformation;
import com.cyvetec.library.image.request.param.KKImageInfo;
import com.cyvetec.library.image.request.param.KKScaleType;
import com.cyvetec.library.image.request.param.RetryLoadParam;
import com.cyvetec.library.ui.view.RoundProgressBar;
import com.cyvetec.me.relex.photodraweeview.OnPhotoTapListener;
import com.cyvetec.utils.BaseClient;

public class InfiniteHorizontalImageHolder extends InfiniteImageComicInfiniteHolder {

    // region static views
    static final int layoutId = R.layout.listitem_horizontal_image_detail;

    // endregion

    // region UI views
    @BindView(R2.id.danmu_layout)
    public DanmuLayout danmuLayout;

    /**
     * Bound through ButterKnife and may be null after unbind, so every progress update checks it
     * first.
     */
    @BindView(R2.id.image_load_progress)
    public RoundProgressBar progressBar;

    /**
     * Package-private so the binding class in this package can assign it.
     */
    @BindView(R2.id.draweeView)
    PhotoComicDraweeView draweeView;
    // endregion


    // region Inner fields
    private ViewItemData itemData2; // 最近绑定的数据，点击重试时使用
    /**
     * Lets onLoadStart show and reset the bar only once per bind, even if the loader reports
     * several starts; bindData3 clears it.
     */
    protected boolean loadingStarted = false;

    private enum IMAGE_LOAD_STATE {
        INIT, LOADING, SUCCESS, ERROR
    }

    /**
     * Only ERROR enables the retry in onClick.
     */
    private IMAGE_LOAD_STATE loadState = IMAGE_LOAD_STATE.INIT;// 记录每个slide的加载状态

    /**
     * Invisible placeholder drawable used only to receive level changes; it draws nothing and
     * reports itself as transparent.
     */
    class FakeProgressBar extends Drawable {
        @Override
        public void draw(Canvas canvas) {
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSPARENT;
        }

        /**
         * Drawable levels run from 0 to 10000, and onLoadStart sets the bar's max to 10000, so the
         * level maps directly to progress; for example, level 2500 shows the bar a quarter full.
         */
        @Override
        protected boolean onLevelChange(int level) {
            if (progressBar != null) {
                // Capping a full level at 9999 keeps the bar just short of complete; only
                // onLoadSuccess fills it to max and hides it.
                if (level == 10_000) {
                    level = 9_999;
                }
                progressBar.setProgress(level);
            }
            return true;
        }
    }

    // endregion

    public InfiniteHorizontalImageHolder(View itemView, IInfiniteAdapterController controller) {
        super(itemView, controller);

        // A long press shows a toast with this holder's adapter position and returns false, so the
        // event is not consumed.
        draweeView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(context, String.valueOf(getAdapterPosition()), Toast.LENGTH_SHORT).show();
                return false;
            }
        });

    }

    @Override
    protected void unregisterEventBus() {
        super.unregisterEventBus();
        // Clears on-screen danmu in addition to the base class event unregistration.
        danmuLayout.clearDanmu();
    }

    /**
     * Ignored when draweeView is null, as it is after unbind.
     */
    public void setPhotoTapListener(OnPhotoTapListener listener) {
        if (draweeView != null) {
            draweeView.setOnPhotoTapListener(listener);
        }
    }

    /**
     * Called from bindItemData and again from onClick for a retry; each call restarts the load
     * with setForceReload(true).
     */
    @Override
    void bindData3(final ViewItemData itemData) {
        this.itemData2 = itemData;
        // Reset so the next load start shows the bar again.
        loadingStarted = false;
        if (progressBar != null) {
            progressBar.setProgress(0);
        }
        draweeView.getHierarchy().setActualImageScaleType(KKScaleType.FIT_CENTER);
        // When the loader offers a retry for this failure key, it calls the comic infinite
        // service's startReading, if that service is registered.
        RetryLoadParam retryParam = RetryLoadParam.Companion.create()
                .setKey(UIUtil.getStringById(R.string.error_code_picasso_load_failed))
                .setRetryAction(() -> {
                    IKKComicInfiniteService service = ARouter.getInstance().navigation(IKKComicInfiniteService.class);
                    if (service != null) {
                        service.startReading();
                    }
                    return null;
                });
        // Item data must be the image URL String, or this cast throws ClassCastException. With
        // placeholder resource 0 and FakeProgressBar as the placeholder drawable, load progress
        // goes to the bar.
        ComicImageLoadParams params = ComicImageLoadParams
                .create((String) itemData.getData())
                .setImageInfo(itemData.getImageInfo())
                .setWatermark(itemData.isLoaded())
                .setPlaceholderRes(0)
                .setCircleCrop(true)
                .setPlaceholder(new FakeProgressBar())
                .setCallback(createLoadCallback((String) itemData.getData()))
                .setRetryParam(retryParam)
                .setForceReload(true);
        ComicUtils.loadImage(itemView.getContext(), draweeView, params);
        // Binds the danmu layer to this item id and image info, with region limits turned off.
        danmuLayout.bindImageDefaultBounds(0, itemData.getItemId(), itemData.getImageInfo(), "ComicPage");
        danmuLayout.setRegionLimit(false);
        // Runs after itemData2 is set, because adjustHeight reads the stored item rather than the
        // argument.
        adjustHeight();
    }

    /**
     * Retry entry: the service's resetState is called on every tap, but the page reloads only when
     * the last load failed.
     */
    @OnClick(R2.id.image_load_progress)
    public void onClick(View v) {
        if (LogUtil.enabled) {
            LogUtil.logErrorTagged("SlideImage", "onClick retry. state=" + loadState + ",img=" + (itemData2 == null ? "" : itemData2));
        }
        IKKComicInfiniteService service = ARouter.getInstance().navigation(IKKComicInfiniteService.class);
        if (service != null) {
            service.resetState();
        }
        if (loadState == IMAGE_LOAD_STATE.ERROR && itemData2 != null) {
            bindData3(itemData2);
        }
    }

    /**
     * The callback captures the URL for error reporting; onImageSet with a null imageInfo counts
     * as a failure.
     */
    private KKImageLoadCallback createLoadCallback(final String url) {
        return new KKImageLoadCallbackAdapter() {
            @Override
            public void onStart(boolean isAnim) {
                onLoadStart();
            }

            @Override
            public void onFailure(Throwable throwable) {
                onLoadError(throwable, url);
            }

            @Override
            public void onImageSet(boolean isFinalImageSet, KKImageInfo imageInfo, KKAnimationInformation animationInfo) {
                if (imageInfo != null) {
                    // Passes the decoded image size to the drawee before marking success.
                    draweeView.update(imageInfo.getWidth(), imageInfo.getHeight());
                    onLoadSuccess();
                } else {
                    onLoadError(new Throwable("FinalImageSet but imageInfo is null"), url);
                }
            }
        };
    }

    private boolean isProgressBarMissing() {
        return progressBar == null;
    }

    /**
     * Records ERROR so a tap on the progress bar can retry; no view changes are made.
     */
    private void onLoadError(Throwable throwable, String imgLink) {
        loadState = IMAGE_LOAD_STATE.ERROR;
        if (isProgressBarMissing()) return;
    }

    /**
     * Fills the bar to its max and hides it through a post on the bar.
     */
    private void onLoadSuccess() {
        loadState = IMAGE_LOAD_STATE.SUCCESS;
        if (isProgressBarMissing()) return;
        postToProgressBar(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(progressBar.getMax());
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The state becomes LOADING on every start, but the bar is reset and shown only for the first
     * start after a bind.
     */
    private void onLoadStart() {
        loadState = IMAGE_LOAD_STATE.LOADING;
        if (isProgressBarMissing()) return;
        if (loadingStarted) return;
        loadingStarted = true;
        postToProgressBar(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setMax(10_000);
                progressBar.setProgress(0);
            }
        });
    }

    /**
     * Callers check progressBar first; the posted task checks again because unbind may null the
     * field before the task runs.
     */
    private void postToProgressBar(final Runnable runnable) {
        progressBar.post(new Runnable() {
            @Override
            public void run() {
                if (isProgressBarMissing()) return;
                runnable.run();
            }
        });
    }

    /**
     * Returns early when no item or image size is stored, or the size is not valid, leaving the
     * previous height in place.
     */
    private void adjustHeight() {
        if (itemData2 == null || itemData2.getImageInfo() == null) return;
        if (!itemData2.getImageInfo().isValid()) return;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) danmuLayout.getLayoutParams();
        // Height follows the image aspect ratio at the screen's short-side width. For example, a
        // short side of 1080 and an 800x1200 image give 1080*1200/800 = 1620. The double math
        // avoids integer truncation until the final cast.
        lp.height = (int) ((double) BaseClient.getShortSide() * itemData2.getImageInfo().getHeight() / itemData2.getImageInfo().getWidth());
        danmuLayout.setLayoutParams(lp);
    }
}
