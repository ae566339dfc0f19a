/*
 * Model for a click on a negative-feedback option, extending SrcPageLevelModel, from which
 * NegativeFeedbackClkTrack also reads SrcPageLevel1 to SrcPageLevel3. Properties can be assigned
 * directly or through the lowercase chained setters, each storing one value and returning this;
 * the explicit getters and setters add no logic. create() casts the base instance registered for
 * EventType.NegativeFeedbackClk. Unset text fields read "无", the IDs read 0, and RecMap and
 * recDataReport read null.
 */
package com.cyvetec.track.entity

import com.cyvetec.comic.librarybusinesscomicbase.tracker.SrcPageLevelModel
import com.cyvetec.library.tracker.EventType

class NegativeFeedbackClkModel(type: EventType) : SrcPageLevelModel(type) {
    var NegativeFeedbackID: String = "无" //负反馈原因ID
      get() = field
      set(value) {
          field = value
      }

    var NegativeFeedbackName: String = "无" //负反馈原因名称
      get() = field
      set(value) {
          field = value
      }

    var SecondaryMenuID: String = "无" //二级弹框选项ID
      get() = field
      set(value) {
          field = value
      }

    var SecondaryMenuName: String = "无" //二级弹框选项name
      get() = field
      set(value) {
          field = value
      }

    var TriggerPage: String = "无" //触发事件、入口的页面
      get() = field
      set(value) {
          field = value
      }

    var CardID: String = "无"  //事件组件ID
      get() = field
      set(value) {
          field = value
      }

    /**
     * ComicID and AuthorID are Long, so the literal 0L sets their type.
     */
    var ComicID = 0L//漫画ID
      get() = field
      set(value) {
          field = value
      }

    var AuthorID = 0L//作者ID
      get() = field
      set(value) {
          field = value
      }

    var CardType = "无"//触发事件组件的类型
      get() = field
      set(value) {
          field = value
      }

    var CardTitle = "无"//事件标题
      get() = field
      set(value) {
          field = value
      }

    /**
     * 推荐算法后台返回的数据
     */
    var RecMap : String ? = null
        set(value) {
            field = value
        }

  /** 推荐相关的上报数据 */
  var recDataReport: Map<String, String>? = null

  // 链式调用
  fun negativeFeedbackID(negativeFeedbackID: String): NegativeFeedbackClkModel {
    NegativeFeedbackID = negativeFeedbackID
    return this
  }

  fun negativeFeedbackName(negativeFeedbackName: String): NegativeFeedbackClkModel {
    NegativeFeedbackName = negativeFeedbackName
    return this
  }

  fun secondaryMenuID(secondaryMenuID: String): NegativeFeedbackClkModel {
    SecondaryMenuID = secondaryMenuID
    return this
  }

  fun secondaryMenuName(secondaryMenuName: String): NegativeFeedbackClkModel {
    SecondaryMenuName = secondaryMenuName
    return this
  }

  fun triggerPage(triggerPage: String): NegativeFeedbackClkModel {
    TriggerPage = triggerPage
    return this
  }

  fun cardID(cardID: String): NegativeFeedbackClkModel {
    CardID = cardID
    return this
  }

  fun comicID(comicID: Long): NegativeFeedbackClkModel {
    ComicID = comicID
    return this
  }

  fun authorID(authorID: Long): NegativeFeedbackClkModel {
    AuthorID = authorID
    return this
  }

  fun cardType(cardType: String): NegativeFeedbackClkModel {
    CardType = cardType
    return this
  }

  fun cardTitle(cardTitle: String): NegativeFeedbackClkModel {
    CardTitle = cardTitle
    return this
  }

  fun recMap(recMap: String): NegativeFeedbackClkModel {
    RecMap = recMap
    return this
  }

  /**
   * Unlike the property's own setter, this returns the model so the call can sit in a chain.
   */
  fun setRecDataReport_2(recDataReport: Map<String, String>?): NegativeFeedbackClkModel {
    this.recDataReport = recDataReport
    return this
  }

    companion object {

        fun create(): NegativeFeedbackClkModel {
            return create(EventType.NegativeFeedbackClk) as NegativeFeedbackClkModel
        }
    }

}
