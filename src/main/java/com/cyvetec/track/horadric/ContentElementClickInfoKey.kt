/*
 * Holds the string keys used for content element click properties. Each constant is the literal
 * property name written into the tracked data, so changing a value changes what is reported.
 */
package com.cyvetec.track.horadric

/**
 *
 * ContentElementClick
 *
 */
object ContentElementClickInfoKey {

    const val RECTARGET_ID = "RecTargetID"
    const val REC_ID = "RecId"
    const val DISTRIBUTE_TYPE = "DistributeType"
    const val REC_SCENE = "RecScene"
    const val EX_TYPE = "ExType"
    const val EX_VALUE = "ExValue"
    const val REAL_IMP_EXPIRE_TIME = "realImpExpireTime"
    const val HL_SUBMODULETITLE_1 = "HL_SubModuleTitle_1"
    const val HL_SUBMODULETYPE_1 = "HL_SubModuleType_1"
    const val HL_SUBMODULEPOS_1 = "HL_SubModulePos _1"
    const val SUPPLIES_ID = "SuppliesId"
    const val REC_BY = "RecBy"
}
