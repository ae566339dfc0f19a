/*
 * Mutable holder of share-tracking values for one community post: every field is a nullable String
 * defaulting to null, except post, which carries the Post object itself.
 */
package com.cyvetec.community.ui.present.share

import com.cyvetec.community.bean.local.Post

/***
* 社区分享的统计信息
**/
class CommunityShareTrackInfo {
    var postId: String? = null//帖子id
    var channel: String? = null//帖子的分享渠道
    var position: String? = null//帖子的分享位置
    var entrance: String? = null//帖子的分享入口
    var triggerPage: String? = null
    var fromPage: String? = null
    var contentType: String? = null
    var contentId: String? = null
    var fromModuleId: String? = null
    var tabSource: String? = null
    var post: Post? = null
}
