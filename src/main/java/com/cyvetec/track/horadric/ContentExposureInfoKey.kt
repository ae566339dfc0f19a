/*
 * Holds the string keys used for content exposure properties. They cover the page, content
 * identity and type, item position, module and submodule fields, and the names of related content
 * and of elements. Each value is the literal property name that appears in the tracked data.
 */
package com.cyvetec.track.horadric

/**
 *
 * ContentExposure
 *
 */
object ContentExposureInfoKey {

    const val CUR_PAGE = "CurPage"
    const val CONTENT_TYPE = "ContentType"
    const val CLICK_BIZ_TYPE = "ClickBizType"
    const val CONTENT_ID = "ContentID"
    const val EXT_MAP = "ExtMap"

    //在item中的位置（在同一个模块中从左到右，从上到下，从0开始,横滑列表需多一层索引）
    const val IN_ITEM_POS = "InItemPos"
    const val LABEL_IDS = "LabelIds"
    const val REC_MAP = "RecMap"
    const val HL_MODULE_POS = "HL_ModulePos"
    const val HL_MODULE_TYPE = "HL_ModuleType"
    const val HL_MODULE_TITLE = "HL_ModuleTitle"
    const val HL_SUBMODULE_TYPE = "HL_SubModuleType"
    const val HL_SUBMODULE_POS = "HL_SubModulePos"
    const val HL_SUBMODULE_TITLE = "HL_SubModuleTitle"
    /**
     * The _1 keys are separate from the unsuffixed module keys above, so a record can carry both
     * sets at once.
     */
    const val HL_MODULE_POS_1 = "HL_ModulePos_1"
    const val HL_MODULE_TYPE_1 = "HL_ModuleType_1"
    const val HL_MODULE_TITLE_1 = "HL_ModuleTitle_1"
    const val CLK_ITEM_TYPE = "ClkItemType"
    const val FEED_TYPE = "FeedType"

    //被运营相关联的漫画id
    const val RELATED_CONTENT_ID = "RelatedContentID"

    //被运营相关联的漫画名称
    const val RELATED_CONTENT_NAME = "RelatedContentName"

    const val CONTENT_NAME = "ContentName"
    const val Element_Name = "ElementName"
    const val Element_Show_Text = "ElementShowText"

}
