package com.cyvetec.library.ui.scaleview.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

/**
 * 按区域解码大图，供分块显示使用
 */
public interface ImageRegionDecoder {

    /**
     * @return 图片的原始尺寸
     */
    Point init(Context context, Uri uri) throws Exception;

    /**
     * @param sampleSize 采样率，2 的幂
     */
    Bitmap decodeRegion(Rect region, int sampleSize);

    /**
     * Each implementation decides what makes this true, and whether recycle makes it false again.
     */
    boolean isReady();

    void recycle();
}
