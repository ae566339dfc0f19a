package com.cyvetec.comic.event

import com.cyvetec.search.data.PostTabSelectedModel

/**
 * 处理搜索发现帖子标签滚动事件
 */
class SearchPostLabelScrollEvent(val tabModel: PostTabSelectedModel?)
