/*
 * Runs image processing in the current process: it gets a source Bitmap, either the one passed in
 * or one decoded from a file (possibly only a sub-region), then runs a chain of rotate, crop and
 * scale transformers and finally returns the Bitmap, writes a file or compresses to bytes,
 * depending on the output type. `process` drives the whole flow. `decodeSource` and `decodeBitmap`
 * produce the bitmap together with the sample size actually used. `process` then divides
 * `request.region` by that sample size before `buildTransformers` reads it, so that order of calls
 * must be kept. Both output paths retry compression at lower quality until the result fits
 * `maxSize`.
 */
package com.cyvetec.library.base.utils.imageprocess

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Rect
import com.cyvetec.library.base.utils.BitmapUtils
import com.cyvetec.library.base.utils.IOUtils
import com.cyvetec.library.base.utils.LogUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlin.math.max

/**
 * 本进程执行图片处理：解码 -> 旋转 -> 裁剪 -> 缩放 -> 压缩 / 输出。
 *
 * @param bitmapInfo 已探测好的源图信息。
 */
class LocalProcessor(private val bitmapInfo: BitmapInfo) : IProcessor {

    companion object {
        private const val TAG = "LocalProcessor"
    }

    /**
     * The result starts with isSuccess false and is returned as-is on any early exit, so only a
     * successful output step marks success.
     */
    override fun process(request: BitmapProcessRequest): BitmapProcessResult {
        val result = BitmapProcessResult()
        // 处理完整流程 解码->旋转->裁剪->缩放->压缩

        // 1. 解码
        val region = computeRegion(request)
        // Returns null only when the request has neither a bitmap nor a sourcePath.
        val decodeResult = decodeSource(request, region) ?: return result
        val decodedBitmap = decodeResult.first ?: return result
        val sampleSize = decodeResult.second
        // May be larger than request.sampleSize, because decodeBitmap raises it when it retries
        // after running out of memory.
        result.sampleSize = sampleSize
        result.config = decodedBitmap.config
        // 同步缩放裁剪区域
        if (sampleSize > 1) {
            // Mutates the request's own region with integer division, e.g. (100,50,900,650) with
            // sampleSize 2 becomes (50,25,450,325); this must run before buildTransformers so crop
            // and scale compare against decoded pixel coordinates.
            request.region?.let {
                it.set(it.left / sampleSize, it.top / sampleSize,
                        it.right / sampleSize, it.bottom / sampleSize)
            }
        }

        // 2/3/4. 旋转 -> 裁剪 -> 缩放
        val transformers = buildTransformers(request)
        // Null when any transformer returned null.
        val bitmap = applyTransformers(request, decodedBitmap, transformers)

        if (bitmap == null) {
            return result
        }

        // 5. 压缩 / 保存
        when (request.outputType) {
            BitmapProcessRequest.OutputType.BITMAP -> {
                result.bitmap = bitmap
                result.isSuccess = true
            }

            BitmapProcessRequest.OutputType.LOCAL_FILE -> {
                // Null when saveToFile caught an exception, leaving isSuccess false.
                result.path = saveToFile(bitmap, request)
                if (result.path != null) {
                    result.isSuccess = true
                }
            }

            BitmapProcessRequest.OutputType.COMPRESSED_BYTES -> {
                result.data = compressToBytes(bitmap, request)
                if (result.data != null) {
                    result.isSuccess = true
                }
            }
            else -> {}
        }
        return result
    }

    /**
     * 按序应用变换，输入为 null 时短路返回 null。
     *
     * 首个变换看上游 [BitmapProcessRequest.recycleSource] 决定是否回收输入；
     * 随后每产出一个新 Bitmap 即回收其输入，首次应用后置 false。
     */
    private fun applyTransformers(
            request: BitmapProcessRequest,
            input: Bitmap?,
            transformers: List<BitmapTransformer>
    ): Bitmap? {
        var current = input
        // Only the first transformer receives request.recycleSource; every later transformer is
        // passed false.
        var isSourceConsumed = request.recycleSource
        for (transformer in transformers) {
            // A null from the previous step ends the chain with null.
            val bitmap = current ?: return null
            current = transformer.transform(bitmap, isSourceConsumed)
            isSourceConsumed = false
        }
        return current
    }

    /**
     * 优先复用已传输的 Bitmap，其次按 sourcePath + region 解码。
     *
     * @return Pair<成品, inSampleSize>，无源则空。
     */
    private fun decodeSource(
            request: BitmapProcessRequest,
            region: Rect?
    ): Pair<Bitmap?, Int>? {
        // A passed-in bitmap is used whole with sample size 1; the rotated region is not applied
        // at decode time.
        if (request.bitmap != null) {
            return Pair(request.bitmap, 1)
        }
        if (request.sourcePath == null) {
            return null
        }
        // request.progressive is what decides whether the OOM retry may switch JPEG decoding to
        // RGB_565.
        return decodeBitmap(request.sourcePath!!, region, request.sampleSize, bitmapInfo,
                request.progressive)
    }

