/*
 * Binds one comic of a brief catalog list into a RecyclerView row: title, cover, frame or page
 * count, update time, like count and icon, a "new" marker and a read or unread look. bind must run
 * before any click or updateTicketGuide, because it sets the lateinit data and comic that they
 * use. Taps on the like area go through LikeActionPresenter, whose callback writes the new like
 * state onto the shared Comic and redraws the row. Other taps hide the ticket guide and send
 * tracking. Once the guide is shown, a delayed message to this holder's own NoLeakHandler hides it
 * again.
 */
package com.cyvetec.comic.briefcatalog.holder

import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.app.animation.AnimatorUtils
import com.cyvetec.comic.briefcatalog.BriefCatalogAdapterData
import com.cyvetec.comic.briefcatalog.BriefCatalogSwitchComicEvent
import com.cyvetec.comic.rest.model.API.topicnew.Comic
import com.cyvetec.comic.ui.present.LikeActionPresenter
import com.cyvetec.comic.ui.view.BussinessViewHelper
import com.cyvetec.library.base.utils.NoLeakHandler
import com.cyvetec.library.base.utils.NoLeakHandlerInterface
import com.cyvetec.library.businessbase.R
import com.cyvetec.library.businessbase.ui.view.LabelImageView
import com.cyvetec.library.businessbase.util.DateUtil
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.ui.holder.ViewHolderUtils
import com.cyvetec.modularization.tracker.BizComicTracker
import com.cyvetec.storage.db.sqlite.model.ComicReadModel
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.entity.LikeModel
import com.cyvetec.track.entity.ReadComicModel
import com.cyvetec.track.horadric.aop.TrackAspect
import com.cyvetec.utils.BizPreferenceUtils

/**
 * The holder is its own click listener for the row and the like area, and the target of its own
 * handler.
 */
