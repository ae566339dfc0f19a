/*
 * Holds string constants naming event types, currently only VisitRedeemCode.
 */
package com.cyvetec.library.tracker

/**
 * 事件类型常量实体类
 */
class EventTypeName {
    companion object {
        const val VisitRedeemCode = "VisitRedeemCode"
    }
}
