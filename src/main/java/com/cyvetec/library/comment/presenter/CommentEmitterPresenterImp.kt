/*
 * Holds the media and text a user is composing in a comment emitter and enforces which media kinds
 * may coexist: the can* checks allow up to nine pictures, or one audio, or one video. insertData
 * and removeData update the shared data object, then reset the bound view and notify
 * onEmitterDataChange. callGallery opens the picker and hands each picked file back to the view.
 * send stores the text and uploads all media through the uploader configured by setMiediaType. It
 * records each returned key and url, and hands the data to the StyleProcessor only once uploading
 * completes. buildDraft turns the same state into a PostReplyDraftData.
 */
package com.cyvetec.library.comment.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.cyvetec.comic.business.emitter.QiniuRichDataUploader
import com.cyvetec.comic.business.emitter.RichDataUploader
import com.cyvetec.comic.business.qinniu.QiniuController
import com.cyvetec.comic.library.model.kkcomment.edit.EditStyleInfo
import com.cyvetec.comic.library.model.kkcomment.edit.InputData
import com.cyvetec.comic.library.model.kkcomment.edit.StyleProcessor
import com.cyvetec.community.consume.postdetail.model.PostContentType
import com.cyvetec.community.ugc.post.model.RichDataModel
import com.cyvetec.library.base.ui.IActivity
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.businessbase.mvp.BindV
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.comment.CommentEmitterParam
import com.cyvetec.library.comment.R
import com.cyvetec.library.comment.data.EmitterInputData
import com.cyvetec.library.comment.data.PostReplyDraftData
import com.cyvetec.library.comment.ui.ICommentEmitterView
import com.cyvetec.library.ui.toast.KKToast
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.minotia.GetMediaFileManager
import com.minotia.MediaLibType
import com.minotia.builder.base.RequestBaseParams
import com.minotia.builder.camera.RequestTakePhotoParams
import com.minotia.builder.pic.RequestPicParams

class CommentEmitterPresenterImp : BasePresent(), ICommentEmitterPresenter {

    /**
     * View this presenter reports to; the private setter stops outside code from reassigning it,
     * and every use is a null-safe call, so callbacks that arrive without a view just skip the
     * update.
     */
    @BindV
    var commentEmitterView: ICommentEmitterView? = null
        private set
    /**
     * Single state object shared by every method here; media, text, mentions and upload results
     * all live in it, so reset clears the whole emitter.
     */
    val data = EmitterInputData()//输入的数据

    /**
     * Upload target types are set by setMiediaType, which should run before send; otherwise the
     * uploader keeps whatever types it started with.
     */
    private val richDataUploader: RichDataUploader = QiniuRichDataUploader()

    /**
     * 发送
     */
    fun send(editStyleInfo: EditStyleInfo?, content: String?, isComicComment: Boolean, processor: StyleProcessor) {
        // Text and the comic flag are written into data before uploading, so the processor
        // receives them together with the uploaded media.
        data.setContent(content)
        data.setComicComment(isComicComment)
        val allMedia = data.getAllMedia()

        // Maps the processor result: state 1 starts and then ends the edit in the view, state 2
        // only starts it, and any other state leaves the view untouched.
        val callback = object : StyleProcessor.SendCallback {
            override fun onResult(state: Int) {
                if (commentEmitterView == null) {
                    return
                }
                if (state == 1) {
                    commentEmitterView?.onEditStart()
                    commentEmitterView?.onEditEnd()
                }
                if (state == 2) {
                    commentEmitterView?.onEditStart()
                    return
                }
            }

        }
        richDataUploader.upload(allMedia, object : RichDataUploader.RichDataUploadListener {
            override fun onUploadProgress(type: PostContentType, filePath: String, progress: Double, msec: Long) {
            }

            override fun onUploadStart(duration: Long) {
                commentEmitterView?.onAudioDurationChanged(duration)
            }

            // Writes the server key and url back onto the item whose local path matches, so the
            // data later given to the processor carries remote references.
            override fun onUploadSuccess(filePath: String, key: String, url: String) {
                data.updateServerInfo(filePath, key, url)
            }

            override fun onUploadError() {
            }

            // Processing starts only here, after the uploader reports completion, so data already
            // holds every key and url recorded by onUploadSuccess.
            override fun onUploadComplete() {
                processor?.process(data as InputData, editStyleInfo!!.getExtra(),callback)
            }

        })
    }

