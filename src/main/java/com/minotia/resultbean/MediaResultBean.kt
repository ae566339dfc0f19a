/*
 * Holds the result of a media pick in one Parcelable container that carries an optional image,
 * music and video bean. Each bean is itself Parcelable and Serializable and points to a
 * MediaResultPathBean for its file paths. Every class writes its fields to a Parcel in a fixed
 * order, and its Parcel constructor reads them back in that same order, so the two lists must
 * change together. Conversion methods turn the container into a LocalImageModel or a LocalMedia,
 * and buildImageResult assembles a fresh container for a cropped JPEG.
 */
package com.minotia.resultbean

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.cyvetec.library.base.utils.EncryptUtils
import com.luck.picture.lib.entity.LocalMedia
import com.minotia.model.LocalImageModel
import java.io.Serializable

/**
 * The no-argument primary constructor leaves all four fields null; the Parcel constructor
 * delegates to it and then fills them from the parcel.
 */
class MediaResultBean() : Parcelable {

    /**
     * Has no public setter, so it stays null on beans built in code and is only filled when a bean
     * is rebuilt from a Parcel.
     */
    var mediaId: String? = null
        private set
    var image: ImageBean? = null
    var music: MusicBean? = null
    var video: VideoBean? = null

    /**
     * Reads in exactly the order writeToParcel writes: mediaId, then image, music and video. Each
     * nested bean is read with its own class loader so that its CREATOR can be found.
     */
    constructor(parcel: Parcel) : this() {
        mediaId = parcel.readString()
        image = parcel.readParcelable(ImageBean::class.java.classLoader)
        music = parcel.readParcelable(MusicBean::class.java.classLoader)
        video = parcel.readParcelable(VideoBean::class.java.classLoader)
    }

    /**
     * writeParcelable records a null marker for a missing bean, so an absent image, music or video
     * comes back as null rather than as an empty bean.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(mediaId)
        dest.writeParcelable(image, flags)
        dest.writeParcelable(music, flags)
        dest.writeParcelable(video, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Always returns a new model, and when image is null every field keeps the model's defaults.
     * Otherwise each assignment below copies one ImageBean field onto the model field it is paired
     * with here.
     */
    fun toImageModel(): LocalImageModel {
        val localImageModel = LocalImageModel()
        image?.let { imageBean ->
            localImageModel.path = imageBean.md5Id
            localImageModel.isVisible = imageBean.usable
            localImageModel.isCropped = imageBean.showAsPreview
            localImageModel.isGif = imageBean.isSelected
            localImageModel.id = imageBean.imageId
            localImageModel.dateModified = imageBean.size
            localImageModel.isChecked = imageBean.compressed
            localImageModel.isCompressed = imageBean.croped
            localImageModel.width = imageBean.width
            localImageModel.height = imageBean.height
            // Substitutes an empty string when pictureType is null, so mimeType is never assigned
            // null.
            localImageModel.mimeType = imageBean.pictureType ?: ""
            // The name and path fields are only set when the image has a pathBean; otherwise they
            // keep the model's defaults.
            imageBean.pathBean?.also {
                localImageModel.name = it.path
                localImageModel.imagePath = it.cropPath
                localImageModel.compressPath = it.compressPath
            }
        }
        return localImageModel
    }

    /**
     * Does not read this instance: it builds and returns a new container whose only bean is an
     * image, with mediaId, music and video left null. The ImageBean constructor gives that image
     * usable = true and a generated md5Id.
     */
    fun buildImageResult(cropUri: String, path: String, width: Int, height: Int): MediaResultBean {
        val result = MediaResultBean()
        val image = MediaResultBean.ImageBean()
        val pathBean = MediaResultPathBean()
        result.image = image
        image.pathBean = pathBean
        // Marks the result as a cropped JPEG. The given path becomes pathBean.path, cropUri is
        // stored as pathBean.compressPath, and cropPath stays null. For example,
        // buildImageResult("a", "b", 100, 50) gives width 100, height 50, path "b" and
        // compressPath "a".
        result.image!!.pictureType = "image/jpeg"
        result.image!!.width = width
        result.image!!.height = height
        result.image!!.croped = true
        result.image!!.pathBean!!.path = path
        result.image!!.pathBean!!.compressPath = cropUri
        return result
    }

