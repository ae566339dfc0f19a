package com.cyvetec.comic.business.find.recmd2.holder

import android.content.Context
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.business.find.FindModuleClickPresent
import com.cyvetec.comic.business.find.FindTabManager
import com.cyvetec.comic.business.find.recmd2.FindContainer
import com.cyvetec.comic.business.find.recmd2.IKCardActionListener
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.OnBindViewHolderListener
import com.cyvetec.comic.business.find.recmd2.adapter.FindRankAdapter
import com.cyvetec.comic.business.find.recmd2.model.CardChildViewModel
import com.cyvetec.comic.business.find.recmd2.track.FindTracker
import com.cyvetec.comic.business.find.recmd2.view.ArrayTitleView
import com.cyvetec.comic.manager.DataCategoryManager
import com.cyvetec.comic.ui.view.PageRecyclerView
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.crash.aop.AopRecyclerViewUtil
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.businessbase.util.isEmpty
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.collector.exposure.ExposureModule
import com.cyvetec.library.collector.exposure.Section
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.libraryrecycler.RecyclerViewUtils
import com.cyvetec.library.libraryrecycler.ext.bindView
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.entity.UserDefinedTabFindPageClkModel
import com.cyvetec.track.horadric.aop.TrackAspect

/**
 * Shows a ranking card as a paged horizontal grid with a title tab strip above it and a blurred
 * background behind it. The code treats every nine consecutive adapter items as one page and one
 * page as one entry of bannerList. Tab changes, page scrolls and exposure registration all use
 * that nine-per-page arithmetic.
 */
