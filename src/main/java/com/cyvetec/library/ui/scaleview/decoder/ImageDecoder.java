/*
 * Declares how an image at a Uri is decoded into a Bitmap handed to a callback.
 */
package com.cyvetec.library.ui.scaleview.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * 解码
 */
public interface ImageDecoder {
    /**
     * Implementations may throw rather than report every failure through the callback.
     */
    void decode(Context context,
                Uri uri,
                ISubsimpleCallback<Bitmap> callback) throws Exception;
}
