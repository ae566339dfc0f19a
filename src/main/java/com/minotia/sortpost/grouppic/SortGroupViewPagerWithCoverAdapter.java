/*
 * A ViewPager adapter that shows one page per MediaResultBean, drawing each either as a GIF in a
 * drawee view with its own player or as a still image in a subsampling scale view, cropped to the
 * bean's vertex region when it has one. Page holders live in a SparseArray keyed by position:
 * instantiateItem creates them and destroyItem removes them. setPrimaryItem drives onPageSelected,
 * which plays the primary page's GIF player and stops every other one. Cropped bitmaps are decoded
 * on a thread pool and cached in StateRecordManager by image title. setData must run before any
 * page is built, since it creates the holder array.
 */
package com.minotia.sortpost.grouppic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import com.cyvetec.fresco.stub.KKProgressBarDrawable;
import com.cyvetec.github.chrisbanes.photoview.OnViewTapListener;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.base.listener.ThreadTask;
import com.cyvetec.library.base.utils.BitmapUtils;
import com.cyvetec.library.base.utils.CollectionUtils;
import com.cyvetec.library.base.utils.FileUtils;
import com.cyvetec.library.base.utils.LogUtils;
import com.cyvetec.library.base.utils.ScreenUtils;
import com.cyvetec.library.base.utils.ThreadPoolUtils;
import com.cyvetec.library.base.utils.imageprocess.BitmapProcessRequest;
import com.cyvetec.library.base.utils.imageprocess.BitmapProcessResult;
import com.cyvetec.library.image.proxy.IKKGifPlayer;
import com.cyvetec.library.image.request.KKImageRequestBuilder;
import com.cyvetec.library.image.request.param.ImageWidth;
import com.cyvetec.library.image.request.param.PlayPolicy;
import com.cyvetec.library.ui.scaleview.ImageSource;
import com.cyvetec.library.ui.scaleview.SubsamplingScaleImageView;
import com.cyvetec.teenager.TeenageAspect;
import com.luck.picture.lib.R;
import com.luck.picture.lib.config.PictureMimeType;
import com.minotia.MediaConstant;
import com.minotia.localpic.pic_group.preview.StateRecordManager;
import com.minotia.resultbean.MediaResultBean;
import com.utils.MediaFileSystem;
import com.utils.MediaImageQualityManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SortGroupViewPagerWithCoverAdapter extends PagerAdapter implements  OnViewTapListener {
    private static final String TAG = "SortGroupViewPagerWithCoverAdapter";
    private Context context;
    private List<MediaResultBean> items = new ArrayList<>();
    /**
     * Holders keyed by adapter position; null until setData runs, and replaced by a new array on
     * each setData call.
     */
    private SparseArray<PageHolder> holders;
    /**
     * The value -1 means no primary page has been reported yet, which lets setPrimaryItem tell the
     * first selection from later ones.
     */
    private int currentPosition = -1;
    private ViewInitListener listener;
    /**
     * The page at this position gets the Auto_Always play policy and every other GIF page gets
     * Not_Auto; the int default of 0 makes page 0 autoplay unless the field is changed.
     */
    int autoPlayPosition;

    public SortGroupViewPagerWithCoverAdapter(Context context, ViewInitListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Drops every old holder before copying the new list, and getItemPosition returning
     * POSITION_NONE makes notifyDataSetChanged rebuild all pages rather than reuse them.
     */
    public void setData(List<MediaResultBean> data) {
        if (holders != null) {
            holders.clear();
            holders = null;
        }
        items.clear();
        items.addAll(data);
        holders = new SparseArray<>(CollectionUtils.sizeOf(data));
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return CollectionUtils.sizeOf(items);
    }



    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // ViewPager calls setPrimaryItem repeatedly, so work runs only on a real change. First
        // call with 2: isFirst is true, onPageSelected(2) runs, then onInitSuccess(2). A repeat
        // with 2 does nothing, and a call with 3 runs only onPageSelected(3).
        if (currentPosition != position) {
            boolean isFirst = currentPosition == -1;
            currentPosition = position;
            onPageSelected(position);
            if (isFirst) {
                listener.onInitSuccess(position);
            }
        }
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        // Taps are passed on only when the hosting context itself implements OnViewTapListener;
        // otherwise they are dropped.
        if (context instanceof OnViewTapListener) {
            ((OnViewTapListener) context).onViewTap(view, x, y);
        }
    }

    /** Returns a view instance if the view instance is currently visible, otherwise it returns null. */
    public View getVisibleImageView(int position) {
        // The static view is checked before the GIF view, and the result is null when no holder
        // exists for the position.
        PageHolder holder = getHolder(holders, position);
        MediaResultBean bean = CollectionUtils.getOrNull(items, position);
        if (holder != null && bean != null) {
            if (holder.imageView != null && holder.imageView.getVisibility() == View.VISIBLE) {
                return holder.imageView;
            } else if (holder.dynamicImageView != null && holder.dynamicImageView.getVisibility() == View.VISIBLE) {
                return holder.dynamicImageView;
            }
        }
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A holder still in the array is reused and reloaded; otherwise the page layout is
        // inflated and the GIF view gets a progress bar drawable in the two resource colors.
        PageHolder holder = getHolder(holders, position);
        if (holder == null) {
            holder = new PageHolder();
            holder.itemView = LayoutInflater.from(context).inflate(R.layout.sort_item_photoview_with_cover, container, false);
            holder.progressBar = holder.itemView.findViewById(R.id.pb);
            holder.imageView = holder.itemView.findViewById(R.id.pv);
            holder.preImageView = holder.itemView.findViewById(R.id.pre_image);
            holder.dynamicImageView = holder.itemView.findViewById(R.id.dynamic_image);
            KKProgressBarDrawable progressBarDrawable = new KKProgressBarDrawable();
            progressBarDrawable.setBackgroundColor(context.getResources().getColor(R.color.color_33FFFFFF));
            progressBarDrawable.setColor(context.getResources().getColor(R.color.color_FFFF00));
            holder.dynamicImageView.getHierarchy().setKKProgressBarDrawable(progressBarDrawable);
            // put it in holder early

            holders.put(position, holder);

        }
        MediaResultBean bean = items.get(position);
        // Beans with vertex points always take the static path, even GIFs, because only that path
        // crops. A GIF without vertex points goes to loadDynamicImage, and everything else goes
        // static.
        if (bean!=null&& bean.getImage() != null && bean.getImage().getVertexPoints() != null) {
            loadStaticImage(holder, bean, position);
        } else {
            if (bean != null && bean.getImage() != null && PictureMimeType.isGif(bean.getImage().getPictureType())) {
                loadDynamicImage(holder, bean, position);
            } else {
                loadStaticImage(holder, bean, position);
            }
        }

        container.addView(holder.itemView);
        // The returned key is the page view itself, which is what isViewFromObject compares by
        // identity.
        return holder.itemView;
    }


    private void loadDynamicImage(final PageHolder holder, final MediaResultBean bean, final int position) {
        // Both views are hidden first so that only the GIF view ends up visible, even when a
        // reused holder last showed a still image.
        holder.imageView.setVisibility(View.GONE);
        holder.dynamicImageView.setVisibility(View.GONE);
        if (longClickListener != null) {
            holder.dynamicImageView.setOnLongClickListener(longClickListener);
        }
        String imagePath = MediaConstant.Companion.getImageUrl(bean);
        String thumbUrl = MediaConstant.Companion.getImageUrl(bean);
        LogUtils.trace(TAG, "loadDynamicImage, position: " + position + " thumbUrl " + thumbUrl);

        holder.dynamicImageView.setVisibility(View.VISIBLE);
        PlayPolicy playPolicy = PlayPolicy.Not_Auto;
        if (position == autoPlayPosition) {
            playPolicy = PlayPolicy.Auto_Always;
        }

        IKKGifPlayer player = KKImageRequestBuilder.createForType(true)
                .setUriFromString(imagePath)
                .setPlayPolicy(playPolicy)
                .setFallbackUri(Uri.parse(thumbUrl))
                .setWidthOption(ImageWidth.FULL_SCREEN)
                .loadGifWithCallback(holder.dynamicImageView, null);
        // A new player is stored only when the holder has none, so onPageSelected keeps
        // controlling whichever player was stored first until loadStaticImage or destroyItem
        // clears it.
        if (holder.player == null) {
            holder.player = player;
        }

        holder.dynamicImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is forwarded only when isClickAllowed returns false; a true result drops
                // the click.
                if (TeenageAspect.isClickAllowed(v)) return;
                onViewTap(holder.dynamicImageView, 0, 0);
            }
        });
    }

    private PageHolder getHolder(SparseArray<PageHolder> holderArray, int position) {
        // No null check on the array, so this throws if called before setData has created the
        // holders.
        return holderArray.get(position);
    }

    private void loadStaticImage(final PageHolder holder, final MediaResultBean bean, final int position) {
        holder.dynamicImageView.setVisibility(View.GONE);
        holder.imageView.setVisibility(View.VISIBLE);
        holder.preImageView.setVisibility(View.GONE);
        // Stopping and dropping the player means onPageSelected skips this page, because it
        // handles only holders with a player.
        if (holder.player != null) {
            holder.player.stop();
            holder.player = null;
        }
        if (longClickListener != null) {
            holder.imageView.setOnLongClickListener(longClickListener);
        }
        String thumbUrl = MediaConstant.Companion.getImageUrl(bean);
        String optUrl = null;
        // For URLs that isLocalFile accepts, the source is chosen in order: the cached copy, then
        // the file in the base directory, then the quality-adjusted URL. The progress bar is shown
        // and hidden within this same synchronous call.
        if (MediaConstant.Companion.isLocalFile(thumbUrl)) {
            holder.progressBar.setVisibility(View.VISIBLE);
            if (MediaFileSystem.INSTANCE.hasCachedFile(thumbUrl)) {
                // if cached already, display the local file
                String path = MediaFileSystem.INSTANCE.getCachedFilePath(thumbUrl);
                // An empty cached path leaves optUrl at null.
                optUrl = TextUtils.isEmpty(path) ? optUrl : path;
            } else if (MediaFileSystem.INSTANCE.hasFileInBaseDir(thumbUrl)) {
                // if not cached and original local file exist, display the original file
                File origin = MediaFileSystem.INSTANCE.getFileInBaseDir(thumbUrl);
                if (origin != null) {
                    optUrl = origin.getAbsolutePath();
                }
            } else {
                // otherwise use the quality-adjusted url
                String fullUrl = qualifyUrl(thumbUrl);
                optUrl = fullUrl;
            }

            holder.progressBar.setVisibility(View.GONE);
            holder.imageView.setOrientation(-1);
            holder.imageView.setMinimumScaleType(7);
            holder.imageView.setImage(ImageSource.uri(MediaConstant.Companion.toImageUri(optUrl)));
        } else {
            holder.imageView.setOrientation(-1);
            holder.imageView.setMaxScaleTimes(5.0f);
            holder.imageView.setMinimumScaleType(7);
            // load from source image url, maybe local file or remote url
            if (bean.getImage() != null && bean.getImage().getVertexPoints() != null && bean.getImage().getVertexPoints().getX2() > bean.getImage().getVertexPoints().getX1() && bean.getImage().getVertexPoints().getY2() > bean.getImage().getVertexPoints().getY1()){
                // A bitmap already cropped for this image title is shown at once, with no
                // background work.
                if (StateRecordManager.INSTANCE.getBitmap(MediaConstant.Companion.getImageTitle(bean))!=null){
                    holder.imageView.setImage(ImageSource.bitmap(StateRecordManager.INSTANCE.getBitmap(MediaConstant.Companion.getImageTitle(bean))));
                }else {
                    ThreadPoolUtils.execute(new ThreadTask<Bitmap>() {
                        @Override
                        public Bitmap doInBackground() {
                            // When the original file exists on disk it is decoded with sampling
                            // and then cropped; otherwise processBitmap crops straight from the
                            // bean's image URL.
                            if (FileUtils.exists(new File(MediaConstant.Companion.getImageOriginalPath(bean)))) return decodeLocalBitmap(bean);
                            return processBitmap(bean, null, 0);
                        }

                        @Override
                        public void onResult(Bitmap bitmap) {
                            if (bitmap != null) {
                                // The bitmap is stored first and then read back from the manager,
                                // so it is shown only if the manager returns it for the title.
                                StateRecordManager.INSTANCE.putBitmap(MediaConstant.Companion.getImageTitle(bean),bitmap);
                                if (StateRecordManager.INSTANCE.getBitmap(MediaConstant.Companion.getImageTitle(bean))!=null){
                                    holder.imageView.setImage(ImageSource.bitmap(StateRecordManager.INSTANCE.getBitmap(MediaConstant.Companion.getImageTitle(bean))));
                                }
                            }
                        }
                    });
                }
            }else {
                holder.imageView.setImage(ImageSource.uri(MediaConstant.Companion.getImageUrl(bean)));
            }

        }
    }

    private Bitmap decodeLocalBitmap(final MediaResultBean bean) {
        // The one-element array lets the anonymous callback store its bitmap; it is read after
        // decodeSampled returns, so a callback that has not run by then leaves the result null.
        final Bitmap[] result = {null};
        // The sample size is worked out from the crop region's size, not the whole image, measured
        // against the screen's width and height.
        int newHeight = bean.getImage().getVertexPoints().getY2() - bean.getImage().getVertexPoints().getY1();
        int newWidth = bean.getImage().getVertexPoints().getX2() - bean.getImage().getVertexPoints().getX1();
        int sampleSize = BitmapUtils.calculateInSampleSize(
                newWidth, newHeight, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
        try {
            BitmapUtils.decodeSampled(MediaConstant.Companion.getImageOriginalPath(bean), null, sampleSize, new BitmapUtils.BitmapCallback() {
                @Override
                public void onSuccess(Bitmap bitmap, int sampleSize) {
                    result[0] = processBitmap(bean, bitmap, sampleSize);
                }

                @Override
                public void onError(String message, String path) {

                }
            });
        } catch (Exception e) {
            LogUtils.debug(e.getMessage());
        } catch (Throwable ignored) {
            // decoding errors leave the result empty
        }
        return result[0];
    }

    // crops the bean's region out of the given bitmap, or out of its source when no bitmap is given
    private Bitmap processBitmap(final MediaResultBean bean, Bitmap bm, int sampleSize) {
        int newHeight = bean.getImage().getVertexPoints().getY2() - bean.getImage().getVertexPoints().getY1();
        int newWidth = bean.getImage().getVertexPoints().getX2() - bean.getImage().getVertexPoints().getX1();

        BitmapProcessRequest request = new BitmapProcessRequest();
        request.setProgressive(true);
        // With a bitmap already sampled, the target size is the region scaled down by the same
        // factor: a 100 by 200 region with sampleSize 2 targets 50 by 100.
        if (bm != null) {
            request.setSampleSize(sampleSize);
            request.setBitmap(bm);
            request.setTargetWidth(newWidth / sampleSize);
            request.setTargetHeight(newHeight / sampleSize);
        } else {
            // Without a bitmap, the request decodes from the image URL using a sample size
            // computed from the region and the screen.
            request.setSampleSize(BitmapUtils.calculateInSampleSize(
                    newWidth, newHeight, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()));
            request.setSourcePath(MediaConstant.Companion.getImageUrl(bean));
        }
        // The region is given in the source image's coordinates, taken directly from the vertex
        // points.
        request.setRegion(new Rect(bean.getImage().getVertexPoints().getX1(), bean.getImage().getVertexPoints().getY1(), bean.getImage().getVertexPoints().getX2(), bean.getImage().getVertexPoints().getY2()));
        // The limit works out to 18,874,368.
        request.setMaxSize(18 * 1024 * 1024);
        BitmapProcessResult result = request.process();
        if (result != null) {
            return result.getBitmap();
        }
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Stopping the page's player before the holder is removed keeps a GIF on a destroyed page
        // from playing on. The next instantiateItem for this position then inflates a fresh page.
        final PageHolder holder = getHolder(holders, position);
        if (holder != null && holder.player != null) {
            holder.player.stop();
            holder.player = null;
        }
        holders.remove(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public static String qualifyUrl(String origin) {
        // The "http" prefix check also matches "https" URLs. Any other string, and null, is
        // returned unchanged.
        if (origin != null && (origin.startsWith("http") || origin.startsWith("https"))) {
            return MediaImageQualityManager.getInstance().getQualityUrl(MediaImageQualityManager.FROM.FEED_FULL_SCREEN, origin);
        } else {
            return origin;
        }
    }

    public void onPageSelected(int position) {
        // Returns early before setData, when no holder array exists yet.
        if (holders == null) {
            return;
        }
        // Every position is scanned, but only holders that currently have a GIF player are
        // touched. The selected one is started if it is idle, and every other one is stopped if it
        // is playing.
        for (int idx = 0; idx < getCount(); idx ++) {
            PageHolder holder = getHolder(holders, idx);
            if (holder != null && holder.player != null) {
                if (position == idx) {
                    LogUtils.debug(TAG + " onPageSelected play " + idx);
                    if (!holder.player.isPlaying()) {
                        holder.player.play();
                    }
                } else {
                    LogUtils.debug(TAG + " onPageSelected stop " + idx);
                    if (holder.player.isPlaying()) {
                        holder.player.stop();
                    }
                }
            }
        }
    }

    /**
     * Called once, when the first primary page is reported by setPrimaryItem.
     */
    interface ViewInitListener {
        void onInitSuccess(int position);
    }

    /**
     * The views of one page; player is non-null only while the page shows a GIF.
     */
    static class PageHolder {
        View itemView;
        ProgressBar progressBar;
        SubsamplingScaleImageView imageView;
        KKSimpleDraweeView preImageView;
        KKSimpleDraweeView dynamicImageView;
        IKKGifPlayer player;
    }

    public SparseArray<PageHolder> getHolders() {
        // Returns the live array, which is null before setData and changes as pages are created
        // and destroyed.
        return holders;
    }

    /**
     * When non-null, it is attached at load time to whichever image view the page shows.
     */
    private View.OnLongClickListener longClickListener;
}
