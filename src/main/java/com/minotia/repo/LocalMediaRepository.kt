/*
 * Reads image, audio and video rows from the device's MediaStore and turns each row into a local
 * model object. Each public query builds a WHERE clause from its request with the nested
 * SqlSelectionBuilder, runs it through the content resolver of the global context, walks the
 * cursor from first to last row, and maps each kept row through a per-type mapper. Video rows also
 * resolve a thumbnail file path, either by rendering a 100x100 JPEG on Android Q and later or by
 * reading the legacy thumbnails table. No state is kept between calls, and each query opens and
 * closes its own cursor on the calling thread.
 */
package com.minotia.repo

import android.content.ContentUris
import android.database.Cursor
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Size

import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.FileUtils
import com.cyvetec.library.base.utils.IOUtils
import com.cyvetec.library.base.utils.ImageUtils
import com.cyvetec.library.base.utils.LogUtils
import com.minotia.builder.music.AudioQueryRequest
import com.minotia.builder.pic.ImageQueryRequest
import com.minotia.builder.video.VideoQueryRequest
import com.minotia.model.LocalAudioModel
import com.minotia.model.LocalImageModel
import com.minotia.model.LocalVideoModel
import com.utils.CursorUtils
import com.yalantis.ucrop.util.BitmapLoadUtils

/**
 * Holds no fields, so one instance can be shared; every method blocks on provider or file I/O
 * until it returns.
 */
class LocalMediaRepository {

    /**
     * Returns matching images ordered by _ID descending, the first entry of IMAGE_PROJECTION. Any
     * Throwable is logged and swallowed, so the caller never gets an exception: it gets the rows
     * mapped before the failure, or an empty list.
     */
    fun queryImages(queryRequest: ImageQueryRequest): List<LocalImageModel> {
        val images = mutableListOf<LocalImageModel>()
        var cursor: Cursor? = null
        try {
            cursor =
                Global.getContext().contentResolver.query(
                    IMAGE_CONTENT_URI, IMAGE_PROJECTION, buildImageSelection(queryRequest),
                    null, "${IMAGE_PROJECTION[0]} DESC"
                )
            // A null cursor or one with no rows skips the loop; moveToFirst must run before the
            // do-while so that the first row is read before moveToNext advances.
            if (cursor?.moveToFirst() == true) {
                do {
                    // Rows whose size column reads as zero or less are dropped, and the value read
                    // here is handed to the mapper as dateModified.
                    val dateModified = CursorUtils.getLongColumn(cursor, MediaStore.Images.Media.SIZE)
                    if (dateModified > 0) {
                        images.add(imageFromCursor(cursor, dateModified))
                    }
                } while (cursor.moveToNext())
            }
        } catch (throwable: Throwable) {
            LogUtils.error(TAG, throwable, "Failed to query images from media provider")
        } finally {
            // Closing in finally releases the cursor whether the loop ends normally or through the
            // catch.
            IOUtils.closeQuietly(cursor)
        }
        return images
    }

    /**
     * Passes a null projection, so every column of the audio table is available to
     * audioFromCursor. The sort names DATE_MODIFIED with no direction, which SQL treats as
     * ascending.
     */
    fun queryAudios(request: AudioQueryRequest): List<LocalAudioModel> {
        val audios = mutableListOf<LocalAudioModel>()
        var cursor: Cursor? = null
        try {
            cursor =
                Global.getContext().contentResolver.query(
                    AUDIO_CONTENT_URI,
                    null,
                    buildAudioSelection(request), null,
                    MediaStore.Audio.Media.DATE_MODIFIED
                )
            if (cursor?.moveToFirst() == true) {
                do {
                    // Same filter as the image query: a size column of zero or less drops the row.
                    val dateModified = CursorUtils.getLongColumn(cursor, MediaStore.Audio.Media.SIZE)
                    if (dateModified > 0) {
                        audios.add(audioFromCursor(cursor, dateModified))
                    }
                } while (cursor.moveToNext())
            }
        } catch (throwable: Throwable) {
            LogUtils.error(TAG, throwable, "Failed to query images from media provider")
        } finally {
            IOUtils.closeQuietly(cursor)
        }
        return audios
    }

