/*
 * Contract through which the comment emitter inserts or removes a media item of a given type and
 * starts image selection.
 */
package com.cyvetec.library.comment.presenter

import com.cyvetec.community.consume.postdetail.model.PostContentType
import com.luck.picture.lib.entity.LocalMedia

interface ICommentEmitterPresenter {
    fun removeData(type: PostContentType?, index: Int)
    fun insertData(type: PostContentType?, newData: LocalMedia?)
    /**
     * 添加图片
     */
    fun selectImage()
}
