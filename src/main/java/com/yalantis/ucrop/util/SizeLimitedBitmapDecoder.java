/*
 * Decodes an image from a Uri on a background AsyncTask into a bitmap whose estimated size (4
 * bytes per pixel) fits within maxSize, shrinking it only by power-of-two subsampling and then
 * rotating it by its EXIF degrees. The Uri is resolved to a file and opened as a descriptor,
 * readImageInfo reads the bounds and EXIF orientation, and the same descriptor is then decoded in
 * full. The result, or a failure, reaches the DecodeCallback in onPostExecute on the main thread.
 */
package com.yalantis.ucrop.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;

import com.cyvetec.library.base.Global;
import com.cyvetec.library.base.utils.IOUtils;
import com.cyvetec.library.base.utils.LogUtils;
import com.yalantis.ucrop.model.ExifInfo;

import java.io.File;
import java.io.FileDescriptor;

/**
 * 有尺寸限制的bitmap解码器,按尺寸不压缩，只降采样
 */
public class SizeLimitedBitmapDecoder {

    /**
     * maxSize is a byte budget compared against width * height * 4, and the callback gets
     * onSuccess for a non-null result and onFailure otherwise.
     */
    public static void decode(final Uri uri, final DecodeCallback callback, final int maxSize) {
        new AsyncTask<Void, Void, BitmapDecodeResult>() {
            @Override
            protected BitmapDecodeResult doInBackground(Void... params) {
                ParcelFileDescriptor descriptor = null;
                try {
                    descriptor = openDescriptor(uri);
                } catch (Exception e) {
                    LogUtils.debug(e.getMessage());
                }
                // A null return here makes deliverResult call onFailure.
                if (descriptor == null) {
                    LogUtils.e("SizeLimitedBitmapDecoder", "Failed to open file descriptor!");
                    return null;
                }

                BitmapDecodeResult result = readImageInfo(descriptor.getFileDescriptor(), uri);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // These dimensions are already swapped for 90° and 270° orientations, which leaves
                // their product, and so the size estimate, unchanged.
                int width = result.originWidth;
                int height = result.originHeight;
                int sampleSize = 1;
                // For example, 4000x3000 with maxSize 8,000,000 starts at 48,000,000, gives
                // 12,000,000 at sampleSize 2, and gives 3,000,000 at 4, where the loop stops.
                int bitmapSize = width * height * 4;
                while (bitmapSize > maxSize) {
                    sampleSize *= 2;
                    int nwidth = width / sampleSize;
                    int nheight = height / sampleSize;
                    bitmapSize = nwidth * nheight * 4;
                }
                //设置降采样倍数
                options.inSampleSize = sampleSize;
                //加载bitmap
                Bitmap bitmap = BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor(), null, options);
                // The descriptor is closed only here, because both the bounds pass and the full
                // decode read from it.
                IOUtils.closeQuietly(descriptor);

                //按旋转角度旋转bitmap
                if (result.exifInfo.getExifDegrees() != 0) {
                    // The decoder returns pixels in their stored orientation, so only the EXIF
                    // rotation is applied here, and the flip kept in exifInfo is left unused.
                    Matrix matrix = new Matrix();
                    matrix.preRotate(result.exifInfo.getExifDegrees());
                    Bitmap nbitmap = BitmapLoadUtils.transformBitmap(bitmap, matrix);
                    // The original is recycled only when transformBitmap returned a different
                    // instance, so the bitmap being returned is never recycled.
                    if (nbitmap != bitmap) {
                        bitmap.recycle();
                    }
                    bitmap = nbitmap;
                }

                result.bitmap = bitmap;
                return result;
            }

            @Override
            public void onPostExecute(BitmapDecodeResult result) {
                deliverResult(result);
            }

            public void deliverResult(BitmapDecodeResult result) {
                if (result != null) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure(new RuntimeException("Failed to decode bitmap"));
                }
            }
        }.execute();

    }

    /**
     * The Uri goes through FileUtils.getPath and is reopened read-only as a file Uri, and an
     * exception in either step yields null.
     */
    private static ParcelFileDescriptor openDescriptor(Uri imageUri) {
        Uri nuri = null;
        try {
            String path = FileUtils.getPath(Global.getContext(), imageUri);
            nuri = Uri.fromFile(new File(path));
        } catch (Exception e) {
            // ignore
        }
        if (nuri == null) {
            return null;
        }
        try {
            return Global.getContext().getContentResolver().openFileDescriptor(nuri, "r");
        } catch (Exception e) {
            LogUtils.d("SizeLimitedBitmapDecoder", e.getMessage(), e);
        }
        return null;
    }

    /**
     * A bounds-only decode fills outWidth and outHeight without allocating pixels.
     */
    static BitmapDecodeResult readImageInfo(final FileDescriptor descriptor, final Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(descriptor, null, options);

        int orientation = BitmapLoadUtils.getExifOrientation(Global.getContext(), uri);
        int degrees = BitmapLoadUtils.exifToDegrees(orientation);
        int flip = BitmapLoadUtils.exifToTranslation(orientation);
        ExifInfo exifInfo = new ExifInfo(orientation, degrees, flip);

        BitmapDecodeResult result = new BitmapDecodeResult();
        // EXIF orientations 6 and 8 are 90° and 270° rotations, so the sides are swapped to
        // describe the upright image.
        if (exifInfo.getExifOrientation() == 6 || exifInfo.getExifOrientation() == 8) {
            //根据旋转角度，做图形交换
            result.originWidth = options.outHeight;
            result.originHeight = options.outWidth;
        } else {
            result.originWidth = options.outWidth;
            result.originHeight = options.outHeight;
        }
        result.exifInfo = exifInfo;
        return result;
    }

    public interface DecodeCallback {

        void onSuccess(BitmapDecodeResult result);

        void onFailure(Exception exception);
    }

    /**
     * originWidth and originHeight are the upright full-resolution size before subsampling, while
     * bitmap holds the decoded, possibly smaller, rotated image.
     */
    public static class BitmapDecodeResult {
        public Bitmap bitmap;
        public int originWidth;
        public int originHeight;
        public ExifInfo exifInfo;

        @Override
        public String toString() {
            if (bitmap == null) {
                return "Empty bitmap info";
            }
            return "bitmap info:width=" + bitmap.getWidth() + ", height=" + bitmap.getHeight() + ", originWidth=" + originWidth + ", originHeight=" + originHeight;
        }
    }
}
