/*
 * Shows a card that offers comic short-video compilations, filled from a ComicVideoRemindResponse,
 * and routes its clicks. bindResponse stores the response in a field, and onClick and
 * onAttachedToWindow read that field. A tap on the close button resumes the history page through
 * IHistoryActionService, reports through the presenter and calls the listener. A tap anywhere else
 * syncs history and runs the response's nav action with trigger extras taken from `from`. The
 * first attach after a response is set clears the history service cache once, using the response's
 * hasTrack flag.
 */
package com.cyvetec.comic.library.history.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.business.comicvideo.tips.ComicVideoRemindPresent
import com.cyvetec.comic.library.comichistory.R
import com.cyvetec.comic.library.history.API.ComicVideoRemindResponse
import com.cyvetec.comic.library.history.impl.IHistoryActionService
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.businessbase.mvp.BaseMvpRelativeLayout
import com.cyvetec.library.businessbase.mvp.BindP
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

/**
 * 漫画短视频召回View
 */
class ComicVideoRemindView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseMvpRelativeLayout<ComicVideoRemindPresent>(context, attrs, defStyleAttr), View.OnClickListener {
    /**
     * Child views looked up by findViews during init; each stays null if the layout lacks that id.
     */
    private var image: KKSimpleDraweeView? = null
    private var tips: TextView? = null
    private var comicVideos: TextView? = null
    private var closeButton: View? = null
    private var background1: View? = null
    private var background2: View? = null
    /**
     * Read only by the close branch of onClick; as a lateinit property it throws if a close tap
     * arrives before it is assigned.
     */
    @BindP
    lateinit var comicVideoRemindPresent: ComicVideoRemindPresent
    /**
     * Called only after a close-button tap, once the report has been sent.
     */
    var onComicVideoRemindViewClick: OnComicVideoRemindViewClick? = null
    /**
     * Public, so assigning it directly skips the UI updates that bindResponse makes.
     */
    var response: ComicVideoRemindResponse? = null

    init {
        // Passing this as the root attaches the layout's children straight onto this
        // RelativeLayout, so findViews can search the returned view.
        val view: View = LayoutInflater.from(context)
                .inflate(R.layout.layout_tips_comic_video_remind, this)
        findViews(view)
        bindListeners()
        // Outer card: 1dp stroke in EEEEEE, white fill and a 6dp corner radius.
        UIUtil.setStrokeAndFillBackground(this, resources.getColor(R.color.color_EEEEEE),
                resources.getColor(R.color.color_ffffff),
                1.dp2px(),
                6.dp2px())
        // The two stacked backdrop layers get a stroke width of 1 with no dp2px conversion, unlike
        // the outer card.
        UIUtil.setStrokeAndFillBackground(background1,
                resources.getColor(R.color.color_C6C6C6),
                resources.getColor(R.color.color_F5F5F5),
                1,
                4.dp2px())
        UIUtil.setStrokeAndFillBackground(background2,
                resources.getColor(R.color.color_C6C6C6),
                resources.getColor(R.color.color_F5F5F5),
                1,
                4.dp2px())

    }

    fun findViews(view: View) {
        image = view.findViewById(R.id.image)
        tips = view.findViewById(R.id.tips)
        comicVideos = view.findViewById(R.id.comic_videos)
        closeButton = view.findViewById(R.id.close)
        background1 = view.findViewById(R.id.back_ground_1)
        background2 = view.findViewById(R.id.back_ground_2)
    }

    fun bindListeners() {
        closeButton?.setOnClickListener(this)
        // The close button and the card share one handler, and onClick tells them apart by view
        // id.
        this.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        // When TeenageAspect.isClickAllowed returns true the click ends here, so neither tracking
        // hook runs.
        if (TeenageAspect.isClickAllowed(view)) return
        TrackAspect.onViewClickBefore(view)
        // Computed before branching because both branches send the ids.
        val compilationIds = getCompilationIds()
        if (view?.id == R.id.close) {
            val service =
                    ARouter.getInstance().navigation(IHistoryActionService::class.java)
            service.onPageResume()
            // pageSource falls back to 1 when either the response or its pageSource is null.
            comicVideoRemindPresent.reportComicVideoRemind(response?.pageSource?:1,compilationIds)
            onComicVideoRemindViewClick?.onClick()
        } else {
            val service =
                    ARouter.getInstance().navigation(IHistoryActionService::class.java)
            service.syncHistory()
            val from = response?.from
            // Maps from to a page name: 1→HomeAttentionPage, 2→MyFavTopicPage, 4→HistoryComic;
            // null, 3 or any other value gives an empty string.
            val triggerPage = when {
                from == null -> {
                    ""
                }
                from == 1 -> {
                    "HomeAttentionPage"
                }
                from == 2 -> {
                    "MyFavTopicPage"
                }
                from == 4 -> {
                    "HistoryComic"
                }
                else -> {
                    ""
                }
            }
            // Uses the same keys as triggerPage to pick the tip-bar item name, with the same empty
            // fallback.
            val triggerItemName = when {
                from == null -> {
                    ""
                }
                from == 1 -> {
                    "漫画关注页提示条"
                }
                from == 2 -> {
                    "我的关注页提示条"
                }
                from == 4 -> {
                    "浏览历史页提示条"
                }
                else -> {
                    ""
                }
            }
            // The action may be null when no response has been bound.
            NavActionHandler.Builder(context, response?.action)
                    .putExtra("nav_action_triggerPage", triggerPage)
                    .putExtra("nav_action_triggerItemName", triggerItemName)
                    .putExtra("nav_action_compilationIds", compilationIds)
                    .execute()
        }
        // Runs after either branch, pairing with onViewClickBefore.
        TrackAspect.onViewClickAfter(view)
    }

    /**
     * Stores resp before any checks, so clicks use it even when the view gets hidden. The body
     * runs only if the image view was found. An empty or null topic list sets GONE, and nothing
     * here sets the view visible again.
     */
    fun bindResponse(resp: ComicVideoRemindResponse?) {
        this.response = resp
        image?.let {
            val topic = resp?.topic
            if (topic.isNullOrEmpty()) {
                visibility = View.GONE
                LogUtil.logTagged("ComicVideoRemind", " topic list 为空 ")
                return
            }
            val strBuilder = StringBuilder()
            // For titles A and B the text becomes "《A》 《B》 ", keeping a trailing space.
            topic.forEach {
                strBuilder.append("《").append(it.title).append("》").append(" ")
            }
            // Only the first topic supplies the 36dp-wide cover.
            val itemData = CollectionUtils.getFirstOrNull(topic)
            val imageUrl = itemData?.verticalImageUrl
            val builder: KKImageRequestBuilder = KKImageRequestBuilder.create()
                    .setWidth(36.dp2px())
                    .setScaleType(KKScaleType.CENTER_CROP)
                    // 封面图URL
                    .setUriFromString(imageUrl)
            builder.display(it)
            comicVideos?.text = strBuilder.toString()
            tips?.text = resp?.title
        }
    }

    private fun getCompilationIds(): String {
        // Null response or ids go to Utility.longArray2String unchanged.
        return Utility.longArray2String(response?.compilationIds)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // hasTrack lives on the response object, so clearCache runs at most once per response
        // across detach and reattach. If the response is bound after attach, nothing happens until
        // the next attach.
        response?.let {
            if (it.hasTrack) {
                return
            } else {
                val service =
                        ARouter.getInstance().navigation(IHistoryActionService::class.java)
                service?.clearCache()
                it.hasTrack = true
            }
        }
    }
}
