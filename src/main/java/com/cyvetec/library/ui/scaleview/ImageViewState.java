package com.cyvetec.library.ui.scaleview;

import android.graphics.PointF;

/**
 * 可保存、恢复的显示状态：缩放、中心点（原图坐标）、方向，以及保存时图片的加载比例。
 * scale 为 0、pointF 为空表示未记录。
 */
public class ImageViewState {
    public float scale;
    /**
     * Lets a restore adjust scale and point when the image is loaded at a different size.
     */
    public float loadPicScale = 1f;
    public int orientation = SubsamplingScaleImageView.ORIENTATION_USE_EXIF;
    public PointF pointF;
}
