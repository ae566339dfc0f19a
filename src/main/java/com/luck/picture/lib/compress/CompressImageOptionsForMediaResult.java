package com.luck.picture.lib.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.cyvetec.library.base.utils.ThreadPoolUtils;
import com.luck.picture.lib.config.PictureMimeType;
import com.minotia.resultbean.MediaResultBean;
import com.minotia.resultbean.MediaResultPathBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Compresses the images of picked results off the main thread, Luban style: the picture is
 * downsampled to fit maxWidth x maxHeight, then re-encoded as JPEG, lowering the quality until it
 * fits maxSize (custom gear). The output goes to the cache folder and its path into the result's
 * pathBean.cropPath; GIFs and results without an image are left as they are. The listener is
 * called on the main thread.
 */
public class CompressImageOptionsForMediaResult implements CompressInterfaceForMediaResult {

    private static final int MIN_QUALITY = 10;

    private final Context context;
    private final CompressConfig config;
    private final List<MediaResultBean> images;
    private final CompressListener listener;

    private CompressImageOptionsForMediaResult(Context context, CompressConfig config,
                                               List<MediaResultBean> images, CompressListener listener) {
        this.context = context.getApplicationContext();
        this.config = config;
        this.images = images;
        this.listener = listener;
    }

    public static CompressInterfaceForMediaResult of(Context context, CompressConfig config,
                                                     List<MediaResultBean> images, CompressListener listener) {
        return new CompressImageOptionsForMediaResult(context, config, images, listener);
    }

    @Override
    public void start() {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String error = null;
                try {
                    for (MediaResultBean result : images) {
                        compress(result);
                    }
                } catch (Exception e) {
                    error = e.getMessage() == null ? e.toString() : e.getMessage();
                }
                final String msg = error;
                ThreadPoolUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (msg == null) {
                            listener.onCompressSuccess(images);
                        } else {
                            listener.onCompressError(images, msg);
                        }
                    }
                });
            }
        });
    }

    private void compress(MediaResultBean result) throws Exception {
        MediaResultBean.ImageBean image = result == null ? null : result.getImage();
        if (image == null || image.getPathBean() == null) {
            return;
        }
        MediaResultPathBean pathBean = image.getPathBean();
        String source = !TextUtils.isEmpty(pathBean.getCropPath()) ? pathBean.getCropPath() : pathBean.getPath();
        if (TextUtils.isEmpty(source) || PictureMimeType.isGif(image.getPictureType())) {
            return;
        }
        LubanOptions options = config.getLubanOptions();

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IllegalStateException("Cannot read image " + source);
        }
        int sampleSize = 1;
        int maxWidth = options.getMaxWidth();
        int maxHeight = options.getMaxHeight();
        while ((maxWidth > 0 && bounds.outWidth / sampleSize > maxWidth)
                || (maxHeight > 0 && bounds.outHeight / sampleSize > maxHeight)) {
            sampleSize *= 2;
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(source, decode);
        if (bitmap == null) {
            throw new IllegalStateException("Cannot decode image " + source);
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        if (options.getGear() == LubanOptions.CUSTOM_GEAR && options.getMaxSize() > 0) {
            while (out.size() > options.getMaxSize() && quality > MIN_QUALITY) {
                quality -= 10;
                out.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        bitmap.recycle();

        File dir = new File(context.getCacheDir(), "luban_disk_cache");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IllegalStateException("Cannot create " + dir);
        }
        File target = new File(dir, System.currentTimeMillis() + "_" + new File(source).getName() + ".jpg");
        FileOutputStream fos = new FileOutputStream(target);
        try {
            out.writeTo(fos);
        } finally {
            fos.close();
        }
        pathBean.setCropPath(target.getAbsolutePath());
        image.setCompressed(true);
        image.setWidth(width);
        image.setHeight(height);
        image.setSize(target.length());
    }
}
