/*
 * Helpers for the comic reader page: mapping tap positions to left, centre and right thirds, and
 * loading page images. loadImage sets the view's aspect ratio from the image info or a default
 * value. It then either displays the image through displayImage or, when there is no view,
 * prefetches it to disk; in low-traffic mode it first waits for a disk-cache check. displayImage
 * builds the request with a callback from createLoadCallback, so pages of unknown size re-measure
 * from the decoded image. getResizeOption caps the decode size, and formatCostTime formats elapsed
 * time for logging.
 */
package com.cyvetec.comic.comicdetails;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.cyvetec.comic.comicdetails.model.ComicImageLoadParams;
import com.cyvetec.comic.comicdetails.view.ComicArea;
import com.cyvetec.comic.rest.model.ComicDetailImageInfo;
import com.cyvetec.comic.rest.model.IComicImage;
import com.cyvetec.comic.util.ImageBizTypeUtils;
import com.cyvetec.fresco.FrescoImageHelper;
import com.cyvetec.image.ImageQualityManager;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.base.utils.CallbackUtil;
import com.cyvetec.library.base.utils.ViewUtil;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.image.callback.IsInDiskCallback;
import com.cyvetec.library.image.callback.KKImageLoadCallback;
import com.cyvetec.library.image.callback.KKImageLoadCallbackAdapter;
import com.cyvetec.library.image.request.KKImageRequestBuilder;
import com.cyvetec.library.image.request.param.ImageWidth;
import com.cyvetec.library.image.request.param.KKAnimationInformation;
import com.cyvetec.library.image.request.param.KKImageInfo;
import com.cyvetec.library.image.request.param.KKRequestLevel;
import com.cyvetec.library.image.request.param.KKResizeSizeOption;
import com.cyvetec.library.image.request.param.KKScaleType;
import com.cyvetec.library.image.request.param.RetryLoadParam;
import com.cyvetec.utils.BaseClient;

public class ComicUtils {

    /**
     * 根据MotionEvent的坐标点，计算其所在的区域
     */
    public static ComicArea getAreaByEvent(MotionEvent event) {
        // Splits the short screen side into thirds. With a 1080 px short side, rawX of 720 or more
        // is DOWN_OR_RIGHT, 360 or less is UP_OR_LEFT, and anything between is CENTER. A negative
        // x lands in UP_OR_LEFT rather than ERR.
        if (event == null) {
            return ComicArea.ERR;
        } else {
            if (event.getRawX() >= BaseClient.getShortSide() * 2.0f / 3) {
                return ComicArea.DOWN_OR_RIGHT;
            } else if (event.getRawX() <= BaseClient.getShortSide() / 3.0f) {
                return ComicArea.UP_OR_LEFT;
            } else {
                return ComicArea.CENTER;
            }
        }
    }

    /**
     * 根据屏幕左右坐标点的比例，计算其所在的区域
     * @param pr  x/WIDTH
     */
    public static ComicArea getAreaByRatio(float pr) {
        // Uses 0.66 and 0.33 rather than exact thirds, so 0.665 is DOWN_OR_RIGHT and 0.331 is
        // CENTER.
        if (pr >= 0.66f) {
            return ComicArea.DOWN_OR_RIGHT;
        } else if(pr <= 0.33f) {
            return ComicArea.UP_OR_LEFT;
        } else {
            return ComicArea.CENTER;
        }
    }

    /**
     * 根据x坐标，按屏幕长边计算其所在的区域
     */
    public static ComicArea getAreaByRawX(float x) {
        // Splits the long side into thirds; only a negative x returns ERR.
        if (x < 0) {
            return ComicArea.ERR;
        } else if (x >= BaseClient.getLongSide() * 2.0f / 3) {
            return ComicArea.DOWN_OR_RIGHT;
        }  else if (x <= BaseClient.getLongSide() / 3.0f) {
            return ComicArea.UP_OR_LEFT;
        } else {
            return ComicArea.CENTER;
        }
    }

