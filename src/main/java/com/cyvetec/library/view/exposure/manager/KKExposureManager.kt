/*
 * Tracks which registered children of a tracker layout are sufficiently on screen and turns each
 * pass into visible and invisible exposure events. A caller runs triggerExposure with the layout
 * and its map of previously visible models. Children recorded through addChildView that carry a
 * -9002 tag are checked for window focus and visible area, and reused or new ExposureModel objects
 * are gathered, keyed by that tag. dispatchExposure then snapshots both maps, prunes the previous
 * map, merges in the current one and posts an ExposureHandlerRunnable whose holder compares the
 * snapshots.
 */
package com.cyvetec.library.view.exposure.manager

import android.graphics.Rect
import android.view.View
import androidx.collection.ArrayMap
import com.cyvetec.library.view.exposure.api.IViewExposure
import com.cyvetec.library.view.exposure.holder.ExposureHolder
import com.cyvetec.library.view.exposure.holder.ExposureStrategyFactory
import com.cyvetec.library.view.exposure.model.ExposureInner
import com.cyvetec.library.view.exposure.model.ExposureModel
import com.cyvetec.library.view.exposure.ui.KKTrackerExposureLayout
import com.cyvetec.library.view.exposure.util.KKExposureThreadUtil
import java.util.WeakHashMap

/**
 * Exposure manager for every KKTrackerExposureLayout
 *
 * View tag keys: -9001 extras, -9002 exposure tag, -9003 visible ratio, -9004 IViewExposure
 */
internal class KKExposureManager {

    /**
     * Set anew on every dispatchExposure and reused by dispatchModel, so single invisible reports
     * carry the holder from the latest pass, or null before the first one.
     */
    private var exposureHolder: ExposureHolder? = null

    /**
     * Maps each parent layout to its registered children; the weak keys let an entry go once the
     * parent is unreachable elsewhere, while the child sets hold their views strongly.
     */
    private val viewRelations: MutableMap<View, HashSet<View>> = WeakHashMap()

    /**
     * Shared by every triggerExposure call on this manager to throttle passes.
     */
    private var lastExposureTime: Long = 0L

    /**
     * Runs one exposure pass. lastVisibleViewMap is owned by the caller and updated in place, so
     * the same map must be passed each time for the diffing between passes to work.
     */
    fun triggerExposure(
            triggerEvent: Int,
            rootView: View?,
            isFirst: Boolean,
            clearInvisible: Boolean,
            isUp: Boolean = true,
            lastVisibleViewMap: MutableMap<Any, ExposureModel?>) {
        val currentTime = System.currentTimeMillis()
        // Passes closer than 200 ms are dropped, not deferred: after a pass at 1000 ms, a call at
        // 1150 returns at once and a call at 1200 proceeds.
        if (currentTime - lastExposureTime < 200) {
            return
        }
        // The timestamp is stored before the null check, so a call with a null rootView still
        // starts a new 200 ms window.
        lastExposureTime = currentTime
        rootView ?: return
        // A fresh map each pass; it receives only the children that are visible enough right now.
        val currentVisibleViewMap: MutableMap<Any, ExposureModel?> = ArrayMap()
        collectChildExposures(rootView, lastVisibleViewMap, currentVisibleViewMap, isUp)
        dispatchExposure(triggerEvent, isFirst, clearInvisible, lastVisibleViewMap, currentVisibleViewMap)
    }

    private fun collectChildExposures(
            rootView: View?, lastVisibleViewMap: MutableMap<Any, ExposureModel?>,
            currentVisibleViewMap: MutableMap<Any, ExposureModel?>, isUp: Boolean) {
        if (rootView == null) {
            return
        }
        // Only children registered under exactly this root are checked; a root that never went
        // through addChildView yields an empty pass.
        val children = viewRelations[rootView] ?: return
        for (subView in children) {
            if (hasExposureTag(subView)) {
                collectExposure(subView, lastVisibleViewMap, currentVisibleViewMap, isUp)
            }
        }
    }

    private fun hasExposureTag(subView: View): Boolean = subView.getTag(-9002) != null

