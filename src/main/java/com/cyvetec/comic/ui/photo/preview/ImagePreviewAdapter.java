/*
 * Backs a ViewPager that previews a list of images, one page per ImageInfo, showing still images
 * in a tiled zoomable view and animated ones through a GIF player. instantiateItem builds or
 * reuses a PageHolder cached by position in holders, then hands it to loadGifPage or
 * loadStaticPage; destroyItem stops the page's GIF player and drops the holder. When the pager
 * reports a new primary page, setPrimaryItem records it and updatePlayback plays that page's GIF
 * and stops the GIFs of the other held pages. Taps go to the host context when it implements
 * OnViewTapListener, long presses go to the listener given through setOnLongClickListener, and
 * loadLocalImage reloads a held page from the local file cache on request.
 */
package com.cyvetec.comic.ui.photo.preview;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import com.dordero.asia.fareast.R;
import com.cyvetec.app.KKFileSystem;
import com.cyvetec.fresco.FrescoImageHelper;
import com.cyvetec.fresco.proxy.ImageLoadCallbackAdapter;
import com.cyvetec.fresco.stub.KKProgressBarDrawable;
import com.cyvetec.github.chrisbanes.photoview.OnViewTapListener;
import com.cyvetec.image.ImageQualityManager;
import com.cyvetec.image.impl.KKGifPlayer;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.base.utils.LogUtils;
import com.cyvetec.library.base.utils.ScreenUtils;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.image.callback.KKGifCallback;
import com.cyvetec.library.image.proxy.IKKGifPlayer;
import com.cyvetec.library.image.request.param.KKAnimationInformation;
import com.cyvetec.library.image.request.param.KKImageInfo;
import com.cyvetec.library.image.request.param.KKPriority;
import com.cyvetec.library.image.request.param.KKRequestLevel;
import com.cyvetec.library.image.request.param.KKResizeSizeOption;
import com.cyvetec.library.image.request.param.PlayPolicy;
import com.cyvetec.library.ui.scaleview.ImageSource;
import com.cyvetec.library.ui.scaleview.SubsamplingScaleImageView;
import com.cyvetec.library.ui.view.ninegrid.ImageInfo;
import com.cyvetec.modularization.FROM;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagePreviewAdapter extends PagerAdapter implements OnViewTapListener {
    private static final String TAG = "ImagePreviewAdapter";
    /**
     * Page index whose GIF is built with PlayPolicy.Auto_Always; every other page gets Not_Auto.
     * It stays 0 until setAutoPlayPosition is called, so page 0 autoplays by default.
     */
    private int autoPlayPosition; //自动播放动图的索引
    private List<ImageInfo> imageInfos;
    /**
     * Holders keyed by page position, present from instantiateItem until destroyItem for that
     * position, so only pages the pager currently keeps are found here.
     */
    private SparseArray<PageHolder> holders = new SparseArray<>();
    /**
     * Set true for a position by loadLocalImage once it finds a cached original for that page.
     */
    private SparseBooleanArray loadingStates = new SparseBooleanArray();
    /**
     * Starts at -1 so that the first setPrimaryItem call, even for page 0, counts as a change and
     * runs updatePlayback.
     */
    private int currentPosition = -1;
    private ImagePreviewActionListener actionListener;
    private View.OnLongClickListener longClickListener;
    /**
     * The view of the last primary page; updatePlayback does nothing while this is still null.
     */
    private View currentView;
    private Context context;

    public ImagePreviewAdapter(Context c, List<ImageInfo> imageInfos) {
        // Copies the caller's list so later changes to it do not alter getCount behind the pager's
        // back.
        this.imageInfos = new ArrayList<>(imageInfos);
        this.context = c;
    }

    public void setActionListener(ImagePreviewActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setOnLongClickListener(View.OnLongClickListener onLongClickListener) {
        this.longClickListener = onLongClickListener;
    }

    /**
     * 设置自动播放的position
     */
    public void setAutoPlayPosition(int autoPlayPosition) {
        this.autoPlayPosition = autoPlayPosition;
    }

    @Override
    public int getCount() {
        return Utility.size(imageInfos);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // ViewPager calls setPrimaryItem repeatedly during layout and scrolling, so the position
        // check limits updatePlayback to real page changes.
        super.setPrimaryItem(container, position, object);
        this.currentView = (View) object;
        if (currentPosition != position) {
            currentPosition = position;
            //播放页面视图
            updatePlayback(position);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A holder is reused only while its page is still alive; after destroyItem removes it, a
        // fresh layout is inflated here.
        PageHolder holder = holders.get(position);
        if (holder == null) {
            holder = new PageHolder();
            holder.itemView = LayoutInflater.from(context).inflate(R.layout.sort_item_photoview, container, false);
            holder.progressBar = (ProgressBar) holder.itemView.findViewById(R.id.pb);
            holder.imageView = (SubsamplingScaleImageView) holder.itemView.findViewById(R.id.pv);
            holder.previewImage = (KKSimpleDraweeView) holder.itemView.findViewById(R.id.pre_image);
            holder.dynamicImage = (KKSimpleDraweeView) holder.itemView.findViewById(R.id.dynamic_image);
            // Progress bar drawn inside the GIF view while the animation loads.
            KKProgressBarDrawable kkProgressBarDrawable = new KKProgressBarDrawable();
            kkProgressBarDrawable.setBackgroundColor(UIUtil.getColorById(R.color.color_33FFFFFF));
            kkProgressBarDrawable.setColor(UIUtil.getColorById(R.color.color_FFFF00));
            holder.dynamicImage.getHierarchy().setKKProgressBarDrawable(kkProgressBarDrawable);
            holders.put(position, holder);
        }
        ImageInfo imageInfo = imageInfos.get(position);
        // Cleared again by the loading callbacks: onImageLoaded for still pages, onImageSet for
        // GIF pages.
        holder.loading = true;
        if (imageInfo.isGif()) {
            loadGifPage(holder, imageInfo, position);
        } else {
            loadStaticPage(holder, imageInfo, position);
        }
        // The returned view is the key object that isViewFromObject matches and destroyItem
        // removes.
        container.addView(holder.itemView);
        return holder.itemView;
    }

    //网络静态图的加载
    private void loadStaticPage(final PageHolder holder, final ImageInfo imageInfo, final int position) {
        // previewImage stays visible under the tiled view to show the thumbnail until the full
        // image has loaded.
        holder.dynamicImage.setVisibility(View.GONE);
        holder.imageView.setVisibility(View.VISIBLE);
        holder.previewImage.setVisibility(View.VISIBLE);
        // Stops and drops any GIF player still held so it cannot keep playing behind the still
        // image.
        if (holder.gifPlayer != null) {
            holder.gifPlayer.stop();
            holder.gifPlayer = null;
        }
        String bigUrl = imageInfo.bigImageUrl; //原图地址
        String localImagePath = null;
        // Source order: the image cache path, then the cache file, else the network URL rewritten
        // by toFullScreenUrl.
        if (KKFileSystem.INSTANCE.isImageCached(bigUrl)) {
            localImagePath = KKFileSystem.INSTANCE.getImageCachePath(bigUrl);
        } else if (KKFileSystem.INSTANCE.hasCacheFile(bigUrl)) {
            File file = KKFileSystem.INSTANCE.getCacheFile(bigUrl);
            if (file != null) localImagePath = file.getAbsolutePath();
        } else {
            localImagePath = toFullScreenUrl(bigUrl);
        }
        // Falls back to the original URL when the chosen path is null or empty, for example when
        // getCacheFile returned null.
        bigUrl = TextUtils.isEmpty(localImagePath) ? bigUrl : localImagePath;
        String thumbUrl = imageInfo.getThumbnailUrl();  //缩略图地址
        // Only http(s) thumbnails are rewritten; the FROM value depends on gallery size, so a
        // single image gives FEED_IMAGE_SINGLE and three images give FEED_IMAGE_MANY, and
        // low-traffic mode picks the default URL over the high-quality one.
        if (!TextUtils.isEmpty(thumbUrl) && (thumbUrl.startsWith("http") || thumbUrl.startsWith("https"))) {
            int photoCount = getCount();
            FROM from = photoCount == 1 ? FROM.FEED_IMAGE_SINGLE : FROM.FEED_IMAGE_MANY;
            if (ImageQualityManager.getInstance().isLowTrafficEnabled()) {
                thumbUrl = ImageQualityManager.getInstance().getDefaultImageUrl(from, thumbUrl);
            } else {
                thumbUrl = ImageQualityManager.getInstance().getHighQualityImageUrl(from, thumbUrl);
            }
        }
        holder.progressBar.setVisibility(View.VISIBLE);
        // Unlimited zoom with double tap going to 1.6x, and tiles capped at the screen's width and
        // height.
        holder.imageView.setMaxScale(Float.MAX_VALUE);
        holder.imageView.setDoubleTapZoomScale(1.6f);
        holder.imageView.setOrientation(-1);
        holder.imageView.setMinimumTileDpi(160);
        holder.imageView.setMaxTileSize(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));
        holder.imageView.setMinimumScaleType(6);
        // longPressed is reset on each touch down, so a tap confirmed after a long press in the
        // same gesture is dropped rather than also firing a tap; both taps and long presses act
        // only once the view is ready.
        GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            private boolean longPressed = false;
            @Override
            public boolean onDown(MotionEvent e) {
                longPressed = false;
                return super.onDown(e);
            }
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (longPressed) {
                    return false;
                }
                if (holder.imageView.isReady()) {
                    onViewTap(holder.imageView, e.getX(), e.getY());
                }
                return true;
            }
            @Override
            public void onLongPress(MotionEvent e) {
                if (holder.imageView.isReady()) {
                    if (longClickListener != null) {
                        longClickListener.onLongClick(holder.imageView);
                    }
                    longPressed = true;
                }
            }
        });
        // Returning the detector's result lets events it does not consume reach the view's own pan
        // and zoom handling.
        holder.imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        // A full load hides the progress bar and the thumbnail and clears loading; errors only
        // hide the progress bar, leaving the thumbnail in place, and a failed full image also
        // shows a network toast.
        holder.imageView.setOnImageEventListener(new SubsamplingScaleImageView.DefaultOnImageEventListener() {
            @Override
            public void onReady() {
            }
            @Override
            public void onImageLoaded(int width, int height) {
                super.onImageLoaded(width, height);
                LogUtils.info(TAG, "w://" + (width) + " #  h:// " + height);
                holder.progressBar.setVisibility(View.GONE);
                holder.previewImage.setVisibility(View.GONE);
                holder.loading = false;
            }
            @Override
            public void onPreviewLoadError(Exception e) {
                holder.progressBar.setVisibility(View.GONE);
            }
            @Override
            public void onImageLoadError(Exception e) {
                holder.progressBar.setVisibility(View.GONE);
                UIUtil.showToastResIdWithDuration(com.luck.picture.lib.R.string.network_disable, Toast.LENGTH_SHORT);
            }
            @Override
            public void onTileLoadError(Exception e) {
                holder.progressBar.setVisibility(View.GONE);
            }
            @Override
            public void onPreviewReleased() {
            }
        });
        // With no thumbnail the original is loaded straight away.
        if (TextUtils.isEmpty(thumbUrl)) {
            holder.imageView.setImage(ImageSource.uri(bigUrl));
        } else {
            // Copied into a final local because the callback below must capture it.
            final String finalBigUrl = bigUrl; //原图
            // The thumbnail is loaded first into previewImage at 150dp, and the original is set on
            // the tiled view only from its callback, on success or failure alike, so the thumbnail
            // shows while the full image loads.
            FrescoImageHelper.create()
                    .resizeOptions(new KKResizeSizeOption(
                            UIUtil.getDimensionPixelSizeById(com.luck.picture.lib.R.dimen.dimens_150dp),
                            UIUtil.getDimensionPixelSizeById(com.luck.picture.lib.R.dimen.dimens_150dp)))
                    .load(thumbUrl)
                    .lowestPermittedRequestLevel(KKRequestLevel.DISK_CACHE)
                    .requestPriority(KKPriority.HIGH)
                    .callback(new ImageLoadCallbackAdapter() {
                        @Override
                        public void onFailure(Throwable throwable) {
                            super.onFailure(throwable);
                            holder.imageView.setImage(ImageSource.uri(finalBigUrl));
                        }

                        @Override
                        public void onImageSet(KKImageInfo qImage, KKAnimationInformation animationInformation) {
                            super.onImageSet(qImage, animationInformation);
                            holder.imageView.setImage(ImageSource.uri(finalBigUrl));
                        }
                    })
                    .into(holder.previewImage);
        }
    }

    /**
     * Values that are null or do not start with "http", such as local file paths, are returned
     * unchanged; web URLs are rewritten for full-screen display according to the low-traffic
     * setting.
     */
    public static String toFullScreenUrl(String url) {
        if (url != null && (url.startsWith("http") || url.startsWith("https"))) {
            if (ImageQualityManager.getInstance().isLowTrafficEnabled()) {
                url = ImageQualityManager.getInstance().getDefaultImageUrl(FROM.FEED_FULL_SCREEN, url);
            } else {
                url = ImageQualityManager.getInstance().getHighQualityImageUrl(FROM.FEED_FULL_SCREEN, url);
            }
        }
        return url;
    }

    //网络动图的加载
    private void loadGifPage(final PageHolder holder, final ImageInfo imageInfo, final int position) {
        // Hides the tiled view; the GIF view carries the whole page.
        holder.imageView.setVisibility(View.GONE);
        holder.dynamicImage.setVisibility(View.INVISIBLE);
        // The long-click listener must be set before the page is built, since it is attached only
        // here.
        if (longClickListener != null) {
            holder.dynamicImage.setOnLongClickListener(longClickListener);
        }
        String thumbUrl = imageInfo.getThumbnailUrl();
        if (!TextUtils.isEmpty(thumbUrl) && (thumbUrl.startsWith("http") || thumbUrl.startsWith("https"))) {
            int photoCount = getCount();
            FROM from = photoCount == 1 ? FROM.FEED_IMAGE_SINGLE : FROM.FEED_IMAGE_MANY;
            // Unlike still pages, the GIF thumbnail goes through getImageUrl whatever the
            // low-traffic setting is.
            thumbUrl =  ImageQualityManager.getInstance().getImageUrl(from, thumbUrl);
        }
        LogUtil.logTagged(TAG, "loadDynamicImage, position: " + position);
        holder.dynamicImage.setVisibility(View.VISIBLE);
        // With autoPlayPosition 2, page 2 starts on its own while the other pages wait for
        // updatePlayback to play them.
        PlayPolicy playPolicy = position == autoPlayPosition ? PlayPolicy.Auto_Always : PlayPolicy.Not_Auto;
        IKKGifPlayer gifPlayer = KKGifPlayer.with(context).load(imageInfo.bigImageUrl).playPolicy(playPolicy).thumbUrl(thumbUrl).callback(new KKGifCallback() {
            @Override
            public void onImageSet(boolean set, KKImageInfo imageInfo, KKAnimationInformation animation, String uri) {
                // Only image-set matters here: it ends the page's loading state; the other
                // callbacks do nothing.
                holder.loading = false;
            }
            @Override
            public void onFailure(IKKGifPlayer player, Throwable throwable) {
            }
            @Override
            public void onStart(boolean set, IKKGifPlayer player) {
            }
            @Override
            public void onRepeat(boolean set, Animatable animatable, int loopNo) {
            }
            @Override
            public void onEnd(boolean set, IKKGifPlayer player) {
            }
            @Override
            public void onRelease(IKKGifPlayer player) {
            }
        }).into(holder.dynamicImage);
        // A player already in the holder is kept; the new one is stored only when the slot is
        // empty, and the stored one is what updatePlayback and destroyItem control.
        if (holder.gifPlayer == null) {
            holder.gifPlayer = gifPlayer;
        }
        // Taps on a GIF page are forwarded with coordinates 0, 0, since no touch position is
        // available from a click.
        holder.dynamicImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewTap(holder.dynamicImage, 0, 0);
            }
        });
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Stops the GIF before the holder is dropped so it does not keep running off-screen;
        // removing the holder makes the next instantiateItem for this position inflate a new page.
        container.removeView((View) object);
        PageHolder holder = holders.get(position);
        if (holder != null && holder.gifPlayer != null) {
            holder.gifPlayer.stop();
            holder.gifPlayer = null;
        }
        holders.remove(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Walks positions 0 to getCount() - 1, skipping pages with no holder or no GIF player; the GIF
     * at the given position is played if idle and any other playing GIF is stopped.
     */
    public void updatePlayback(int position) {
        if (currentView != null && holders != null) {
            for (int i = 0; i < getCount(); i++) {
                PageHolder pageHolder = holders.get(i);
                if (pageHolder != null && pageHolder.gifPlayer != null) {
                    if (position == i) {
                        LogUtil.logWithTag(TAG + " onPageSelected play " + i);
                        if (!pageHolder.gifPlayer.isPlaying()) {
                            pageHolder.gifPlayer.play();
                        }
                    } else {
                        LogUtil.logWithTag(TAG + " onPageSelected stop " + i);
                        if (pageHolder.gifPlayer.isPlaying()) {
                            pageHolder.gifPlayer.stop();
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing unless the page is held and its original is in either cache. isDefinitionChange
     * chooses getImageCachePath over getCacheFile, and the URL is kept when the chosen path comes
     * back empty.
     */
    public void loadLocalImage(boolean isDefinitionChange, final int position) {
        final PageHolder holder = holders.get(position);
        ImageInfo imageInfo = imageInfos.get(position);
        String bigImageUrl = imageInfo.bigImageUrl;
        if (holder != null) {
            boolean isCachedKKImage = KKFileSystem.INSTANCE.isImageCached(bigImageUrl);
            if (isCachedKKImage || KKFileSystem.INSTANCE.hasCacheFile(bigImageUrl)) {
                loadingStates.put(position, true);
                String localImagePath = null;
                if (isDefinitionChange) {
                    localImagePath = KKFileSystem.INSTANCE.getImageCachePath(bigImageUrl);
                } else {
                    File file = KKFileSystem.INSTANCE.getCacheFile(bigImageUrl);
                    if (file != null) localImagePath = file.getAbsolutePath();
                }
                bigImageUrl = TextUtils.isEmpty(localImagePath) ? bigImageUrl : localImagePath;
                holder.progressBar.setVisibility(View.VISIBLE);
                // Replaces the listener set by loadStaticPage; on success it clears loading and
                // hides the thumbnail, and on errors it only hides the progress bar, without a
                // toast.
                holder.imageView.setOnImageEventListener(new SubsamplingScaleImageView.DefaultOnImageEventListener() {
                    @Override
                    public void onReady() {
                        LogUtil.logErrorTagged(TAG, "onReady ");
                    }
                    @Override
                    public void onImageLoaded(int width, int height) {
                        super.onImageLoaded(width, height);
                        holder.progressBar.setVisibility(View.GONE);
                        holder.previewImage.setVisibility(View.GONE);
                        holder.loading = false;
                    }
                    @Override
                    public void onPreviewLoadError(Exception e) {
                        holder.progressBar.setVisibility(View.GONE);
                    }
                    @Override
                    public void onImageLoadError(Exception e) {
                        holder.progressBar.setVisibility(View.GONE);
                    }
                    @Override
                    public void onTileLoadError(Exception e) {
                        holder.progressBar.setVisibility(View.GONE);
                    }
                    @Override
                    public void onPreviewReleased() {
                    }
                });
                // Reloads the tiled view from the local file, replacing the image set earlier for
                // this page.
                holder.imageView.setImage(ImageSource.uri(bigImageUrl));
            }
        }
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        // Taps are passed on only when the Context given to the constructor implements
        // OnViewTapListener; otherwise they are ignored.
        if (context instanceof OnViewTapListener) {
            ((OnViewTapListener) context).onViewTap(view, x, y);
        }
    }

    /**
     * Views of one page plus its loading flag and GIF player, owned by the holders map for the
     * page's lifetime.
     */
    private static class PageHolder {
        ProgressBar progressBar;
        KKSimpleDraweeView previewImage;
        SubsamplingScaleImageView imageView;
        KKSimpleDraweeView dynamicImage;
        View itemView;
        boolean loading;
        IKKGifPlayer gifPlayer;

    }

    /**
     * Declares no methods; setActionListener only stores an instance of it.
     */
    interface ImagePreviewActionListener {
    }
}
