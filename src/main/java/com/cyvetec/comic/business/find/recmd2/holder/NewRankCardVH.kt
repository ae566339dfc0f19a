/*
 * A horizontal, one-page-at-a-time card that pairs a strip of tab titles with a list of ranked
 * child items, and shows a blurred copy of the current item's image as the background. Tab taps
 * and swipes that settle both pass through onPageSelected into selectPosition. selectPosition
 * stores currentPosition, which the tab strip, the more button's target id and the tracking names
 * all read. refresh binds cardData.groupViewModel and resets the selection to index 0. The
 * adapter's callback handles item taps and reports them.
 */
package com.cyvetec.comic.business.find.recmd2.holder

import android.content.Context
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.business.find.FindModuleClickPresent
import com.cyvetec.comic.business.find.FindTabManager
import com.cyvetec.comic.business.find.recmd2.FindContainer
import com.cyvetec.comic.business.find.recmd2.IKCardActionListener
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.adapter.FindNewRankAdapter
import com.cyvetec.comic.business.find.recmd2.model.CardChildViewModel
import com.cyvetec.comic.business.find.recmd2.track.FindTracker
import com.cyvetec.comic.business.find.recmd2.view.ArrayTitleView
import com.cyvetec.comic.manager.DataCategoryManager
import com.cyvetec.comic.track.content.ComicContentTracker
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.crash.aop.AopRecyclerViewUtil
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.businessbase.util.isEmptyOrNull
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.libraryrecycler.RecyclerViewUtils
import com.cyvetec.library.libraryrecycler.ext.bindView
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.entity.UserDefinedTabFindPageClkModel
import com.cyvetec.track.horadric.aop.TrackAspect

/**
 * currentPosition is the one page index that the pager, the tab strip, the more button and
 * tracking share.
 */
class NewRankCardVH(container: IKCardContainer, context: Context, itemView: View) : ICardVH(container, context, itemView), View.OnClickListener, ArrayTitleView.OnPageChangeListener {

    private val titleView: ArrayTitleView by bindView(R.id.title_view)
    private val moreView: View by bindView(R.id.more)
    private val blurView: KKSimpleDraweeView by bindView(R.id.blur_view)
    private val recyclerView: RecyclerView by bindView(R.id.recycler_view)

    /**
     * Created once in init and kept across refresh calls, so each rebind reuses the same instance.
     */
    private var adapter: FindNewRankAdapter? = null
    private var layoutManager: LinearLayoutManager? = null


    companion object {

        private val TAG = NewRankCardVH::class.java.simpleName

        private val layoutId = R.layout.listitem_find2_new_rank_card

        fun getLayoutId(): Int {
            return layoutId
        }
    }

