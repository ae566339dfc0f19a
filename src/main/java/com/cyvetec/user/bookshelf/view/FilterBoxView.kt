/*
 * Builds a bookshelf filter bar of four tabs (content, sort, pay and status), each opening its own
 * dropdown RecyclerView over a shared mask. Tab clicks go through toggleFilter and switchFilter,
 * which call updateTabState to open one list and close the others. A tap on the mask or on an item
 * closes every list. Each item click updates the tab label and calls that tab's listener with the
 * chosen position. setFilterData must run before selectFilters or any item click, because the
 * handlers index into the stored model lists, and a tip popup anchored above the pay tab selects
 * pay item 1 when tapped.
 */
package com.cyvetec.user.bookshelf.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.bookshelf.R
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.keyValueStorage.sp.KvManager
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.library.ui.shadow.KKShadowLayout
import com.cyvetec.user.bookshelf.adapter.BookShelfFilterAdapter
import com.cyvetec.user.bookshelf.model.BookShelfFilterModel
import com.cyvetec.user.bookshelf.model.FilterFreeModel

/**
 * Tab index 0 to 3 maps to content, sort, pay and status. This order must match the child order in
 * both first_level_filter_container and fl_filter, since switchFilter and the tip helpers look
 * views up by child position.
 */
class FilterBoxView : FrameLayout {
    /**
     * Shared backdrop shown while a dropdown is open; clicking it closes all four tabs.
     */
    private var maskView: View? = null
    private var filterBoxContainer: KKShadowLayout? = null
    private var filterContainer: FrameLayout? = null
    private var contentList: RecyclerView? = null
    private var sortList: RecyclerView? = null
    private var payList: RecyclerView? = null
    private var statusList: RecyclerView? = null

    private var contentView: FilterView? = null
    private var sortView: FilterView? = null
    private var payView: FilterView? = null
    private var statusView: FilterView? = null
    private var firstLevelContainer: LinearLayout? = null
    private var tipFilterView: FilterView? = null

    private var contentAdapter: BookShelfFilterAdapter? = null
    private var sortAdapter: BookShelfFilterAdapter? = null
    private var payAdapter: BookShelfFilterAdapter? = null
    private var statusAdapter: BookShelfFilterAdapter? = null

    /**
     * Kept alongside the adapters so the item click handlers and selectFilters can read labels by
     * position; they are the same list instances passed to setFilterData.
     */
    private var contentModels: List<BookShelfFilterModel> = ArrayList()
    private var sortModels: List<BookShelfFilterModel> = ArrayList()
    private var payModels: List<BookShelfFilterModel> = ArrayList()
    private var statusModels: List<BookShelfFilterModel> = ArrayList()

    /**
     * Each listener receives the clicked item position; for content, pay and status, position 0 is
     * shown with the default tab title instead of a model label.
     */
    var contentFilterListener: ((Int) -> Unit)? = null
    var sortFilterListener: ((Int) -> Unit)? = null
    var payFilterListener: ((Int) -> Unit)? = null
    var statusFilterListener: ((Int) -> Unit)? = null

