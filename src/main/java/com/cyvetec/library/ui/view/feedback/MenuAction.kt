/*
 * Drives back and forward navigation in a multi-level KKFeedbackMenu through three stacks that
 * move together. Entering a child pushes the clicked item, with a snapshot of the current rows,
 * onto mRoute, and pushes the list's scroll position onto mMenuListLocationPosition. Tapping the
 * header row pops both, restores the parent rows and scroll position, and plays the back
 * animation. showFirst must run first to seed mParentItems, and clear resets all three stacks.
 */
package com.cyvetec.library.ui.view.feedback

import androidx.recyclerview.widget.LinearLayoutManager

import com.cyvetec.library.ui.view.feedback.KKFeedbackMenu.Companion.toFeedbackItemData

/**
 * KKFeedbackMenu的导航管理器，负责多级菜单的返回与前进动作
 */
class MenuAction(val menu: KKFeedbackMenu) {
    /**
     * 点击一级菜单和二级菜单后，需要维护的一直列表
     * first：一级或二级菜单的数据类型
     * second：一级或二级菜单中包含所有可见Item的集合
     */
    private val mRoute =
        mutableListOf<Pair<IMenuItem, MutableList<FeedbackAdapter.FeedbackItemData<IMenuItem>>>>()

    /**
     * 实时维护一级或二级菜单中包含所有可见Item的集合
     */
    private val mParentItems =
        mutableListOf<FeedbackAdapter.FeedbackItemData<IMenuItem>>()

    /**
     * 存储一级或二级菜单的位置
     * first：第一个可见的view的index
     * second：第一个可见的view的itemTop
     */
    private val mMenuListLocationPosition = mutableListOf<Pair<Int, Int>>()


    /**
     * Returns the clicked item of every route entry in a new list, outermost level first.
     */
    private fun getRouteItems(): List<IMenuItem> {
        return mRoute.run {
            val result = mutableListOf<IMenuItem>()
            forEach {
                result.add(it.first)
            }
            result
        }
    }


    fun showFirst(items: List<IMenuItem>?) {
        // mParentItems is appended to, not replaced, so clear() is needed before a first level is
        // shown again.
        toFeedbackItemData(items).run {
            menu.refreshMenu(this)
            // 以下代码将一级菜单的数据直接维护到mParentItems里
            // 其余的二级菜单在进入的时候更新
            mParentItems.addAll(this)
        }
    }

    fun onItemClick(
        items: List<IMenuItem>?,
        item: FeedbackAdapter.FeedbackItemData<out IMenuItem>,
        onClicked: ((List<IMenuItem>, Boolean) -> Boolean)? = null
    ) {
        if (item.isHeader) {
            //标题点击处理
            onHeaderItemClicked(items, item)
        } else {
            //正常Item点击
            onNoHeaderItemClicked(item, onClicked)
        }
    }

    private fun onHeaderItemClicked(
        items: List<IMenuItem>?,
        item: FeedbackAdapter.FeedbackItemData<out IMenuItem>
    ) {
        item.data ?: return
        val routePosition = mRoute.size - 1
        if (routePosition < 0) {
            //当前处于一级菜单
            return
        }
        // With one route entry the parent is the first level, whose rows are rebuilt from items,
        // so items must be the first-level list. Deeper levels restore the snapshot stored when
        // that level was entered.
        if (routePosition == 0) {
            //说明处于二级菜单，返回一级菜单
            //请注意，一级菜单直接维护的是List<IMenuItem>，没有List<FeedbackItemData<*>>
            //所以需要转换
            menu.refreshMenu(toFeedbackItemData(items))
        } else {
            // With route [(A, first-level rows), (B, A's rows)], tapping B's header restores A's
            // rows, header included, then drops the B entry.
            val parent = mRoute[routePosition]
            menu.refreshMenu(parent.second)
            mParentItems.clear()
            mParentItems.addAll(parent.second)
        }
        //维护好菜单的位置关系
        onClickHeaderLocation()
        menu.mMenuAnimation.backParentMenuAnimation()
        mRoute.removeAt(routePosition) //从route中删除当前parent
    }

    private fun onNoHeaderItemClicked(
        item: FeedbackAdapter.FeedbackItemData<out IMenuItem>,
        onClicked: ((List<IMenuItem>, Boolean) -> Boolean)? = null
    ) {
        val route = item.data ?: return
        val childItem = route.getChildItem() //如果有子菜单，使用子菜单的数据刷新
        val routeItems = mutableListOf<IMenuItem>() //整个路由的菜单列表title
        routeItems.addAll(getRouteItems())
        // routeItems lists the clicked items from the outermost level down to this one, for
        // example [A, C] when C is tapped inside A's submenu.
        routeItems.add(route)
        if (childItem == null) {
            // An item without a child closes the menu; the callback below still runs, with false
            // as its second argument.
            menu.dismiss()
        } else {
            //维护父菜单的数据列表
            mRoute.add(route to mutableListOf<FeedbackAdapter.FeedbackItemData<IMenuItem>>().also { list ->
                list.addAll(mParentItems)
            })

            toFeedbackItemData(childItem.getSubItems()).run {
                // The child itself becomes the header row at index 0, and later header taps
                // navigate back from it.
                add(0, FeedbackAdapter.FeedbackItemData(isHeader = true, data = childItem))
                menu.refreshMenu(this)
                //维护好菜单的位置关系
                onClickChildLocation()
                menu.mMenuAnimation.goChildMenuAnimation() //执行动画
                mParentItems.clear()
                mParentItems.addAll(this)
            }
        }
        onClicked?.invoke(routeItems, childItem != null)
    }

    /**
     * 获取menu RecyclerView 的第一个可见的View的位置
     *
     * @return first 菜单列表第一个可见的Item的索引
     * @return second 菜单列表第一个可见的Item的top
     */
    private fun getMenuListLocationInfo(): Pair<Int, Int> {
        val lManager = menu.mRecyclerView?.layoutManager
        return if (lManager is LinearLayoutManager) {
            val position = lManager.findFirstVisibleItemPosition()
            // An empty list gives position -1, whose view lookup is null, so top falls back to 0.
            // A missing layout manager, or one that is not a LinearLayoutManager, gives (0, 0).
            val view = lManager.findViewByPosition(position)
            val top = view?.top ?: 0
            position to top
        } else {
            0 to 0
        }
    }

    /**
     * 子菜单返回父菜单
     */
    private fun onClickHeaderLocation() {
        // An empty stack leaves the scroll position unchanged.
        val posInfo = mMenuListLocationPosition.run {
            val index = size - 1
            if (index >= 0) {
                val pos = this[index]
                this.removeAt(index)
                pos
            } else {
                null
            }
        } ?: return
        menu.scrollToPosition(posInfo.first, posInfo.second)
    }

    /**
     * 父菜单进入子菜单
     */
    private fun onClickChildLocation() {
        //记录父菜单某一个Item点击情况下，菜单列表所处于的位置
        val locationInfo = getMenuListLocationInfo()
        // Saved before scrolling to the top so that the parent position can be restored on the way
        // back.
        mMenuListLocationPosition.add(locationInfo)
        menu.scrollToPosition(0, 0)
    }

    /**
     * Only resets navigation state; the rows the menu currently shows are left as they are.
     */
    fun clear() {
        mMenuListLocationPosition.clear()
        mRoute.clear()
        mParentItems.clear()
    }
}
