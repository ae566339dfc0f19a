/*
 * Renders text as a square QR code bitmap using ZXing. Both methods encode the content as UTF-8
 * into a BitMatrix of the requested side. They copy it row by row into an ARGB int array, black
 * for set modules and white otherwise, and wrap that array in an ARGB_8888 Bitmap. The logo
 * variant raises error correction to level H and paints a scaled logo over a centered square in
 * place of the modules. Either method returns null when encoding throws WriterException.
 */
package com.cyvetec.library.base.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;
import java.util.Map;

public class QRUtils {

    public static Bitmap createQRCode(String content, int widthAndHeight) {
        Bitmap result = null;
        try {
            Map<EncodeHintType, Object> hints = new Hashtable();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix qrCodeMatrix = new QRCodeWriter().encode(content,
                    BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, hints);

            //二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[widthAndHeight * widthAndHeight];
            for (int y = 0; y < widthAndHeight; y++) {
                for (int x = 0; x < widthAndHeight; x++) {
                    if (qrCodeMatrix.get(x, y)) {
                        // Row-major index: with side 200, module (x=3, y=2) lands at 2*200+3 =
                        // 403.
                        pixels[y * widthAndHeight + x] = 0xff000000;
                    } else {
                        pixels[y * widthAndHeight + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(widthAndHeight, widthAndHeight,
                    Bitmap.Config.ARGB_8888);
            // Stride equals the side, so each array row maps to one bitmap row.
            bitmap.setPixels(pixels, 0, widthAndHeight, 0, 0, widthAndHeight,
                    widthAndHeight);
            result = bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Shared static state, overwritten by every createQRCodeWithLogo call before it is read.
     */
    private static int logoSize = 50;

    public static Bitmap createQRCodeWithLogo(String content, int widthAndHeight, Bitmap logoBitmap) {
        Bitmap result = null;
        try {
            // A tenth of the side is the half-width of the logo box: side 300 gives 30, so the
            // logo covers about 60x60 pixels.
            logoSize = widthAndHeight / 10;
            Map<EncodeHintType, Object> hints = new Hashtable();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H keeps the code decodable with part of its modules hidden under the logo.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

            BitMatrix qrCodeMatrix = new QRCodeWriter().encode(content,
                    BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, hints);

            int width = qrCodeMatrix.getWidth();
            int height = qrCodeMatrix.getHeight();

            // The logo box is centered on the matrix midpoint: side 300 gives halfW = halfH = 150.
            int halfW = width / 2;
            int halfH = height / 2;

            Matrix m = new Matrix();
            // Scales the logo to exactly 2*logoSize on each side, e.g. a 120px logo by 0.5 to
            // 60px, so the offsets read below stay inside it.
            m.setScale((float) logoSize * 2 / logoBitmap.getWidth(), (float) logoSize * 2 / logoBitmap.getHeight());
            logoBitmap = Bitmap.createBitmap(logoBitmap, 0, 0, logoBitmap.getWidth(),
                    logoBitmap.getHeight(), m, false);


            int[] pixels = new int[widthAndHeight * widthAndHeight];

            for (int y = 0; y < widthAndHeight; y++) {
                for (int x = 0; x < widthAndHeight; x++) {
                    // The strict bounds give x in 121..179 for side 300, so the logo column
                    // x-halfW+logoSize runs 1..59, inside the 60px scaled logo.
                    if (x > halfW - logoSize && x < halfW + logoSize && y > halfH - logoSize && y < halfH + logoSize) {
                        pixels[y * widthAndHeight + x] = logoBitmap.getPixel(x - halfW + logoSize, y - halfH + logoSize);
                    } else {
                        if (qrCodeMatrix.get(x, y)) {
                            pixels[y * widthAndHeight + x] = 0xff000000;
                        } else {
                            pixels[y * widthAndHeight + x] = 0xffffffff;
                        }
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(widthAndHeight, widthAndHeight,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthAndHeight, 0, 0, widthAndHeight,
                    widthAndHeight);
            result = bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return result;
    }
}
