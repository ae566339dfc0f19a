package com.cyvetec.fresco;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.cyvetec.library.image.callback.BlurImageSaveCallback;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.filter.IterativeBoxBlurFilter;
import com.facebook.imagepipeline.request.BasePostprocessor;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 先把图缩小到 scaleRatio 倍再做迭代盒式模糊（缩小后模糊更快、效果更柔和）；
 * 给了保存回调时把结果以 JPEG 写到回调给出的路径。
 */
public class ScalingBlurPostprocessor extends BasePostprocessor {

    private final int iterations;
    private final int blurRadius;
    private final float scaleRatio;
    private final BlurImageSaveCallback saveCallback;
    /**
     * Bitmap filtering smooths the downscale in process() before the blur runs.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public ScalingBlurPostprocessor(int iterations, int blurRadius, float scaleRatio, BlurImageSaveCallback saveCallback) {
        // Iterations and radius are at least 1. A scaleRatio outside (0, 1] falls back to 1,
        // meaning no downscale.
        this.iterations = Math.max(1, iterations);
        this.blurRadius = Math.max(1, blurRadius);
        this.scaleRatio = scaleRatio <= 0 || scaleRatio > 1 ? 1f : scaleRatio;
        this.saveCallback = saveCallback;
    }

    @Override
    public String getName() {
        return "ScalingBlurPostprocessor";
    }

    @Override
    public CacheKey getPostprocessorCacheKey() {
        // The key includes every blur parameter, so different settings never share a cached
        // result. The save callback is not part of the key.
        return new SimpleCacheKey("ScalingBlur;" + iterations + ";" + blurRadius + ";" + scaleRatio);
    }

    @Override
    public CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
        // For example, 1080x720 at 0.25 gives 270x180. The max(1, ...) keeps a tiny source from
        // producing a zero-sized bitmap.
        int width = Math.max(1, (int) (sourceBitmap.getWidth() * scaleRatio));
        int height = Math.max(1, (int) (sourceBitmap.getHeight() * scaleRatio));
        CloseableReference<Bitmap> reference = bitmapFactory.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Bitmap target = reference.get();
        Canvas canvas = new Canvas(target);
        // A null source rect draws the whole source stretched into the smaller target.
        canvas.drawBitmap(sourceBitmap, null, new Rect(0, 0, width, height), paint);
        IterativeBoxBlurFilter.boxBlurBitmapInPlace(target, iterations, blurRadius);
        // The blurred bitmap is saved before it is returned.
        save(target);
        // The reference is handed to the pipeline and is not closed here.
        return reference;
    }

    private void save(Bitmap bitmap) {
        if (saveCallback == null || TextUtils.isEmpty(saveCallback.getSavePath())) {
            return;
        }
        saveCallback.onSaveStart();
        // Written as JPEG at quality 90, which replaces any file already at that path.
        try (FileOutputStream out = new FileOutputStream(saveCallback.getSavePath())) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException ignored) {
            // 保存失败不影响展示
        }
        // Called even when writing failed, so onSaveStart is always paired with onSaveFinish.
        saveCallback.onSaveFinish();
    }
}
