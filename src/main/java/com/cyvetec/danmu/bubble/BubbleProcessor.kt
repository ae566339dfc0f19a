/*
 * Stretches a bubble background bitmap horizontally after it is decoded, acting as an image
 * post-processor. process scales the requested width to the decoded height, copies the left part
 * unchanged, repeats one source column across the middle and copies the right part to the end of
 * the output. BubbleCacheKey identifies the result by url and the pre-crop dimensions, so the
 * image library can cache processed bitmaps separately from plain ones.
 */
package com.cyvetec.danmu.bubble

import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils

import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.image.callback.KKImagePostProcessor
import com.cyvetec.library.image.request.param.IBitmapFactory
import com.cyvetec.library.image.request.param.KKCacheKey

class BubbleProcessor constructor(
    private val url: String,
    private val bgWidth: Int,//裁剪前原图宽
    private val bgHeight: Int,//裁剪前原图高
    private val stretchWidth: Int//要拉伸的宽度
) : KKImagePostProcessor {

    override fun getCacheKey(): KKCacheKey {
        return BubbleCacheKey(url, bgWidth, bgHeight)
    }

    override fun process(sourceBitmap: Bitmap, factory: IBitmapFactory): Bitmap {
        val start = System.currentTimeMillis()
        var height = sourceBitmap.height
        // Scales bgWidth by the ratio of decoded height to bgHeight: bgWidth 300, bgHeight 60 and
        // a decoded height of 30 give width 150.
        var width =
            (bgWidth * sourceBitmap.height.toFloat() / bgHeight).toInt()//计算出原图中的对应宽度
        var sourceWidth = sourceBitmap.width
        var sourceHeight = sourceBitmap.height
        // Counts the columns from stretchWidth to the right edge of the source; for example,
        // source width 100 and stretchWidth 40 leave 60.
        var stretchSize =
            sourceBitmap.width - stretchWidth//右侧保留的宽度

        if (width < sourceWidth) {//最小宽度不得低于源宽度
            LogUtil.d("bubble", "width=$width too small,reset to minWidth=$sourceWidth")
            width = sourceWidth
        }
        // Reads all pixels once into a row-major array, so getPixel is a plain index lookup, x + y
        // * sourceWidth.
        val sourcePixels = IntArray(sourceWidth * sourceHeight)
        sourceBitmap.getPixels(sourcePixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight)

        fun getPixel(x: Int, y: Int): Int {
            return sourcePixels[x + y * sourceWidth]
        }
        // If the factory returns null, this block is skipped and the source bitmap is returned
        // unchanged.
        var outBitmap = factory.createBitmap(width, sourceHeight)
        outBitmap?.let { out ->
            for (x in 0 until stretchWidth) {
                for (y in 0 until height) {
                    out.setPixel(x, y, getPixel(x, y))
                }
            }
            // Every middle column repeats source column stretchWidth, so only that single column
            // is stretched.
            for (x in stretchWidth..(width - stretchSize)) {
                for (y in 0 until height) {
                    out.setPixel(x, y, getPixel(stretchWidth, y))
                }
            }
            for (x in (width - stretchSize)..(width - 1)) {
                for (y in 0 until height) {
                    // Maps the output tail onto the source tail: with sourceWidth 100, stretchSize
                    // 60 and width 150, srcX = x - 50, so x 90..149 reads source columns 40..99.
                    val srcX = (sourceWidth - stretchSize + x) - (width - stretchSize)
                    out.setPixel(x, y, getPixel(srcX, y))
                }
            }
            out.setHasAlpha(true)
            if (LogUtil.isEnableLog) {
                LogUtil.e(
                    "bubble",
                    "processor cost ${System.currentTimeMillis() - start}ms for"
                )
            }
        }

        return outBitmap ?: sourceBitmap
    }

    override fun onPostProcessed(bitmap: Bitmap) {
    }

    override fun getProcessorName(): String {
        return "BubbleProcessor"
    }

    /**
     * Equality and hash cover url, bgWidth and bgHeight together, while the string key itself is
     * just url.
     */
    class BubbleCacheKey(
        private val url: String,
        private val bgWidth: Int,
        private val bgHeight: Int,
    ) : KKCacheKey {
        override fun matchesUri(uri: Uri?): Boolean {
            // The result depends only on url being non-empty; the uri argument is not read.
            return !TextUtils.isEmpty(url)
        }

        override val key: String
            get() = url

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as BubbleCacheKey

            if (url != other.url) return false
            if (bgWidth != other.bgWidth) return false
            if (bgHeight != other.bgHeight) return false

            return true
        }

        override fun hashCode(): Int {
            var result = url.hashCode()
            result = 31 * result + bgWidth
            result = 31 * result + bgHeight
            return result
        }

        override fun toString(): String {
            return "BubbleCacheKey(url='$url', bgWidth=$bgWidth, bgHeight=$bgHeight)"
        }
    }
}
