package com.cyvetec.library.comment.eventbus

import com.cyvetec.community.utils.CMConstant

/**
 *   话题详情页输入类型发生更改时发送
 */
class PostDetailInputTypeChangedEvent(private val newType: CMConstant.PostInputType)
