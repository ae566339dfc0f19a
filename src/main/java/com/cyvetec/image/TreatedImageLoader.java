/*
 * Loads an image into a KKSimpleDraweeView, choosing between a default URL and a treated URL
 * according to a flag copied from DataCategoryManager. updateTreatedFlag must be called to set
 * that flag, and until then the default URL is always used. When a FROM is given, both URLs are
 * first rewritten by ImageQualityManager. When both raw URLs are present, a failure callback
 * reloads the default one.
 */
package com.cyvetec.image;

import android.content.Context;
import android.text.TextUtils;

import com.cyvetec.comic.manager.DataCategoryManager;
import com.cyvetec.fresco.FrescoImageHelper;
import com.cyvetec.fresco.proxy.ImageLoadCallbackAdapter;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.image.request.param.KKResizeSizeOption;
import com.cyvetec.library.image.request.param.KKRoundingParam;
import com.cyvetec.library.image.request.param.KKScaleType;
import com.cyvetec.modularization.FROM;

/**
 * 根据 DataCategoryManager 的状态在默认图与替换图之间选择并加载
 */
public class TreatedImageLoader {
    private static TreatedImageLoader instance;
    /**
     * Snapshot of DataCategoryManager.isMale() taken by updateTreatedFlag. It does not follow
     * later changes until that method runs again.
     */
    private boolean treatedEnabled = false;

    private TreatedImageLoader() {
    }

    public static TreatedImageLoader getInstance() {
        if (instance == null) {
            synchronized (TreatedImageLoader.class) {
                if (instance == null) {
                    instance = new TreatedImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * 从 DataCategoryManager 更新状态
     */
    public void updateTreatedFlag() {
        treatedEnabled = DataCategoryManager.getInstance().isMale();
    }

    /**
     * 选图逻辑：treatedEnabled && !TextUtils.isEmpty(treatedUrl) ? treatedUrl : default
     */
    public String pickUrl(String defaultUrl, String treatedUrl) {
        // Works on raw URLs without quality rewriting. An empty treated URL falls back to the
        // default even when the flag is on.
        if (treatedEnabled && !TextUtils.isEmpty(treatedUrl)) {
            return treatedUrl;
        }
        return defaultUrl;
    }

    public void loadImage(Context context, String defaultUrl, String treatedUrl, KKRoundingParam roundingParams, int placeHolder, KKSimpleDraweeView imageView) {
        // Passes no FROM, so neither URL is rewritten, and no resize options.
        loadImageFrom(context, defaultUrl, treatedUrl, roundingParams, placeHolder, imageView, null, null, KKScaleType.CENTER_CROP);
    }

    public void loadImageFrom(Context context, String defaultUrl, String treatedUrl, KKRoundingParam roundingParams, int placeHolder, KKSimpleDraweeView imageView, FROM from, KKResizeSizeOption resizeOptions, KKScaleType scaleType) {
        String result = from == null ? defaultUrl :
                ImageQualityManager.getInstance().getImageUrl(from, defaultUrl);
        String tempTreatedUrl = from == null ? treatedUrl :
                ImageQualityManager.getInstance().getImageUrl(from, treatedUrl);
        // Decided from the raw URLs, not the rewritten ones.
        boolean fallbackEnable = !TextUtils.isEmpty(defaultUrl) &&
                !TextUtils.isEmpty(treatedUrl);
        FrescoImageHelper.Builder builder = FrescoImageHelper.create()
                .load(treatedEnabled && !TextUtils.isEmpty(tempTreatedUrl) ? tempTreatedUrl : result)
                .scaleType(scaleType);

        if (placeHolder > 0) {
            builder.placeHolder(placeHolder);
        }

        if (roundingParams != null) {
            builder.roundingParams(roundingParams);
        }

        if (resizeOptions != null) {
            builder.resizeOptions(resizeOptions);
        }

        if (fallbackEnable) {
            builder.callback(new ImageLoadCallbackAdapter() {
                @Override
                public void onFailure(Throwable throwable) {
                    // When Utility.isContextInvalid reports the context as invalid, no retry is
                    // started for the view.
                    if (Utility.isContextInvalid(context)) {
                        return;
                    }

                    // The retry loads the default URL, always with
                    // CENTER_CROP. Rounding and resize options are not reapplied.
                    FrescoImageHelper.Builder tempBuilder = FrescoImageHelper.create()
                            .load(result)
                            .scaleType(KKScaleType.CENTER_CROP);

                    if (placeHolder > 0) {
                        tempBuilder.placeHolder(placeHolder);
                    }

                    tempBuilder.into(imageView);
                }
            }).into(imageView);
        } else {
            builder.into(imageView);
        }
    }
}
