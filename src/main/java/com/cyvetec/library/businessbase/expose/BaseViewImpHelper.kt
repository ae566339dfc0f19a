/*
 * Tracks exposure of views as sections kept in a TreeMap sorted by Float anchor position. State is
 * stored by section id rather than by anchor: shownStates marks ids already reported shown, and
 * sectionStates holds the lifecycle state moved by Section.transitionTo. Callers register sections
 * with addSection or putSection and report them through showSection, showSectionAt or
 * transitionTo. They keep anchors in step with list edits through removeRange, shiftSections and
 * removeSections. Every method that touches the three maps does so under one shared lock.
 */
package com.cyvetec.library.businessbase.expose

import android.view.View
import java.util.TreeMap

/**
 * Comic 曝光系统基类 ViewHelper，抽出基本的曝光功能
 */
@Suppress("MemberVisibilityCanBePrivate")
abstract class BaseViewImpHelper {


    /**
     * The allowed order per id is APPEAR, then SHOWED, then HIDE and SHOWED alternating, ending in
     * DISAPPEAR, after which APPEAR may start again.
     */
    enum class State {
        //曝光状态
        APPEAR, // 出现
        SHOWED, // 已曝光
        HIDE,  // 隐藏
        DISAPPEAR; //消失

        companion object {
            /**
             * A null target is never allowed, and only APPEAR may follow a missing state, so a
             * move from null to SHOWED returns false until APPEAR has been applied.
             */
            fun isTransitionAllowed(from: State?, to: State?): Boolean {
                return when (to) {
                    State.APPEAR -> from == null || from == State.DISAPPEAR
                    State.SHOWED -> from == State.APPEAR || from == State.HIDE
                    State.HIDE -> from == State.SHOWED
                    State.DISAPPEAR -> from == State.SHOWED || from == State.APPEAR || from == State.HIDE
                    else -> false
                }
            }
        }
    }

    /**
     * 滚动方向
     */
    enum class Orientation {
        HORIZONTAL, VERTICAL
    }

    /**
     * An inner class, so every section uses the helper's maps and lock, and sections sharing an id
     * share their state.
     */
    open inner class Section {

        /**
         * 锚点
         */
        lateinit var view: View
        var listener: IViewVisibleListener? = null
        lateinit var id: String
        var position: Int = 0

        private var children: Map<Int, Section>? = null

        fun forEachChild(action: (Int, Section) -> Unit) {
            children?.forEach { (key, value) ->
                action.invoke(key, value)
            }
        }

        fun hasNoChildren(): Boolean {
            return children.isNullOrEmpty()
        }

        /**
         * Returns true only for an allowed move; the new state is stored before the listener is
         * called, and a rejected move changes nothing and calls no listener.
         */
        fun transitionTo(newState: State?): Boolean {
            synchronized(lock) {
                val oldState = sectionStates[id]
                // 检查重复曝光
                notifyRepeatedShow(newState)
                return if (State.isTransitionAllowed(oldState, newState)) {
                    sectionStates[id] = newState
                    when (newState) {
                        State.APPEAR -> listener?.onScrollStart()
                        State.SHOWED -> {
                            listener?.onHidden()
                        }
                        State.HIDE -> {
                            listener?.onScrollIdle()
                        }
                        State.DISAPPEAR -> listener?.onAttached()
                        null -> {
                        }
                    }
                    true
                } else false
            }
        }

        /**
         * Checks shownStates, not the lifecycle state, and runs before the transition check, so it
         * can fire on a rejected move; it stays off unless a subclass enables tracking.
         */
        private fun notifyRepeatedShow(newState: State?) {
            if (isTrackingEnabled() && shownStates[id] == State.SHOWED && newState == State.SHOWED) {
                listener?.onDetached()
            }
        }
    }

    private val sections = TreeMap<Float, Section>()
    private var shownStates: MutableMap<String, State> = TreeMap()
    private val sectionStates: MutableMap<String, State?> = TreeMap()
    private val lock = Any()

    open fun isTrackingEnabled() = false

    var scrollStopListener: OnScrollStopListener? = null

    var threshold: Int = 100

    /**
     * Leaves shownStates and sectionStates as they are, so an id added again is not reported as
     * shown a second time; clearAll resets all three maps.
     */
    fun clearSections() {
        return synchronized(lock) {
            sections.clear()
        }
    }

    /**
     * Deletes every key from start on, then reinserts keys at or after start+count moved down by
     * count: keys 0..5 with removeRange(2, 2) end as 0..3, with old 4 and 5 now at 2 and 3, and
     * negative results dropped.
     */
    fun removeRange(start: Int, count: Int) {
        return synchronized(lock) {
            if (sections.isNotEmpty()) {
                val startKey = start.toFloat()
                val endKey = (start + count).toFloat()
                val lastKey = sections.lastKey()
                var tailMap: TreeMap<Float, Section>? = null
                if (startKey <= lastKey) {
                    tailMap = TreeMap(sections.tailMap(endKey))
                    for (key in sections.tailMap(startKey).keys.toList()) {
                        sections.remove(key)
                    }
                }
                tailMap?.entries?.forEach { (key, value) ->
                    val shiftedKey = key - count
                    if (shiftedKey >= 0) {
                        sections[shiftedKey] = value
                    }
                }
            }
        }
    }

