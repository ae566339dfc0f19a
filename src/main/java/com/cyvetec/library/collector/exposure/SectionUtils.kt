package com.cyvetec.library.collector.exposure

import java.util.LinkedList

/**
 * Flattens a section tree breadth first with a FIFO queue. The root comes first, then each level
 * in turn, with siblings in their map's insertion order.
 */
object SectionUtils {

    /**
     * 广度优先遍历，取出节点自身及其所有子节点
     */
    fun getAllChildSection(section: Section): List<Section> {
        val queue = LinkedList<Section>()
        val sectionList = ArrayList<Section>()
        queue.offer(section)
        while (queue.isNotEmpty()) {
            val s = queue.poll()
            if (s != null) {
                sectionList.add(s)
                s.childMap?.values?.forEach {
                    queue.offer(it)
                }
            }
        }
        return sectionList
    }
}
