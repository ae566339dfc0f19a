/*
 * Shows album images in a four-column grid and handles selecting them in single or multi mode, as
 * set by the AlbumParam passed to setParam. Binding sizes each cell to a square computed once from
 * the screen width, loads the image, and marks animated files, detecting them on a worker thread
 * when not yet known. A click checks the file against param, updates the selection flags on the
 * ImageInfo items and the running selectedCount, and reports the image to the hosting AlbumView.
 * setParam must be called before the first click, since onClick and validateFile read param
 * without a null check.
 */
package com.cyvetec.comic.ui.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordero.asia.fareast.R;
import com.cyvetec.comic.ui.photo.album.AlbumParam;
import com.cyvetec.comic.ui.photo.album.AlbumView;
import com.cyvetec.comic.ui.photo.album.ImageInfo;
import com.cyvetec.fresco.FrescoImageHelper;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.base.listener.ThreadTask;
import com.cyvetec.library.base.utils.ThreadPoolUtils;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.image.request.param.KKScaleType;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;
import com.cyvetec.utils.FileUtil;

import java.io.File;
import java.util.List;

public class AlbumImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ImageInfo> images;
    /**
     * Side of each square cell in pixels, fixed once in the constructor.
     */
    private int itemSize;
    /**
     * Selected images in multi mode, seeded by setSelectedCount and changed only by multi-select
     * clicks.
     */
    private int selectedCount;
    private AlbumParam param;

    public AlbumImageAdapter(Context context, List<ImageInfo> images) {
        // Four columns leave five gaps, two at the edges and three between them; a 1080 px screen
        // with a 12 px gap gives (1080 - 60) / 4 = 255 px per cell, and integer division drops any
        // remainder.
        this.itemSize = (Utility.getScreenWidth(context) - UIUtil.getDimensionPixelSize(R.dimen.album_image_item_space) * 5) / 4;
        this.context = context;
        this.images = images;
        selectedCount = 0;
    }

    public void setImages(List<ImageInfo> images) {
        this.images = images;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    public void setParam(AlbumParam param) {
        this.param = param;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.album_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
        ImageInfo info = getImageInfo(position);
        if (info != null) {
            imageViewHolder.bind(info);
        }
    }

    public ImageInfo getImageInfo(int position) {
        return Utility.getOrNull(images, position);
    }

    @Override
    public int getItemCount() {
        return Utility.size(images);
    }

    /**
     * Shows a toast and returns false at the first check that fails, in this order: allowed
     * suffix, byte length against param.minSize, minimum width against param.minDuration, then
     * width against param.maxSize and height against param.maxDuration. A limit of zero or less is
     * off. With only param.maxSize = 1000 set, a 1200 px wide image fails with image_limit_width.
     */
    private boolean validateFile(File file) {
        if (!param.isSuffixAllowed(file.getName())) {
            UIUtil.showToastResId(context, R.string.album_invalid_type);
            return false;
        }
        long fileLength = file.length();
        if (param.minSize > 0 && fileLength > param.minSize) {
            UIUtil.showToastWithDefaultDuration(context, UIUtil
                    .getFormattedString(R.string.image_max_length_limit, FileUtil.formatFileSize(param.minSize)));
            return false;
        }
        boolean valid = true;
        boolean widthLimit = param.maxSize > 0;
        boolean heightLimit = param.minDuration > 0;
        boolean sizeLimit = param.maxDuration > 0;
        // With no pixel limit on, the file is never decoded, so the check stays a suffix and
        // length test.
        if (!widthLimit && !heightLimit && !sizeLimit) {
            return valid;
        }
        //限制尺寸需要使用BitmapFactory进行检测
        BitmapFactory.Options option = new BitmapFactory.Options();
        // inJustDecodeBounds makes decodeFile fill only outWidth and outHeight without allocating
        // pixels; if the file cannot be decoded, both are set to -1.
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), option);
        int width = option.outWidth;
        int height = option.outHeight;
        if (LogUtil.enabled) {
            Log.d(AlbumImageAdapter.class.getSimpleName(), "width:" + width + ", height:" + height);
        }
        if (heightLimit && width < param.minDuration) {
            UIUtil.showToastResId(context, R.string.image_limit_min_width);
            return false;
        }
        // With both limits set, an image that is too large in either dimension is rejected.
        if (widthLimit && sizeLimit) {
            // rejected when either width or height exceeds its limit
            if (width > param.maxSize || height > param.maxDuration) {
                UIUtil.showToastResId(context, R.string.image_limit);
                return false;
            }
        } else if (widthLimit) {
            if (width > param.maxSize) {
                UIUtil.showToastResId(context, R.string.image_limit_width);
                return false;
            }
        } else if (sizeLimit) {
            if (height > param.maxDuration) {
                UIUtil.showToastResId(context, R.string.image_limit);
                return false;
            }
        }
        return valid;
    }


    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.iv_album_item)
        KKSimpleDraweeView image;
        @BindView(R.id.image_select)
        View mSelected;
        @BindView(R.id.dynamic_picture)
        View dynamic;

        public ImageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        void bind(ImageInfo imageInfo) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
            // Layout params are changed only when missing or set to another width, so a cell
            // already at itemSize is not laid out again.
            if (layoutParams == null) {
                image.setLayoutParams(new RelativeLayout.LayoutParams(itemSize, itemSize));
            } else if (layoutParams.width != itemSize) {
                layoutParams.width = itemSize;
                layoutParams.height = itemSize;
                image.requestLayout();
            }
            // A null from getChecked means not yet known; the worker's result is stored back on
            // the ImageInfo, so later binds of the same item take the else branch without reading
            // the file again.
            if (imageInfo.getChecked() == null) {
                //无法确定是否为动态图的，放置后台线程检测
                ThreadPoolUtils.execute(new ThreadTask<Boolean>() {
                    @Override
                    public Boolean doInBackground() {
                        return FileUtil.isDynamicImage(imageInfo.getFile());
                    }

                    @Override
                    public void onResult(Boolean result) {
                        // The result is delivered later through this callback and is dropped if
                        // the context is no longer valid.
                        if(Utility.isContextInvalid(context)) return;
                        boolean flag = Boolean.TRUE.equals(result);
                        if (imageInfo != null) {
                            imageInfo.setChecked(flag);
                        }
                        if (dynamic != null) {
                            dynamic.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
                        }
                    }
                });
            } else {
                dynamic.setVisibility(imageInfo.getChecked() ? View.VISIBLE : View.INVISIBLE);
            }
            mSelected.setSelected(imageInfo.isSelected());
            FrescoImageHelper.create().load(imageInfo.getFile())
                    .scaleType(KKScaleType.CENTER_CROP)
                    .resizeOptions(itemSize, itemSize)
                    .placeHolder(R.drawable.img_default)
                    .errorPlaceHolder(R.drawable.img_error)
                    .into(image);
        }

        @Override
        public void onClick(View v) {
            // Every exit after onViewClickBefore calls onViewClickAfter first, so the two tracking
            // calls stay paired.
            if(TeenageAspect.isClickAllowed(v)) return;
            TrackAspect.onViewClickBefore(v);

            int position = getAdapterPosition();
            // -1 is RecyclerView.NO_POSITION, returned while the holder has no current adapter
            // position.
            if (position == -1) {
                TrackAspect.onViewClickAfter(v);
                return;
            }
            ImageInfo image = getImageInfo(position);
            if (image == null) {
                TrackAspect.onViewClickAfter(v);
                return;
            }
            // In multi mode a click toggles, and the count limit applies only when adding, so
            // deselecting still works at the limit; with maxCount 9 and selectedCount 9, a tenth
            // selection shows the toast and returns.
            if (param.multiSelect) {
                boolean select = !image.isSelected();
                if (select && selectedCount >= param.maxCount) {
                    UIUtil.showToastWithDefaultDuration(context, UIUtil
                            .getFormattedString(R.string.photo_max_select_count, param.maxCount));
                    TrackAspect.onViewClickAfter(v);
                    return;
                }
                if (image.getFile() != null && !validateFile(image.getFile())) {
                    TrackAspect.onViewClickAfter(v);
                    return;
                }
                // Only this cell changes, so its flag and mark are set directly rather than
                // through notifyItemChanged.
                image.setSelected(select);
                mSelected.setSelected(select);
                if (select) {
                    selectedCount++;
                } else {
                    selectedCount--;
                }
            } else {
                // In single mode, clicking the image that is already selected does nothing, and
                // AlbumView is not called.
                if (image.isSelected()) {
                    TrackAspect.onViewClickAfter(v);
                    return;
                }
                if (image.getFile() != null && !validateFile(image.getFile())) {
                    TrackAspect.onViewClickAfter(v);
                    return;
                }
                // Walks every item so that the previous choice is cleared wherever it is, and
                // notifies only rows whose flag changes; selectedCount is not touched in this
                // mode.
                if (images != null) {
                    for (int i = 0; i < getItemCount(); i++) {
                        ImageInfo imageInfo = getImageInfo(i);
                        if (imageInfo != null) {
                            if (i == position) {
                                imageInfo.setSelected(true);
                                notifyItemChanged(i);
                            } else if (imageInfo.isSelected()) {
                                imageInfo.setSelected(false);
                                notifyItemChanged(i);
                            }
                        }
                    }
                }
            }
            // The host is called after every successful change, including a multi-mode deselect,
            // which it can tell apart by image.isSelected().
            if (context instanceof AlbumView) {
                ((AlbumView) context).onImageSelected(image);
            }
            TrackAspect.onViewClickAfter(v);
        }
    }

}