    /**
     * The request level is DISK_CACHE for watermarked pages and FULL_FETCH otherwise.
     * isForceReload is passed as keep-aspect, and isEnabled decides whether the callback
     * re-measures the view after decoding.
     */
    private static void displayImage(Context context, KKSimpleDraweeView draweeView, ComicImageLoadParams loadParams) {
        if (draweeView == null || loadParams == null || TextUtils.isEmpty(loadParams.getUrl())) {
            return;
        }
        String url = loadParams.getUrl();
        ComicDetailImageInfo imageInfo = loadParams.getImageInfo();
        boolean isWatermark = loadParams.getWatermark();
        int placeHolder = loadParams.getPlaceholderRes();
        Drawable placeHolderDrawable = loadParams.getPlaceholder();
        KKImageLoadCallback callback = loadParams.getCallback();
        RetryLoadParam retryParam = loadParams.getRetryParam();
        boolean isLong = loadParams.isForceReload();
        KKRequestLevel level = isWatermark ? KKRequestLevel.DISK_CACHE : KKRequestLevel.FULL_FETCH;
        KKResizeSizeOption resizeOption = getResizeOption(imageInfo);
        float aspectRatio = loadParams.getScale();
        KKImageLoadCallback loadCallback = createLoadCallback(context, draweeView, callback, loadParams.isEnabled());
        loadCallback = CallbackUtil.contextProxy(loadCallback, ViewUtil.findContext(draweeView));

        if (retryParam != null && retryParam.getRetryAction() != null) {
            retryParam.setRetryAction(CallbackUtil.contextProxy(retryParam.getRetryAction(), ViewUtil.findContext(draweeView)));
        }

        LogUtil.logTagged("displayImage", " aspectRatio = " + aspectRatio);
        LogUtil.logTagged("displayImage", " realSize  = " + loadParams.isEnabled());
        KKImageRequestBuilder builder = KKImageRequestBuilder.createForType(false)
                .setUriFromString(url);
        // Circle crop only switches on fading here.
        if (loadParams.isCircleCrop()) {
            builder.setFadeEnabled(true);
        }
        builder.setPlaceholderResId(placeHolder)
                .setWidthOption(ImageWidth.FULL_SCREEN)
                .setPlaceholderScaleType(KKScaleType.CENTER_INSIDE)
                .setPlaceholderDrawable(placeHolderDrawable)
                .setRequestLevel(level)
                .setResizeOption(resizeOption)
                .setCallback(loadCallback)
                .setAspectRatio(aspectRatio)
                .setKeepAspect(isLong)
                .setRetryParam(retryParam)
                .setCacheKey("ComicPage")
                .setTag("comic_comic_detail")
                .setGifPlayMode(true);
        builder.display(draweeView);
    }