    /** 按请求能力组装变换链，仅含实际需要的步骤。 */
    private fun buildTransformers(request: BitmapProcessRequest): List<BitmapTransformer> {
        val transformers = mutableListOf<BitmapTransformer>()
        // No rotation step when the degree is 0; a null from the factory also adds nothing.
        if (bitmapInfo.degree != 0) {
            BitmapTransformFactory.createRotateTransformer(request, bitmapInfo)
                    ?.let { transformers.add(it) }
        }
        val region = request.region
        if (region != null) {
            // Target size with negatives clamped to zero, e.g. targetWidth 300 and targetHeight -1
            // give Rect(0,0,300,0).
            val cropRect = Rect(0, 0, max(request.targetWidth, 0), max(0, request.targetHeight))
            // A region equal to that rect (origin at 0,0 and exactly the target size) gets a crop
            // step; otherwise a scale from region to target is added only if the target has
            // positive area, else no crop or scale step at all.
            if (region == cropRect) {
                BitmapTransformFactory.createCropTransformer(request, bitmapInfo)
                    ?.let { transformers.add(it) }
            } else if (cropRect.width() > 0 && cropRect.height() > 0) {
                transformers.add(ScaleTransformer(region, cropRect))
            }
        }
        return transformers
    }

    /** 将目标区域从请求方向投影到原始方向。 */
    private fun computeRegion(request: BitmapProcessRequest): Rect? {
        val region = request.region ?: return null
        return BitmapUtils.computeRotatedRect(
                region.left,
                region.top,
                region.right,
                region.bottom,
                bitmapInfo.width,
                bitmapInfo.height,
                bitmapInfo.degree
        )
    }

    /** 压缩并写入目标路径，超过体积上限时逐步降质量重试。 */
    private fun saveToFile(bitmap: Bitmap, request: BitmapProcessRequest): String? {
        // Starts at request.quality and drops by 2 on each pass whose output is still larger than
        // maxSize.
        var quality = request.quality
        val compressFormat = request.compressFormat
        // Compresses into path + "_temp" and only renames it to outputPath once a pass fits.
        val tempFile = File(request.outputPath + "_temp")
        var fos: FileOutputStream? = null
        try {
            while (true) {
                // A new FileOutputStream truncates the temp file, so each pass measures only its
                // own output.
                fos = FileOutputStream(tempFile)
                bitmap.compress(compressFormat, quality, fos)
                IOUtils.closeQuietly(fos)
                // Length is read after closing the stream, so every written byte is counted.
                if (tempFile.length() <= request.maxSize) {
                    break
                }
                // 如果已经压个一次还是大于指定的最大大小,这里减少质量,再压一次
                quality -= 2
            }
            tempFile.renameTo(File(request.outputPath))
            return request.outputPath
        } catch (e: Throwable) {
            // Any Throwable, including OutOfMemoryError, is logged and turned into a null path.
            LogUtils.error(TAG, e, e.message)
        } finally {
            IOUtils.closeQuietly(fos)
        }
        return null
    }

    /** 压缩为内存流，超过体积上限时逐步降质量重试。 */
    private fun compressToBytes(bitmap: Bitmap, request: BitmapProcessRequest): ByteArray? {
        val bos = ByteArrayOutputStream()
        try {
            var quality = request.quality
            while (true) {
                // 每次重压前清空上一次的输出
                bos.reset()
                bitmap.compress(request.compressFormat, quality, bos)
                // E.g. quality 90 giving 120 KB against a 100 KB maxSize leads to a retry at 88.
                if (bos.size() <= request.maxSize){
                    break
                }
                // 如果已经压个一次还是大于指定的最大大小,这里减少质量,再压一次
                quality -= 2
            }
            return bos.toByteArray()
        } catch (e: Throwable) {
            LogUtils.error(TAG, e, e.message)
        } finally {
            bos.close()
        }
        return null
    }

    /** 解码文件为 Bitmap，内存不足时降格（ARGB_8888 -> RGB_565 -> 加大 sampleSize）重试。 */
    private fun decodeBitmap(
            path: String,
            region: Rect?,
            inSampleSize: Int,
            bitmapInfo: BitmapInfo,
            useRGB565: Boolean
    ): Pair<Bitmap?, Int> {
        val opt = BitmapFactory.Options()
        // Starts at the requested sample size; the loop repeats until a decode returns without an
        // OutOfMemoryError.
        opt.inSampleSize = inSampleSize
        while (true) {
            try {
                // 如果只裁剪部分区域
                return if (region != null && (region.width() != bitmapInfo.width
                                || region.height() != bitmapInfo.height)) {
                    val decoder = BitmapRegionDecoder.newInstance(path, false)
                    // Returns opt.inSampleSize rather than the argument, so the caller sees the
                    // value raised by retries.
                    Pair(decoder.decodeRegion(region, opt), opt.inSampleSize)
                } else {
                    Pair(BitmapFactory.decodeFile(path, opt), opt.inSampleSize)
                }
            } catch (e: OutOfMemoryError) {
                // Non-JPEG sources step the sample size by 1 (2 to 3). JPEG sources first drop
                // from the default ARGB_8888 to RGB_565 when useRGB565 is set, and after that
                // double it (2 to 4).
                if (!bitmapInfo.isJpeg) {
                    opt.inSampleSize++
                } else if (opt.inPreferredConfig == Bitmap.Config.ARGB_8888
                        && useRGB565) {
                    opt.inPreferredConfig = Bitmap.Config.RGB_565
                } else {
                    opt.inSampleSize *= 2
                }
            }
        }
    }
}