    /**
     * 插入一份数据
     */
    override fun insertData(type: PostContentType?, newData: LocalMedia?) {
        // When newData is null, the model carries only its type, with no path, size or dimensions.
        val data = RichDataModel()
        data.type = type!!.type
        if (newData != null) {
            data.duration = newData.duration
            data.filePath = newData.path
            data.comPressFilePath = newData.compressPath
            data.width = newData.width
            data.height = newData.height
            data.fileSize = newData.size
        }
        // Pictures and animations are appended to the media list, audio goes to the primary slot
        // and video to the secondary slot.
        when (PostContentType.getType(type.type)) {
            PostContentType.ANIMATION, PostContentType.PIC -> this.data.addMedia(data)
            PostContentType.AUDIO -> this.data.setPrimaryMedia(data)
            PostContentType.VIDEO -> this.data.setSecondaryMedia(data)
            else -> {}
        }
        // The view is reset before any listener hears of the insertion.
        commentEmitterView?.onReset()
        onEmitterDataChange?.onDataInserted(type)
    }

    fun setMiediaType(sceneType: Int) {
        // Comic scenes upload to the comment-specific audio and image types, social scenes to the
        // general audio and feed types; any other scene value leaves the uploader unchanged.
        if (sceneType == CommentEmitterParam.SceneType.COMIC.value) {
            richDataUploader.setAudioType(QiniuController.Type.COMMENT_AUDIO)
            richDataUploader.setImageType(QiniuController.Type.COMMENT_IMAGE)
        }else if(sceneType == CommentEmitterParam.SceneType.SOCIAL.value){
            richDataUploader.setAudioType(QiniuController.Type.AUDIO)
            richDataUploader.setImageType(QiniuController.Type.FEED)
        }
    }

    /**
     * 移除一份数据
     */
    override fun removeData(type: PostContentType?, index: Int) {
        // For pictures, index selects the item to drop; for audio and video the single slot is
        // cleared and index is ignored.
        when (PostContentType.getType(type!!.type)) {
            PostContentType.ANIMATION, PostContentType.PIC -> this.data.removeMedia(index)
            PostContentType.AUDIO -> this.data.setPrimaryMedia(null)
            PostContentType.VIDEO -> this.data.setSecondaryMedia(null)
            else -> {}
        }
        commentEmitterView?.onReset()
        onEmitterDataChange?.onDataRemoved(type)
    }

    /**
     * 重置
     */
    fun reset() {
        data.reset()
    }

    /**
     *  选择图片
     */
    fun callGallery() {
        // Two checks run in order: a hard cap of nine pictures, then the conflict rule from
        // canAddImage, which also refuses when audio or video is present.
        if (getAddedImageCount() >= 9) {
            UIUtil.showToastWithDefaultDuration(mvpView.getCtx(), "最多添加9张图片")
            return
        }
        if (!canAddImage()) {
            UIUtil.showToastResId(mvpView.getCtx(), R.string.emitter_media_multi_tip)
            return
        }

        val requestPicParams = RequestPicParams().apply {
            // Remaining picker capacity; for example, with 3 pictures already added the user may
            // pick 6 more.
            maxSelectCount = 9 - getAddedImageCount()
            isShowCamera = true
        }

        val baseParam = RequestBaseParams().apply {
            libIndex = 1
            libType = MediaLibType.PIC_FOR_POST_REPLAY_PIC
        }

        GetMediaFileManager.openPicSelector(mvpView.getCtx() as Activity, requestPicParams, null, null, RequestTakePhotoParams(), baseParam, object : IActivity.StartResultCallback {
            override fun onResult(intent: Intent?, resultCode: Int) {
                // A null intent is reported to the view as a null insertion, while an empty result
                // list is ignored silently.
                if (intent == null) {
                    commentEmitterView?.onMediaInserted(null)
                    return
                }
                val results = GetMediaFileManager.getMediaResults(intent)
                if (CollectionUtils.isEmpty(results)) {
                    return
                }
                // Each picked file is converted to LocalMedia and forwarded to the view
                // separately.
                results?.forEach {
                    commentEmitterView?.onMediaInserted(it!!.toLocalMedia())
                }
            }
        })
    }