class RankCardVH(container:IKCardContainer, context: Context, itemView: View) :
    ICardVH(container, context, itemView), View.OnClickListener,
    ArrayTitleView.OnPageChangeListener {
    private val titleView by bindView<ArrayTitleView>(R.id.title_view)
    private val more by bindView<View>(R.id.more)
    private val blurView by bindView<KKSimpleDraweeView>(R.id.blur_view)
    private val blurTopView by bindView<View>(R.id.blur_top_view)
    private val pageRecyclerView by bindView<PageRecyclerView>(R.id.recycler_view)
    /**
     * Recomputes impression items on every scroll. It returns first when AopRecyclerViewUtil
     * reports the RecyclerView as not valid, so no impression work runs then.
     */
    private val onScrollListener = object : RecyclerView.OnScrollListener(){
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (!AopRecyclerViewUtil.isValid(recyclerView)) return
            super.onScrolled(recyclerView, dx, dy)
            exposureHandler?.calculateImpItems()
        }
    }
    private var adapter:FindRankAdapter? = null
    /**
     * Index of the currently shown page, computed in updatePosition as column position divided by
     * three. getCurrentPage, getTitle, buildTrackKey and the click position math all read it.
     */
    private var position: Int = 0
    /**
     * Last URL requested for the blurred background, kept so the same image is not loaded again
     * when the page changes.
     */
    private var blurUrl:String? = null

    init {
        // With a span count of 3 and horizontal orientation, each column holds three items stacked
        // vertically.
        val gridLayoutManager = GridLayoutManager(context, 3, RecyclerView.HORIZONTAL, false)
        titleView.setOnPageChangeListener(this)
        RecyclerViewUtils.disableItemAnimations(pageRecyclerView)
        // Column position changes from the pager are passed to updatePosition, which keeps the
        // tab, the page index and the blur image in step with scrolling.
        pageRecyclerView.setCallback(object : PageRecyclerView.PositionCallback {
            override fun onPositionChanged(position: Int) {
                updatePosition(position)
            }
        })
        pageRecyclerView.setHasFixedSize(false)
        pageRecyclerView.setLayoutManager(gridLayoutManager)
        pageRecyclerView.addOnScrollListener(onScrollListener)
        more.setOnClickListener(this)
        UIUtil.setStrokeAndFillBackground(blurTopView, 0, UIUtil.getColorById(R.color.color_40_alpha_black),
            0, dp2px(4))
        // 按下和移动时禁止外层 ViewPager 拦截触摸事件，抬起或取消时恢复
        itemView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> (container as? FindContainer)?.viewPager?.requestDisallowInterceptTouchEvent(true)
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> (container as? FindContainer)?.viewPager?.requestDisallowInterceptTouchEvent(false)
                }
                // Returning false does not consume the event, so the item view still handles it
                // normally after the parent interception flag is set.
                return false
            }
        })
    }

    /**
     * Registers the whole card as a single exposure section only when cardPosition equals
     * adapterPosition, then rebuilds the titles, the adapter and the page layout from bannerList.
     */
    override fun refresh() {
        if(cardPosition == adapterPosition) {
            Section.create(adapterPosition)
                .addView(itemView)
                .isTotalHolder(true)
                .let {
                    exposureHandler?.register(it)
                }
        }

        if(cardData.groupViewModel.moreButton != null){
            more.visibility = View.VISIBLE
        }else {
            more.visibility = View.GONE
        }
        // A null or empty bannerList returns here, after the more button's visibility has already
        // been updated, and leaves the earlier titles and adapter in place.
        val list = cardData.groupViewModel.bannerList ?: return
        if(isEmpty(list)){
            return
        }
        // Titles follow bannerList order, and the children of all banners are joined into one flat
        // list. For example, two banners with nine children each give items 0–8 on page 0 and
        // items 9–17 on page 1. A banner with empty bannerChildren adds a title but no items.
        val titles = arrayOfNulls<String>(list.size)
        val allChildData = arrayListOf<CardChildViewModel>()
        var position = 0
        for(child in list){
            titles[position] = child.title
            if(!isEmpty(child.bannerChildren)){
                allChildData.addAll(child.bannerChildren!!)
            }
            position++
        }
        titleView.setTitles(titles)
        // A new adapter is built on every refresh, so any click listener and bind listener is
        // replaced with it.
        adapter = FindRankAdapter(context, allChildData, object : IKCardActionListener<CardChildViewModel?>{
            override fun onCardAction(data: CardChildViewModel?, extraData: Any?) {
                if(data == null) return
                // trackKey is written on the shared groupViewModel before performCoverAction and
                // reportGroupClick run. It uses the title of the page currently shown.
                cardData.groupViewModel.trackKey = buildTrackKey()
                container.findPresent?.performCoverAction(context, data, cardData.groupViewModel)
                FindModuleClickPresent.reportGroupClick(cardData.groupViewModel,data,container)

                // 当前页内的位置，从1开始
                val position = if (extraData is Int) extraData -(getCurrentPage() * 9) + 1 else 0
                // The value is "new" only for a new user whose findTrack is not enabled according
                // to Utility.isTrue. Every other case gives "old".
                val isByNew = if (FindTabManager.getInstance().isNewUser) {
                    if (!Utility.isTrue(container.findTrack?.isTrackEnabled)) "new" else "old"
                } else {
                    "old"
                }
                FindTracker.reportTabClick(
                    UserDefinedTabFindPageClkModel.build()
                        .secondEntrance(Utility.isTrue(container.findTrack?.isTrackEnabled))
                        .setDefinedTabName(container.findTrack?.pageNameOrNone ?: "无")
                        .setTabModuleID("${cardData.groupViewModel.moduleId}")
                        .setTabModuleType(getModuleType())
                        .setTabModuleInsidePos(position)
                        .setTabModuleTitle(getTitle())
                        .setGenderType(DataCategoryManager.getInstance().currentEditionName)
                        .tabModulePos(cardData.groupViewModel.selectedIndex + 1)
                        .returnModuleSource(cardData.groupViewModel.strategy ?: "")
                        .setIsOldUser(isByNew)
                        .setSlgorithmSource(cardData.groupViewModel.recommendSource)
                        .setTabModuleInsidePosName(null)
                        .distributeType(FindTracker.emptyToNone(data.distributeType))
                        .isCache(FindTracker.cache)
                        .thirdTabName(container.findTrack?.thirdTabName)
                    , data.recDataReportMap
                )
            }

        })
        // Runs for each bound item. The first item of a page also registers a page-level section
        // carrying that banner's ExposureModule. Every item registers its own section with expPos
        // from 1 to 9. For example, bindPosition 20 gives section 2, holder position 2 and expPos
        // 3.
        adapter?.setBindViewHolderListener(OnBindViewHolderListener{ view, childData, bindPosition ->
            val position = cardPosition
            // Skips registration once the card has no position in the outer list, or when the
            // bound data is not a CardChildViewModel.
            if(position == RecyclerView.NO_POSITION || childData !is CardChildViewModel){
                return@OnBindViewHolderListener
            }
            val sectionPosition = bindPosition / 9
            val holderPosition = bindPosition % 9
            if(holderPosition == 0){
                Section.create(sectionPosition)
                    .exposure(getExpModule(sectionPosition))
                    .addView(view)
                    .let {
                        exposureHandler?.register(it, position)
                    }
            }
            childData.expPos = holderPosition + 1
            Section.create(bindPosition)
                .addView(view)
                .exposure(childData)
                .let { s ->
                    if (holderPosition == 1 || holderPosition == 2){
                       // Items at holder positions 1 and 2 use the register overload that takes an
                       // extra true argument. All other items use the overload without it.
                       exposureHandler?.register(s, true, position, sectionPosition)
                    }else {
                        exposureHandler?.register(s, position, sectionPosition)
                    }
                }
        })
        pageRecyclerView.setPageLayout(3, 1, allChildData.size, UIUtil.getDimensionPixelSize(R.dimen.rank_card_item_width))
        pageRecyclerView.setAdapter(adapter)
        // Resets the tab selection and the blur image to page 0 after each rebuild. The blur
        // request is skipped if the URL matches the one already stored.
        updatePosition(0)
    }



    /**
     * Produces "<module type name>-<current page title>", so the key changes with the selected
     * tab.
     */
    private fun buildTrackKey(): String {
        return "${FindTracker.getModuleTypeName(cardData.groupViewModel.moduleType)}-${getTitle()}"
    }

    /**
     * When TeenageAspect.isClickAllowed(v) returns true, the click is dropped before any tracking.
     * Otherwise the handling is wrapped in TrackAspect before and after calls. Only the more
     * button acts, and only when moreButton is non-null.
     */
    override fun onClick(v: View?) {
        if(TeenageAspect.isClickAllowed(v)){
            return
        }
        TrackAspect.onViewClickBefore(v)
        if(v?.id == R.id.more){
            val btm = cardData.groupViewModel.moreButton
            if(btm != null) {
                container.findPresent?.performBtnAction(context, cardData.groupViewModel, btm, getModuleType())
            }
        }
        TrackAspect.onViewClickAfter(v)
    }

    /**
     * Passes tab index times three plus one. For example, tab 2 gives 7, the middle column of that
     * page, which updatePosition ignores because 7 % 3 == 1.
     */
    override fun onPageSelected(position: Int) {
        pageRecyclerView.scrollToPage((position * 3) + 1, true)
    }

    /**
     * For example, position 5 gives page 1, selects tab 1 and uses item 9 as the blur source.
     * Position 4 is a middle column and returns without any change.
     */
    private fun updatePosition(position:Int){
        // 每页三列，停在中间列时不切换
        if(position % 3 == 1) return
        this.position = (position / 3)
        titleView.selectTab(this.position)
        val url = adapter?.getItem(this.position * 9)?.image
        // TextUtils.equals treats two nulls as equal. A null URL is still stored but starts no
        // request, so the previous blur image stays displayed.
        if(TextUtils.equals(blurUrl, url)) return
        blurUrl = url
        if (url != null) {
            // Loading is deferred to blurView's message queue. run reads blurUrl when it executes,
            // so a newer URL set in the meantime is the one loaded.
            blurView.post(object : Runnable {
                override fun run() {
                    KKImageRequestBuilder
                        .newBuilder()
                        .setTag(ImageBizTypeUtils.buildImageBizType("recmd2", "rank_card","blur")) //图片业务类型
                        .setWidthOption(ImageWidth.FULL_SCREEN)
                        .setFadeEnabled(true)
                        .setPlaceholderResId(R.drawable.ic_common_placeholder_f5f5f5)
                        .setUriFromString(blurUrl)
                        .setBlurSaveCallback(null)
                        .setBlur(20, 0.2f)
                        .display(blurView)
                }
            })
        }
    }
    /**
     * Page index used to turn an absolute adapter position into a position within the page.
     */
    fun getCurrentPage() = position

    /**
     * Title of the shown page, read from the tab view by page index.
     */
    fun getTitle() = titleView.getTitle(position)

    /**
     * Returns null when position is past the end of bannerList. A null list compares against -1,
     * so every non-negative position also returns null. Otherwise it reports a 1-based position,
     * the banner id, the banner title or "", and a fixed module type.
     */
    private fun getExpModule(position:Int):ExposureModule?{
        val list = cardData.groupViewModel.bannerList
        if(position >= (list?.size ?: -1)){
            return null
        }
        val data = list!![position]
        return object : ExposureModule{
            override fun getExpActPos(): Int {
                return position + 1
            }

            override fun getExpModuleId(): String {
                return "${data.id}"
            }

            override fun getExpSourceModule(): String {
                return data.title ?: ""
            }

            override fun getExpModuleType(): String {
                return "排行模块"
            }

        }
    }


    companion object{
        /**
         * Layout resource for inflating this holder's item view.
         */
        val layoutRes = R.layout.listitem_find2_rank_card
        private val TAG = RankCardVH::class.java.simpleName
    }
}