class CatalogComicVH(itemVH: View)
    : RecyclerView.ViewHolder(itemVH), View.OnClickListener, NoLeakHandlerInterface {

    companion object {
        fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            val itemView = ViewHolderUtils.inflate(parent, R.layout.list_item_brief_catalog_comic)
            return CatalogComicVH(itemView)
        }
    }

    private val likeLayout: View = itemVH.findViewById(R.id.comic_like_layout)
    private val likeIcon: ImageView = itemVH.findViewById(R.id.comic_like_icon)
    private val likeCount: TextView = itemVH.findViewById(R.id.comic_like_count)
    private val titleView: TextView = itemVH.findViewById(R.id.vTitle)
    private val coverView: LabelImageView = itemVH.findViewById(R.id.vCover)
    private val timeUpdateView: TextView = itemVH.findViewById(R.id.vTimeUpdate)
    private val chapterMarkerView: ImageView = itemVH.findViewById(R.id.vChapterMarker)
    private val ticketGuideView: ImageView = itemVH.findViewById(R.id.vTicketGuide)
    private val newIconView: View = itemVH.findViewById(R.id.vNewIcon)
    private val countView: TextView = itemVH.findViewById(R.id.vCount)
    private val timeCountLineView: View = itemVH.findViewById(R.id.vTimeCountLine)

    /**
     * Set on every bind; reading either property before the first bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var data: BriefCatalogAdapterData
    private lateinit var comic: Comic

    /**
     * A message with what 1, sent with a 3000 ms delay from updateTicketGuide, comes back to
     * handleMessage and hides the guide.
     */
    private val handler: NoLeakHandler = NoLeakHandler(this)
    private val delayMillis = 3000L
    private val messageWhat = 1

    /**
     * Stores the clickAnchorComicId passed to bind; it is -1 until the first bind.
     */
    private var position: Long = -1

    private val likePresenter: LikeActionPresenter = LikeActionPresenter()

    init {
        itemView.setOnClickListener(this)
        likeLayout.setOnClickListener(this)
        titleView.paint.isFakeBoldText = true
    }

    fun bind(data: BriefCatalogAdapterData, needReloadDataAnchorUpdateTime: Boolean,
             clickAnchorUpdateTime: Long, clickAnchorComicId: Long, firstVisibleItemPosition: Int) {
        this.data = data
        this.position = clickAnchorComicId

        // Throws if the adapter data has no comic, although later helpers read data.comic with a
        // null check.
        comic = data.comic!!
        val bussinessViewHelper = BussinessViewHelper()
        bussinessViewHelper.bindComicTitle(comic, titleView)
        bussinessViewHelper.bindComicCover(comic, coverView)
        bindStoryboard(comic)
        timeUpdateView.text = DateUtil.formatUpdateTime(comic.createdAt)
        ticketGuideView.visibility = View.INVISIBLE

        // Captured once so the asynchronous read-status callback uses the position from bind time.
        val adapterPosition = adapterPosition
        // 初始化like信息
        refreshLikeState()
        //初始化已读状态
        updateReadStatus(comic.hasRead, adapterPosition)
        // 标记当前阅读位置
        bussinessViewHelper.bindCurrentComicState(comic, clickAnchorComicId, chapterMarkerView, coverView, true)
        //加载已阅读完成状态
        val boundComic = comic
        // The callback may arrive after the holder has been recycled. The identity check drops it
        // unless this row still shows the same Comic object. For example, if the row was rebound
        // to comic B, comic !== boundComic, so A's result is ignored.
        bussinessViewHelper.loadReadStatus(comic, coverView.context) {
            if (boundComic === comic && ComicReadModel.isFullyRead(it)) {
                updateReadStatus(true, adapterPosition)
            }
        }
    }

    private fun bindStoryboard(comic: Comic) {
        val storyboardCnt = comic.storyboardCnt
        val imageCount = comic.imageCount
        val comicType = comic.comicType
        // The cover label is bound even when the count text below ends up hidden.
        coverView.bindStoryboardLabel(false, storyboardCnt.toString(), imageCount, comicType)
        // Hidden when storyboards are switched off or both counts are zero or negative. Example:
        // showStoryboard true, type 0, storyboardCnt 12 passes and shows the frame string with
        // "12".
        if (!comic.showStoryboard || (storyboardCnt <= 0 && imageCount <= 0)) {
            setCountVisibility(View.INVISIBLE)
            return
        }
        // Type 0 formats storyboardCnt and type 1 formats imageCount; every other type hides the
        // count.
        when (comicType) {
            0 -> {
                setCountVisibility(View.VISIBLE)
                countView.text = UIUtil.getFormattedString(R.string.comic_frame_count, storyboardCnt.toString())
            }
            1 -> {
                setCountVisibility(View.VISIBLE)
                countView.text = UIUtil.getFormattedString(R.string.comic_page_count, imageCount)
            }
            else -> setCountVisibility(View.INVISIBLE)
        }
    }

    /**
     * The count text and its separator line always switch together.
     */
    private fun setCountVisibility(visibility: Int) {
        countView.visibility = visibility
        timeCountLineView.visibility = visibility
    }

    private fun updateReadStatus(hasRead: Boolean, adapterPosition: Int) {
        updateNewIcon(hasRead, adapterPosition)
        applyReadingStyle(hasRead)
    }

    private fun refreshLikeState() {
        likeCount.text = UIUtil.formatCountWithOptionalSpace(comic.likesCount.toLong())
        likeIcon.setImageResource(if (comic.isLiked)
            R.drawable.ic_like_small_pressed
        else
            R.drawable.ic_like_small_normal)
    }

    private fun updateNewIcon(hasRead: Boolean, adapterPosition: Int) {
        // Reads the comic from data, not from the caller, and returns without touching the icon if
        // it is null.
        val mComic = this.data.comic ?: return
        if (!hasRead && mComic.isShowNew) {
            newIconView.visibility = View.VISIBLE
            // isShowNewBlink is set on the Comic model itself, so the blink runs once per Comic
            // object, even when the row is rebound to that object later.
            if (mComic.isNewBlink && !mComic.isShowNewBlink) {
                mComic.isShowNewBlink = true
                AnimatorUtils.blink(newIconView, 2000L)
            }
        } else {
            newIconView.visibility = View.GONE
        }
    }

    /**
     * Both branches set all four properties, so a recycled row never keeps the previous comic's
     * dimmed or normal look. The Boolean result is ignored by updateReadStatus.
     */
    private fun applyReadingStyle(hasRead: Boolean) = if (hasRead) {
        applyDimmedStyle()
        true
    } else {
        applyNormalStyle()
        false
    }

    override fun onClick(v: View) {
        // When isClickAllowed returns true, the tap is dropped before any tracking hooks run.
        if (TeenageAspect.isClickAllowed(v)) return
        TrackAspect.onViewClickBefore(v)
        if (v.id == R.id.comic_like_layout) {
            val like = comic.isLiked
            // Passes the current isLiked value. The callback copies the returned like flag and
            // count onto the Comic before redrawing, so trackLikeClick sees the new state.
            likePresenter.likeComic(like, comic.id, v.context) {
                comic.isLiked = it.isLike
                comic.likesCount = it.likeCounts
                refreshLikeState()
                likeIcon.startAnimation(AnimationUtils.loadAnimation(v.context, R.anim.anim_to_large))
                trackLikeClick()
            }
        } else {
            // Any tap outside the like area is treated as opening the comic.
            if (ticketGuideView.visibility == View.VISIBLE)
                ticketGuideView.visibility = View.INVISIBLE
            trackReadComic()
        }
        TrackAspect.onViewClickAfter(v)
    }

    private fun trackReadComic() {
        // Does nothing when the data has no comic. A missing topic is reported as id 0 and title
        // "无".
        data.comic?.let { c ->
            val readComicModel = ReadComicModel.create()
            readComicModel.triggerPage(data.triggerPage)
            BizComicTracker.trackItemPopupClick(data.triggerPage, c.id, c.title, data.topicInfo?.id ?: 0L,
                data.topicInfo?.title ?: "无", "ComicPicture")
            BriefCatalogSwitchComicEvent.newInstance().setComicId(c.id).setComicTitle(c.title)
                    .setSwitchType(c.from).unregister()
        }
    }

    private fun applyDimmedStyle() {
        itemView.setBackgroundColor(UIUtil.getColorById(R.color.color_FFF7F9FA))
        titleView.setTextColor(UIUtil.getColorById(R.color.color_FFBFBFBF))
        coverView.alpha = 0.5f
        newIconView.alpha = 0.5f
    }

    private fun applyNormalStyle() {
        itemView.setBackgroundResource(R.drawable.topic_detail_list_bg)
        titleView.setTextColor(UIUtil.getColorById(R.color.black))
        coverView.alpha = 1f
        newIconView.alpha = 1f
    }

    // 更新门票引导提示
    fun updateTicketGuide(canTelegram: Boolean) {
        // The guide is shown at most once while the preference flag is unset. It is marked as
        // shown right away, so later rows and screens skip it.
        val shown = BizPreferenceUtils.isTopicPageTicketGuideShown(itemView.context)
        data.comic?.apply {
            // All five conditions must hold: guide not yet shown, comic not free, not viewable, a
            // coupon usable, and canTelegram true. Otherwise the guide is hidden.
            if (!shown && !isFree() && !canView() && canUseCoupon() && canTelegram) {
                ticketGuideView.visibility = View.VISIBLE
                handler.sendEmptyMessageDelayed(messageWhat, delayMillis)
                BizPreferenceUtils.markTopicPageTicketGuideShown(itemView.context)
            } else {
                ticketGuideView.visibility = View.INVISIBLE
            }
        }
    }

    override fun handleMessage(msg: Message?) {
        // Null messages and other what values are ignored.
        if (msg != null && msg.what == messageWhat) ticketGuideView.visibility = View.INVISIBLE
    }

    private fun trackLikeClick() {
        // A missing topic gives id 0 and an empty name here, unlike the "无" in trackReadComic. The
        // action text follows isLiked after the update: true gives "点赞".
        LikeModel.build().TriggerPage(data.triggerPage)
            .topicId(data.topicInfo?.id ?: 0L)
            .topicName(data.topicInfo?.title ?: "")
            .LikeObject("漫画")
            .ObjectID(comic.id.toString())
            .ObjectName(comic.title)
            .likeControlType("目录页")
            .Action(if (comic.isLiked) "点赞" else "取消点赞").track()
    }

    override fun isValid(): Boolean = true
}
