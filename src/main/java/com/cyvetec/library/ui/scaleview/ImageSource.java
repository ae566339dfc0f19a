package com.cyvetec.library.ui.scaleview;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * [SubsamplingScaleImageView] 要显示的图片：一个地址或一张已解码的位图。
 */
public final class ImageSource {

    /**
     * At most one of uri and bitmap is set. uri(null) leaves both null, and setImage then loads
     * nothing.
     */
    private final Uri uri;
    private final Bitmap bitmap;

    private ImageSource(Uri uri, Bitmap bitmap) {
        this.uri = uri;
        this.bitmap = bitmap;
    }

    public static ImageSource uri(String uri) {
        return new ImageSource(uri == null ? null : Uri.parse(uri), null);
    }

    public static ImageSource uri(Uri uri) {
        return new ImageSource(uri, null);
    }

    public static ImageSource bitmap(Bitmap bitmap) {
        return new ImageSource(null, bitmap);
    }

    Uri getUri() {
        return uri;
    }

    Bitmap getBitmap() {
        return bitmap;
    }
}
