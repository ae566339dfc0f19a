/*
 * Adapts the library's PlatformBitmapFactory to IBitmapFactory: createBitmap asks the factory for
 * a bitmap and returns the Bitmap held inside the returned reference.
 */
package com.cyvetec.fresco.stub;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.cyvetec.library.image.request.param.IBitmapFactory;

/**
 * 文件描述: com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory存根类
 */
public class KKPlatformBitmapFactory implements IBitmapFactory {

    public final PlatformBitmapFactory bitmapFactory;
    /**
     * Each createBitmap call replaces this with the reference it received; the returned Bitmap
     * belongs to that reference.
     */
    public CloseableReference<Bitmap> closeableReference;

    KKPlatformBitmapFactory(PlatformBitmapFactory factory) {
        bitmapFactory = factory;
    }

    @Override
    public Bitmap createBitmap(int width, int height) {
        closeableReference = this.bitmapFactory.createBitmap(width, height);
        return closeableReference.get();
    }

}
