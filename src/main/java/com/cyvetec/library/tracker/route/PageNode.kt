/*
 * Keeps one PageNode per page object and holds the tracking details for that page: name, note,
 * level, activity flag, class name, and links to its parent, previous and wrapper nodes. All reads
 * and writes of the shared registry go through companion methods synchronized on the companion, so
 * callers on different threads see one consistent map.
 */
package com.cyvetec.library.tracker.route

import java.util.WeakHashMap

internal class PageNode {
    companion object {
        /**
         * Keys are held weakly, so an entry disappears once its page object is garbage collected.
         * Lookups use the key's equals and hashCode.
         */
        private val pageNodeMap: MutableMap<Any, PageNode> = WeakHashMap()

        @Synchronized
        fun getOrCreate(page: Any): PageNode {
            var node = pageNodeMap[page]
            if (node == null) {
                node = PageNode()
                pageNodeMap[page] = node
            }
            return node
        }

        @Synchronized
        operator fun get(page: Any): PageNode? {
            return pageNodeMap[page]
        }

        @Synchronized
        fun remove(page: Any) {
            pageNodeMap.remove(page)
        }
    }

    var page: String = ""
    var note: String = ""
    var level: Level = Level.NORMAL
    /**
     * Links to other nodes start as null.
     */
    var parent: PageNode? = null
    var previous: PageNode? = null
    var wrapperPage: PageNode? = null
    var isActivity = false
    var className: String = ""

    /**
     * Previous and parent are printed only one level deep (their own page, note, level and class),
     * so the output never recurses up the chain.
     */
    override fun toString(): String {
        val buffer = StringBuilder()
        buffer.append("{")
        buffer.append(
            "page: " + page + "\", note: \"" + note + "\", level: \""
                    + level.name + "\" , isActivity: " + isActivity + ", class: " + className
        )
        val previousNode = previous
        if (previousNode == null) {
            buffer.append(", previous: null")
        } else {
            buffer.append(
                (", previous: {page: \"" + previousNode.page
                        + "\", note: \"" + previousNode.note
                        + "\", level: \"" + previousNode.level.name
                        + ", class: " + previousNode.className + "\"}")
            )
        }
        val parentNode = parent
        if (parentNode == null) {
            buffer.append(", parent: null")
        } else {
            buffer.append(
                (", parent: {page: \"" + parentNode.page
                        + "\", note: \"" + parentNode.note
                        + "\", level: \"" + parentNode.level.name
                        + ", class: " + parentNode.className + "\"}")
            )
        }
        buffer.append("}")
        return buffer.toString()
    }
}