    /**
     * Text for the pay tab tip; null or empty keeps setTipsVisible from showing the popup.
     */
    var tipText: String? = null
    private var tipPopup: PopupWindow? = null
    /**
     * Natural size of the tip layout, measured once when the popup is built and used to centre it
     * over the pay tab.
     */
    private var tipHeight: Int = 0
    private var tipWidth: Int = 0

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initViews(context)
    }

    private fun initViews(context: Context) {
        // Inflates the layout into this FrameLayout itself, so every findViewById below resolves
        // inside it; clipChildren set to false lets children draw beyond their parent's bounds.
        inflate(context, R.layout.view_filter_box, this)
        clipChildren = false

        maskView = findViewById(R.id.view_mask)
        filterContainer = findViewById(R.id.fl_filter)
        filterBoxContainer = findViewById(R.id.filter_box_container)
        contentList = findViewById(R.id.rv_filter_content)
        sortList = findViewById(R.id.rv_filter_sort)
        payList = findViewById(R.id.rv_filter_pay)
        statusList = findViewById(R.id.rv_filter_status)

        contentView = findViewById(R.id.tv_content)
        sortView = findViewById(R.id.tv_sort)
        payView = findViewById(R.id.tv_pay)
        statusView = findViewById(R.id.tv_status)
        filterBoxContainer?.clipToOutline = false

        firstLevelContainer = findViewById<LinearLayout?>(R.id.first_level_filter_container)

        initRecyclers()
        bindClickListeners()
    }

    private fun initRecyclers() {
        contentAdapter = BookShelfFilterAdapter().apply {
            // Item click hides the list and mask and resets every tab to its closed state, then
            // labels the tab: position 0 restores the default content-type title, and any other
            // position shows that model's text.
            itemClickListener = {
                contentList?.visibility = View.GONE
                maskView?.visibility = View.GONE
                resetFilterStates()
                if (it == 0) {
                    contentView?.setFilterText(
                        ResourcesUtils.getString(R.string.bookshelf_filter_content_type),
                        true
                    )
                } else {
                    contentView?.setFilterText(contentModels[it].text.orEmpty(), true)
                }
                contentFilterListener?.invoke(it)
            }
        }
        // Each dropdown starts hidden and only becomes visible through updateTabState.
        contentList?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        contentList?.adapter = contentAdapter
        contentList?.visibility = View.GONE

        sortAdapter = BookShelfFilterAdapter().apply {
            // Sort has no default entry, so every position, including 0, shows its model text; the
            // index is also saved under key_filter_sort_index in the default key-value store
            // before the listener runs.
            itemClickListener = {
                sortList?.visibility = View.GONE
                maskView?.visibility = View.GONE
                resetFilterStates()
                sortView?.setFilterText(sortModels[it].text.orEmpty(), true)
                KvManager.getDefaultOperation().putInt("key_filter_sort_index", it)
                sortFilterListener?.invoke(it)
            }
        }
        sortList?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        sortList?.adapter = sortAdapter
        sortList?.visibility = View.GONE

        payAdapter = BookShelfFilterAdapter().apply {
            // Same flow as the content handler; clearTips also runs this handler directly with
            // position 1.
            itemClickListener = {
                payList?.visibility = View.GONE
                maskView?.visibility = View.GONE
                resetFilterStates()
                if (it == 0) {
                    payView?.setFilterText(
                        ResourcesUtils.getString(R.string.bookshelf_filter_pay_type),
                        true
                    )
                } else {
                    payView?.setFilterText(payModels[it].text.orEmpty(), true)
                }
                payFilterListener?.invoke(it)
            }
        }
        payList?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        payList?.adapter = payAdapter
        payList?.visibility = View.GONE

        statusAdapter = BookShelfFilterAdapter().apply {
            itemClickListener = {
                statusList?.visibility = View.GONE
                maskView?.visibility = View.GONE
                resetFilterStates()

                if (it == 0) {
                    statusView?.setFilterText(
                        ResourcesUtils.getString(R.string.bookshelf_filter_update_status),
                        true
                    )
                } else {
                    statusView?.setFilterText(statusModels[it].text.orEmpty(), true)
                }
                statusFilterListener?.invoke(it)
            }
        }
        statusList?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        statusList?.adapter = statusAdapter
        statusList?.visibility = View.GONE

        // The mask starts hidden so nothing covers the bar until a tab opens.
        maskView?.visibility = View.GONE
    }

    fun setFilterData(
        contentList: List<BookShelfFilterModel>,
        sortList: List<BookShelfFilterModel>,
        payList: List<BookShelfFilterModel>,
        statusList: List<BookShelfFilterModel>
    ) {
        // Each list is stored before its adapter gets it and a full refresh, so a click made right
        // after this call reads labels from the same data the adapter shows.
        contentModels = contentList
        contentAdapter?.setFilterModels(contentList)
        contentAdapter?.notifyDataSetChanged()

        sortModels = sortList
        sortAdapter?.setFilterModels(sortList)
        sortAdapter?.notifyDataSetChanged()

        payModels = payList
        payAdapter?.setFilterModels(payList)
        payAdapter?.notifyDataSetChanged()

        statusModels = statusList
        statusAdapter?.setFilterModels(statusList)
        statusAdapter?.notifyDataSetChanged()
    }

    /**
     * Each index is applied only when it fits its list. With three sort models, sort = 3 fails 3
     * <= 2 and is skipped, and an empty list gives size - 1 = -1, so even index 0 is skipped.
     * Indices are expected to be non-negative. Besides the adapter's selected position, the
     * model's own selected flag is set.
     */
    fun selectFilters(content: Int, sort: Int, pay: Int, status: Int) {
        if (content <= contentModels.size - 1) {
            contentModels[content].selected = true
            contentAdapter?.setSelectedPosition(content)
            contentAdapter?.notifyItemChanged(content)
            if (content == 0) {
                // Position 0 shows a fixed label rather than the model text.
                contentView?.setFilterText("内容类型", true)
            } else {
                contentView?.setFilterText(contentModels[content].text.orEmpty(), true)
            }
        }
        if (sort <= sortModels.size - 1) {
            sortModels[sort].selected = true
            sortAdapter?.setSelectedPosition(sort)
            sortAdapter?.notifyItemChanged(sort)
            sortView?.setFilterText(sortModels[sort].text.orEmpty(), true)
        }
        if (pay <= payModels.size - 1) {
            payModels[pay].selected = true
            payAdapter?.setSelectedPosition(pay)
            payAdapter?.notifyItemChanged(pay)
            if (pay == 0) {
                payView?.setFilterText("付费方式", true)
            } else {
                payView?.setFilterText(payModels[pay].text.orEmpty(), true)
            }
        }
        if (status <= statusModels.size - 1) {
            statusModels[status].selected = true
            statusAdapter?.setSelectedPosition(status)
            statusAdapter?.notifyItemChanged(status)
            if (status == 0) {
                statusView?.setFilterText(
                    ResourcesUtils.getString(R.string.bookshelf_filter_update_status), true
                )
            } else {
                statusView?.setFilterText(statusModels[status].text.orEmpty(), true)
            }
        }
    }

    private fun bindClickListeners() {
        // Puts all four tabs into the same closed state that resetFilterStates produces:
        // deactivated, list hidden and setStatus(true). It then hides the mask.
        maskView?.setOnClickListener {
            for (i in 0..3) {
                updateTabState(i, false, false, true)
            }
            maskView?.visibility = View.GONE
        }

        contentView?.setOnClickListener { toggleFilter(it as? FilterView, 0) }
        sortView?.setOnClickListener { toggleFilter(it as? FilterView, 1) }
        payView?.setOnClickListener { toggleFilter(it as? FilterView, 2) }
        statusView?.setOnClickListener { toggleFilter(it as? FilterView, 3) }
    }

    fun showGuide(activity: Activity, model: FilterFreeModel?) {
        // Runs only when the pay tab exposes a target view. The tab shows a temporary label while
        // the guide is up, and the saved text, or an empty string if there was none, is restored
        // in the guide's completion callback.
        payView?.getTargetView()?.run {
            val originText = payView?.getFilterContentView()?.text?.toString() ?: ""
            payView?.setFilterText("免费", true)
            BookShelfGuideViewUtil.showBookShelfGuide(activity, this, model) {
                payView?.setFilterText(originText, true)
            }
        }
    }

    /**
     * Any open tip popup is dismissed before the tab state changes.
     */
    private fun toggleFilter(filterView: FilterView?, index: Int) {
        setTipsVisible(false)
        switchFilter(index)
    }

    // Collapses the tab if it is already open, otherwise opens it and closes the others
    private fun switchFilter(index: Int) {
        // Views are found by child position, so index must match the layout order of both
        // containers.
        val tvFilter = firstLevelContainer?.getChildAt(index) as? FilterView
        val targetList = filterContainer?.getChildAt(index) as? RecyclerView
        // A second tap on an open tab closes it. Otherwise the chosen tab is activated with its
        // list shown and setStatus(false), while the other three are deactivated, hidden and get
        // setStatus(true); for example, index 2 opens pay and closes content, sort and status.
        if (tvFilter != null && tvFilter.isActivated) {
            tvFilter.isActivated = false
            targetList?.visibility = View.GONE
            maskView?.visibility = View.GONE
            tvFilter.setStatus(true)
        } else {
            for (i in 0..3) {
                updateTabState(i, i == index, i == index, i != index)
            }
            maskView?.visibility = View.VISIBLE
        }
    }

    /**
     * Hides the lists and mask only; each tab's activated state and status are left unchanged.
     */
    fun hideAllLists() {
        contentList?.visibility = View.GONE
        sortList?.visibility = View.GONE
        payList?.visibility = View.GONE
        statusList?.visibility = View.GONE
        maskView?.visibility = View.GONE
    }

    /**
     * selected drives isActivated, which switchFilter reads to choose between opening and closing;
     * showList drives the dropdown visibility, and statusSelected is passed to setStatus. Indices
     * outside 0 to 3 change nothing.
     */
    private fun updateTabState(index: Int, selected: Boolean, showList: Boolean, statusSelected: Boolean) {
        when (index) {
            0 -> {
                contentView?.isActivated = selected
                contentList?.visibility = if (showList) View.VISIBLE else View.GONE
                contentView?.setStatus(statusSelected)
            }
            1 -> {
                sortView?.isActivated = selected
                sortList?.visibility = if (showList) View.VISIBLE else View.GONE
                sortView?.setStatus(statusSelected)
            }
            2 -> {
                payView?.isActivated = selected
                payList?.visibility = if (showList) View.VISIBLE else View.GONE
                payView?.setStatus(statusSelected)
            }
            3 -> {
                statusView?.isActivated = selected
                statusList?.visibility = if (showList) View.VISIBLE else View.GONE
                statusView?.setStatus(statusSelected)
            }
        }
    }

    /**
     * Writes the tip into item 1 of the pay adapter; passing null clears it there as well.
     */
    fun setTips(tips: String?) {
        tipText = tips
        getAdapterHasTips()?.updateItemText(1, tipText)
    }

    fun setTipsVisible(visible: Boolean) {
        // Showing requires a non-empty tipText; every other call dismisses the popup if one
        // exists.
        if (visible && !tipText.isNullOrEmpty()) {
            showTipPopup()
        } else {
            tipPopup?.dismiss()
        }
    }

    private fun showTipPopup() {
        // The popup is built once and reused, so the tip text in its view is set only on this
        // first build.
        if (tipPopup == null) {
            val viewRoot = LayoutInflater.from(context).inflate(R.layout.view_filter_tip, null)
            viewRoot.findViewById<KKTextView>(R.id.filter_tips).apply {
                paint.isFakeBoldText = true
                text = tipText.orEmpty()
            }
            tipPopup = PopupWindow(context)
            tipPopup?.width = ViewGroup.LayoutParams.WRAP_CONTENT
            tipPopup?.height = ResourcesUtils.dp2Px(36)
            tipPopup?.contentView = viewRoot
            tipPopup?.isOutsideTouchable = false
            tipPopup?.isTouchable = true
            tipPopup?.setBackgroundDrawable(ResourcesUtils.getDrawable(R.color.color_transparen))

            // Tapping the tip applies pay item 1 through clearTips before the popup closes.
            tipPopup?.contentView?.setOnClickListener {
                clearTips()
                tipPopup?.dismiss()
            }
            // measure(0, 0) passes unspecified measure specs, which yields the layout's natural
            // size.
            viewRoot.measure(0, 0)
            tipHeight = viewRoot.measuredHeight
            tipWidth = viewRoot.measuredWidth
        }

        val anchor = getFilterViewHasTips()?.getTargetView()
        anchor?.run {
            val location = IntArray(2)
            getLocationOnScreen(location)
            // Centres the popup on the anchor and lifts it above it. For an anchor at (100, 500)
            // sized 80 by 40, with a 60 by 30 tip and 3dp at 9px, x = 100 + 40 - 30 = 110 and y =
            // 500 - 40 - 30 - 9 = 421.
            val xShow = location[0] + width / 2 - tipWidth / 2
            val yShow = location[1] - height - tipHeight - ResourcesUtils.dp2Px(3)
            tipPopup?.showAtLocation(this, Gravity.NO_GRAVITY, xShow, yShow)
        }
    }

    /**
     * Removes the tip from pay item 1, marks that item selected and runs the pay click handler
     * with position 1. That handler closes the lists, labels the pay tab from payModels[1] and
     * calls payFilterListener(1), so payModels must hold at least two entries. tipText is then
     * cleared, so later calls to setTipsVisible(true) show nothing.
     */
    private fun clearTips() {
        getAdapterHasTips()?.run {
            updateItemText(1, null)
            selectItem(1)
            itemClickListener?.invoke(1)
        }
        tipText = null
    }

    // The tip belongs to the pay filter, the third tab
    private fun getFilterViewHasTips(): FilterView? {
        // Looked up once and cached, so later changes to the container's children are not picked
        // up.
        if (tipFilterView == null) {
            tipFilterView = firstLevelContainer?.getChildAt(2) as? FilterView
        }
        return tipFilterView
    }

    /**
     * Not cached: the adapter is read from child 2 of the list container on each call. The result
     * is null if that child is not a RecyclerView backed by a BookShelfFilterAdapter.
     */
    private fun getAdapterHasTips(): BookShelfFilterAdapter? {
        val list = filterContainer?.getChildAt(2) as? RecyclerView
        return list?.adapter as? BookShelfFilterAdapter
    }

    /**
     * Closes all four tabs the way an item click needs: deactivated, list hidden and
     * setStatus(true). The mask is left to the caller.
     */
    private fun resetFilterStates() {
        for (i in 0..3) {
            updateTabState(i, false, false, true)
        }
    }

    companion object {}
}
