/*
 * Pages through a list of media results and shows each one either as an animated image or as a
 * zoomable still that may be cropped to a stored region. instantiateItem builds or reuses a
 * PageHolder for each position, picks the animated or still binding, and adds the page.
 * destroyItem removes the page, stops any player and forgets the holder. setPrimaryItem reports
 * page changes to updatePlayback, which plays the current page's player and stops the others.
 * Cropped stills are decoded on a thread pool and cached in StateRecordManager, and taps go to the
 * hosting context when it implements OnViewTapListener.
 */
package com.minotia.sortpost.grouppic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SortGroupViewPagerAdapter extends PagerAdapter
        implements OnViewTapListener {

    private static final String logTag = "SortGroupViewPagerAdapter";

    private Context context;
    /**
     * Filled only by setItems, which copies the caller's items into this list.
     */
    private List<MediaResultBean> items = new ArrayList<>();
    /**
     * Holders keyed by page position and present only between instantiateItem and destroyItem, so
     * updatePlayback sees only live pages.
     */
    private SparseArray<PageHolder> holders = new SparseArray<>();
    private View currentView;
    /**
     * Starts at -1 so the first setPrimaryItem call always counts as a page change.
     */
    private int currentPage = -1;
    /**
     * Page whose animated image auto-plays when bound; other pages bind paused.
     */
    private int selectedPosition;
    /**
     * Attached to the view each page shows, if it is set before that page is bound.
     */
    private View.OnLongClickListener longClickListener;

    /**
     * Later changes to the caller's list do not reach the pager until setItems is called again.
     */
    public void setItems(List<MediaResultBean> items) {
        this.items.clear();
        this.items.addAll(items);

        notifyDataSetChanged();
    }

    public SortGroupViewPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return CollectionUtils.sizeOf(items);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // ViewPager calls this repeatedly for the same page; comparing with currentPage limits
        // playback updates to real page changes.
        super.setPrimaryItem(container, position, object);
        currentView = (View) object;

        if (currentPage != position) {
            currentPage = position;

            updatePlayback(position);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Reuses a holder still in the map for this position; otherwise it inflates a new page and
        // registers it.
        PageHolder holder = holders.get(position);

        if (holder == null) {
            holder = new PageHolder();
            holder.container = LayoutInflater.from(context).inflate(R.layout.sort_item_photoview, container, false);
            holder.progressBar = holder.container.findViewById(R.id.pb);
            holder.imageView = holder.container.findViewById(R.id.pv);
            holder.preImage = holder.container.findViewById(R.id.pre_image);
            holder.dynamicImage = holder.container.findViewById(R.id.dynamic_image);
            // Progress drawable for the animated view, drawn in two colours taken from resources.
            KKProgressBarDrawable draw = new KKProgressBarDrawable();
            draw.setBackgroundColor(context.getResources().getColor(R.color.color_33FFFFFF));
            draw.setColor(context.getResources().getColor(R.color.color_FFFF00));
            holder.dynamicImage.getHierarchy().setKKProgressBarDrawable(draw);

            holders.put(position, holder);
        }

        MediaResultBean item = items.get(position);
        // Only an item with an image, no crop region and a GIF type gets the animated binding; an
        // item with a region is always bound as a still, even if it is a GIF.
        if (item == null || item.getImage() == null || item.getImage().getVertexPoints() == null) {
            if (item != null && item.getImage() != null && PictureMimeType.isGif(item.getImage().getPictureType())) {
                bindDynamicImage(holder, item, position);
            } else {
                bindStaticImage(holder, item, position);
            }
        } else {
            bindStaticImage(holder, item, position);
        }

        // The page root is both added to the container and returned as the key, which matches
        // isViewFromObject's identity check.
        container.addView(holder.container);

        return holder.container;
    }

    private void bindDynamicImage(PageHolder holder, MediaResultBean item, int position) {
        holder.imageView.setVisibility(View.GONE);
        holder.dynamicImage.setVisibility(View.GONE);

        if (longClickListener != null) {
            holder.dynamicImage.setOnLongClickListener(longClickListener);
        }

        // Full image URL to play, with the edit path used as a fallback if it fails to load.
        String realDynamicUrl = MediaConstant.Companion.getImageUrl(item);

        String thumbUrl = MediaConstant.Companion.getImageEditPath(item);

        LogUtils.trace(logTag, "loadDynamicImage, position: " + position + " thumbUrl " + thumbUrl);

        holder.dynamicImage.setVisibility(View.VISIBLE);
        // With selectedPosition 0, page 0 starts playing when bound and page 3 waits for
        // updatePlayback.
        PlayPolicy playPolicy = position == selectedPosition ? PlayPolicy.Auto_Always : PlayPolicy.Not_Auto;

        IKKGifPlayer player = KKImageRequestBuilder.createForType(true).setUriFromString(realDynamicUrl)
                .setPlayPolicy(playPolicy)
                .setFallbackUri(Uri.parse(thumbUrl))
                .setWidthOption(ImageWidth.FULL_SCREEN)
                .loadGifWithCallback(holder.dynamicImage, null);

        // Only the first player created for this holder is kept, so rebinding the same holder
        // leaves the earlier player in place.
        if (holder.player == null) {
            holder.player = player;
        }

        holder.dynamicImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TeenageAspect.isClickAllowed(v)) {
                    return;
                }

                // The click is forwarded as a tap at 0,0 because no touch coordinates are
                // available here.
                onViewTap(holder.dynamicImage, 0, 0);
            }
        });
    }

    /**
     * 展开高清大图
     */
    private void bindStaticImage(PageHolder holder, MediaResultBean item, int position) {
        holder.dynamicImage.setVisibility(View.GONE);
        holder.imageView.setVisibility(View.VISIBLE);
        holder.preImage.setVisibility(View.GONE);

        // Stops and drops any player left over from an earlier animated binding of this reused
        // holder.
        if (holder.player != null) {
            holder.player.stop();
            holder.player = null;
        }

        if (longClickListener != null) {
            holder.imageView.setOnLongClickListener(longClickListener);
        }

        // Orientation, the five-times scale cap and the minimum scale type are set on every bind
        // because the holder may be reused.
        holder.imageView.setOrientation(-1);
        holder.imageView.setMaxScaleTimes(5.0f);
        holder.imageView.setMinimumScaleType(7);

        //区域有效时截取区域图片
        if (item.getImage() != null && item.getImage().getVertexPoints() != null && item.getImage().getVertexPoints().getX2() > item.getImage().getVertexPoints().getX1() && item.getImage().getVertexPoints().getY2() > item.getImage().getVertexPoints().getY1()) {
            // Reached only when the crop region has positive width and height; a bitmap already in
            // the cache is shown without decoding again.
            if (StateRecordManager.INSTANCE.getBitmap(item.getImage().getMd5Id()) != null) {
                holder.imageView.setImage(ImageSource.bitmap(StateRecordManager.INSTANCE.getBitmap(MediaConstant.Companion.getImageTitle(item))));
            } else {
                // On a cache miss, decoding and cropping run off the main thread.
                ThreadPoolUtils.execute(new ThreadTask<Bitmap>() {
                    @Override
                    public Bitmap doInBackground() {
                        File sourceFile = new File(MediaConstant.Companion.getImageEditPath(item));

                        // If the edited file exists, it is sample-decoded and then cropped;
                        // otherwise the crop is taken from the image URL directly.
                        if (FileUtils.exists(sourceFile)) {
                            return loadBitmap(item);
                        } else {
                            return processBitmap(item, null, 0);
                        }
                    }

                    public void onResult(Bitmap bitmap) {
                        // A failed decode leaves the view empty.
                        if (bitmap == null) {
                            return;
                        }

                        // Stored under the image title so that later binds of this item can show
                        // it without decoding.
                        StateRecordManager.INSTANCE.putBitmap(MediaConstant.Companion.getImageTitle(item), bitmap);

                        if (StateRecordManager.INSTANCE.getBitmap(MediaConstant.Companion.getImageTitle(item)) != null) {
                            holder.imageView.setImage(ImageSource.bitmap(StateRecordManager.INSTANCE.getBitmap(MediaConstant.Companion.getImageTitle(item))));
                        }
                    }
                });
            }
        } else {
            // Without a valid region, the full image is loaded straight from its URL.
            holder.imageView.setImage(ImageSource.uri(MediaConstant.Companion.getImageUrl(item)));
        }

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TeenageAspect.isClickAllowed(v)) {
                    return;
                }

                onViewTap(holder.imageView, 0, 0);
            }
        });
    }

    /**
     * Decodes the edited file at a sample size chosen from the crop region and the screen size,
     * then crops the result through processBitmap. The one-slot array lets the callback pass the
     * bitmap out. The method returns whatever the array holds when decodeSampled returns, which is
     * null after onError or an exception.
     */
    private Bitmap loadBitmap(MediaResultBean mediaResultBean) {
        final Bitmap[] bitmap = {null};
        int height = mediaResultBean.getImage().getVertexPoints().getY2() - mediaResultBean.getImage().getVertexPoints().getY1();
        int width = mediaResultBean.getImage().getVertexPoints().getX2() - mediaResultBean.getImage().getVertexPoints().getX1();
        int inSampleSize = BitmapUtils.INSTANCE.calculateInSampleSize(width, height, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());

        try {
            BitmapUtils.INSTANCE.decodeSampled(MediaConstant.Companion.getImageEditPath(mediaResultBean), null, inSampleSize, new BitmapUtils.BitmapCallback() {
                @Override
                public void onSuccess(Bitmap loadedBitmap, int sampleSize) {
                    bitmap[0] = processBitmap(mediaResultBean, loadedBitmap, sampleSize);
                }

                @Override
                public void onError(String code, String message) {

                }
            });
        } catch (Exception e) {
            LogUtils.debug(e.getMessage());
        } finally {
            return bitmap[0];
        }
    }

    /**
     * Builds a region-crop request from the item's vertex points. With a decoded bitmap, the
     * target size is the region divided by its sample size, so a 4000 by 3000 region at sample
     * size 4 gives 1000 by 750. Without one, the request reads the image URL itself and uses a
     * sample size computed from the region and the screen.
     */
    private Bitmap processBitmap(MediaResultBean mediaResultBean, Bitmap loadedBitmap, int inSampleSize) {
        int height = mediaResultBean.getImage().getVertexPoints().getY2() - mediaResultBean.getImage().getVertexPoints().getY1();
        int width = mediaResultBean.getImage().getVertexPoints().getX2() - mediaResultBean.getImage().getVertexPoints().getX1();
        BitmapProcessRequest bitmapProcessRequest = new BitmapProcessRequest();
        bitmapProcessRequest.setProgressive(true);

        if (loadedBitmap != null) {
            bitmapProcessRequest.setSampleSize(inSampleSize);
            bitmapProcessRequest.setBitmap(loadedBitmap);
            bitmapProcessRequest.setTargetWidth(width / inSampleSize);
            bitmapProcessRequest.setTargetHeight(height / inSampleSize);
        } else {
            bitmapProcessRequest.setSampleSize(BitmapUtils.INSTANCE.calculateInSampleSize(width, height, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()));
            bitmapProcessRequest.setSourcePath(MediaConstant.Companion.getImageUrl(mediaResultBean));
        }

        bitmapProcessRequest.setRegion(new Rect(mediaResultBean.getImage().getVertexPoints().getX1(), mediaResultBean.getImage().getVertexPoints().getY1(), mediaResultBean.getImage().getVertexPoints().getX2(), mediaResultBean.getImage().getVertexPoints().getY2()));
        // The upper size limit passed to the processor is 1024*1024*18, which is 18,874,368.
        bitmapProcessRequest.setMaxSize(1024 * 1024 * 18);
        BitmapProcessResult bitmapProcessResult = bitmapProcessRequest.process();
        // A null result from the processor is returned as a null bitmap.
        if (bitmapProcessResult != null) {
            return bitmapProcessResult.getBitmap();
        } else {
            return null;
        }
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        // Taps go to the hosting context only when it implements the listener; otherwise they are
        // dropped.
        if (context instanceof OnViewTapListener) {
            ((OnViewTapListener) context).onViewTap(view, x, y);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Stops this page's player and drops its holder, so returning to the page inflates a new
        // one.
        container.removeView((View) object);

        PageHolder holder = holders.get(position);

        if (holder != null && holder.player != null) {
            holder.player.stop();
            holder.player = null;
        }

        holders.remove(position);
    }

    /**
     * Walks every position, playing the given page's player if it is not already playing and
     * stopping any other player that is playing; pages without a player are skipped. Returns early
     * until the first primary item has been set.
     */
    public void updatePlayback(int page) {
        if (currentView == null || holders == null) {
            return;
        }

        for (int i = 0; i < getCount(); i++) {
            PageHolder holder = holders.get(i);

            if (holder == null || holder.player == null) {
                continue;
            }

            if (page == i) {
                LogUtils.debug(logTag + " onPageSelected play " + i);
                if (!holder.player.isPlaying()) {
                    holder.player.play();
                }
            } else {
                LogUtils.debug(logTag + " onPageSelected stop " + i);
                if (holder.player.isPlaying()) {
                    holder.player.stop();
                }
            }
        }
    }


    @Override
    public int getItemPosition(Object object) {
        // Every page counts as changed, so notifyDataSetChanged after setItems destroys and
        // rebuilds all the pages on screen.
        return POSITION_NONE;
    }

    /**
     * Views and player for one page; progressBar and preImage are looked up when the page is
     * inflated, and preImage is hidden on still binds.
     */
    private static class PageHolder {
        View container;
        ProgressBar progressBar;
        SubsamplingScaleImageView imageView;
        KKSimpleDraweeView dynamicImage;
        KKSimpleDraweeView preImage;
        IKKGifPlayer player;
    }
}