    /**
     * The aspect ratio is set on the view before the URL check, so an empty URL still sizes the
     * view. Without image info, or with a non-positive height, the default 1.9354838 is used and
     * enabled is set to true, so displayImage's callback corrects the ratio once the image
     * decodes. With info such as 800x2400, the ratio is 0.333 and no re-measure is requested.
     */
    public static void loadImage(final Context context, final KKSimpleDraweeView draweeView, final ComicImageLoadParams loadParams) {
        if (loadParams == null) {
            return;
        }
        String highDefineUrl = loadParams.getUrl();
        final ComicDetailImageInfo imageInfo = loadParams.getImageInfo();
        final boolean isWatermark = loadParams.getWatermark();
        final RetryLoadParam retryParam = loadParams.getRetryParam();
        final boolean isLong = loadParams.isForceReload();

        String highKey = null;
        // 默认宽高比
        float aspectRatio = 1.9354838f;
        if (imageInfo == null || imageInfo.getHeight() <= 0) {
            LogUtil.logDebugTagged("ComicData", "loadImage imageInfo is null url=" + highDefineUrl);
            loadParams.setScale(1.9354838f);
            loadParams.setEnabled(true);
        } else {
            String key = imageInfo.getKey();
            if (!TextUtils.isEmpty(key)) {
                highKey = FrescoImageHelper.getHighComicDetailImageCacheKey(key);
                FrescoImageHelper.getLowComicDetailImageCacheKey(key);
            }

            aspectRatio =  imageInfo.getWidth() * 1.0f / imageInfo.getHeight();
            loadParams.setScale(aspectRatio);
            loadParams.setEnabled(false);
        }

        if (draweeView != null) {
            draweeView.setAspectRatio(aspectRatio);
        }

        if (TextUtils.isEmpty(highDefineUrl)) {
            return;
        }

        // In low-traffic mode the disk-cache check runs first, and the same display-or-prefetch
        // choice follows in its callback.
        boolean isNotHighQualityAndIsGif = ImageQualityManager.getInstance().isLowTrafficEnabled();

        if (!isNotHighQualityAndIsGif) {
            LogUtil.log("ComicData highStableKey: " + highKey + "\nonBinder url: " + highDefineUrl);
            // With no view, a non-watermarked page is fetched to disk, and a watermarked page
            // loads nothing.
            if (draweeView != null) {
                displayImage(context, draweeView, loadParams);
            } else if (!isWatermark) {
                KKImageRequestBuilder.create().setCacheKey("ComicPage")
                        .setTag(ImageBizTypeUtils.buildImageBizType("comic_detail"))
                        .setWidthOption(ImageWidth.FULL_SCREEN)
                        .setUriFromString(highDefineUrl)
                        .setResizeOption(getResizeOption(imageInfo))
                        .setKeepAspect(isLong)
                        .setRetryParam(retryParam).fetchToDisk(null);
            }
        } else {
            KKImageRequestBuilder.create().setCacheKey("ComicPage")
                    .setTag(ImageBizTypeUtils.buildImageBizType("comic_detail"))
                    .setWidthOption(ImageWidth.FULL_SCREEN)
                    .setUri(Uri.parse(highDefineUrl))
                    .checkInDisk(new IsInDiskCallback() {
                        @Override
                        public void onResult(boolean inDisk) {
                            // The check finishes later, so the context may have gone invalid by
                            // then; in that case nothing is loaded.
                            if (Utility.isContextInvalid(context)) {
                                return;
                            }
                            if (draweeView != null) {
                                displayImage(context, draweeView, loadParams);
                            } else if (!isWatermark) {
                                KKImageRequestBuilder.create().setCacheKey("ComicPage")
                                        .setTag(ImageBizTypeUtils.buildImageBizType("comic_detail"))
                                        .setWidthOption(ImageWidth.FULL_SCREEN)
                                        .setUriFromString(highDefineUrl)
                                        .setResizeOption(getResizeOption(imageInfo))
                                        .setKeepAspect(isLong)
                                        .setRetryParam(retryParam).fetchToDisk(null);
                            }
                        }
                    });
        }
    }

    /**
     * When isMeasureImage is set and the context is still valid, sets the view's aspect ratio to
     * the decoded width divided by height, skipping a zero height. draweeView must then be
     * non-null.
     */
    public static KKImageLoadCallbackAdapter createLoadCallback(final Context context, final KKSimpleDraweeView draweeView,
                                                          KKImageLoadCallback callback, final boolean isMeasureImage) {
        return new KKImageLoadCallbackAdapter(callback) {
            @Override
            public void onImageSet(boolean isImageSet, KKImageInfo imageInfo, KKAnimationInformation animationInformation) {
                super.onImageSet(isImageSet, imageInfo, animationInformation);
                if (isMeasureImage && !Utility.isContextInvalid(context) && imageInfo != null) {
                    if (imageInfo.getHeight() != 0) {
                        draweeView.setAspectRatio(imageInfo.getWidth() * 1.0f / imageInfo.getHeight());
                    }
                }

                super.onImageSet(isImageSet, imageInfo, animationInformation);
            }
        };
    }

    /**
     * Caps the width at the smallest of 720, the image width and the screen width, and scales the
     * height to match. Example: a 1080x3240 image on a 1080 px screen gives 720x2160. Null info or
     * a non-positive width or height returns null.
     */
    public static KKResizeSizeOption getResizeOption(IComicImage imageInfo) {
        if (imageInfo == null) {
            return null;
        }
        // 宽度不超过720和屏幕宽度，高度按比例缩放
        int width = Math.min(720, Math.min(imageInfo.getWidth(), BaseClient.screenWidth));
        int height = (int) (width * 1.0f * imageInfo.getHeight() / imageInfo.getWidth());
        if (width > 0 && height > 0) {
            return new KKResizeSizeOption( width, height);
        }
        return null;
    }

    /**
     * tag is used as the format pattern and receives the elapsed milliseconds as a double.
     * Example: with "cost %.1f" and a startTime from System.nanoTime 2500000 ns earlier, the
     * result is "cost 2.5".
     */
    public static String formatCostTime(String tag, long startTime) {
        return String.format(tag, (System.nanoTime() - startTime) / 1e6);
    }

}
