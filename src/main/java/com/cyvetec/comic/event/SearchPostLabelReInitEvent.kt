package com.cyvetec.comic.event

import com.cyvetec.search.data.PostTabSelectedModel

/**
 * 处理搜索发现帖子tab标签重新加载数据事件
 */
class SearchPostLabelReInitEvent(val tabModel: PostTabSelectedModel?)
