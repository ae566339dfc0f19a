/*
 * Declares the two operations a view proxy offers: loading into a view and decoding a bitmap.
 */
package com.cyvetec.fresco.proxy;

import com.cyvetec.library.image.callback.FetchBitmapCallback;

/**
 * 功能： 用于实现SimpleDraweeView的代理类
 * <p>
 */
public interface DraweeViewProxy<DP> {
    void loadImage(DP draweeView);

    void fetchDecode(FetchBitmapCallback callback);
}
