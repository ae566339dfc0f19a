/*
 * Keeps a process-wide registry that links a page object to its ArchReflectDataItem, keyed by the
 * object's hashCode. The attach methods create the item on first use, casting the owner to
 * BaseArchView, and fill in the event processor or data provider. addController appends
 * controllers. Lookups go from a View's context to an item, or from a controller back to its item,
 * and two owners with equal hash codes share one entry.
 */
package com.cyvetec.library.arch.parase

import android.view.View

import com.cyvetec.library.arch.action.BaseArchView
import com.cyvetec.library.arch.base.BaseDataProvider
import com.cyvetec.library.arch.base.BaseMainController
import com.cyvetec.library.arch.event.BaseEventProcessor
import com.cyvetec.library.base.utils.ViewUtil

import java.util.concurrent.ConcurrentHashMap

class ReflectRelationHelper {
    companion object {
        // Items keyed by the owner's hashCode
        private val reflectHelperMap = ConcurrentHashMap<Int, ArchReflectDataItem>()
        fun findDataItemByView(view: View?): ArchReflectDataItem? {
            // A view whose context cannot be found yields null before any scan.
            val context = ViewUtil.findContext(view) ?: return null
            reflectHelperMap.values.forEach {
                // Reads archView on every item, so an item made only by addController throws
                // here because that field is never set.
                if (it.archView.uiContext() == context) {
                    return@findDataItemByView it
                }
            }
            return null
        }

        fun attachEventProcessor(o: Any?, eventBus: BaseEventProcessor) {
            o ?: return
            // When no entry exists yet, an owner that is not a BaseArchView throws
            // ClassCastException here.
            val info = reflectHelperMap[o.hashCode()] ?: ArchReflectDataItem().apply {
                archView = o as BaseArchView
            }
            info.eventProcessor = eventBus
            // The put matters only for a new item; an existing one is already changed in place.
            reflectHelperMap[o.hashCode()] = info
        }

        fun attachDataProvider(o: Any?, dataProvider: BaseDataProvider?): ArchReflectDataItem? {
            o ?: return null
            dataProvider ?: return null
            val info = reflectHelperMap[o.hashCode()] ?: ArchReflectDataItem().apply { archView = o as BaseArchView }
            info.dataProvider = dataProvider
            reflectHelperMap[o.hashCode()] = info
            return info
        }

        fun findItemByController(o: Any?): ArchReflectDataItem? {
            reflectHelperMap.forEach {
                // contains compares with equals, and the first match wins in the map's unspecified
                // iteration order.
                if (it.value.controllers.contains(o)) {
                    return@findItemByController it.value
                }
            }
            return null
        }

        fun addController(o: Any?, controller: BaseMainController<*>?) {
            o ?: return
            controller ?: return
            // Unlike the attach methods this never sets archView, so attachEventProcessor or
            // attachDataProvider must run for the same owner first.
            val info = reflectHelperMap[o.hashCode()] ?: ArchReflectDataItem()
            info.controllers.add(controller)
            reflectHelperMap[o.hashCode()] = info
        }

        fun removeItem(o: Any?) {
            o ?: return
            // Removal goes by hash code, so it also drops the entry for any other owner sharing
            // that hash.
            reflectHelperMap.remove(o.hashCode())
        }

        /**
         * Both accessors return the companion itself, so Java callers can use instance() or
         * getInstance().
         */
        val instance: Companion
            @JvmName("instance") get() = this

        fun getInstance(): Companion = this
    }
}
