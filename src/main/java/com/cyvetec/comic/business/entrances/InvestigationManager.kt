/*
 * Keeps a process-wide list of survey items and places a survey overlay into a container view.
 * Callers feed items through updateItems. showItemForPage then picks the first item whose showPage
 * matches and adds a left or right InvestigationLayerBase. The layer is tagged so removeLayer can
 * find it and a second add is skipped. A click removes the item from the list and tracks a click;
 * an exposure reports to the server and tracks an exposure. All state lives in the companion
 * object, so every caller shares it.
 */
package com.cyvetec.comic.business.entrances

import com.cyvetec.community.bean.remote.EmptyResponse
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.cyvetec.comic.rest.model.InvestigationItem
import com.cyvetec.comic.ui.view.InvestigationLayerBase
import com.cyvetec.comic.ui.view.InvestigationLayerLeft
import com.cyvetec.comic.ui.view.InvestigationLayerRight
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.net.BizAPIRestClient
import com.cyvetec.track.entity.ResearchModuleExpOrClk

/**
 *
 * 描述：问卷调查管理类
 */
class InvestigationManager {

    /**
     * The shared state lives here, so callers use these functions without creating an instance.
     */
    companion object{

        //问卷调查展示位置
        private var topLeftPosition = 1 //左上
        /**
         * Codes 1 to 3 put the layer on the start side; createLayer and createLayoutParams both
         * match showPosition against these codes.
         */
        private var bottomLeftPosition = 2 //左下
        private var centerLeftPosition = 3 //左中
        /**
         * Codes 4 to 6 are the end-side placements. createLayer sends any showPosition outside 1
         * to 3, these included, to InvestigationLayerRight.
         */
        private var topRightPosition = 4 //右上
        private var bottomRightPosition = 5 //右下
        private var centerRightPosition = 6 //右中

        /**
         * Tag set on every added layer; addLayer and removeLayer both locate an existing overlay
         * by it.
         */
        private var layerTag = "InvestigationLayer"

        /**
         * 120 dp converted to pixels once, when the companion initializes. It is applied only to
         * top or bottom placements; center placements get no margin.
         */
        private val marginPx = dp2px(120)

        /**
         * Null until the first updateItems call. After that, it holds a new list containing only
         * the non-null entries.
         */
        private var items: MutableList<InvestigationItem>? = null

        fun updateItems(items: List<InvestigationItem>?) {
            // Replaces the whole list. A null input yields an empty list rather than null, so
            // later lookups simply find nothing.
            this.items = items.filterNonNull()
        }

        private fun List<InvestigationItem?>?.filterNonNull(): MutableList<InvestigationItem> {
            // Builds a new ArrayList, so later removals never touch the caller's list. Null
            // entries are dropped: for example, [a, null, b] becomes [a, b].
            return ArrayList<InvestigationItem>().apply { this@filterNonNull?.forEach{ if (it != null) add(it) } }
        }

        fun removeItem(item: InvestigationItem) {
            // Removes by equality; nothing happens if items is still null or the item is absent.
            items?.remove(item)
        }

        fun trackItemClick(item: InvestigationItem) {
            // The clicked survey is dropped from the list so findItemByPage cannot pick it again.
            // The click is then tracked with the page name and survey id.
            items?.remove(item)
            ResearchModuleExpOrClk.create()
                    .triggerPage(pageNameOf(item))
                    .surveyId(item.id)
                    .trackClk()
        }

        fun trackItemExposure(item: InvestigationItem) {
            // The server report is issued before tracking. Unlike a click, an exposure leaves the
            // item in the list, so it can be shown again.
            BizAPIRestClient.reportInvestigationExp(item.id).execute<EmptyResponse>()
            ResearchModuleExpOrClk.create()
                    .triggerPage(pageNameOf(item))
                    .surveyId(item.id)
                    .trackExp()
        }

        /**
         * Does nothing if view is not a ViewGroup or if no item matches page.
         */
        fun showItemForPage(page: Int, view: View?) {
            (view as? ViewGroup)?.let { group ->
                findItemByPage(page)?.let {
                    addLayer(group, it)
                }
            }
        }

        /**
         * Only a view carrying layerTag that is also an InvestigationLayerBase gets removed.
         */
        fun removeLayer(view: View?) {
            (view as? ViewGroup)?.let { group ->
                (group.findViewWithTag<View>(layerTag) as? InvestigationLayerBase)?.let { group.removeView(it) }
            }
        }

        /**
         * Maps showPage to a tracking page name: 1, 2 and 3 give the names below, and any other
         * value gives the fallback string.
         */
        private fun pageNameOf(item: InvestigationItem): String {
            return when (item.showPage) {
                1 -> "HomeAttentionPage"
                2 -> "TopicPage"
                3 -> "ComicPage"
                else -> "无"
            }
        }

        /**
         * Linear scan that returns the first match. For example, items with pages [2, 3, 2] and
         * page 2 return the first item. A null list or no match gives null.
         */
        private fun findItemByPage(page: Int): InvestigationItem? {
            items?.forEach {
                if (it.showPage == page) {
                    return it
                }
            }
            return null
        }

        private fun addLayer(group: ViewGroup, item: InvestigationItem) {
            // Returns early when group already holds a view with layerTag that is an
            // InvestigationLayerBase, so repeated calls do not stack layers.
            group.findViewWithTag<View>(layerTag).let {
                (it is InvestigationLayerBase)
            }.let {
                if (it) {
                    return
                }
            }
            val context = group.context
            val layer = createLayer(context, item)
            // The tag must be set before adding, so that later addLayer and removeLayer calls can
            // find this layer.
            layer.tag = layerTag
            layer.bindData(item)
            // The params type follows the container class, because the placement rules only take
            // effect with matching LayoutParams.
            val params = createLayoutParams(item, group)
            group.addView(layer, params)
        }

        private fun createLayer(context: Context, item: InvestigationItem): InvestigationLayerBase {
            // Positions 1 to 3 pick the left layer; every other value, unknown ones included,
            // picks the right layer.
            return when (item.showPosition) {
                topLeftPosition, bottomLeftPosition, centerLeftPosition -> InvestigationLayerLeft(context)
                else -> InvestigationLayerRight(context)
            }
        }

        /**
         * Builds WRAP_CONTENT params for a RelativeLayout or a CoordinatorLayout, with FrameLayout
         * params as the fallback. Each type expresses the same six placements, as rules or as
         * gravity.
         */
        private fun createLayoutParams(item: InvestigationItem, group: ViewGroup): ViewGroup.LayoutParams {
            val margin = marginPx
            if (group is RelativeLayout) {
                return RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    // An unknown showPosition matches no branch and leaves these params with no
                    // rules and no margin.
                    when (item.showPosition) {
                        topLeftPosition -> {
                            // Top placements sit 120 dp below the top edge; bottom placements sit
                            // the same distance above the bottom edge.
                            topMargin = margin
                            addRule(RelativeLayout.ALIGN_PARENT_TOP)
                            addRule(RelativeLayout.ALIGN_PARENT_START)
                        }
                        bottomLeftPosition -> {
                            bottomMargin = margin
                            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                            addRule(RelativeLayout.ALIGN_PARENT_START)
                        }
                        centerLeftPosition -> {
                            // Center placements take no margin, only vertical centering.
                            addRule(RelativeLayout.CENTER_VERTICAL)
                            addRule(RelativeLayout.ALIGN_PARENT_START)
                        }
                        topRightPosition -> {
                            topMargin = margin
                            addRule(RelativeLayout.ALIGN_PARENT_TOP)
                            addRule(RelativeLayout.ALIGN_PARENT_END)
                        }
                        bottomRightPosition -> {
                            bottomMargin = margin
                            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                            addRule(RelativeLayout.ALIGN_PARENT_END)
                        }
                        centerRightPosition -> {
                            addRule(RelativeLayout.CENTER_VERTICAL)
                            addRule(RelativeLayout.ALIGN_PARENT_END)
                        }
                    }
                }
            } else if (group is CoordinatorLayout) {
                // A CoordinatorLayout places children by gravity, so START or END is combined with
                // a vertical gravity instead of rules.
                return CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    when (item.showPosition) {
                        topLeftPosition -> {
                            topMargin = margin
                            gravity = Gravity.START or Gravity.TOP
                        }
                        bottomLeftPosition -> {
                            bottomMargin = margin
                            gravity = Gravity.START or Gravity.BOTTOM
                        }
                        centerLeftPosition -> {
                            gravity = Gravity.START or Gravity.CENTER_VERTICAL
                        }
                        topRightPosition -> {
                            topMargin = margin
                            gravity = Gravity.END or Gravity.TOP
                        }
                        bottomRightPosition -> {
                            bottomMargin = margin
                            gravity = Gravity.END or Gravity.BOTTOM
                        }
                        centerRightPosition -> {
                            gravity = Gravity.END or Gravity.CENTER_VERTICAL
                        }
                    }
                }
            } else {
                // Fallback for every other ViewGroup. The gravities and margins mirror the
                // CoordinatorLayout branch, and an unknown showPosition leaves gravity unset.
                return FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    when (item.showPosition) {
                        topLeftPosition -> {
                            topMargin = margin
                            gravity = Gravity.START or Gravity.TOP
                        }
                        bottomLeftPosition -> {
                            bottomMargin = margin
                            gravity = Gravity.START or Gravity.BOTTOM
                        }
                        centerLeftPosition -> {
                            gravity = Gravity.START or Gravity.CENTER_VERTICAL
                        }
                        topRightPosition -> {
                            topMargin = margin
                            gravity = Gravity.END or Gravity.TOP
                        }
                        bottomRightPosition -> {
                            bottomMargin = margin
                            gravity = Gravity.END or Gravity.BOTTOM
                        }
                        centerRightPosition -> {
                            gravity = Gravity.END or Gravity.CENTER_VERTICAL
                        }
                    }
                }
            }
        }

    }

}
