/*
 * Entry point for image operations on one request. Each method wraps the same request in a new
 * SimpleDraweeProxy and passes on the call, so no state is kept between calls and each operation
 * builds its own pipeline request. Loading into a view, decoding, prefetching to bitmap or disk,
 * size lookup and memory-cache queries are all exposed here, along with a static check of which
 * views can load.
 */
package com.cyvetec.fresco.proxy;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.cyvetec.fresco.FrescoImageHelper;
import com.cyvetec.fresco.view.CompatSimpleDraweeView;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.image.callback.FetchBitmapCallback;
import com.cyvetec.library.image.callback.FetchDiskCallback;
import com.cyvetec.library.image.callback.FetchSizeCallback;
import com.cyvetec.library.image.callback.PreFetchBitmapCallback;
import com.cyvetec.library.image.request.Request;

/**
 * Description: 加载图片的代理类
 * <p>
 */
public class ImageLoadProxy<T> implements DraweeViewProxy<T> {

    static {
        // Runs once when the class is first initialized, so helper setup is waited on before any
        // proxy method can run.
        FrescoImageHelper.waitInit();
    }

    private Request request;

    public ImageLoadProxy(Request request) {
        this.request = request;
    }

    @Override
    public void loadImage(T o) {
        // The argument is cast to KKSimpleDraweeView, so passing any other type throws
        // ClassCastException.
        new SimpleDraweeProxy(request).loadImage((KKSimpleDraweeView) o);
    }

    @Override
    public void fetchDecode(FetchBitmapCallback callback) {
        new SimpleDraweeProxy(request).fetchDecode(callback);
    }


    /**
     * 在图片下载完成后， 将图片预加载到bitmap
     */
    public void prefetchBitmap(Context context, final PreFetchBitmapCallback callback) {
        new SimpleDraweeProxy(request).prefetchToBitmap(context, callback);
    }

    /**
     * 预加载到本地磁盘
     */
    public void fetchDisk(final FetchDiskCallback callback) {
        new SimpleDraweeProxy(request).fetchDisk(callback);
    }

    /**
     * 获取图片的真实宽高
     */
    public void fetchDimen(final FetchSizeCallback callback) {
        new SimpleDraweeProxy(request).fetchDimen(callback);
    }

    /**
     * 从内存中获取当前的bitmap
     */
    public Bitmap fetchBitmapFromMemory() {
        return new SimpleDraweeProxy(request).fetchBitmapFromMemoryCache();
    }

    /**
     * 检查当前bitmap是否缓存中
     */
    public boolean isInMemory() {
        return new SimpleDraweeProxy(request).isInMemory();
    }

    /**
     * 当前View是否能加载图片
     *
     * @param view 需要加载图片的View
     * @return true, 当前View可以加载图片
     */
    public static boolean canLoad(View view) {
        // True only for CompatSimpleDraweeView instances, subclasses included; null gives false.
        return view instanceof CompatSimpleDraweeView;
    }

}
