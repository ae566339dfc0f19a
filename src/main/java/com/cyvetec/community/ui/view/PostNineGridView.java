/*
 * Lays out up to maxSize images in a grid: a single image gets a size from its aspect ratio with a
 * fixed long side and a minimum short side, several images get square cells three per row, or two
 * per row for four images in mode 1. setAdapter sets the row and column counts, adds or removes
 * child image views to match the image count, reusing views cached by index, requests a layout,
 * then asks a PostNineGridViewAdapter to load each image. onMeasure derives the cell size that
 * onLayout uses to place child i at row i / columnCount and column i % columnCount. A click on a
 * cell goes back to the adapter with that cell's index.
 */
package com.cyvetec.community.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.cyvetec.comic.social.biz.R;
import com.cyvetec.community.ui.adapter.PostNineGridViewAdapter;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.image.request.param.KKScaleType;
import com.cyvetec.library.ui.view.ninegrid.ImageInfo;
import com.cyvetec.library.ui.view.ninegrid.NineGridViewAdapter;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子图集
 */
public class PostNineGridView extends ViewGroup {
    //布局的宽/高
    private static final int landscapeWidth = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_203dp);
    /**
     * Single-image bounds: landscape width and portrait height are both 203dp and the minimum
     * short side is 130dp, resolved once when the class loads.
     */
    private static final int landscapeMinHeight = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_130dp);
    private static final int portraitHeight = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_203dp);
    private static final int portraitMinWidth = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_130dp);

    /**
     * Cache of image views by index; entries stay even after removeViews takes them out of the
     * layout, so later binds reuse them with their click listeners.
     */
    private List<KKSimpleDraweeView> imageViews;
    private List<ImageInfo> imageInfos;
    private NineGridViewAdapter adapter;

    /**
     * Starts as 3 and is turned from dp to pixels in the constructor before the ngv_gridSpacing
     * attribute may override it.
     */
    private int gridSpacing = 3;
    private int columnCount;
    private int rowCount;
    /**
     * Zero or less disables truncation in setAdapter.
     */
    private int maxSize = 9;
    private int cellWidth;
    private int cellHeight;

    //单张图片的宽高比
    private float singleImageRatio = 1;

    private KKScaleType scaleType;
    /**
     * Mode 1 switches a four-image set to a 2x2 grid.
     */
    private int mode = 0;

    public PostNineGridView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public PostNineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // At density 3, 3dp becomes 9px.
        gridSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, gridSpacing, context.getResources().getDisplayMetrics());
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NineGridView);
        gridSpacing = (int) ta.getDimension(R.styleable.NineGridView_ngv_gridSpacing, gridSpacing);
        singleImageRatio = ta.getFloat(R.styleable.NineGridView_ngv_singleImageRatio, singleImageRatio);
        maxSize = ta.getInt(R.styleable.NineGridView_ngv_maxSize, maxSize);
        mode = ta.getInt(R.styleable.NineGridView_ngv_mode, mode);
        ta.recycle();
        imageViews = new ArrayList<>();
        scaleType = KKScaleType.FIT_CENTER;
    }

    //计算尺寸整个GridView的尺寸
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int desiredWidth = width - getPaddingLeft() - getPaddingRight();

        // This logs the list size, or 0 when no adapter has been set yet.
        LogUtil.logWithTag(" onMeasure " + (imageInfos == null ? 0 : imageInfos.size()));
        int gridWidth;
        int gridHeight = 0;
        // With no images the view measures as the spec width by zero height.
        if (imageInfos != null && imageInfos.size() > 0) {
            if (imageInfos.size() == 1) { //处理单张图逻辑
                ImageInfo imageInfo = imageInfos.get(0);
                // The ratio only updates when both sides are known; otherwise the attribute value
                // or the one from an earlier measure stays.
                if (imageInfo.imageViewHeight > 0 && imageInfo.imageViewWidth > 0) {
                    singleImageRatio = (float) imageInfo.imageViewWidth / imageInfo.imageViewHeight;
                }
                // Example: 400x200 gives ratio 2, height 203dp / 2 ≈ 101dp, below 130dp, so the
                // cell becomes 203dp x 130dp and is cropped.
                if (imageInfo.imageViewWidth > imageInfo.imageViewHeight) { // 横图
                    gridWidth = landscapeWidth;
                    gridHeight = (int) (gridWidth / singleImageRatio);
                    if (gridHeight < landscapeMinHeight) {
                        gridHeight = landscapeMinHeight;
                        cellWidth = gridWidth;
                        cellHeight = gridHeight;
                        scaleType = KKScaleType.CENTER_CROP;
                        LogUtil.logWithTag("切割 横图 gridWidth " + cellWidth + " gridHeight " + cellHeight);
                    } else {
                        cellWidth = gridWidth;
                        cellHeight = gridHeight;
                        scaleType = KKScaleType.CENTER_CROP;
                        LogUtil.logWithTag("显示 横图 gridWidth " + cellWidth + " gridHeight " + cellHeight);
                    }
                } else if (imageInfo.imageViewWidth < imageInfo.imageViewHeight) {  // 竖图
                    // Example: 200x400 gives ratio 0.5, width 0.5 × 203dp ≈ 101dp, below 130dp, so
                    // the cell becomes 130dp x 203dp.
                    gridHeight = portraitHeight;
                    cellHeight = gridHeight;
                    // Height is fixed and width follows the ratio, raised to the minimum width
                    // when too narrow.
                    gridWidth =  (int) (singleImageRatio * gridHeight);
                    if(gridWidth < portraitMinWidth) {
                        gridWidth = portraitMinWidth;
                        cellWidth = gridWidth;
                        scaleType = KKScaleType.CENTER_CROP;
                        LogUtil.logWithTag("切割 竖图 gridWidth " + cellWidth + " gridHeight " + cellHeight);
                    } else {
                        cellWidth = gridWidth;
                        scaleType = KKScaleType.CENTER_CROP;
                        LogUtil.logWithTag("显示 竖图 gridWidth " + cellWidth + " gridHeight " + cellHeight);
                    }
                } else { // 方图（长=宽）
                    // Equal sides, including both unknown at 0, take the landscape width and
                    // portrait height, both 203dp, and leave the scale type unchanged.
                    cellWidth = landscapeWidth;
                    cellHeight = portraitHeight;
                }
            } else {
                // 处理多张图片逻辑
                gridWidth = (desiredWidth - gridSpacing * 2) / 3;
                // Example: desiredWidth 330px and spacing 9px give (330 − 18) / 3 = 104px square
                // cells.
                cellWidth = gridWidth;
                cellHeight = gridWidth;

            }
            int cols = columnCount, rows = rowCount;
            // A 2x2 set is still measured three columns wide, while onLayout places it in two
            // columns.
            if (cols == 2 && rows == 2) {
                cols = 3;
            }
            // Example: 104px cells, 9px spacing, 3 columns and 2 rows give 330 by 217 plus
            // padding.
            width = cellWidth * cols + gridSpacing * (cols - 1) + getPaddingLeft() + getPaddingRight();
            gridHeight = cellHeight * rows + gridSpacing * (rows - 1) + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(width, gridHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Nothing is placed until setAdapter has stored a list.
        if (imageInfos == null) {
            return;
        }
        int length = imageInfos.size();
        KKSimpleDraweeView childrenView;
        int row;
        int column;

        for (int i = 0; i < length; i++) {
            childrenView = (KKSimpleDraweeView) getChildAt(i);
            // Example: i = 4 with three columns lands at row 1, column 1.
            row = i / columnCount;
            column = i % columnCount;
            int cl = (cellWidth + gridSpacing) * column + getPaddingLeft();
            int ct = (cellHeight + gridSpacing) * row + getPaddingTop();
            int cr = cl + cellWidth;
            int cb = ct + cellHeight;
            childrenView.layout(cl, ct, cr, cb);
        }
    }

    /**
     * A null or empty list hides the view and leaves the children and the stored list as they
     * were.
     */
    public void setAdapter(NineGridViewAdapter adapter) {
        this.adapter = adapter;
        List<ImageInfo> imageInfos = adapter.getImageInfo();
        if (imageInfos == null || imageInfos.isEmpty()) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        int num = imageInfos.size();
        // Example: 12 images with maxSize 9 keep the first 9, as a subList of the adapter's list.
        if (maxSize > 0 && num > maxSize) {
            imageInfos = imageInfos.subList(0, maxSize);
            num = imageInfos.size();
        }
        // Rows round up, e.g. 4 images give 1 + 1 = 2 rows.
        rowCount = num / 3 + (num % 3 == 0 ? 0 : 1);
        columnCount = 3;
        if (mode == 1 && num == 4) {
            columnCount = rowCount = 2;
        }
        // The first bind adds one child per image; later binds add or remove only the difference
        // from the previous count, keeping existing children in place.
        if (this.imageInfos == null) { // 为空
            for (int i = 0; i < num; i++) {
                final KKSimpleDraweeView v = getOrCreateImageView(i);
                if (v == null) {
                    return;
                }
                addView(v, generateDefaultLayoutParams());
            }
        } else {
            int size = this.imageInfos.size();
            if (size > num) {  //删除多余的视图
                removeViews(num, size - num);
            } else if (size < num) { //添加视图
                for (int i = size; i < num; i++) {
                    final KKSimpleDraweeView v = getOrCreateImageView(i);
                    if (v == null) {
                        return;
                    }
                    addView(v, generateDefaultLayoutParams());
                }
            }
        }
        this.imageInfos = imageInfos;
        //触发重新测量，位置的摆放
        requestLayout();
        if (this.imageInfos == null) {
            return;
        }
        //获取所有原始图
        int length = this.imageInfos.size();
        for (int i = 0; i < length; i++) {
            KKSimpleDraweeView childrenView = (KKSimpleDraweeView) getChildAt(i);
            //加载原始图
            if (adapter instanceof PostNineGridViewAdapter) {
                ((PostNineGridViewAdapter) adapter).setScaleType(this.scaleType);
                // The adapter gets the total count, the cell view and that cell's image.
                adapter.onDisplayImage(getContext(), length, childrenView, this.imageInfos.get(i));
            }
        }
    }

    /**
     * 取缓存的图片视图，没有则创建
     */
    private KKSimpleDraweeView getOrCreateImageView(int i) {
        // An index beyond the cache creates a new view whose listener reports that index.
        KKSimpleDraweeView v;
        if (i < imageViews.size()) {
            v = imageViews.get(i);
        } else {
            v = new KKSimpleDraweeView(getContext());
            final int position = i;
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When TeenageAspect.isClickAllowed returns true the click is dropped before
                    // any tracking.
                    if (TeenageAspect.isClickAllowed(v)) {
                        return;
                    }

                    TrackAspect.onViewClickBefore(v);

                    // Reads the adapter field at click time, so a reused view reports to the
                    // latest adapter and passes its full list, not the truncated one.
                    adapter.onImageItemClick(getContext(), PostNineGridView.this, position, adapter.getImageInfo());
                    TrackAspect.onViewClickAfter(v);
                }
            });
            imageViews.add(v);
        }
        return v;
    }

    public int getMaxSize() {
        return maxSize;
    }
}
