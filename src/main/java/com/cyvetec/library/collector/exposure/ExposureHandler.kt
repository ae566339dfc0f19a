/*
 * Keeps a tree of Sections under topSection, keyed by adapter position, and reports visibility
 * changes of those sections to registered listeners. Callers register each section under a path of
 * parent positions, so parents must be registered before their children. A subclass finds the
 * visible range and calls findCurrentSection to flatten the tree for that range. It then calls
 * onSectionVisible or onSectionInvisible, which update the section's state and notify listeners
 * only when the state actually changes. stateMap holds a state per underscore-joined section id
 * such as "0_2_5", and resetStateByPosition prunes it by id prefix.
 */
package com.cyvetec.library.collector.exposure

import androidx.annotation.IntDef
import com.cyvetec.library.base.utils.LogUtils

abstract class ExposureHandler {

    companion object {
        //顶层Section对应的位置
        const val TOP_LEVEL_SECTION_POSITION = 0
        const val STATE_VISIBLE = 3
        const val STATE_INVISIBLE = 4

        var TAG = ExposureHandler::class.java.simpleName
    }

    /**
     * Limits annotated Int parameters, such as dispatchState's, to STATE_VISIBLE or
     * STATE_INVISIBLE; with SOURCE retention the check is done only by lint, not at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(value = [STATE_INVISIBLE, STATE_VISIBLE])
    @Target(AnnotationTarget.VALUE_PARAMETER)
    annotation class State

    //每次刷新或者删除，都需要刷新map，保证保存的是正常的position和id的关系
    protected var stateMap: MutableMap<String, Int> = LinkedHashMap()

    protected val topSection by lazy {
        // The root sits at TOP_LEVEL_SECTION_POSITION and is never added by register itself; its
        // direct children are keyed by adapter position.
        Section.create(TOP_LEVEL_SECTION_POSITION)
    }

    /**
     * addListener keeps this list free of nulls and duplicates; listeners are notified in the
     * order they were added.
     */
    private var exposureListenList: MutableList<ExposureListener> = mutableListOf()

    /**
     * 注册section
     */
    fun register(section: Section, vararg parentPositionArgs: Int) {
        register(section, false, *parentPositionArgs)
    }

    /**
     * 注册section
     * addViews:true的情况下为当前position的view添加到parentSection中
     */
    open fun register(section: Section, addViews: Boolean, vararg parentPositionArgs: Int) {
        // Walks from topSection through childMap by each parent position in turn, and attaches the
        // section only if every position was found; register(s, false, 2, 5) goes top, then child
        // 2, then child 5, while with no positions s goes directly under topSection.
        var currentSection: Section? = topSection
        var foundParentCount = 0
        for (position in parentPositionArgs) {
            currentSection?.let {
                if (!it.containsChild(position)) {
                    // A missing position leaves currentSection unchanged and skips the count, so
                    // the size check below fails and nothing is attached.
                    return@let
                }
                currentSection = it.childMap?.get(position)
                foundParentCount++
            }
        }
        if (foundParentCount == parentPositionArgs.size) {//寻找到直接父Section
            val sectionExist = currentSection?.getChild(section.position)
            // When a section already sits at that position the passed Section object is not
            // stored; only its exposure data is copied across, and the state goes back to
            // invisible so the next visible check notifies listeners again.
            if (sectionExist != null) {
                //如果已存在，则重置状态并更新曝光数据
                sectionExist.state = STATE_INVISIBLE
                sectionExist.exposure(section.exposure)
            } else {
                currentSection?.addChild(section)
                // With addViews the parent also takes the child's views, so they count when the
                // parent's view list is checked for visibility.
                if (addViews) {
                    currentSection?.addViewList(section.viewList)
                }
            }
        } else {
            if (LogUtils.enabled) {
                LogUtils.trace(TAG, "can not find parent section for with position ${parentPositionArgs.contentToString()}, you should first create them")
            }
        }
    }

    /**
     * 删除对应Section下的子元素
     */
    fun clearChild(vararg parentPositionArgs: Int){
        // Resolves the path the same way register does; with no positions it clears topSection's
        // children, like clearSection.
        var currentSection: Section? = topSection
        var foundParentCount = 0
        for (position in parentPositionArgs) {
            currentSection?.let {
                if (!it.containsChild(position)) {
                    return@let
                }
                currentSection = it.childMap?.get(position)
                foundParentCount++
            }
        }
        if (foundParentCount == parentPositionArgs.size) {
            currentSection?.clearChild()
        }
    }

    fun addListener(listener: ExposureListener?) {
        listener ?: return
        // A listener added twice is stored once, so it gets one callback per change.
        if (!exposureListenList.contains(listener)) {
            exposureListenList.add(listener)
        }
    }

    fun removeListener(listener: ExposureListener?) {
        listener ?: return
        exposureListenList.remove(listener)
    }