    /**
     * Returns early when AopRecyclerViewUtil.isValid rejects the view, and acts only on
     * SCROLL_STATE_IDLE, after the snap helper has settled the motion.
     */
    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (!AopRecyclerViewUtil.isValid(recyclerView)) {
                return;
            }
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                handleIdle()
            }
        }

        // A page counts as selected only when the first and last visible positions match, so
        // exactly one item shows. For example, a swipe from page 0 that settles with first = last
        // = 1 calls onPageSelected(1) because currentPosition is 0. A stop that leaves pages 0 and
        // 1 both partly visible changes nothing.
        private fun handleIdle() {
            layoutManager?.let {
                val firstVisibleItemPosition = it.findFirstVisibleItemPosition()
                val lastVisibleItemPosition = it.findLastVisibleItemPosition()
                if (firstVisibleItemPosition == lastVisibleItemPosition) {
                    val lastCompletelyVisibleItemPosition = it.findLastCompletelyVisibleItemPosition()
                    if (currentPosition != lastCompletelyVisibleItemPosition) {
                        onPageSelected(lastCompletelyVisibleItemPosition)
                    }
                }
            }
        }
    }

    init {
        // The snap helper makes every swipe settle on a single item, which the idle check above
        // relies on.
        val pagerSnapHelper = PagerSnapHelper()
        pagerSnapHelper.attachToRecyclerView(recyclerView)
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        titleView.setOnPageChangeListener(this)
        titleView.setLayoutRule(15)
        RecyclerViewUtils.disableItemAnimations(recyclerView)
        recyclerView.setHasFixedSize(false)
        recyclerView.layoutManager = layoutManager
        recyclerView.addOnScrollListener(onScrollListener)
        // This list does not pass nested scroll events to its parents, so horizontal drags stay
        // inside the card.
        recyclerView.isNestedScrollingEnabled = false
        moreView.setOnClickListener(this)
        // While the card is touched, keep the outer pager from taking over the gesture
        this.itemView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                        // Only a FindContainer has an outer viewPager to block. UP and CANCEL lift
                        // the block again so the outer pager works after the gesture ends.
                        if (container is FindContainer) {
                            container.viewPager?.requestDisallowInterceptTouchEvent(true)
                        }
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        if (container is FindContainer) {
                            container.viewPager?.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
                // Returning false leaves the event unconsumed, so it still reaches the card's
                // normal touch handling; only the intercept flag changes.
                return false
            }

        })

        // The track name is set on the group model before performCoverAction runs. A null child
        // model skips the whole handler.
        adapter = FindNewRankAdapter(object : IKCardActionListener<CardChildViewModel> {
            override fun onCardAction(cardModel: CardChildViewModel?, data: Any?) {
                cardModel?.let { childModel ->
                    cardData.groupViewModel.setTrackName(buildTrackName())
                    container.findPresent?.performCoverAction(context, childModel, cardData.groupViewModel)
                    FindModuleClickPresent.reportGroupClick(cardData.groupViewModel, childModel, container)
                    // A zero-based Int index becomes a one-based position: data 2 is reported as
                    // 3. Any non-Int data is reported as 0.
                    val currentVerticalIndex = if (data is Int) {
                        data + 1
                    } else {
                        0
                    }
                    // Holds "new" only when FindTabManager reports a new user and findTrack's
                    // isTrackEnabled is not true; every other case yields "old".
                    val isNewUser =
                            if (FindTabManager.getInstance().isNewUser()) {
                                if (!Utility.isTrue(container.findTrack?.isTrackEnabled)) {
                                    "new"
                                } else {
                                    "old"
                                }
                            } else {
                                "old"
                            }

                    // The module position is selectedIndex + 1. A null strategy becomes "", and a
                    // missing page name falls back to a fixed placeholder string. The built model
                    // goes to FindTracker.reportTabClick together with the child's
                    // recDataReportMap.
                    UserDefinedTabFindPageClkModel.build().secondEntrance(Utility.isTrue(container.findTrack?.isTrackEnabled))
                            .setDefinedTabName(container.findTrack?.pageNameOrNone ?: "无")
                            .setTabModuleID(cardData.groupViewModel.moduleId.toString())
                            .setTabModuleType(getModuleType())
                            .setTabModuleInsidePos(currentVerticalIndex)
                            .setTabModuleTitle(getPageTitle()).setGenderType(DataCategoryManager.getInstance().currentEditionName)
                            .tabModulePos(cardData.groupViewModel.selectedIndex + 1)
                            .returnModuleSource(cardData.groupViewModel.strategy ?: "")
                            .setIsOldUser(isNewUser).setSlgorithmSource(cardData.groupViewModel.recommendSource).setTabModuleInsidePosName(null)
                            .distributeType(FindTracker.emptyToNone(childModel.distributeType))
                            .isCache(FindTracker.cache)
                            .thirdTabName(container.findTrack?.thirdTabName)
                            .let {
                                FindTracker.reportTabClick(it, childModel.recDataReportMap)
                            }
                }
            }
        })
    }


    /**
     * The more button is shown only when the group has a moreButton. A null or empty bannerList
     * returns after that step, so the titles, adapter data and selection from the previous bind
     * stay as they were.
     */
    override fun refresh() {
        if (cardData.groupViewModel.moreButton != null) {
            moreView.visibility = View.VISIBLE
        } else {
            moreView.visibility = View.GONE
        }
        val childViewList = cardData.groupViewModel.bannerList
        if (childViewList.isEmptyOrNull()) {
            return
        }
        // Titles are built in list order, so tab i matches adapter position i.
        val titleArray = Array(childViewList!!.size) {
            childViewList[it].title
        }
        titleView.setTitles(titleArray)

        adapter?.setCardList(childViewList)
        // The adapter is attached on the first bind; later binds only notify it of the new data.
        if (recyclerView.adapter == null) {
            recyclerView.adapter = adapter
        } else {
            recyclerView.adapter?.notifyDataSetChanged()
        }
        // Resets the tab selection and the background to the first item. The list's scroll offset
        // itself is not changed here.
        selectPosition(0)
    }

    /**
     * Joins the group title, passed through FindTracker.emptyToNone, with a dash and the current
     * tab's title.
     */
    private fun buildTrackName(): String {
        return FindTracker.emptyToNone(cardData.groupViewModel.title) + "-" + getPageTitle()
    }

    /**
     * Exits without handling when TeenageAspect.isClickAllowed returns true. Otherwise the
     * handling runs between the TrackAspect before and after hooks.
     */
    override fun onClick(v: View?) {
        if (TeenageAspect.isClickAllowed(v)) return
        TrackAspect.onViewClickBefore(v)
        when (v?.id) {
            R.id.more -> {
                val actionModel = cardData.groupViewModel.moreButton
                if (actionModel != null) {
                    val action = actionModel.action
                    // For action type 66 only, the target id is set to the current page's item id
                    // before the action runs.
                    if (action != null && action.actionType == 66) {
                        actionModel.action?.setTargetId(getCardId())
                    }
                    container.findPresent?.performBtnAction(context, cardData.groupViewModel, actionModel, getModuleType())
                }
            }
        }
        TrackAspect.onViewClickAfter(v)
    }


    /**
     * Returns the id of the bannerList item at currentPosition, or 0 when no item is found there.
     */
    private fun getCardId(): Long {
        return CollectionUtils.getOrNull(cardData.groupViewModel.bannerList, currentPosition)?.id ?: 0L
    }


    /**
     * Holds the image URL of the last requested blur background. selectPosition uses it to skip
     * reloading the same image.
     */
    private var currentTitle: String? = null
    /**
     * Called by the title view when a tab is tapped and by handleIdle after a swipe.
     * scrollToPosition jumps straight to the page without animating.
     */
    override fun onPageSelected(position: Int) {
        recyclerView.scrollToPosition(position)
        selectPosition(position)
    }

    private var currentPosition = 0
    /**
     * TextUtils.equals treats two nulls as equal, so a repeated URL, or a second item with no
     * image, returns early. When that happens the submodule data below is not reported either.
     */
    private fun selectPosition(position: Int) {
        currentPosition = position
        titleView.selectTab(position)
        var imageUrl = adapter?.getChildModel(position)?.image
        if (TextUtils.equals(currentTitle, imageUrl)){
            return
        }
        currentTitle = imageUrl
        // A null URL still clears currentTitle but requests no image, so the previous background
        // stays.
        if (imageUrl != null) {
            // The posted runnable reads currentTitle when it runs, not when it was posted. After
            // several quick page changes, every pending load therefore uses the newest URL.
            blurView.post(object : Runnable {
                override fun run() {
                    KKImageRequestBuilder.newBuilder()
                            .setTag(ImageBizTypeUtils.buildImageBizType("recmd2", "new_rank_card"))
                            .setWidthOption(ImageWidth.FULL_SCREEN)
                            .setFadeEnabled(true)
                            .setPlaceholderResId(R.drawable.ic_common_placeholder_f5f5f5)
                            .setUriFromString(currentTitle)
                            .setBlurSaveCallback(null)
                            .setBlur(20, .2f).display(blurView)
                }
            })
        }
        // Records the current sub-module and position on itemView for content tracking each time a
        // new image is selected.
        ComicContentTracker.addSubModuleData(itemView, "排行tab模块", getPageTitle(), currentPosition)
    }

    /**
     * Returns the tab title at currentPosition. It is used in the track name and in the click and
     * content reports.
     */
    fun getPageTitle(): String {
        return titleView.getTitle(currentPosition)
    }


}