    /**
     *  选择图片
     */
    override fun selectImage() {
        callGallery()
    }

    /**
     *  选择视频
     */
    fun selectVideo() {
        TODO("Not yet implemented")
    }

    /**
     * 类型冲突规则检查--允许添加一张图片
     */
    fun canAddImage(): Boolean {
        // Pictures may be added while fewer than nine are present and neither audio nor video
        // exists; for example, 8 pictures and no audio gives true.
        return data.mediaCount < 9 && data.audioData == null && data.videoData == null
    }

    /**
     * 类型冲突规则检查--允许添加一个音频
     */
    fun canAddAudio(): Boolean {
        // Audio and video share the same rule: the emitter must hold no pictures, no audio and no
        // video.
        return data.mediaCount == 0 && data.videoData == null && data.audioData == null
    }

    /**
     * 类型冲突规则检查--允许添加一个视频
     */
    fun canAddVideo(): Boolean {
        return data.mediaCount == 0 && data.videoData == null && data.audioData == null
    }

    /**
     * 获取添加新媒体冲突时的提示语
     */
    fun getRichDataConfictHint(mediaType: Int, typeFlags: Int): String {
        // mediaType uses the flags 1 for picture, 2 for video and 4 for audio; an empty string
        // means no conflict or no hint, so a video conflict always yields an empty hint.
        return if (isRichDataConflict(mediaType)) {
            when (mediaType) {
                // For pictures, the hint names the nine-picture limit when the limit is reached;
                // otherwise it gives the allowed-types message built from typeFlags.
                1 -> if (data.getMediaCount() >= 9) "最多添加9张图片" else getMultiMediaTypeConflictHint(typeFlags)
                2 -> ""
                4 -> if (data.audioData != null) "最多添加1个音频" else getMultiMediaTypeConflictHint(typeFlags)
                else -> ""
            }
        } else {
            ""
        }
    }


    /**
     * 添加新媒体是否与已有数据冲突
     */
    fun isRichDataConflict(mediaType: Int): Boolean {
        // Unknown media types never conflict.
        return when (mediaType) {
            1 -> !canAddImage()
            2 -> !canAddVideo()
            4 -> !canAddAudio()
            else -> false
        }
    }

    /**
     *  获取已经添加图片的数量
     */
    fun getAddedImageCount(): Int = data.getMediaCount()

    /**
     * 是否已经有音频
     */
    fun isAudioLimit(): Boolean = data.audioData != null


    /**
     * Returns the same data object this presenter mutates, so later changes are visible through
     * the returned reference.
     */
    fun getInputData(): InputData {
        return this.data
    }

    /**
     *  获取richdata可能冲突时的提示语
     */
    private fun getMultiMediaTypeConflictHint(typeFlags: Int): String {
        // Builds the allowed-types hint in the fixed order picture, audio, video, with a slash
        // between names; for example, typeFlags 5 (1 and 4) lists picture then audio, and
        // typeFlags 0 leaves only the prefix and suffix.
        var hintStr = "只可以添加"
        var isSingleSpecifiedType = true
        if ((typeFlags and 1) != 0) {
            hintStr += "图片"
            isSingleSpecifiedType = false
        }
        if ((typeFlags and 4) != 0) {
            if (!isSingleSpecifiedType) hintStr += "/"
            hintStr += "语音"
            isSingleSpecifiedType = false
        }
        if ((typeFlags and 2) != 0) {
            if (!isSingleSpecifiedType) hintStr += "/"
            hintStr += "视频"
        }
        hintStr += "中的一种"
        return hintStr
    }