    /**
     * Follows the same flow as queryImages, sorted by _ID descending through VIDEO_PROJECTION[0].
     * videoFromCursor loads a thumbnail for every kept row, so the cost grows with the result
     * count. An exception thrown from the thumbnail step lands in this catch and ends the loop
     * early.
     */
    fun queryVideos(queryRequest: VideoQueryRequest): List<LocalVideoModel> {
        val videos = mutableListOf<LocalVideoModel>()
        var cursor: Cursor? = null
        try {
            cursor =
                Global.getContext().contentResolver.query(
                    VIDEO_CONTENT_URI, VIDEO_PROJECTION, buildVideoSelection(queryRequest),
                    null, "${VIDEO_PROJECTION[0]} DESC"
                )
            if (cursor?.moveToFirst() == true) {
                do {
                    val dateModified = CursorUtils.getLongColumn(cursor, MediaStore.Video.Media.SIZE)
                    if (dateModified > 0) {
                        videos.add(videoFromCursor(cursor, dateModified))
                    }
                } while (cursor.moveToNext())
            }
        } catch (throwable: Throwable) {
            LogUtils.error(TAG, throwable, "Failed to query images from media provider")
        } finally {
            IOUtils.closeQuietly(cursor)
        }
        return videos
    }

    /**
     * 加载视频缩略图
     */
    private fun loadVideoThumbnailPath(videoId: Long): String? {
        // Returns a file path to a thumbnail, or null when the legacy lookup finds no row or
        // fails.
        var thumbPath: String? = null
        //android版本大于等于Q
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Q and later, a 100x100 bitmap is requested for the content uri built from videoId
            // and written as a JPEG under the root directory; for id 42 the path is
            // <root>/camera/42/video.jpeg. Nothing in this branch catches, so a failure propagates
            // to the caller.
            val uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoId)
            val bitmap = Global.getContext().contentResolver.loadThumbnail(uri, Size(100, 100), null)
            // The last path segment of a uri built by withAppendedId is the appended id, so this
            // equals videoId as text.
            val id = uri.toString().split("/").last()
            thumbPath = "${FileUtils.getRootDirPath()}/camera/$id/video.jpeg"
            // The file is created before saveJpeg writes into it, and the same videoId always
            // produces the same path.
            FileUtils.createFile(thumbPath)
            ImageUtils.saveJpeg(thumbPath, bitmap)
            return thumbPath
        }
        var cursor: Cursor? = null
        try {
            cursor =
                Global.getContext().contentResolver.query(
                    /* uri = */ VIDEO_THUMBNAIL_CONTENT_URI,
                    /* projection = */ THUMBNAIL_PROJECTION,
                    /* selection = */ "video_id = $videoId",
                    /* selectionArgs = */ null, null
                )
            // When the thumbnails table has no row for this video, getThumbnail asks the provider
            // to generate a MICRO_KIND thumbnail, and the table is queried again to pick up its
            // path; the returned bitmap itself is not used.
            if (cursor == null || cursor.count == 0) {
                MediaStore.Video.Thumbnails.getThumbnail(
                    Global.getContext().contentResolver, videoId,
                    MediaStore.Video.Thumbnails.MICRO_KIND, null
                )
                cursor =
                    Global.getContext().contentResolver.query(VIDEO_THUMBNAIL_CONTENT_URI, THUMBNAIL_PROJECTION,
                        "video_id = $videoId", null, null
                    )
            }
            // Only the first matching row is read; if there is none, thumbPath stays null.
            if (cursor?.moveToFirst() == true) {
                thumbPath =
                    CursorUtils.getStringColumn(cursor, MediaStore.Video.Thumbnails.DATA)
            }
        } catch (throwable: Throwable) {
            LogUtils.error(TAG, throwable, "Failed to query video thumbnail")
        } finally {
            IOUtils.closeQuietly(cursor)
        }
        return thumbPath
    }

    /**
     * 构建拉取图片资源的查询语句
     */
    private fun buildImageSelection(request: ImageQueryRequest): String {
        // Conditions are appended in the order mime types, width, height, size, and appendSegment
        // joins them with AND.
        return SqlSelectionBuilder()
            .apply {
                // An empty type list adds no mime condition, so when no include flag is set every
                // mime type passes.
                appendMimeTypes(buildImageMimeTypes(request))
                // 拉取的图片宽度大于等于传入的宽度
                appendWidthRange(request.minDuration, -1)
                // 拉取的图片高度大于等于传入的高度
                appendHeightRange(request.maxDuration, -1)
                // The size condition receives its arguments in the order (minSize, maxSize).
                // appendSizeRange reads the first argument as the lower bound and raises the upper
                // bound to at least that value.
                appendSizeRange(request.minSize, request.maxSize)
            }.build()
    }

    /**
     * 图片类型
     */
    private fun buildImageMimeTypes(request: ImageQueryRequest): List<String> {
        // Groups are added in the order jpg, png, gif, webp; only flagged groups are included, and
        // when no flag is set the list is empty.
        return mutableListOf<String>().apply {
            if (request.isIncludeJpg) {
                addAll(JPEG_MIME_TYPES)
            }
            if (request.isIncludePng) {
                addAll(PNG_MIME_TYPES)
            }
            if (request.isIncludeGif) {
                addAll(GIF_MIME_TYPES)
            }
            if (request.isIncludeWebp) {
                addAll(WEBP_MIME_TYPES)
            }
        }
    }

    /**
     * 构建拉取音频的查询语句
     */
    private fun buildAudioSelection(request: AudioQueryRequest): String {
        // Only duration and size bounds apply to audio; the builder leaves out any bound that is
        // zero or negative.
        return SqlSelectionBuilder()
            .apply {
                appendAudioDurationRange(request.startTime, request.endTime)
                appendSizeRange(request.minSize, request.maxSize)
            }.build()
    }

    /**
     * 构建拉取视频的查询语句
     */
    private fun buildVideoSelection(request: VideoQueryRequest): String {
        // Video duration goes through appendDurationRange on the Video DURATION column, while
        // audio uses appendAudioDurationRange.
        return SqlSelectionBuilder()
            .apply {
                appendDurationRange(request.startTime, request.endTime)
                appendSizeRange(request.minSize, request.maxSize)
            }.build()
    }

    /**
     * 从cursor中获取图片信息
     */
    private fun imageFromCursor(cursor: Cursor, dateModified: Long): LocalImageModel {
        // Columns are read by name through CursorUtils, so every column read here must be listed
        // in IMAGE_PROJECTION.
        val localImage = LocalImageModel()
        localImage.id = CursorUtils.getLongColumn(cursor, MediaStore.Images.Media._ID)
        localImage.width = CursorUtils.getIntColumn(cursor, MediaStore.Images.Media.WIDTH)
        localImage.height = CursorUtils.getIntColumn(cursor, MediaStore.Images.Media.HEIGHT)
        localImage.dateModified = dateModified
        localImage.name = CursorUtils.getStringColumn(cursor, MediaStore.Images.Media.DATA)
        localImage.mimeType = CursorUtils.getStringColumn(cursor, MediaStore.MediaColumns.MIME_TYPE) ?: ""
        // When the provider reports a non-positive width or height, the size is measured from the
        // file at the DATA path, with index 0 taken as the width and index 1 as the height.
        if (localImage.width <= 0 || localImage.height <= 0) {
            val imageSize = BitmapLoadUtils.getImageWH(localImage.name)
            localImage.width = imageSize[0]
            localImage.height = imageSize[1]
        }
        return localImage
    }

    /**
     * 从cursor中获取视频信息
     */
    private fun videoFromCursor(cursor: Cursor, dateModified: Long): LocalVideoModel {
        // Each call performs a thumbnail lookup for the row's id, which may query the provider or
        // write a JPEG; a null thumbnail path is stored as an empty string.
        val localVideo = LocalVideoModel()
        localVideo.id = CursorUtils.getLongColumn(cursor, MediaStore.Audio.Media._ID)
        localVideo.width = CursorUtils.getIntColumn(cursor, MediaStore.Video.Media.WIDTH)
        localVideo.height = CursorUtils.getIntColumn(cursor, MediaStore.Video.Media.HEIGHT)
        localVideo.dateModified = dateModified
        localVideo.name = CursorUtils.getStringColumn(cursor, MediaStore.Video.Media.DATA)
        localVideo.videoId =
            CursorUtils.getLongColumn(cursor, MediaStore.Video.Media.DURATION)
        localVideo.mimeType = CursorUtils.getStringColumn(cursor, MediaStore.MediaColumns.MIME_TYPE) ?: ""
        localVideo.thumbPath = loadVideoThumbnailPath(localVideo.id) ?: ""
        return localVideo
    }

    private fun audioFromCursor(cursor: Cursor, dateModified: Long): LocalAudioModel {
        // Reads from a cursor that has all columns. String columns that read null become empty
        // strings, except the value assigned to filePath, which keeps whatever the cursor returns.
        return LocalAudioModel().apply {
            id = CursorUtils.getLongColumn(cursor, MediaStore.Audio.Media._ID)
            name = CursorUtils.getStringColumn(cursor, MediaStore.Audio.Media.DATA) ?: ""
            mimeType = CursorUtils.getStringColumn(cursor, MediaStore.MediaColumns.MIME_TYPE) ?: ""
            title = CursorUtils.getStringColumn(cursor, MediaStore.Audio.Media.TITLE)?: ""
            artist = CursorUtils.getStringColumn(cursor, MediaStore.Audio.Media.ARTIST)?: ""
            album = CursorUtils.getStringColumn(cursor, MediaStore.Audio.Media.ALBUM)?: ""
            duration = CursorUtils.getLongColumn(cursor, MediaStore.Audio.Media.ALBUM_ID)
            filePath = CursorUtils.getStringColumn(cursor, MediaStore.Audio.Media.DISPLAY_NAME)
            audioId = CursorUtils.getLongColumn(cursor, MediaStore.Audio.Media.DURATION)
            this.dateModified = dateModified
            fileSize = CursorUtils.getLongColumn(cursor, MediaStore.Audio.Media.DATE_MODIFIED)
        }
    }

    /**
     * The projections define which columns the image and video mappers can read, and their first
     * entry is used as the sort column.
     */
    companion object {
        /** logcat tag */
        private const val TAG = "LocalMediaRepository"

        /** MediaStore images uri */
        private val IMAGE_CONTENT_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

        /** MediaStore audio uri */
        private val AUDIO_CONTENT_URI = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI

        /** MediaStore video uri */
        private val VIDEO_CONTENT_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI

        /** MediaStore Video Thumbnails URI */
        private val VIDEO_THUMBNAIL_CONTENT_URI =
            MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI

        /** MediaStore GIF images mime types */
        private val GIF_MIME_TYPES = listOf("image/gif", "image/GIF")

        /** MediaStore PNG images mime types */
        private val PNG_MIME_TYPES = listOf("image/png", "image/PNG")

        /** MediaStore JPEG images mime types */
        private val JPEG_MIME_TYPES =
            listOf("image/jpg", "image/jpeg", "image/JPG", "image/JPEG")

        /** MediaStore WEBP images mime types */
        private val WEBP_MIME_TYPES = listOf("image/webp", "image/WEBP")

        /** Columns read for image queries */
        private val IMAGE_PROJECTION = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.SIZE
        )

        /** Columns read for video queries */
        private val VIDEO_PROJECTION = arrayOf(
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.HEIGHT,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.Video.Media.DURATION,
            MediaStore.MediaColumns.SIZE
        )

        /**
         * Holds the single column with the thumbnail file path, which loadVideoThumbnailPath reads
         * by name.
         */
        private val THUMBNAIL_PROJECTION = arrayOf(MediaStore.Video.Thumbnails.DATA)
    }

    /**
     * Accumulates a WHERE clause in one StringBuilder: call the append methods, then build. A
     * builder is never reset, so each query creates a new one.
     */
    class SqlSelectionBuilder {
        private val sb = StringBuilder()


        /**
         * 根据mimeTypes构建 'mime_type in ()'
         */
        fun appendMimeTypes(types: List<String>) {
            // With no types, the method returns without adding a condition rather than emitting an
            // empty IN list.
            if (types.isEmpty()) {
                return
            }
            // Each type is wrapped in single quotes and joined with commas, so [image/png,
            // image/PNG] gives mime_type in ('image/png','image/PNG'). IN compares exactly, which
            // is why the type lists carry both letter cases.
            appendSegment(
                "${MediaStore.MediaColumns.MIME_TYPE} in (" +
                        TextUtils.join(",",
                            types.map {
                                "'" + it + "'"
                            }
                        ) + ")"
            )
        }

        /**
         * 构建大小范围条件
         */
        fun appendSizeRange(min: Long, max: Long) {
            // A bound of zero or less is left out: (0, 0) adds nothing, and (100, 0) adds only
            // size >= 100.
            if (min > 0) {
                appendSegment("${MediaStore.MediaColumns.SIZE} >= $min")
            }
            if (max > 0) {
                appendSegment("${MediaStore.MediaColumns.SIZE} <= ${Math.max(min, max)}")
            }
        }

        /**
         * 构建拉宽范围条件
         */
        fun appendWidthRange(min: Int, max: Int) {
            // Follows the same rules as appendSizeRange: (200, 100) yields width >= 200 and width
            // <= 200, because the upper bound is raised to the lower one.
            if (min > 0) {
                appendSegment("${MediaStore.Video.Media.WIDTH} >= $min")
            }
            if (max > 0) {
                appendSegment("${MediaStore.Video.Media.WIDTH} <= ${Math.max(min, max)}")
            }
        }

        /**
         * 构建拉高范围条件
         */
        fun appendHeightRange(min: Int, max: Int) {
            // A negative max, as passed from buildImageSelection, adds only the lower bound.
            if (min > 0) {
                appendSegment("${MediaStore.Video.Media.HEIGHT} >= $min")
            }
            if (max > 0) {
                appendSegment("${MediaStore.Video.Media.HEIGHT} <= ${Math.max(min, max)}")
            }
        }

        /**
         * 构建拉时长范围条件
         */
        fun appendDurationRange(min: Long, max: Long) {
            // For (1000, 5000), the clause becomes ((duration >= 1000)) AND (duration <= 5000).
            if (min > 0) {
                appendSegment("${MediaStore.Video.Media.DURATION} >= $min")
            }
            if (max > 0) {
                appendSegment("${MediaStore.Video.Media.DURATION} <= ${Math.max(min, max)}")
            }
        }

        /**
         * 构建拉音频时长范围条件
         */
        fun appendAudioDurationRange(min: Long, max: Long) {
            // Uses the same bound rules as the other ranges, applied to the Audio DURATION column.
            if (min > 0) {
                appendSegment("${MediaStore.Audio.Media.DURATION} >= $min")
            }
            if (max > 0) {
                appendSegment("${MediaStore.Audio.Media.DURATION} <= ${Math.max(min, max)}")
            }
        }

        /**
         * 连接条件
         */
        fun appendSegment(segment: String) {
            // Blank segments are ignored, so no empty pair of parentheses is ever produced.
            if (segment.isBlank()) {
                return
            }
            // Before a second or later condition is added, the whole clause so far is wrapped in
            // parentheses: after a, b and c the text is (((a)) AND (b)) AND (c), which keeps each
            // earlier group intact whatever operators its segments contain.
            if (!sb.isBlank()) {
                sb.insert(0, '(').append(')').append(" AND ")
            }
            sb.append("(${segment})")
        }

        /**
         * Returns the accumulated text, which is an empty string when no condition was added. The
         * builder can be read again, and it keeps growing if more segments are appended.
         */
        fun build(): String {
            return sb.toString()
        }
    }
}
