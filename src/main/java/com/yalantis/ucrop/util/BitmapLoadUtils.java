package com.yalantis.ucrop.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;

import java.io.InputStream;

/**
 * Reads image sizes and EXIF orientation, and applies a matrix to a bitmap.
 */
public class BitmapLoadUtils {

    /** {width, height} of the image file from a bounds-only decode; {0, 0} when unreadable. */
    public static int[] getImageWH(String path) {
        int[] size = new int[]{0, 0};
        if (TextUtils.isEmpty(path)) {
            return size;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, so no pixel memory is allocated. A file that can't be decoded
        // leaves outWidth and outHeight at -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Clamping turns the -1 of a failed decode into 0, which keeps the {0, 0} result for
        // unreadable files.
        size[0] = Math.max(options.outWidth, 0);
        size[1] = Math.max(options.outHeight, 0);
        return size;
    }

    /** The EXIF orientation tag of the image, ORIENTATION_UNDEFINED when it can't be read. */
    public static int getExifOrientation(Context context, Uri uri) {
        InputStream stream = null;
        try {
            stream = context.getContentResolver().openInputStream(uri);
            if (stream == null) {
                return ExifInterface.ORIENTATION_UNDEFINED;
            }
            // A file without the tag reads as ORIENTATION_NORMAL. Only a stream that can't be
            // opened or parsed gives ORIENTATION_UNDEFINED.
            return new ExifInterface(stream).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
        } catch (Exception e) {
            return ExifInterface.ORIENTATION_UNDEFINED;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ignore) {
                }
            }
        }
    }

    /**
     * This is the rotation part of an orientation; exifToTranslation gives the mirror part. For
     * example, TRANSPOSE is 90 degrees plus a -1 flip, and FLIP_HORIZONTAL is 0 degrees plus a
     * flip. NORMAL, UNDEFINED and unknown values give 0.
     */
    public static int exifToDegrees(int exifOrientation) {
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
            case ExifInterface.ORIENTATION_TRANSPOSE:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
            case ExifInterface.ORIENTATION_TRANSVERSE:
                return 270;
            default:
                return 0;
        }
    }

    /** -1 when the orientation mirrors the image, else 1. */
    public static int exifToTranslation(int exifOrientation) {
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
            case ExifInterface.ORIENTATION_TRANSPOSE:
            case ExifInterface.ORIENTATION_TRANSVERSE:
                return -1;
            default:
                return 1;
        }
    }

    /** The bitmap with the matrix applied, or the same bitmap when that fails or changes nothing. */
    public static Bitmap transformBitmap(Bitmap bitmap, Matrix transformMatrix) {
        // If createBitmap runs out of memory, the untransformed bitmap is returned.
        try {
            Bitmap converted = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    transformMatrix, true);
            // sameAs compares size, config and pixels, so a matrix that changes nothing returns
            // the input bitmap. Callers can't assume the result is a new bitmap.
            if (!bitmap.sameAs(converted)) {
                return converted;
            }
        } catch (OutOfMemoryError ignore) {
        }
        return bitmap;
    }
}