    private fun collectExposure(exposureRoot: View?, lastVisibleViewMap: MutableMap<Any, ExposureModel?>, recentVisibleViewMap: MutableMap<Any, ExposureModel?>, isUp: Boolean) {
        exposureRoot ?: return
        // The -9002 tag is the identity of an exposure: models are keyed by it, so two views
        // sharing a tag count as one.
        val tag = exposureRoot.getTag(-9002) ?: return
        val extrasTag = exposureRoot.getTag(-9001)
        val extras = extrasTag as? HashMap<String, Any?>
        val baseVisibleRatio = exposureRoot.getTag(-9003) as? Float
        // Without a -9003 tag the 0.7 default applies.
        val ratio: Float = baseVisibleRatio ?: EXPOSURE_THRESHOLD
        val hasFocus = exposureRoot.hasWindowFocus()
        val topLevelVisible = isViewVisibleEnough(exposureRoot, ratio)
        // Views in a window without focus are skipped even when fully on screen.
        if (!(hasFocus && topLevelVisible)) {
            return
        }
        val exposureTag = exposureRoot.getTag(-9004)
        val exposure = exposureTag as? IViewExposure
        // A tag already seen in the previous pass keeps its existing model, so its startTime and
        // ItemId carry over instead of restarting.
        if (lastVisibleViewMap.containsKey(tag)) {
            val model: ExposureModel? = lastVisibleViewMap[tag]
            if (model != null) {
                recentVisibleViewMap[tag] = model
            }
        } else if (!recentVisibleViewMap.containsKey(tag)) {
            // A new model is built only if no earlier child in this pass used the same tag, so the
            // first view with a given tag wins.
            val exposureModel = ExposureModel()
            exposureModel.startTime = System.currentTimeMillis()
            exposureModel.tag = tag
            exposureModel.view = exposureRoot
            exposureModel.extras = extras
            exposureModel.viewExposure = exposure
            exposureModel.ratio = ratio
            val model = ExposureModel.obtainFrom(exposureModel)
            // fillExposureParams writes into the extras of the model returned by obtainFrom, not
            // into the template built above.
            fillExposureParams(model, isUp)
            recentVisibleViewMap[tag] = model
        }
    }

    /**
     * Starts at the creation time and is pre-incremented, so the first ItemId is one above that
     * time and each later new model gets the next value.
     */
    @Volatile
    private var sequence: Long = System.currentTimeMillis()
    private fun fillExposureParams(exposureModel: ExposureModel?, isUp: Boolean) {
        exposureModel ?: return
        // When the model has no extras a new map is created and stored on the model.
        val extras: HashMap<String, Any?> = exposureModel.extras ?: HashMap<String, Any?>().also { exposureModel.extras = it }
        extras[itemIdKey] = ++sequence
        extras[isUpKey] = isUp
    }

    /**
     * Order matters: the holder is created first because removeInvisibleModels reports through
     * dispatchModel with it, and both snapshots are cloned before the previous map is pruned and
     * merged.
     */
    private fun dispatchExposure(triggerEvent: Int, isFirst: Boolean, clearInvisible: Boolean, lastVisibleViewMap: MutableMap<Any, ExposureModel?>, recentVisibleViewMap: MutableMap<Any, ExposureModel?>) {
        val inner = ExposureInner()
        inner.exposureType = triggerEvent
        // triggerEvent becomes exposureType, which the runnable maps 1 to handleVisible and 0 to
        // handleInVisible.
        exposureHolder = ExposureStrategyFactory.instance.createHolder(isFirst)
        // visibleViews receives the previous pass and lastVisibleViews the current pass, a pairing
        // both holders rely on. Null entries and clones that are not ExposureModel are left out.
        inner.visibleViews = LinkedHashMap()
        for (entry in lastVisibleViewMap) {
            val clone: Any? = entry.value?.clone()
            val model: ExposureModel? = clone as? ExposureModel
            // 克隆一个release，防止使用过程中的被clearInvisible修改可复用的数据
            if (model != null) {
                inner.visibleViews!![entry.key] = model
            }
        }
        inner.lastVisibleViews = LinkedHashMap()
        for (entry in recentVisibleViewMap) {
            val clone: Any? = entry.value?.clone()
            val model: ExposureModel? = clone as? ExposureModel
            // 克隆一个release，防止使用过程中的被round loop修改可复用的数据
            if (model != null) {
                inner.lastVisibleViews!![entry.key] = model
            }
        }
        removeInvisibleModels(clearInvisible, lastVisibleViewMap)
        // After the merge the map holds every current model plus earlier ones that were neither
        // hidden nor cleared; e.g. previous {A,B}, current {B,C}, A still shown and clearInvisible
        // false gives {A,B,C}.
        lastVisibleViewMap.putAll(recentVisibleViewMap)
        // The pass result is handed to KKExposureThreadUtil instead of being handled on this call
        // stack.
        KKExposureThreadUtil.handlerExposureMessage(ExposureHandlerRunnable(exposureHolder, 0, inner))
    }

    /**
     * Each hidden model is reported invisible on its own before pruning. With clearInvisible the
     * whole map is emptied whatever its visibility; otherwise only the hidden keys go. Keys are
     * collected first so the map is not changed while it is iterated.
     */
    private fun removeInvisibleModels(clearInvisible: Boolean, lastVisibleViewMap: MutableMap<Any, ExposureModel?>) {
        val removeKeySets = HashSet<Any>()
        if (lastVisibleViewMap.isNotEmpty()) {
            for (entry in lastVisibleViewMap) {
                if (entry.key == null) {
                    continue
                }
                val value = entry.value ?: continue
                if (isViewHidden(value.view)) {
                    dispatchModel(value)
                    if (!clearInvisible) {
                        removeKeySets.add(entry.key ?: continue)
                    }
                }
            }
            if (clearInvisible) {
                lastVisibleViewMap.clear()
            } else {
                for (key in removeKeySets) {
                    lastVisibleViewMap.remove(key)
                }
            }
        }
    }

