/*
 * Builder-style float-window request: obtain one from a companion factory, chain the setters that
 * return this, then call show() or dismiss(), which pass the request to FloatWindowManager on the
 * main thread.
 */
package com.cyvetec.library.businessbase.floatwindow

import com.cyvetec.library.base.utils.ThreadPoolUtils

import java.util.ArrayList

/**
 * The private constructor means every instance comes from create, which always sets biz.
 */
class FloatWindowRequest private constructor() {

    private var _priority: Int = 0
    val priority: Int
        get() {
            return _priority
        }

    private var _masterList: List<String> = ArrayList()
    val masterList
        get() = _masterList

    private var _slaveList: List<String> = ArrayList()
    val slaveList
        get() = _slaveList

    private var _biz: String? = null
    val biz: String?
        get() {
            return _biz
        }


    /**
     * FloatWindowPosManager finds groups and replaces or removes shown entries by this id, not by
     * object identity.
     */
    private var _distinctId: String = ""
    val distinctId
        get() = _distinctId

    private var _callback: FloatWindowCallback? = null

    val callback: FloatWindowCallback?
        get() {
            return _callback
        }

    fun setBiz(biz: String): FloatWindowRequest {
        _biz = biz
        return this
    }

    fun setDistinctId(distinctId: String): FloatWindowRequest {
        _distinctId = distinctId
        return this
    }

    fun setPriority(priority: Int): FloatWindowRequest {
        _priority = priority
        return this
    }

    fun setSlaveList(slave: List<String>): FloatWindowRequest {
        _slaveList = slave
        return this
    }

    /**
     * On the main thread the manager runs at once; otherwise it is posted, so show() can return
     * before the manager has seen the request.
     */
    fun show(): FloatWindowRequest {
        if (ThreadPoolUtils.isMainThread()) {
            FloatWindowManager.show(this)
        } else {
            ThreadPoolUtils.runOnMainThread { FloatWindowManager.show(this) }
        }
        return this
    }

    /**
     * Same thread handling as show(), but returns nothing, so it ends a chain.
     */
    fun dismiss() {
        if (ThreadPoolUtils.isMainThread()) {
            FloatWindowManager.dismiss(this)
        } else {
            ThreadPoolUtils.runOnMainThread { FloatWindowManager.dismiss(this) }
        }
    }

    fun setCallback(callback: FloatWindowCallback): FloatWindowRequest {
        _callback = callback
        return this
    }

    /**
     * 描述token
     */
    fun describe(): String {
        // Used in FloatWindowPosManager's dismiss trace logs.
        return "source: $distinctId, distinctId: $distinctId, priority: $priority"
    }

    companion object {
        @JvmStatic
        fun create(biz: String): FloatWindowRequest {
            return FloatWindowRequest().setBiz(biz)
        }

        @JvmStatic
        fun newRequest(biz: String): FloatWindowRequest = create(biz)

        fun setBiz(biz: String): FloatWindowRequest = create(biz)
    }

}