    /**
     * Image takes precedence: if image is set, video is ignored even when present. Music is never
     * consulted, so a container holding only music yields a LocalMedia with none of these fields
     * set.
     */
    fun toLocalMedia(): LocalMedia {
        val localMedia = LocalMedia()
        if (image != null) {
            // 图片
            localMedia.mediaType = 1
            image?.let { imageBean ->
                localMedia.size = imageBean.size
                localMedia.width = imageBean.width
                localMedia.height = imageBean.height
                // The path fields come from the image's pathBean only when it is present;
                // pathBean.cropPath goes to compressPath and pathBean.compressPath goes to
                // cutPath.
                imageBean.pathBean?.let { pathBean ->
                    localMedia.path = pathBean.path
                    localMedia.compressPath = pathBean.cropPath
                    localMedia.cutPath = pathBean.compressPath
                }
            }
        } else if (video != null) {
            // 视频
            localMedia.mediaType = 2
            video?.let { videoBean ->
                localMedia.size = videoBean.size
                localMedia.width = videoBean.width
                localMedia.height = videoBean.height
                // For a video, the bean's own path is used as videoThumb, while pathBean, when
                // present, supplies path and compressPath; cutPath is not set.
                localMedia.videoThumb = videoBean.path
                videoBean.pathBean?.let { pathBean ->
                    localMedia.path = pathBean.path
                    localMedia.compressPath = pathBean.cropPath
                }
            }
        }

        return localMedia
    }

    // 图片数据对象
    class ImageBean : Parcelable, Serializable {

        // 该图片的uid
        private var uid: String? = null
        // md5 唯一id
        var md5Id: String? = null
            /**
             * Set only by the constructors, the Parcel constructor and copy, so code outside the
             * class can read the id but not change it.
             */
            private set
        var imageId: Long = 0
        var compressed: Boolean = false
        var croped: Boolean = false
        var size: Long = 0
        var width: Int = 0
        var height: Int = 0
        var pictureType: String? = null
        var pathBean: MediaResultPathBean? = null
        var isSelected: Boolean = false
        var showAsPreview: Boolean = false
        var usable: Boolean = false
        var vertexPoints: MediaVerticesBean? = null

        constructor() : this(null)

        /**
         * usable starts true here. TextUtils.isEmpty treats both null and "" as empty, so uid
         * "abc" gives md5Id "abc". A null uid gives the MD5 of the current time in milliseconds
         * concatenated with this object's hashCode.
         */
        constructor(uid: String?) {
            this.uid = uid
            usable = true
            this.md5Id = if (TextUtils.isEmpty(uid)) {
                EncryptUtils.md5String(System.currentTimeMillis().toString() + hashCode())
            } else uid
        }

        /**
         * Delegating to this() first generates an md5Id and sets usable to true, but the values
         * read from the parcel then overwrite both; the read order must match writeToParcel field
         * for field.
         */
        constructor(parcel: Parcel):this() {
            uid = parcel.readString()
            imageId = parcel.readLong()
            compressed = parcel.readByte() != 0.toByte()
            croped = parcel.readByte() != 0.toByte()
            size = parcel.readLong()
            width = parcel.readInt()
            height = parcel.readInt()
            pictureType = parcel.readString()
            pathBean = parcel.readParcelable(MediaResultPathBean::class.java.classLoader)
            isSelected = parcel.readByte() != 0.toByte()
            showAsPreview = parcel.readByte() != 0.toByte()
            usable = parcel.readByte() != 0.toByte()
            vertexPoints = parcel.readParcelable(MediaVerticesBean::class.java.classLoader)
            md5Id = parcel.readString()
        }

