package com.cyvetec.comic.event

import com.cyvetec.search.data.PostTabSelectedModel

/**
 * 处理搜索发现帖子标签事件
 */
class SearchPostLabelEvent(val tabModel: PostTabSelectedModel?)
