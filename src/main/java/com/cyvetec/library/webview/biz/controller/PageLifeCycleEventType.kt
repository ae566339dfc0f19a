/*
 * Maps web page lifecycle event strings, such as DOMContentLoaded or readystatechange_complete, to
 * enum constants.
 */
package com.cyvetec.library.webview.biz.controller

/**
 * timestamp is set once per constant when the enum initializes and is mutable, so every use of a
 * constant shares one value.
 */
enum class PageLifeCycleEventType(val value: String, var timestamp: Long = System.currentTimeMillis()) {
    PAGE_LIFE_DOM_CONTENT_LOADED("DOMContentLoaded"),
    PAGE_LIFE_LOAD("load"),
    PAGE_LIFE_BEFORE_UNLOAD("beforeunload"),
    PAGE_LIFE_UNLOAD("unload"),
    PAGE_LIFE_READY_INTERACTIVE("readystatechange_interactive"),
    PAGE_LIFE_READY_COMPLETE("readystatechange_complete");

    companion object {
        /**
         * Linear, case-sensitive match on value; unknown strings return null, so "Load" gives
         * null.
         */
        fun fromValue(value: String): PageLifeCycleEventType? {
            for (eventType in values()) {
                if (eventType.value == value) {
                    return eventType
                }
            }
            return null
        }
    }
}