        /**
         * Booleans are written as single bytes, 1 or 0, and any nonzero byte reads back as true.
         * md5Id is written last, matching the Parcel constructor, which restores it after the
         * delegated constructor has generated a fresh one.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(uid)
            dest.writeLong(imageId)
            dest.writeByte(if (compressed) 1 else 0)
            dest.writeByte(if (croped) 1 else 0)
            dest.writeLong(size)
            dest.writeInt(width)
            dest.writeInt(height)
            dest.writeString(pictureType)
            dest.writeParcelable(pathBean, flags)
            dest.writeByte(if (isSelected) 1 else 0)
            dest.writeByte(if (showAsPreview) 1 else 0)
            dest.writeByte(if (usable) 1 else 0)
            dest.writeParcelable(vertexPoints, flags)
            dest.writeString(md5Id)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Makes a shallow copy: scalar and string fields are copied, but pathBean and vertexPoints
         * are shared with the original, so changing a path on the copy changes it on the original
         * too. The uid and md5Id are carried over, replacing the id that ImageBean() generated.
         */
        fun copy(): ImageBean {
            val result = ImageBean()
            result.width = this.width
            result.imageId = imageId
            result.uid = uid
            result.compressed = compressed
            result.croped = croped
            result.size = size
            result.width = width
            result.height = height
            result.pictureType = pictureType
            result.pathBean = pathBean
            result.isSelected = isSelected
            result.showAsPreview = showAsPreview
            result.usable = usable
            result.vertexPoints = vertexPoints
            result.md5Id = md5Id
            return result
        }

        override fun toString(): String {
            return "ImageBean(uid=$uid, id=$imageId, compressed=$compressed, croped=$croped, size=$size, width=$width, height=$height, pictureType=$pictureType, pathBean=$pathBean, isSelected=$isSelected, showAsPreview=$showAsPreview, usable=$usable, vertexPoints=$vertexPoints, md5Id=$md5Id)"
        }

        companion object CREATOR : Parcelable.Creator<ImageBean> {
            override fun createFromParcel(parcel: Parcel): ImageBean {
                return ImageBean(parcel)
            }

            override fun newArray(size: Int): Array<ImageBean?> {
                return arrayOfNulls(size)
            }

        }

    }

    // 语音数据对象
    class MusicBean : Parcelable, Serializable {

        var pathBean: MediaResultPathBean? = null
        var duration: Long = 0
        var title: String? = null
        var artist: String? = null
        var album: String? = null
        var size: Long = 0
        var mimeType: String? = null
        var dateAdded: Long = 0
        var dateModified: Long = 0
        var selected: Boolean = false
        var cropUri: String? = null
        /**
         * Unlike ImageBean, whose constructor sets usable to true, a MusicBean starts unusable
         * unless the field is set or read from a parcel.
         */
        var usable: Boolean = false
        var bitrate: Long = 0
        var md5Id: String? = null
            private set

        constructor() : this(null)


        /**
         * Keeps a non-empty md5Id as given; a null or empty one is replaced by the MD5 of the
         * current milliseconds plus this object's hashCode, as in ImageBean.
         */
        constructor(md5Id: String?) {
            this.md5Id = if (TextUtils.isEmpty(md5Id)) {
                EncryptUtils.md5String(System.currentTimeMillis().toString() + hashCode())
            } else md5Id
        }

