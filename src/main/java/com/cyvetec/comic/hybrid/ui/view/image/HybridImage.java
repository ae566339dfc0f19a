/*
 * Turns an image file into a Base64 string of at most 1,500,000 bytes of image data, and records
 * that byte count. loadFile passes the fixed limit to compressToLimit. When the file fits,
 * compressToLimit encodes the raw bytes unchanged. Otherwise it decodes the file to a Bitmap and
 * re-encodes it as JPEG at lower and lower quality until the result fits. getSize and getBase64
 * then read the stored pair.
 */
package com.cyvetec.comic.hybrid.ui.view.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvetec.library.businessbase.util.Coder;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.Utility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * 混合APP图片对象
 *
 */
public class HybridImage {
    private String base64;
    private long size;

    public void loadFile(File imageFile) {
        // 大小限制到1.5MB内
        this.compressToLimit(imageFile, 1500000);
    }

    private void compressToLimit(File imageFile, long sizeLimit) {
        long originSize = imageFile.length();
        if (originSize <= sizeLimit) {
            this.size = originSize;
            this.base64 = Coder.encodeBase64(Utility.readBytes(imageFile));
            return;
        }
        // 压缩图片
        int scale = 95;
        // Files of 3 MB (3,145,728 bytes) or more start at quality 65 instead of 95, so fewer
        // passes are needed to get under the limit.
        if (originSize >= 3 * 1024 * 1024) { // 超过3MB,做进一步处理
            scale = 65;
        }

        Bitmap originBitmap = null;
        try {
            originBitmap = BitmapFactory.decodeStream(new FileInputStream(imageFile));
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            originBitmap.compress(Bitmap.CompressFormat.JPEG, scale, baos);
            // Each pass lowers the quality by 5 and encodes again from the same decoded bitmap, so
            // starting at 95 the tries are 90, 85, 80 and so on. reset clears the previous attempt
            // so that only the latest encoding is measured.
            while (baos.toByteArray().length > sizeLimit) {
                baos.reset();
                scale = scale - 5;
                originBitmap.compress(Bitmap.CompressFormat.JPEG, scale, baos);
            }
            byte[] imageBytes = baos.toByteArray();
            size = imageBytes.length;
            base64 = Coder.encodeBase64(imageBytes);
        } catch (Exception e) {
            // On any failure, size and base64 keep their previous values, which are zero and null
            // on a fresh object.
            if (LogUtil.V) {
                e.printStackTrace();
            }
        } finally {
            // Recycling releases the bitmap's pixel memory once encoding is done, on success and
            // on failure alike.
            if (originBitmap != null) {
                try {
                    originBitmap.recycle();
                } catch (Exception e) {
                    // Exception ignored
                }
            }
        }

    }

    public long getSize() {
        return size;
    }

    public String getBase64() {
        return base64;
    }


}
