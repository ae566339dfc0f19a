/*
 * Declares a routable provider contract for opening the topic detail page by id, at a given
 * position, with a reader-recommend flag, or from a Topic together with source data.
 */
package com.cyvetec.comic.librarytopicdetailapi

import android.content.Context
import com.cyvetec.android.arouter.facade.template.IProvider
import com.cyvetec.comic.comicdetails.model.SourceData
import com.cyvetec.comic.rest.model.Topic

interface ITopicDetailDataProvider : IProvider {

    /**
     * 打开专题详情页
     */
    fun openTopicDetail(context: Context, id: Long)

    fun openTopicDetailAtPosition(context: Context?, id: Long, position: Int)

    /**
     * Unlike openTopicDetail, the context may be null here, and isFromReaderRecommend is passed
     * through as given.
     */
    fun openTopicDetailWithFlag(context: Context?, id: Long, position: Int, isFromReaderRecommend: Boolean)

    /**
     * 从指定来源打开专题的时候，需要将sourceData, sourcePosition传入
     */
    fun openTopicDetailFromSource(context: Context?, topic: Topic, position: Int, sourceData: SourceData?)
}
