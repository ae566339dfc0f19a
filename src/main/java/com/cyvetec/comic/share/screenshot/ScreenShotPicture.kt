/*
 * Builds a share image from a picture on disk: the picture on top, then a white footer holding a
 * QR code for the share URL, two grey text lines and a centred logo with its caption, saved as a
 * JPEG file. createSharePicture checks external storage, keeps the listener weakly and asks
 * KKFileSystem for a directory. Inside that callback it runs composeAndSave on the IO scheduler.
 * The saved path, or a failure, is delivered on the main thread to the listener if it is still
 * reachable. composeAndSave recycles the bitmaps held in its locals in its finally block, whether
 * it returns a path or null.
 */
package com.cyvetec.comic.share.screenshot

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Environment
import android.text.TextPaint
import androidx.core.content.res.ResourcesCompat
import com.cyvetec.app.KKFileSystem
import com.cyvetec.client.library.comic.infinite.R
import com.cyvetec.library.base.utils.QRUtils
import com.cyvetec.library.businessbase.util.LogUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference

class ScreenShotPicture private constructor(context: Context) {

    companion object {
        /**
         * Returns a new instance on every call rather than a shared one, so each caller gets its
         * own listener reference.
         */
        fun getInstance(context: Context): ScreenShotPicture {
            return ScreenShotPicture(context)
        }
    }

    /**
     * Only the application context is kept, so an instance that outlives a screen does not keep
     * that screen's context reachable.
     */
    private val context: Context = context.applicationContext
    /**
     * If the listener has been garbage-collected, the result is dropped and no callback runs.
     */
    private var listenerRef: WeakReference<OnPictureListener>? = null

    private fun setListener(listener: OnPictureListener?) {
        if (listener == null) {
            listenerRef = null
            return
        }

        // The same listener passed again keeps its existing reference; a different one replaces
        // it.
        if (listener != listenerRef?.get()) {
            listenerRef = WeakReference(listener)
        }
    }


    fun createSharePicture(imagePath: String, shareUrl: String, title: String, listener: OnPictureListener?) {
        // Returns with no callback at all, so the caller sees neither onSuccess nor onFailure when
        // storage is unmounted.
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
            return
        }

        setListener(listener)