        /**
         * Reads fields in the order writeToParcel writes them, pathBean first and md5Id last,
         * overwriting the id generated by the delegated constructor.
         */
        constructor(parcel: Parcel):this() {
            pathBean = parcel.readParcelable(MediaResultPathBean::class.java.classLoader)
            duration = parcel.readLong()
            title = parcel.readString()
            artist = parcel.readString()
            album = parcel.readString()
            size = parcel.readLong()
            mimeType = parcel.readString()
            dateAdded = parcel.readLong()
            dateModified = parcel.readLong()
            selected = parcel.readByte() != 0.toByte()
            cropUri = parcel.readString()
            usable = parcel.readByte() != 0.toByte()
            bitrate = parcel.readLong()
            md5Id = parcel.readString()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(pathBean, flags)
            dest.writeLong(duration)
            dest.writeString(title)
            dest.writeString(artist)
            dest.writeString(album)
            dest.writeLong(size)
            dest.writeString(mimeType)
            dest.writeLong(dateAdded)
            dest.writeLong(dateModified)
            dest.writeByte(if (selected) 1 else 0)
            dest.writeString(cropUri)
            dest.writeByte(if (usable) 1 else 0)
            dest.writeLong(bitrate)
            dest.writeString(md5Id)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<MusicBean> {
            override fun createFromParcel(parcel: Parcel): MusicBean {
                return MusicBean(parcel)
            }

            override fun newArray(size: Int): Array<MusicBean?> {
                return arrayOfNulls(size)
            }

        }
    }

    // 视频数据对象
    class VideoBean : Parcelable, Serializable {

        // 时长
        var duration: Long = 0
        var size: Long = 0
        var width: Int = 0
        var height: Int = 0
        var dateAdded: Long = 0L
        var mimeType: String? = null
        var path: String? = null
        var compressed: Boolean = false
        var cropped: Boolean = false
        // 可用性
        var usable: Boolean = true
        // 裁剪后的视频地址
        var cropUri: String? = null

        var pathBean: MediaResultPathBean? = null

        /**
         * Unlike the image and music beans, this id has a public setter, so callers can replace
         * the generated value.
         */
        var md5Id: String? = null

        constructor() : this(null)

        /**
         * Follows the same id rule as the other beans: a given non-empty md5Id is kept, otherwise
         * one is generated from the time and hashCode. usable keeps its default of true.
         */
        constructor(md5Id: String?) {
            this.md5Id = if (TextUtils.isEmpty(md5Id)) {
                EncryptUtils.md5String(System.currentTimeMillis().toString() + hashCode())
            } else md5Id
        }

        /**
         * The read order must mirror writeToParcel exactly: pathBean is read after the scalar
         * fields, and md5Id comes last and replaces the generated id.
         */
        constructor(parcel: Parcel):this() {
            duration = parcel.readLong()
            size = parcel.readLong()
            width = parcel.readInt()
            height = parcel.readInt()
            dateAdded = parcel.readLong()
            mimeType = parcel.readString()
            path = parcel.readString()
            compressed = parcel.readByte() != 0.toByte()
            cropped = parcel.readByte() != 0.toByte()
            usable = parcel.readByte() != 0.toByte()
            cropUri = parcel.readString()
            pathBean = parcel.readParcelable(MediaResultPathBean::class.java.classLoader)
            md5Id = parcel.readString()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeLong(duration)
            dest.writeLong(size)
            dest.writeInt(width)
            dest.writeInt(height)
            dest.writeLong(dateAdded)
            dest.writeString(mimeType)
            dest.writeString(path)
            dest.writeByte(if (compressed) 1 else 0)
            dest.writeByte(if (cropped) 1 else 0)
            dest.writeByte(if (usable) 1 else 0)
            dest.writeString(cropUri)
            dest.writeParcelable(pathBean, flags)
            dest.writeString(md5Id)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<VideoBean> {
            override fun createFromParcel(parcel: Parcel): VideoBean {
                return VideoBean(parcel)
            }

            override fun newArray(size: Int): Array<VideoBean?> {
                return arrayOfNulls(size)
            }

        }
    }

    /**
     * Lets Android rebuild a container from a Parcel through the Parcel constructor and allocate
     * typed arrays of it.
     */
    companion object CREATOR : Parcelable.Creator<MediaResultBean> {
        override fun createFromParcel(parcel: Parcel): MediaResultBean {
            return MediaResultBean(parcel)
        }

        override fun newArray(size: Int): Array<MediaResultBean?> {
            return arrayOfNulls(size)
        }

    }
}
