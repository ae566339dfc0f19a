/*
 * Renders a membership-center card of spend coupons grouped by week: a four-column grid of week
 * tabs on top and a horizontal list of coupons for the selected tab below. bindData accepts a
 * Banner only when it holds exactly four spendCouponBanners; otherwise it hides the whole item.
 * The shared banner and selectedPosition fields drive both lists. bindSelection starts on the tab
 * whose weekStatus is 1, and a tab click moves the selection only when that tab has coupons. Each
 * selection change calls applySelection and then updateDiscountList, so the tabs and the coupon
 * list stay in step.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.cyvetec.client.library.pay.R2
import com.cyvetec.constant.ViewHolderType
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.libraryrecycler.commonlist.CommonListAdapter
import com.cyvetec.library.libraryrecycler.viewholder.ButterKnifeViewHolder
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.pay.comic.model.Banner
import com.cyvetec.pay.comic.model.VipDiscountWeekModel
import com.cyvetec.pay.member.track.MemberTrack
import com.cyvetec.pay.member.util.MemberCenterActionHelper
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

class MemberVipDiscountVH(itemView: View) : ButterKnifeViewHolder(itemView) {

    companion object {
        /**
         * Column count of the top grid, one row for the four week entries that hasValidData
         * requires.
         */
        private const val DEFAULT_DISCOUNT_GRID_COLUMNS = 4
    }

    @BindView(R2.id.default_image)
    lateinit var defaultImage: ImageView

    @BindView(R2.id.title)
    lateinit var title: KKTextView

    @BindView(R2.id.right_title)
    lateinit var rightTitle: KKTextView

    @BindView(R2.id.top_recycler_view)
    lateinit var topRecyclerView: RecyclerView

    @BindView(R2.id.discount_recycler_view)
    lateinit var discountRecyclerView: RecyclerView

    @BindView(R2.id.bottom_tips)
    lateinit var bottomTips: KKTextView

    private var banner: Banner? = null

    /**
     * Index of the selected tab in banner.spendCouponBanners; -1 means no tab is selected, which
     * happens when no entry has weekStatus 1.
     */
    private var selectedPosition = -1

    private val topAdapter: CommonListAdapter<VipDiscountWeekModel> =
        CommonListAdapter(ViewHolderType.MemberCenterVipDiscountList, object : CommonListAdapter.ItemClickListener<VipDiscountWeekModel> {
            override fun onItemClick(position: Int, model: VipDiscountWeekModel) {
                // Clicking the current tab is ignored. A tab whose spendCouponViews is null or
                // empty cannot be selected, so the click changes nothing.
                if (selectedPosition == position)  return

                val canSelect = banner?.spendCouponBanners?.getOrNull(position)?.spendCouponViews.isNullOrEmpty().not()

                if (canSelect) {
                    selectedPosition = position
                    // 更新 top 指示器
                    applySelection(position)
                    // DO 更新 下方的打折券列表
                    updateDiscountList(position)
                }
            }
        })

    private val discountAdapter: MemberCenterDiscountAdapter = MemberCenterDiscountAdapter()

    /**
     * Listeners and adapters are attached once per holder; bindData only swaps the data they show.
     */
    init {
        bindRightTitleClick()
        initTopRecycler()
        initDiscountRecycler()
    }

    private fun initTopRecycler() {
        val context = itemView.context
        topRecyclerView.layoutManager = GridLayoutManager(context, DEFAULT_DISCOUNT_GRID_COLUMNS, RecyclerView.VERTICAL, false)
        topRecyclerView.adapter = topAdapter
    }

    private fun initDiscountRecycler() {
        val context = itemView.context
        discountRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        discountRecyclerView.adapter = discountAdapter
    }


    private fun bindRightTitleClick() {
        rightTitle.setOnClickListener { view ->
            if (TeenageAspect.isClickAllowed(view)) return@setOnClickListener
            TrackAspect.onViewClickBefore(view)
            val builder = MemberTrack.TrackMemberClickBuilder.create()

            // Example: banner title "A" and right title text "B" give "A-B"; with no banner bound,
            // the template yields "null-B".
            builder.setButtonName("${banner?.title}-${rightTitle.text}")
                .setItemName("满减券")
                .track()

            // Opens the banner's topActionTarget, passing the literal "MembershipCenter" as the
            // last argument.
            MemberCenterActionHelper.openMemberCenter(itemView.context, banner?.topActionTarget, "MembershipCenter")
            TrackAspect.onViewClickAfter(view)
        }
    }


    fun bindData(data: Banner?) {
        // Anything other than exactly four week entries, including a null banner, hides the item
        // and leaves the previously stored banner untouched.
        if (!hasValidData(data)) {
            LogUtils.trace("MemberVipDiscountVH", "data is invalid, data size is ${data?.spendCouponBanners?.size}")
            itemView.visibility = View.GONE
            return
        }

        banner = data
        itemView.visibility = View.VISIBLE

        title.text = data?.title
        rightTitle.text = data?.topActionTarget?.targetGuideName

        bindSelection(data)

    }

    /**
     * 选中逻辑, 根据 banner 的  weekStatus 来选择 top 指示器
     */
    private fun bindSelection(data: Banner?) {
        if (data == null) return

        // Example: weekStatus values [0, 1, 1, 0] give index 1, the first match. Values [0, 0, 0,
        // 0] give -1, which applySelection writes into every item's week and which
        // updateDiscountList turns into the empty-state view.
        val selectIndex = findSelectedIndex(data)
        selectedPosition = selectIndex
        applySelection(selectedPosition)
        updateDiscountList(selectedPosition)
    }


    /**
     * 更新 Top 状态
     */
    private fun applySelection(index: Int) {
        val list = banner?.spendCouponBanners
        // Every item carries the selected index in week, so the top adapter receives the selection
        // together with the list.
        list?.forEach { it.week = index }
        topAdapter.setData(list)
    }


    /**
     * 更新下方列表
     */
    private fun updateDiscountList(index: Int) {
        // getOrNull sends an index of -1 or one past the end into the empty branch instead of
        // throwing.
        val child = banner?.spendCouponBanners?.getOrNull(index)
        val listEmpty = CollectionUtils.isEmpty(child?.spendCouponViews)
        if (listEmpty) {
            defaultImage.visibility = View.VISIBLE
            discountRecyclerView.visibility = View.GONE
            bottomTips.visibility = View.VISIBLE
            bottomTips.text = "更多满减券敬请期待！"

        } else {
            defaultImage.visibility = View.GONE
            discountRecyclerView.visibility = View.VISIBLE
            // Resets the scroll position so a newly selected week starts at its first coupon, not
            // at the previous offset.
            discountRecyclerView.scrollToPosition(0)

            discountAdapter.updateData(child, banner?.topActionTarget)
            bottomTips.text = child?.description
            // The tips show only when the description has non-blank text; a null or blank
            // description hides them.
            bottomTips.visibility = if (child?.description?.isNotBlank() == true) View.VISIBLE else View.GONE
        }
    }


    private fun findSelectedIndex(banner: Banner): Int {
        // A null list gives 0, but bindData never gets here with one because hasValidData demands
        // four entries.
        val spendCouponBanners = banner.spendCouponBanners ?: return 0

        spendCouponBanners.forEachIndexed { index, item ->
            if (item.weekStatus == 1) {
                return index
            }
        }

        return -1
    }


    private fun hasValidData(banner: Banner?): Boolean {
        // Requires exactly four week entries, the same count as the grid's columns.
        return CollectionUtils.sizeOf(banner?.spendCouponBanners) == 4
    }

}
