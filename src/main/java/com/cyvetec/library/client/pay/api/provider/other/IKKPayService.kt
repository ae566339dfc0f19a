/*
 * Gathers the pay-related calls used around recharge traffic, grouped by the banner comments into
 * opening pay pages, topic-list purchases, internal helpers and the module's own pay state.
 * openPayWithSource takes marketing values such as topicId, bannerId and adModel as separate
 * arguments rather than inside sourceData, along with a refresh type and a preload flag. The
 * helpers encode a pay parameter string, turn a vararg list of strings into a Map, report
 * consumption, and set or send tracking context. The state calls report availability, whether a
 * payment is in progress and an Int pay state, and clearPayCache drops cached pay data.
 */
package com.cyvetec.library.client.pay.api.provider.other

import android.app.Activity
import android.content.Context
import com.cyvetec.android.arouter.facade.template.IProvider
import com.cyvetec.comic.comicdetails.model.SourceData
import com.cyvetec.comic.launch.LaunchTopicList
import com.cyvetec.comic.rest.model.Topic
import com.cyvetec.library.ad.model.AdModel
import com.cyvetec.library.tracker.TrackContext
import com.cyvetec.track.entity.ConsumeModel
import org.json.JSONObject

/** 夹在充值导流业务中的其他设计了一些支付的逻辑 */
interface IKKPayService : IProvider {
    /** ****************************************再次展示的非标准功能********************************************* */
    /** 去除sourceData对于营销参数的耦合，将营销参数通过单独的参数传递的接口 */
    fun openPayWithSource(
        context: Context,
        payScene: String,
        sourceData: SourceData?,
        topicId: Long,
        bannerId: Long,
        adModel: AdModel?,
        payStatus: Int,
        refreshType :String,   //用来标识刷新类型，比如是支付后刷新，还是账号绑定后刷新
        sourcePrepareType : Boolean        //是否是来源于预加载
        ) //具体某个作品章节，某个活动banner，某些广告

    /**
     * 进入充值页面
     * @param context
     * @param payMsource 充值来源
     */
    fun openComicPayWithType(context: Context, payMsource: Long, topicPayType: Int)

    /** 进入充值页面 */
    fun openComicPay(context: Context, payMsource: Long)

    /** 进入充值页面 */
    fun openPayPage(context: Context)

    /** ****************************************外部路由使用的非标准功能********************************************* */
    /** 专题页售卖内容点击唤起购买 */
    fun showTopicListPay(topic: Topic, launchTopicList: LaunchTopicList, refer: Int, isRefreshBalanceOnComplete : Boolean)

    /** 专题页售卖内容点击唤起购买 */
    fun showTopicListPay(topic: Topic, refer: Int, isRefreshBalanceOnComplete : Boolean)

    /** ****************************************内部使用的非标准功能********************************************* */

    /** 秘钥编码 */
    fun encodePayParam(payParam: String): String

    /** 构建支付参数 */
    fun buildPayParams(vararg params: String): Map<String, String>

    /** 获取支付渠道 */
    fun getPayChannelName(): String

    /** 活动窗口支付功能 */
    fun isActivityPayable(paySourceActivity: Activity?): Boolean?

    fun reportConsume(page: String, consumeModel: ConsumeModel)

    /** 设置支付追踪上下文 */
    fun setPayTrackContext(trackContext: TrackContext)

    /** 发送支付打点 */
    fun trackPayEvent(trackContext: TrackContext?, payEvent: Any?)

    /** ****************************************自身支付使用的标准功能********************************************* */
    /** 支付功能可用 */
    fun isPayAvailable(): Boolean

    /** 支付功能检测与非标准方法混合 */
    fun isPayProcessing(): Boolean

    /** 获取支付状态 */
    fun getPayState(): Int

    /** 清理支付跟flutter相关的缓存 */
    fun clearPayCache()

    /**
     * The token is nullable, so callers must handle its absence before using it.
     */
    fun getPayToken(): String?

    /** 处理支付宝返回结果 */
    fun handlePayCallback(data: JSONObject, context: Context)
}