    /**
     * Posts a type 1 runnable, which reports this single model as invisible.
     */
    private fun dispatchModel(exposureModel: ExposureModel?) {
        KKExposureThreadUtil.handlerExposureMessage(ExposureHandlerRunnable(exposureHolder, 1, exposureModel))
    }

    private fun isViewHidden(view: View?): Boolean {
        // A model with no view counts as hidden.
        view ?: return true
        val rect = Rect()
        val current = view.getLocalVisibleRect(rect)
        val isShown = view.isShown
        val hasFocus = view.hasWindowFocus()
        // Hidden when the local visible rect, isShown or window focus fails; no ratio applies
        // here, so a view showing even a sliver stays in the map.
        return !(current && isShown && hasFocus)
    }

    /**
     * Compares the rectangle from getGlobalVisibleRect with the view's full size; a 0/0 division
     * gives NaN, which fails the comparison.
     */
    private fun isViewVisibleEnough(view: View, ratio: Float): Boolean {
        val originW = view.width
        val originH = view.height
        val rect = Rect()
        val currTop = view.getGlobalVisibleRect(rect)
        val isViewed = view.visibility == View.VISIBLE
        val isShown = view.isShown
        if (currTop && isViewed && isShown) {
            val realW = rect.width()
            val realH = rect.height()
            // Width and height each need to reach the ratio; e.g.
            // 100×100 showing 70×70 at 0.7 passes, 69×70 fails on width.
            if (realW * 1.0 / originW >= ratio && realH * 1.0 / originH >= ratio) {
                return true
            }
        }
        return false
    }

    /**
     * Add View relations
     *
     * @param parent Parent View
     * @param child Sub View
     */
    fun addChildView(parent: View?, child: View) {
        parent ?: return
        var children: HashSet<View>? = viewRelations[parent]
        // An absent or emptied set is replaced by a new one.
        if (children == null || children.isEmpty()) {
            children = HashSet()
        }
        if (!children.contains(child)) {
            children.add(child)
        }
        // Stored back every time so that a newly created set is kept.
        viewRelations[parent] = children
    }

    /**
     * Remove View relations
     *
     * @param parent Parent View
     * @param child Sub View
     */
    fun removeChildView(parent: View?, child: View) {
        parent ?: return
        // A set emptied here stays in viewRelations under its parent.
        val children = viewRelations[parent] ?: return
        if (children.contains(child)) {
            children.remove(child)
        }
    }

    /**
     * Release View
     *
     * @param rootView the root view
     */
    fun releaseView(rootView: View?) {
        if (rootView != null) {
            // Only the child set is emptied; the parent key stays in viewRelations until it is
            // collected.
            viewRelations[rootView]?.clear()
        }
        // Also drops this layout's manager from the shared page registry; a null rootView leaves
        // that registry untouched.
        KKExposurePageManager.instance.removeManager(rootView)
    }

    /**
     * 当View的曝光tag发生变化，且此View处于可见状态
     *
     * @param parent root view
     * @param exposureView target view
     * @param exposureTag target view tag
     */
    fun onTagChanged(parent: View?, exposureView: View, exposureTag: Any) {
        parent ?: return
        // Only views registered under this parent are handled.
        val children = viewRelations[parent] ?: return
        if (!children.contains(exposureView)) {
            return
        }
        // Reads the tag still on the view and compares it with exposureTag, so the old model is
        // found only while the view still carries its old tag.
        val tag = exposureView.getTag(-9002) ?: return
        val extras: HashMap<String, Any?>? = exposureView.getTag(-9001) as? HashMap<String, Any?>
        val trackerVisible: IViewExposure? = exposureView.getTag(-9004) as? IViewExposure
        // Reports the old model for a view whose tag differs from the new one, using the extras
        // and listener currently on the view; the map entry itself is removed.
        if (tag != exposureTag && parent is KKTrackerExposureLayout) {
            val lastVisibleViews = parent.lastVisibleViewMap
            if (lastVisibleViews.containsKey(tag)) {
                // Removed from the layout's map so later passes no longer carry the old tag.
                val lastModel = lastVisibleViews.remove(tag)
                lastModel?.run {
                    this.extras = extras
                    this.viewExposure = trackerVisible
                    dispatchModel(this)
                }
            }
        }
    }

    /**
     * The default ratio threshold and the keys that fillExposureParams writes into each new
     * model's extras.
     */
    companion object {

        /**
         * 曝光比率界线值
         */
        private const val EXPOSURE_THRESHOLD: Float = 0.7f

        private const val itemIdKey: String = "ItemId"

        /**
         * Stores the direction flag passed to triggerExposure.
         */
        private const val isUpKey: String = "isUp"

    }
}
