/*
 * Copies the values of a NegativeFeedbackClkModel into its own private fields when constructed, so
 * later changes to the model are not seen here. A null model leaves every text field at "无" and
 * both IDs at 0. recDataReport is not copied by the constructor and is set afterwards through
 * setRecDataReport.
 */
package com.cyvetec.track.entity

import com.cyvetec.library.base.proguard.IKeepClass

class NegativeFeedbackClkTrack(model: NegativeFeedbackClkModel?) : IKeepClass {

    /**
     * 负反馈原因ID
     */
    private var NegativeFeedbackID: String = "无"

    /**
     * 负反馈原因名称
     */
    private var NegativeFeedbackName: String = "无"

    /**
     * 二级弹框选项ID
     */
    private var SecondaryMenuID: String = "无"

    /**
     * 二级弹框选项name
     */
    private var SecondaryMenuName: String = "无"

    /**
     * 触发事件、入口的页面
     */
    private var TriggerPage: String = "无"

    /**
     * 事件组件ID
     */
    private var CardID: String = "无"

    /**
     * 触发事件组件的类型
     */
    private var CardType: String = "无"

    /**
     * 事件标题
     */
    private var CardTitle: String = "无"

    /**
     * 来源页面级别1
     */
    private var SrcPageLevel1: String = "无"

    /**
     * 来源页面级别2
     */
    private var SrcPageLevel2: String = "无"

    /**
     * 来源页面级别3
     */
    private var SrcPageLevel3: String = "无"

    /**
     * 漫画ID
     */
    private var ComicID: Long = 0

    /**
     * 作者ID
     */
    private var AuthorID: Long = 0

    /**
     * 推荐相关的上报数据
     */
    private var recDataReport: Map<String, String>? = null

    init {
        model?.run {
            // Inside run the model is the nearer receiver, so unqualified names read the model,
            // and the this@NegativeFeedbackClkTrack label is needed to write into this object;
            // dropping it would assign the model's field to itself.
            this@NegativeFeedbackClkTrack.TriggerPage= TriggerPage
            this@NegativeFeedbackClkTrack.NegativeFeedbackID= NegativeFeedbackID
            this@NegativeFeedbackClkTrack.NegativeFeedbackName= NegativeFeedbackName
            this@NegativeFeedbackClkTrack.SecondaryMenuID= SecondaryMenuID
            this@NegativeFeedbackClkTrack.SecondaryMenuName= SecondaryMenuName
            this@NegativeFeedbackClkTrack.CardID= CardID
            this@NegativeFeedbackClkTrack.ComicID= ComicID
            this@NegativeFeedbackClkTrack.AuthorID= AuthorID
            this@NegativeFeedbackClkTrack.CardType = CardType
            this@NegativeFeedbackClkTrack.CardTitle = CardTitle
            // These three values come from SrcPageLevelModel, the model's superclass.
            this@NegativeFeedbackClkTrack.SrcPageLevel1 = SrcPageLevel1
            this@NegativeFeedbackClkTrack.SrcPageLevel2 = SrcPageLevel2
            this@NegativeFeedbackClkTrack.SrcPageLevel3 = SrcPageLevel3
        }
    }

    fun setRecDataReport(recDataReport: Map<String, String>?) {
        this.recDataReport = recDataReport
    }
}
