/*
 * Decodes a whole image to an RGB_565 bitmap through the KK image request builder and hands the
 * result to the callback. It first reads only the image dimensions from the Uri's file path with
 * BitmapFactory. When both dimensions are positive, the request is limited to a region that covers
 * the full image. The callback is skipped when the fetch yields null or when no callback is given.
 */
package com.cyvetec.library.ui.scaleview.decoder

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.net.Uri
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.KKRotationOptions
import kotlin.math.abs

/**
 * 基于KK图片库实现的图片解码器
 */
class FrescoImageDecoder : ImageDecoder {

    override fun decode(context: Context, uri: Uri, callback: ISubsimpleCallback<Bitmap>?) {

        val boundsOptions = BitmapFactory.Options()
        boundsOptions.inJustDecodeBounds = true
        // inJustDecodeBounds fills only outWidth and outHeight and allocates no pixels. If the
        // path can't be decoded, the sizes are not positive and no region is set.
        BitmapFactory.decodeFile(uri.path, boundsOptions)


        val bitmapRequest = KKImageRequestBuilder.create(false).setUri(uri).skipSuffixResolve()
            .setRotationOptions(KKRotationOptions.defaultOptions())
            .setDecodeConfig(Bitmap.Config.RGB_565)
        // For a 4000x3000 file the region becomes Rect(0, 0, 4000, 3000).
        if (boundsOptions.outWidth > 0 && boundsOptions.outHeight > 0) {
            bitmapRequest.setRegion(
                Rect(
                    abs(0), abs(0), abs(boundsOptions.outWidth),
                    abs(boundsOptions.outHeight)
                )
            )
        }
        val kkResultBitmap = bitmapRequest.fetchBitmapBlocking()
        if (null != kkResultBitmap && null != callback) {
            callback.onAccept(kkResultBitmap)
        }

    }
}
