/*
 * Holds short-video navigation inputs: a source code that defaults to the other-page value, plus a
 * nullable platform target ID and post ID.
 */
package com.cyvetec.community.consume.feed.model

import com.cyvetec.community.ugc.soundvideo.ShortVideoPostsFrom
import com.cyvetec.library.base.proguard.IKeepWholeClass

data class KUniversalActionParam(
  // 短视频来源
  var shortVideoFrom: Int = ShortVideoPostsFrom.OtherPage.from,
  // 平台目标ID
  var shortVideoPlatTargetId: Long?,
  // 帖子ID
  var  shortVideoPostId: Long?
) : IKeepWholeClass
