package com.cyvetec.library.debugTool.amitshekhar.handler

/**
 * A group of debug server endpoints; told when the server opens and closes.
 */
interface BaseHandler {
    /**
     * Both hooks do nothing by default, so a handler overrides only what it needs.
     */
    fun open() {}

    fun close() {}
}
