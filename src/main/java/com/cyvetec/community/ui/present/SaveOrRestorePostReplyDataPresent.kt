/*
 * Persists a post reply draft and restores it. saveDraft stores the draft's JSON in social
 * preferences, and clearDraft overwrites it with an empty string. restoreDraft parses the stored
 * JSON back into PostReplyDraftData and hands each rich item, in list order, to the bound listener
 * according to its content type. The needSave flag is kept only for callers to read and write.
 */
package com.cyvetec.community.ui.present

import android.text.TextUtils

import com.cyvetec.comic.social.biz.utils.SocialBizPreferenceUtils
import com.cyvetec.community.consume.postdetail.model.PostContentType
import com.cyvetec.community.ugc.post.model.RichDataModel
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.businessbase.mvp.BindV
import com.cyvetec.library.comment.data.PostReplyDraftData

class SaveOrRestorePostReplyDataPresent : BasePresent() {

    @BindV
    private var listener: SaveOrRestorePostReplyDataPresentListener? = null

    private var needSave: Boolean = true

    fun getNeedSave(): Boolean = needSave

    fun setNeedSave(needSave: Boolean) {
        this.needSave = needSave
    }

    fun saveDraft(draft: PostReplyDraftData) {
        SocialBizPreferenceUtils.setSavePostReplyData(draft.toJson())
    }

    fun clearDraft() {
        SocialBizPreferenceUtils.setSavePostReplyData("")
    }

    /**
     * Nothing is dispatched when the stored text is empty, when parsing yields no draft or no
     * richDatas, or when no listener is bound. Items whose type matches none of the four branches
     * are skipped silently.
     */
    fun restoreDraft() {
        val odlData = SocialBizPreferenceUtils.getSavePostReplyData()
        if (!TextUtils.isEmpty(odlData)) {
            val oldDraftData = GsonUtil.fromJsonLegacy(odlData, PostReplyDraftData::class.java)
            val contentList = oldDraftData?.richDatas
            contentList?.forEach { richDataModel ->
                when (richDataModel.type) {
                    PostContentType.TEXT.type -> {
                        listener?.onTextRestored(richDataModel)
                    }
                    PostContentType.AUDIO.type -> {
                        listener?.onAudioRestored(richDataModel)
                    }
                    PostContentType.VIDEO.type -> {
                        listener?.onVideoRestored(richDataModel)
                    }
                    // Animations and pictures share one callback, so listeners must tell them
                    // apart by the model's type.
                    PostContentType.ANIMATION.type, PostContentType.PIC.type -> {
                        listener?.onPicRestored(richDataModel)
                    }
                }
            }
        }

    }


    interface SaveOrRestorePostReplyDataPresentListener {
        fun onTextRestored(richData: RichDataModel)
        fun onPicRestored(richData: RichDataModel)
        fun onAudioRestored(richData: RichDataModel)
        fun onVideoRestored(richData: RichDataModel)
    }
}
