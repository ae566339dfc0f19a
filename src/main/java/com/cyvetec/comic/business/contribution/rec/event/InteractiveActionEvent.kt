/*
 * Holds an integer action type and an optional payload of any type.
 */
package com.cyvetec.comic.business.contribution.rec.event

/**
 * 互动操作事件
 */
class InteractiveActionEvent(val type: Int, val data: Any?) {
    companion object {}
}