        KKFileSystem.getDirectoryWithPermission(6) { dir ->
            Observable.create<String> { emitter ->
                val filePath = composeAndSave(dir, imagePath, shareUrl, title)
                // A null path from composeAndSave becomes an error, which is routed to onFailure.
                if (filePath != null) {
                    emitter.onNext(filePath)
                } else {
                    emitter.onError(Throwable())
                }
            }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ filePath ->
                        listenerRef?.get()?.onSuccess(filePath)
                    }, {
                        // Every error ends here, and the cause is not passed on to the listener.
                        listenerRef?.get()?.onFailure()
                    })
        }
    }

    // Draws the image above a footer with QR code, texts and logo, then saves it as JPEG into dir
    private fun composeAndSave(dir: File, imagePath: String, shareUrl: String, title: String): String? {
        var bmpMiddle: Bitmap? = null
        var bmpQrCode: Bitmap? = null
        var bmpBottom: Bitmap? = null
        var bmpLogo: Bitmap? = null
        var bmpTag: Bitmap? = null
        try {
            val options = BitmapFactory.Options()
            // This first decode reads only the size and allocates no pixels; outWidth and
            // outHeight then size the canvases.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(imagePath, options)
            val bmpWidth = options.outWidth
            val qrCodeLen = context.resources.getDimensionPixelSize(R.dimen.dimens_94dp)
            bmpQrCode = QRUtils.createQRCode(shareUrl, qrCodeLen)
            // The QR code is made before the large bitmaps, so a null result returns early without
            // allocating them.
            if (bmpQrCode == null) {
                return null
            }
            val bottomH = context.resources.getDimensionPixelSize(R.dimen.dimens_145dp)
            bmpBottom = Bitmap.createBitmap(bmpWidth, bottomH, Bitmap.Config.RGB_565)
            // -0x1 is the ARGB int 0xFFFFFFFF, which is opaque white.
            bmpBottom.eraseColor(-0x1)
            // The canvas height is the image height plus the footer; for example, a 1080x1920
            // image with a 435 px footer gives 1080x2355.
            bmpTag = Bitmap.createBitmap(bmpWidth, options.outHeight + bottomH, Bitmap.Config.RGB_565)
            options.inJustDecodeBounds = false
            bmpMiddle = BitmapFactory.decodeFile(imagePath, options)
            if (bmpMiddle == null) {
                return null
            }
            val canvas = Canvas(bmpTag)
            canvas.drawBitmap(bmpMiddle, 0f, 0f, null)
            canvas.drawBitmap(bmpBottom, 0f, bmpMiddle!!.height.toFloat(), null)
            canvas.drawBitmap(bmpQrCode, 0f, bmpMiddle!!.height.toFloat(), null)

            val leftPaint = TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
            val leftFontColor = ResourcesCompat.getColor(context.resources, R.color.color_B8B8B8, null)
            leftPaint.color = leftFontColor
            leftPaint.textSize = context.resources.getDimensionPixelSize(R.dimen.dimens_12dp).toFloat()
            val strs = arrayOfNulls<String>(2)
            strs[0] = String.format(context.resources.getString(R.string.screen_shot_title_text), title)
            strs[1] = context.resources.getString(R.string.screen_shot_download_text)
            val fontMetrics = leftPaint.fontMetrics
            // Text starts at x = qrCodeLen, to the right of the QR code. With qrCodeLen 282,
            // integer division gives 70 + 35, so the first baseline is 105 + descent below the
            // footer top.
            canvas.drawText(strs[0],
                    qrCodeLen.toFloat(),
                    bmpMiddle!!.height + qrCodeLen / 4 + fontMetrics.descent + qrCodeLen / 8,
                    leftPaint)
            // For 282 px, 282/4*3 is 70*3 = 210, and subtracting 35 gives 175 + descent.
            canvas.drawText(strs[1],
                    qrCodeLen.toFloat(),
                    bmpMiddle!!.height + qrCodeLen / 4 * 3 + fontMetrics.descent - qrCodeLen / 8,
                    leftPaint)
            val rightPaint = TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
            rightPaint.color = Color.BLACK
            rightPaint.textSize = context.resources.getDimensionPixelSize(R.dimen.dimens_12dp).toFloat()
            val logoText = context.resources.getString(R.string.screen_shot_logo_text)
            val logoH = context.resources.getDimensionPixelSize(R.dimen.dimens_30dp)
            bmpLogo = BitmapFactory.decodeResource(context.resources, R.drawable.ic_launcher)
            bmpLogo = Bitmap.createScaledBitmap(bmpLogo!!, logoH, logoH, false)
            // This centres the logo, a 10dp gap and the measured text as one block; for example,
            // width 1080, logo 90, gap 30 and text 200 give 540 - 160 = 380.
            val startX = bmpWidth / 2 -
                    (logoH + context.resources.getDimensionPixelSize(R.dimen.dimens_10dp) + rightPaint.measureText(logoText)) / 2
            // The logo's bottom edge sits 10dp above the canvas bottom.
            canvas.drawBitmap(bmpLogo!!, startX.toFloat(), (bmpTag.height - context.resources.getDimensionPixelSize(R.dimen.dimens_10dp) - bmpLogo!!.height).toFloat(), rightPaint)
            // The caption baseline is set at the logo's vertical midpoint plus the font descent.
            canvas.drawText(logoText, startX + logoH + context.resources.getDimensionPixelSize(R.dimen.dimens_10dp).toFloat(), (bmpTag.height - context.resources.getDimensionPixelSize(R.dimen.dimens_10dp) - bmpLogo!!.height + bmpLogo!!.height / 2 + fontMetrics.descent).toFloat(), rightPaint)
            LogUtil.logTagged("ScreenShotPicture", "dir=$dir")
            LogUtil.logTagged("ScreenShotPicture", "exists=" + dir.exists())
            if (!dir.exists()) {
                dir.mkdirs()
            }
            // The file is named after the current time in milliseconds.
            val newFile = File(dir, "${System.currentTimeMillis()}" + ".jpg")
            val fos = FileOutputStream(newFile)
            bmpTag.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.close()
            LogUtil.logTagged("ScreenShotPicture", "newFile.getPath=" + newFile.path)
            return newFile.path
        } catch (oome: OutOfMemoryError) {
            // Running out of memory while building the image is not logged; it returns null, which
            // leads to onFailure.
            return null
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        } finally {
            // Recycling runs after compress has written the file, so only the path string leaves
            // this method.
            bmpMiddle?.recycle()
            bmpBottom?.recycle()
            bmpQrCode?.recycle()
            bmpLogo?.recycle()
            bmpTag?.recycle()
        }
    }

    /**
     * Both callbacks are invoked on the main thread.
     */
    interface OnPictureListener {
        fun onSuccess(filePath: String)

        fun onFailure()
    }
}
