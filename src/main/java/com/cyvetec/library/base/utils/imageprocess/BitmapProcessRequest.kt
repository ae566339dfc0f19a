/*
 * Describes one image job: its input (a Bitmap in memory or sourcePath), the region to crop, the
 * target size, and whether the output is a Bitmap, compressed bytes or a file at outputPath.
 * process() asks BitmapProcessorFactory for a processor and returns its result only when that
 * result reports success, otherwise null. The request can be copied or sent through a Parcel, but
 * bitmap is part of neither, so a copied or received request works from sourcePath.
 */
package com.cyvetec.library.base.utils.imageprocess

import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import com.cyvetec.library.base.utils.LogUtils

/**
 * Title: BitmapProcessRequest
 * <p/>
 * @see [IProcessor]
 */
class BitmapProcessRequest : Parcelable {
    enum class OutputType {
        BITMAP,
        COMPRESSED_BYTES,
        LOCAL_FILE
    }

    private val tag = "BitmapProcessRequest"

    var bitmap: Bitmap? = null

    //================= 输入 start =============
    var sourcePath: String? = null // 输入的图片路径

    /**
     * Assigning outputPath always forces outputType to LOCAL_FILE, so set outputType after
     * outputPath if a different type is wanted.
     */
    var outputPath: String? = null // 输出的图片路径
        set(value) {
            field = value
            //专门用于控制output类型,这里表示指定路径一定输完成文件
            outputType = OutputType.LOCAL_FILE
        }

    var recycleSource = false
        private set

    var progressive = false
    //================= 输入 end ===============

    //================= 输出 start ============
    var sampleSize: Int = 1

    var region: Rect? = null // 要截取的区域
        set(value) {
            // The Rect is copied, so later changes to the caller's Rect do not alter the request's
            // region.
            field = value?.run { Rect(this) }
        }

    var targetWidth: Int = -1 // 输出的宽度(裁剪完成之后的宽)
    var targetHeight: Int = -1 // 输出的高度(裁剪完成之后的高)

    var outputType: OutputType = OutputType.BITMAP // 输出类型

    var compressFormat: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG
        private set

    var maxSize: Int = Integer.MAX_VALUE
    var quality: Int = 100
        private set
    //================= 输出 end ==============

    constructor() {

    }

    constructor(request: BitmapProcessRequest) {
        this.sourcePath = request.sourcePath
        // outputPath is assigned before outputType, so the source request's own outputType
        // replaces the LOCAL_FILE that the setter forced.
        this.outputPath = request.outputPath
        this.sampleSize = request.sampleSize
        this.region = request.region
        this.targetWidth = request.targetWidth
        this.targetHeight = request.targetHeight
        this.outputType = request.outputType
        this.maxSize = request.maxSize
        this.quality = request.quality
        this.recycleSource = request.recycleSource
        this.progressive = request.progressive
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; adding or moving a field
     * means changing both methods together.
     */
    constructor(parcel: Parcel) {
        this.sourcePath = parcel.readString()
        this.outputPath = parcel.readString()
        this.sampleSize = parcel.readInt()
        this.region = parcel.readParcelable(Rect::class.java.classLoader)
        this.targetWidth = parcel.readInt()
        this.targetHeight = parcel.readInt()
        this.outputType = OutputType.valueOf(parcel.readString() ?: "")
        this.maxSize = parcel.readInt()
        this.quality = parcel.readInt()
        this.recycleSource = parcel.readByte() == 1.toByte()
        this.progressive = parcel.readByte() == 1.toByte()
        val compressFormatName = parcel.readString()
        // A null or empty format name keeps the JPEG default.
        if (!compressFormatName.isNullOrEmpty()) {
            this.compressFormat = Bitmap.CompressFormat.valueOf(compressFormatName)
        }
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(sourcePath)
        dest.writeString(outputPath)
        dest.writeInt(sampleSize)
        dest.writeParcelable(region, flags)
        dest.writeInt(targetWidth)
        dest.writeInt(targetHeight)
        dest.writeString(outputType.name)
        dest.writeInt(maxSize)
        dest.writeInt(quality)
        dest.writeByte((if (recycleSource) 1 else 0).toByte())
        dest.writeByte((if (progressive) 1 else 0).toByte())
        dest.writeString(compressFormat.name)
    }

    fun process(): BitmapProcessResult? {
        val processor = BitmapProcessorFactory.createProcessor(this)
        val result = processor?.process(this)
        // A missing processor, a null result and a result with isSuccess false are all logged and
        // reported as null.
        if (processor == null || result?.isSuccess != true) {
            LogUtils.errorFormat(tag, "failed to parse/process bitmap")
            return null
        }
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BitmapProcessRequest> {
        override fun createFromParcel(parcel: Parcel): BitmapProcessRequest {
            return BitmapProcessRequest(parcel)
        }

        override fun newArray(size: Int): Array<BitmapProcessRequest?> {
            return arrayOfNulls(size)
        }
    }
}