    /**
     * 将当前可视区域的所有Section打平
     */
    protected fun findCurrentSection(startPosition: Int, endPosition: Int): List<Section> {
        // Collects SectionUtils.getAllChildSection for each top-level section whose position lies
        // in startPosition..endPosition, after first adding the section covering startPosition if
        // none starts there; with top-level keys 0, 3 and 7 and a visible range of 4 to 8, section
        // 3 comes from fillFirstPositionSection and section 7 from the loop.
        var tempStartPosition = startPosition
        val resultList: MutableList<Section> = mutableListOf()
        fillFirstPositionSection(tempStartPosition, resultList)
        while (tempStartPosition <= endPosition) {
            if (topSection.containsChild(tempStartPosition)) {
                val currentSection = topSection.childMap?.get(tempStartPosition)!!
                val childrenSection = SectionUtils.getAllChildSection(currentSection)
                resultList.addAll(childrenSection)
            }
            // Stopping on equality before the increment keeps the loop from overflowing when
            // endPosition is Int.MAX_VALUE.
            if (tempStartPosition == endPosition) {
                break
            }
            tempStartPosition += 1
        }
        if (LogUtils.enabled) {
            val id = StringBuilder()
            resultList.forEach {
                id.append(it.id).append(',')
            }
            if (id.endsWith(',')){
                id.deleteCharAt(id.length - 1)
            }
            LogUtils.trace(TAG,"the sections showed is $id")
        }
        return resultList
    }

    /**
     * When no top-level section starts at startPosition, the first visible items belong to the
     * nearest earlier one, so this steps back to it; when one starts exactly there it returns, so
     * the main loop adds that section only once.
     */
    private fun fillFirstPositionSection(startPosition: Int, resultList: MutableList<Section>) {
        var tempStartPosition = startPosition
        if (topSection.containsChild(tempStartPosition)) {
            return
        }
        // The lower bound ends the walk at -1 when no earlier section exists.
        while (!topSection.containsChild(tempStartPosition) && tempStartPosition >= 0) {
            tempStartPosition--
        }
        if (topSection.containsChild(tempStartPosition)) {
            val currentSection = topSection.childMap!![tempStartPosition]!!
            val allChildList = SectionUtils.getAllChildSection(currentSection)
            resultList.addAll(allChildList)
        }
    }


    /**
     * 清除所有的Section
     */
    fun clearSection() {
        topSection.clearChild()
    }

    /**
     * 重置所有Section的状态
     */
    fun resetState() {
        // With no positions the filter id is "0", which matches every stateMap key under the top
        // section.
        resetStateByPosition()
    }

    /**
     * 只重置某个position下的Section状态
     */
    fun resetStateByPosition(vararg positionArgs: Int) {
        // Builds the id of the section at the given path, resets it and drops stateMap entries for
        // it and its descendants; positions 2 and 5 give "0_2_5", removing "0_2_5" and "0_2_5_1"
        // but not "0_2_50". An unknown path leaves currentSection null, so nothing is reset but
        // matching keys are still removed.
        var currentSection: Section? = topSection
        val sectionId = StringBuilder()
        sectionId.append(TOP_LEVEL_SECTION_POSITION).append('_')
        for (position in positionArgs) {
            sectionId.append(position).append('_')
            currentSection = currentSection?.getChild(position)
        }
        currentSection?.reset()
        // filterId is the same StringBuilder as sectionId, so trimming sectionId below also trims
        // filterId.
        val filterId: CharSequence = sectionId
        if(filterId.endsWith('_')){
            sectionId.deleteCharAt(sectionId.length - 1)
        }
        val itor = stateMap.entries.iterator()
        while (itor.hasNext()) {
            val entry = itor.next()
            // Removes the key equal to the filter id and every key below it in the path.
            if (entry.key == filterId.toString() || entry.key.startsWith("${filterId}_")) {
                itor.remove()
            }
        }
    }

    /**
     *  分发状态
     */
    fun dispatchState(@State sectionState: Int) {
        topSection.dispatchState(sectionState)
    }

    protected fun onSectionVisible(section: Section) {
        // The state guard means repeated visibility checks notify listeners once per appearance,
        // not once per scroll.
        if (section.state == STATE_VISIBLE) return
        section.state = STATE_VISIBLE
        if (LogUtils.enabled) {
            LogUtils.trace(TAG, "section is visible with id ${section.id} isFirst : ${section.isFirstVisible}")
        }
        notifySectionVisible(section)
    }

    protected fun onSectionInvisible(section: Section) {
        // Same guard as onSectionVisible: a section that is already invisible produces no
        // callback.
        if (section.state == STATE_INVISIBLE) return
        section.state = STATE_INVISIBLE
        if (LogUtils.enabled) {
            LogUtils.trace(TAG, "section is invisible with id ${section.id}")
        }
        notifySectionInvisible(section)
    }

    private fun notifySectionVisible(section: Section){
        exposureListenList.forEach {
            // RecyclerViewExposureHandler clears isFirstVisible after this call, so listeners see
            // true only on a section's first visible report.
            it.onVisible(section.isFirstVisible, section)
        }
    }

    private fun notifySectionInvisible(section: Section){
        exposureListenList.forEach {
            it.onInVisible(section)
        }
    }

    /**
     * Implemented to unregister whatever callbacks the subclass attached to its view.
     */
    abstract fun onDestroy()
}
