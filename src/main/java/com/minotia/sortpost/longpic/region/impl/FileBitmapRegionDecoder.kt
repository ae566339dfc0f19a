package com.minotia.sortpost.longpic.region.impl

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.net.Uri
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.minotia.sortpost.longpic.region.interface_.ImageRegionDecodeCallBack
import com.minotia.sortpost.longpic.region.interface_.ImageRegionDecodeWorker
import com.minotia.sortpost.longpic.region.interface_.ImageRegionDecoder
import com.minotia.sortpost.longpic.region.model.DecodeRegionModel
import java.io.IOException
import java.util.concurrent.Future

/**
 * Decodes regions of a local image file with one BitmapRegionDecoder, opened on first use off
 * the main thread. Results are delivered on the main thread unless the request was cancelled.
 */
class FileBitmapRegionDecoder : ImageRegionDecoder {

    private val lock = Any()
    private var uri: Uri? = null
    private var decoder: BitmapRegionDecoder? = null

    override fun init(context: Context, uri: Uri) {
        synchronized(lock) {
            if (this.uri == uri) return
            decoder?.recycle()
            decoder = null
            this.uri = uri
        }
    }

    private fun obtainDecoder(): BitmapRegionDecoder {
        synchronized(lock) {
            decoder?.let { return it }
            val path = uri?.path ?: throw IOException("No image to decode")
            @Suppress("DEPRECATION")
            val created = BitmapRegionDecoder.newInstance(path, false)
                ?: throw IOException("Cannot open $path")
            decoder = created
            return created
        }
    }

    override fun decodeRegion(model: DecodeRegionModel, callback: ImageRegionDecodeCallBack): ImageRegionDecodeWorker {
        val worker = Worker()
        worker.future = ThreadPoolUtils.submit {
            try {
                val bitmap: Bitmap = synchronized(lock) {
                    val options = BitmapFactory.Options()
                    options.inPreferredConfig = Bitmap.Config.RGB_565
                    obtainDecoder().decodeRegion(model.rect, options)
                } ?: throw IOException("Cannot decode ${model.rect} of ${model.uri}")
                ThreadPoolUtils.runOnMainThread {
                    if (worker.cancelled) bitmap.recycle() else callback.onDecodeSuccess(bitmap)
                }
            } catch (e: Throwable) {
                ThreadPoolUtils.runOnMainThread {
                    if (!worker.cancelled) callback.onDecodeFailed(e)
                }
            }
        }
        return worker
    }

    override fun recycle() {
        synchronized(lock) {
            decoder?.recycle()
            decoder = null
            uri = null
        }
    }

    private class Worker : ImageRegionDecodeWorker {
        @Volatile
        var cancelled = false
        var future: Future<*>? = null

        override fun cancel() {
            cancelled = true
            future?.cancel(false)
        }
    }
}