    /**
     * 判断Media是否可用
     */
    fun isMediaDataValid(localMedias: List<LocalMedia>): Boolean = isMediaDataValid(this.mvpView.getCtx(), localMedias)

    /**
     * Returns false for an empty list and stops at the first item over a limit after showing a
     * toast; mediaType 1 is checked as an image, 2 as a video, and other types pass.
     */
    fun isMediaDataValid(context: Context?, localMedias: List<LocalMedia?>): Boolean {
        if (Utility.size(localMedias) <= 0) {
            return false
        }
        localMedias.forEach {
            if (it!!.mediaType == 1) {
                if (PictureMimeType.isGif(it.mimeType)) {
                    // GIFs are limited to 8 MiB (8388608 bytes) and other images to 18 MiB
                    // (18874368 bytes).
                    if (it.size > 1024 * 1024 * 8) {
                        KKToast.makeTextWithDefaults("动图大小超过8M，插入失败~").show()
                        return false
                    }
                } else if (it.size > 1024 * 1024 * 18) {
                    KKToast.makeTextWithDefaults("图片大小超过20M，插入失败~").show()
                    return false
                }
            } else if (it.mediaType == 2) {
                // Videos must stay within 100 MiB and 15 minutes, that is 900000 ms of duration.
                if (it.size > 1024 * 1024 * 100) {
                    KKToast.makeTextWithDefaults("视频大小超过100M，插入失败~").show()
                    return false
                }
                if (it.duration > 60 * 1000 * 15) {
                    KKToast.makeTextWithDefaults("视频时长超过15分钟，插入失败~").show()
                    return false
                }
            }
        }
        return true
    }

    /**
     * Optional listener, told after each insertData and removeData once the view has been reset.
     */
    var onEmitterDataChange: OnEmitterDataChange? = null

    /**
     * Keeps the stored text in step with the editor so that buildDraft sees the latest content.
     */
    fun upDateEditContent(content: String) {
        data.setContent(content)
    }

    /**
     * 创建草稿
     */
    fun buildDraft(): PostReplyDraftData {
        // getMediaData returns a freshly built mutable list, so appending the text item does not
        // change data.
        val dataList: MutableList<RichDataModel> = getMediaData() as MutableList<RichDataModel>
        // Text is appended after the media; when the text is exactly "@", the draft keeps an empty
        // text but still carries the mention list.
        if (!TextUtils.isEmpty(data.getContent())) {
            val textData = RichDataModel()
            textData.type = PostContentType.TEXT.type
            if (data.getContent() == "@") {
                textData.text = ""
            } else {
                textData.text = data.getContent()
            }
            textData.atUserList = data.mentionUsers
            dataList.add(textData)
        }
        return PostReplyDraftData(dataList)
    }

    /**
     * 获取媒体
     */
    fun getMediaData(): List<RichDataModel> {
        // Only one media kind is taken, in priority order pictures, then video, then audio.
        val mediaData = mutableListOf<RichDataModel>()
        if (Utility.size(data.imageData) > 0) {
            mediaData.addAll(data.imageData)
        } else if (data.videoData != null) {
            mediaData.add(data.videoData)
        } else if (data.audioData != null) {
            mediaData.add(data.audioData)
        }
        return mediaData
    }

    /**
     * Callbacks fired after insertData and removeData, carrying the affected content type.
     */
    interface OnEmitterDataChange {
        fun onDataInserted(type: PostContentType)
        fun onDataRemoved(type: PostContentType)
    }
}
