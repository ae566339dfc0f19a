/*
 * Hands a processing request to a content provider through ContentResolver.call, with the request
 * and an IPC callback put into a Bundle, then blocks for up to 10 seconds on a FutureTaskCompat
 * that the callback completes. The callback reads the parcelled result and passes it to
 * convertResult, which rebuilds it in this process according to request.outputType. For a file it
 * checks that the file exists; for a Bitmap it copies pixels from a shared file descriptor into a
 * new Bitmap; for compressed data it reads the bytes from that descriptor. The remote result's
 * descriptor is closed whether conversion succeeds or throws.
 */
package com.cyvetec.library.base.utils.imageprocess

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.system.ErrnoException
import android.system.Os
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.secondaryproc.IPCCallbackImpl
import com.cyvetec.library.base.utils.FileUtils
import com.cyvetec.library.base.utils.FutureTaskCompat
import com.cyvetec.library.base.utils.IOUtils
import com.cyvetec.library.base.utils.LogUtils
import java.io.FileInputStream

/**
 * 跨进程执行图片处理：请求交由 [RemoteBitmapProcessProvider] 处理，再在本进程还原结果。
 */
class RemoteProcessor() : IProcessor {

    /**
     * A null bundle, a missing result or a timeout each yield an empty result with isSuccess
     * false.
     */
    override fun process(request: BitmapProcessRequest): BitmapProcessResult {
        val bundle = Bundle()
        bundle.putParcelable("request", request)
        val start = System.currentTimeMillis()
        val futureTask = FutureTaskCompat<BitmapProcessResult>()
        bundle.putParcelable("ipc_callback", object : IPCCallbackImpl(null) {
            // Completing futureTask here is what releases the wait in process.
            override fun handleCallback(resultCode: Int, data: Bundle?) {
                if (data == null) {
                    futureTask.set(BitmapProcessResult())
                    return
                }
                // Gives the Bundle this class's loader so getParcelable can instantiate
                // BitmapProcessResult.
                data.classLoader = javaClass.classLoader
                val result = data.getParcelable<BitmapProcessResult>("result")
                if (result == null) {
                    futureTask.set(BitmapProcessResult())
                    return
                }
                futureTask.set(convertResult(request, result))
            }
        })
        val context: Context = Global.getContext()
        context.contentResolver.call(authorityUri, "processBitmap", null, bundle)
        // 最多等待 10 秒
        val result = futureTask.getOrDefault(10000L, null) ?: BitmapProcessResult()
        LogUtils.trace(TAG, "call process time: " + (System.currentTimeMillis() - start))
        return result
    }

    /**
     * Builds a fresh result in this process from the remote one, reading data through
     * result.fileDescriptor according to request.outputType.
     */
    private fun convertResult(
            request: BitmapProcessRequest,
            result: BitmapProcessResult
    ): BitmapProcessResult {
        // 把远程进程收到的描述符按约定 (亦即 [request.outputType]) 还原为对应的结果字段。
        val out = BitmapProcessResult()
        try {
            when (request.outputType) {
                BitmapProcessRequest.OutputType.LOCAL_FILE -> {
                    // 输出文件已由 provider 进程写入到 outputPath，主进程确认存在后返回
                    if (FileUtils.isFileExists(request.outputPath)) {
                        out.path = request.outputPath
                        out.isSuccess = true
                    }
                }

                BitmapProcessRequest.OutputType.BITMAP -> {
                    val fd = FileUtils.getFd(result.fileDescriptor)
                    // A negative value from FileUtils.getFd means no usable descriptor, so the
                    // output stays unsuccessful.
                    if (fd >= 0) {
                        // Allocated with the remote width, height and config, then filled by
                        // native code from the descriptor; if that copy fails, the bitmap is
                        // recycled and isSuccess stays false.
                        val bitmap = Bitmap.createBitmap(result.width, result.height, result.config!!)
                        out.bitmap = bitmap
                        if (BitmapProcessorNative.updatePixelsFromFd(bitmap, fd)) {
                            out.isSuccess = true
                        } else {
                            bitmap.recycle()
                        }
                    }
                }

                BitmapProcessRequest.OutputType.COMPRESSED_BYTES -> {
                    if (result.fileDescriptor != null) {
                        var fis: FileInputStream? = null
                        try {
                            fis = FileInputStream(result.fileDescriptor)
                            // Reads everything available from the descriptor into out.data.
                            out.data = IOUtils.readBytes(fis)
                            out.isSuccess = true
                        } finally {
                            IOUtils.closeQuietly(fis)
                        }
                        out.isSuccess = true
                    }
                }
                else -> {}
            }
        } finally {
            // Runs even when conversion throws; an ErrnoException from Os.close is only logged.
            result.fileDescriptor?.let {
                try {
                    Os.close(it)
                } catch (e: ErrnoException) {
                    LogUtils.trace(TAG, "close fd failed: " + e.message)
                }
            }
        }
        return out
    }

    companion object {
        /**
         * Authority is the package name plus ".image_process", parsed once for all calls.
         */
        private val authorityUri = Uri.parse("content://" + Global.getPackageName() + ".image_process")!!

        private const val TAG = "RemoteProcessor"
    }
}
