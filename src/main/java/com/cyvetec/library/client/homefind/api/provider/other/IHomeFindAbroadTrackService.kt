package com.cyvetec.library.client.homefind.api.provider.other

import android.view.View
import com.cyvetec.android.arouter.facade.template.IProvider
import com.cyvetec.comic.business.find.recmd2.ICardViewModel
import com.cyvetec.comic.business.find.recmd2.adapter.CardListItem
import com.cyvetec.comic.business.find.recmd2.model.CardViewModel
import com.cyvetec.comic.rest.model.Topic

/**
 * 客户端发现模块的track API
 */
interface IHomeFindAbroadTrackService : IProvider {


    /**
     * 点击track
     * @param view clicked view
     * @param trackName track event name
     * @param pageName page name
     * @param moduleName module name
     * @param sourceName source name
     * @param targetName target name
     * @param topicId topic id
     * @param index index of item
     * @param extra extra data
     */
    fun onClickTrack(
        view: View?,
        trackName: String? = null,
        pageName: String? = null,
        moduleName: String? = null,
        sourceName: String? = null,
        targetName: String? = null,
        topicId: Long = 0,
        index: Int = 0,
        extra: String? = null
    )

    /**
     * tag点击
     *
     * @param view [View] 点击视图
     * @param tagId [Long] 标签id
     * @param tagName [String] 标签名称
     */
    fun trackTagClick(view: View?, tagId: Long, tagName: String)

    /**
     * 组件点击track
     * @param view clicked view
     * @param position 子卡片位置
     * @param cardVM 子卡片model
     */
    fun trackCardClick(view: View, position: Int, cardVM: CardViewModel)


    /**
     * 组件子项曝光track
     * @param cardVM 组件model
     */
    fun trackCardItemShow(targetRecyclerView: View?, adapterItemPosition: Int, cardVM: CardListItem?)


    /**
     * 组件子项点击track
     * @param view 触发事件view
     * @param position 子卡片位置
     * @param cardVM 子卡片item
     */
    fun trackCardItemClick(view: View?, position: Int, cardVM: CardListItem?)


    /**
     * 专题view事件track
     * @param view 触发事件view
     * @param topicId 专题id
     */
    fun trackTopicView(view: View?, topicId: Long)

    /**
     * 专题点击事件track
     * @param view 触发事件view
     * @param topicId 专题id
     * @param topic 专题model
     * @param position 专题位置
     */
    fun trackTopicClick(view: View?, topicId: Long, topic: Topic, position: Int)

    /**
     * 子卡片action事件track
     * @param view 触发事件view
     * @param cardVM 子卡片model
     * @param actionType action事件类型
     */

    fun trackCardAction(view: View?, cardVM: ICardViewModel?, actionType: Int)
    /**
     * 组件曝光track
     * @param view 触发事件view
     * @param position 子卡片位置
     * @param cardVM 子卡片item
     * @param childPos 子卡片内item的位置
     */
    fun trackCardShow(view: View?, position: Int, cardVM: ICardViewModel?, childPos: Int)

    /**
     * 组件曝光track
     * @param targetRecyclerView 触发事件view
     * @param position 子卡片位置
     * @param cardVM 组件item
     * @param childPos 子卡片位置
     */
    fun trackCardExposure(targetRecyclerView: View?, position: Int, cardVM: CardViewModel?, childPos: Int)
}
