package com.cyvetec.pay.comic.api

import com.cyvetec.comic.ui.listener.IPayLayerCreator
import com.cyvetec.pay.comic.layer.track.param.ComicBuyReportData

/**
 * Entry point for showing, querying and clearing the comic purchase layer.
 */
interface IComicPayLayerApi {
    /**
     * 显示漫画购买
     *
     * @param data 购买弹层需要的数据
     */
    fun showPayLayer(creator: IPayLayerCreator?, data: ComicDataForPay)

    /**
     * 隐藏漫画购买弹层
     */
    fun dismissPayLayer()

    /**
     * 是否显示弹层
     *
     * @param creator 显示弹层的页面
     *
     * @return true 显示弹层
     */
    fun hasPayLayer(creator: IPayLayerCreator?): Boolean

    /**
     * 清理漫画购买弹层
     */
    fun clearPayLayer()

    /**
     * 获取漫画购买漫画参数
     *
     * @param chapterId 漫画章节Id
     *
     * @return [ComicBuyReportData]
     */
    fun getBuyReportData(chapterId: Long): ComicBuyReportData?

    /**
     * 更新弹层漫画是否已经解锁
     */
    fun updateBuyState(chapterId: Long, buySuccess: Boolean)
}
