/*
 * Bitmap helpers that mix calls into a native library with plain Android Bitmap calls. The library
 * is loaded once, when the class initializes. getPixelStream turns a native handle into an input
 * stream. createBitmap makes a blank bitmap with the source's config, alpha, density and
 * premultiplied flag. setBitmapDimen resizes a mutable bitmap in place on API 19 and up.
 */
package com.cyvetec.library.base.utils.imageprocess;

import android.graphics.Bitmap;

/**
 * 图片处理的native实现
 */

public class BitmapProcessorNative {

    static {
        // Loading in the static initializer makes sure the library is present before any native
        // method of this class can run.
        System.loadLibrary("kkutils");
    }

    /**
     * 获得bitmap像素的流
     *
     * @param bitmap from bitmap
     * @return 返回bitmap的流
     */
    public static NativeByteArrayInputStream getPixelStream(Bitmap bitmap) {
        // The native call returns a long handle, and the input stream reads the pixel bytes
        // through that handle.
        return new NativeByteArrayInputStream(nativeNewPixelStream(bitmap));
    }

    /**
     * 从文件描述符更新bitmap的像素信息
     *
     * @param bitmap 要更新的bitmap
     * @param fd     文件描述符
     * @return 是否更新成功
     */
    public static native boolean updatePixelsFromFd(Bitmap bitmap, int fd);

    /**
     * 旋转一个bitmap
     */
    public static native Bitmap rotate(
            Bitmap bitmap,
            int degrees,
            boolean recycle
    );

    /**
     * 裁切一个bitmap
     */
    public static native Bitmap crop(
            Bitmap bitmap,
            int x, int y, int width, int height,
            boolean recycle
    );

    /**
     * 创建一个设定大小、与原图属性相同的bitmap
     */
    public static Bitmap createBitmap(int width, int height, Bitmap bitmap, boolean recycle) {
        // Every property is read before the source can be recycled below, because the new bitmap
        // is built only from these copies.
        boolean hasAlpha = bitmap.hasAlpha();
        boolean isPremultiplied = bitmap.isPremultiplied();
        int density = bitmap.getDensity();
        Bitmap.Config config = bitmap.getConfig();
        if (!recycle) {
            bitmap.recycle();
        }
        // The new bitmap has the requested size but none of the source's pixels.
        bitmap = Bitmap.createBitmap(width, height, config);
        bitmap.setHasAlpha(hasAlpha);
        bitmap.setDensity(density);
        // setPremultiplied exists only from API 19, so on older devices the new bitmap keeps its
        // default premultiplied state.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            bitmap.setPremultiplied(isPremultiplied);
        }
        return bitmap;
    }

    /**
     * 设置bitmap的尺寸
     */
    public static boolean setBitmapDimen(Bitmap bitmap, int width, int height) {
        // An immutable bitmap is refused at once, and the method also returns false below API 19,
        // where setWidth and setHeight are unavailable.
        if (!bitmap.isMutable()) return false;
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            bitmap.setWidth(width);
            bitmap.setHeight(height);
            return true;
        }
        return false;
    }

    /**
     * 回收bitmap
     */
    public static void recycleBitmap(Bitmap bitmap) {
        // The check keeps recycle from being called a second time on a bitmap that has already
        // been recycled.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Returns the handle that getPixelStream passes to NativeByteArrayInputStream.
     */
    private static native long nativeNewPixelStream(Bitmap bitmap);
}