    /**
     * Copies the tail before removing it so a moved key cannot overwrite one not yet moved: keys 3
     * and 4 with offset 1 end at 4 and 5.
     */
    fun shiftSections(start: Int, offset: Int) {
        return synchronized(lock) {
            if (sections.isNotEmpty()) {
                val startKey = start.toFloat()
                val endKey = sections.lastKey()
                if (startKey <= endKey) {
                    val tailMap = sections.tailMap(startKey)
                    val sparseMap = TreeMap(tailMap)
                    sparseMap.keys.forEach {
                        sections.remove(it)
                    }
                    sparseMap.entries.forEach { (key, value) ->
                        sections[key + offset] = value
                    }
                }
            }
        }
    }

    fun removeSections(start: Int, count: Int) {
        synchronized(lock) {
            // Both ends are included, so count+1 whole-number keys go; fractional keys in the
            // range stay.
            for (i in start + count downTo start) {
                sections.remove(i.toFloat())
            }
        }
    }

    /**
     * The lock is held while action runs, and action must not add or remove sections while the
     * TreeMap is being iterated.
     */
    fun forEachSection(action: (Float, Section) -> Unit) {
        synchronized(lock) {
            sections.forEach {
                action(it.key, it.value)
            }
        }
    }

    /**
     * Needs an exact key match, and reports each id only once until its state is removed.
     */
    fun showSectionAt(anchor: Float) {
        synchronized(lock) {
            val section = sections[anchor]
            section ?: return
            if (shownStates[section.id] != State.SHOWED) {
                section.listener?.onExposed()
                shownStates[section.id] = State.SHOWED
            }
        }
    }

    /**
     * Same once-per-id rule as showSectionAt, but for a section the caller already holds.
     */
    fun showSection(adapterPosition: Int, section: Section) {
        synchronized(lock) {
            if (shownStates[section.id] != State.SHOWED) {
                section.listener?.onVisibilityChanged(adapterPosition)
                shownStates[section.id] = State.SHOWED
            }
        }
    }

    fun addSection(anchorPosition: Float, anchor: View?, listener: IViewVisibleListener?) {
        // The id is the anchor's text form, so 3f becomes "3.0".
        addSectionWithId(anchorPosition, anchorPosition.toString(), anchor, listener)
    }

    open fun addSectionWithId(anchorPosition: Float, uniqueId: String?, anchor: View?, listener: IViewVisibleListener?) {
        return putSection(anchorPosition, uniqueId, anchor, listener, 0)
    }

    /**
     * A null anchor or id adds nothing; an existing section at the same anchor is updated in
     * place, and states stored under its old id stay.
     */
    fun putSection(anchorPosition: Float, uniqueId: String?, anchor: View?, listener: IViewVisibleListener?, sectionPosition: Int) {
        anchor ?: return
        uniqueId ?: return

        synchronized(lock) {
            val old = sections[anchorPosition]
            if (old == null) {
                sections[anchorPosition] = createSection(uniqueId, anchor, listener, sectionPosition)
            } else {
                old.apply {
                    this.view = anchor
                    this.listener = listener
                    this.id = uniqueId
                    position = sectionPosition
                }
            }
        }
    }

    fun clearAll() {
        synchronized(lock) {
            sections.clear()
            shownStates.clear()
            sectionStates.clear()
        }
    }

    /**
     * Keys are matched by truncation, so 2 removes 2.0 and 2.5; both states of each removed id are
     * cleared as well.
     */
    fun removeSectionsAt(anchorPosition: Int) {
        synchronized(lock) {
            val section = sections.keys
                    .filter { it.toInt() == anchorPosition }
            for (position in section) {
                val removedSection = sections[position]
                removedSection?.run {
                    shownStates.remove(id)
                    sectionStates.remove(id)
                }
                sections.remove(position)
            }
        }
    }

    /**
     * Open so a subclass can return its own Section type; putSection calls it only for a new
     * anchor.
     */
    open fun createSection(id: String,
                           anchor: View,
                           listener: IViewVisibleListener?,
                           sectionPosition: Int
    ): Section {
        return Section().apply {
            this.view = anchor
            this.listener = listener
            this.id = id
            this.position = sectionPosition
        }
    }

    /**
     * Stays true until clearAll or removeSectionsAt removes every shown id.
     */
    fun hasShownSections(): Boolean {
        synchronized(lock) {
            return shownStates.values.any { State.SHOWED == it }
        }
    }

    companion object {}

}
