package com.cyvetec.fresco;

import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.cache.common.CacheKey;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.cyvetec.fresco.stub.ImageStubFactory;
import com.cyvetec.fresco.stub.KKPlatformBitmapFactory;
import com.cyvetec.library.image.callback.KKImagePostProcessor;
import com.cyvetec.library.image.request.param.KKCacheKey;

/**
 * Adapts a KKImagePostProcessor to Fresco's BasePostprocessor. With no wrapped processor, it falls
 * back to the base behaviour and supplies an empty name and a null cache key.
 */
public class KKBasePostprocessor extends BasePostprocessor {
    private KKImagePostProcessor postProcessor;

    public KKBasePostprocessor(KKImagePostProcessor postProcessor) {
        this.postProcessor = postProcessor;
    }

    public KKBasePostprocessor() {
    }

    @Override
    public String getName() {
        // An empty name is returned when no processor is wrapped.
        return postProcessor == null ? "" : postProcessor.getProcessorName();
    }

    @Override
    public CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
        if (sourceBitmap == null || bitmapFactory == null) {
            // Missing inputs or no processor fall back to BasePostprocessor's own handling.
            return super.process(sourceBitmap, bitmapFactory);
        }
        if (postProcessor == null) {
            return super.process(sourceBitmap, bitmapFactory);
        }
        // The processor gets a wrapper factory that keeps a reference to the bitmap it creates,
        // which is returned below.
        KKPlatformBitmapFactory stubFactory = ImageStubFactory.createPlatformBitmapFactory(bitmapFactory);
        Bitmap bitmap = null;
        try {
            bitmap = postProcessor.process(sourceBitmap, stubFactory);
            if (bitmap == null) {
                return super.process(sourceBitmap, bitmapFactory);
            }
            // Returns a clone so the bitmap outlives the finally block. The finally block closes
            // the wrapper's own reference on every path: on success, on a null result and on an
            // exception.
            return CloseableReference.cloneOrNull(stubFactory.closeableReference);
        } finally {
            CloseableReference.closeSafely(stubFactory.closeableReference);
        }
    }

    @Override
    public void process(Bitmap bitmap) {
        if (postProcessor != null) {
            postProcessor.onPostProcessed(bitmap);
        }
    }

    @Override
    public CacheKey getPostprocessorCacheKey() {
        // A null key leaves postprocessorCacheKey null in the BitmapMemoryCacheKey that
        // ImageLoadManager's cache key factory builds.
        if (postProcessor == null) {
            return null;
        }
        if (postProcessor.getCacheKey() == null) {
            return null;
        }

        final KKCacheKey kkCacheKey = postProcessor.getCacheKey();
        // Wraps the KKCacheKey so URI matching and the key string come from it, and it never
        // reports a resource id.
        return new CacheKey() {
            @Override
            public boolean containsUri(Uri uri) {
                return kkCacheKey.matchesUri(uri);
            }

            @Override
            public String getUriString() {
                return kkCacheKey.getKey();
            }

            @Override
            public String toString() {
                return kkCacheKey.toString();
            }

            @Override
            public boolean isResourceIdForDebugging() {
                return false;
            }
        };
    }
}
