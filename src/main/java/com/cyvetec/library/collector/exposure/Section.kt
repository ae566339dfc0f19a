/*
 * Models one node in a tree of exposure regions. Each node holds a position, an id built from its
 * ancestors' ids, the views it tracks, an optional Exposure, a state, and children keyed by
 * position. Setters return the node so calls can be chained. addChild rewrites only the attached
 * child's id, not the ids of that child's existing children, so attach a node to its parent before
 * giving it children. dispatchState and reset walk the whole subtree recursively.
 */
package com.cyvetec.library.collector.exposure

import android.view.View

/**
 * 曝光区域模型
 */
class Section private constructor(
    //每个节点的位置,链路上唯一区别当前模型节点
    var position: Int
) {

    //每个节点的曝光过程唯一ID
    var id: String? = "$position"

    /**
     * 曝光实现过程、生命周期、周期参数
     */
    var exposure: Exposure ?= null

    /**
     * 是否首次进入可视状态，reset 时重置为 true
     */
    var isFirstVisible: Boolean = true

    /**
     * 状态
     */
    var state = 4

    /**
     * 曝光Holder
     */
    var viewList: MutableList<View> ?= null

    /**
     * 父节点
     */
    var parentSection: Section ?= null

    /**
     * 子节点曝光列表
     */
    var childMap: MutableMap<Int, Section> ?= null

    /**
     * 是否是总曝光区域
     */
    var isTotalHolder = false

    /**
     * 用于打点
     */
    var autoTrackModelType: String ?= null


    fun addView(view: View): Section {
        // The list is created lazily, so a node that never gets a view keeps a null viewList.
        if (viewList == null) {
            viewList = ArrayList()
        }
        viewList?.add(view)
        return this
    }

    fun autoTrack(type: String?): Section {
        this.autoTrackModelType = type
        return this
    }

    fun addViewList(viewList: List<View> ?): Section  {
        viewList?.forEach {
            addView(it)
        }
        return this
    }

    fun clearViewList() {
        viewList?.clear()
    }

    fun exposure(exposure: Exposure ?): Section {
        this.exposure = exposure
        return this
    }

    fun isTotalHolder(totalHolder: Boolean): Section {
        this.isTotalHolder = totalHolder
        return this
    }

    fun addChild(section: Section): Section {
        if (childMap == null) {
            childMap = LinkedHashMap()
        }
        section.parentSection = this
        // Example: a parent with id "0" and a child at position 2 gives the child the id "0_2".
        // Adding the same child again prefixes it once more, giving "0_0_2".
        section.id = "${this.id}_${section.id}"
        // A child with a position already in the map replaces the earlier child. The LinkedHashMap
        // keeps children in the order they were attached.
        childMap?.put(section.position, section)
        return this
    }

    fun addChildList(sections: List<Section>): Section {
        sections.forEach { addChild(it) }
        return this
    }

    fun containsChild(position: Int): Boolean {
        return childMap != null && childMap!!.containsKey(position)
    }

    fun getChild(position: Int): Section? {
        return childMap?.get(position)
    }

    fun clearChild() {
        childMap?.clear()
    }

    fun removeChild(position: Int) {
        childMap?.remove(position)
    }

    fun dispatchState(state: Int) {
        this.state = state
        childMap?.forEach {
            it.value.dispatchState(state)
        }
    }

    fun reset() {
        // 4 is the same value state starts with, so reset returns the node and all its descendants
        // to their initial state and first-visible flag.
        state = 4
        isFirstVisible = true
        childMap?.forEach {
            it.value.reset()
        }
    }

    companion object {
        @JvmStatic
        fun create(position: Int): Section {
            return Section(position)
        }
    }
}
