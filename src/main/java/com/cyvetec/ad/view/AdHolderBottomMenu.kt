/*
 * Builds a horizontal bottom menu for a feed ad card. It inflates its own layout, then exposes the
 * like button, the comment text and the feedback view through lazily looked-up properties. Clicks
 * on those children come back to this view and become callbacks on the optional feedbackBuilder,
 * with teen-mode filtering and click tracking around them.
 */
package com.cyvetec.ad.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.cyvetec.ad.AdFeedbackBuilder
import com.cyvetec.comic.rest.model.API.PersonalizeRecResponse
import com.cyvetec.comic.ui.hometab.HomeFeedBackView
import com.cyvetec.comic.ui.view.LikeButton
import com.cyvetec.comic.ui.view.PageLikeAnimation
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect
import com.cyvetec.library.client.ad.abs.R

class AdHolderBottomMenu @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener, LikeButton.OnClickListener {
    /**
     * The lookup runs once, on first access, and the found view is then kept; a missing id gives
     * null, and casting null to TextView throws.
     */
    private val subTitleLazy: TextView by lazy<TextView> {
        findViewById<View>(R.id.sub_title) as TextView
    }
    val subTitleView: TextView
        get() = subTitleLazy
    private val likeBtnLazy: LikeButton by lazy {
        findViewById<View>(R.id.like) as LikeButton
    }

    val likeBtnView: LikeButton
        get() = likeBtnLazy

    private val commentLazy: TextView by lazy {
        findViewById<View>(R.id.comment) as TextView
    }

    val commentView: TextView
        get() = commentLazy

    private val feedBackLazy: HomeFeedBackView<PersonalizeRecResponse.Card> by lazy {
        findViewById<View>(R.id.feedback_view) as HomeFeedBackView<PersonalizeRecResponse.Card>
    }

    val feedBackView: HomeFeedBackView<PersonalizeRecResponse.Card>
        get() = feedBackLazy

    /**
     * While this is null, clicks are still tracked but no ad callback runs, and a like press does
     * nothing.
     */
    var feedbackBuilder: AdFeedbackBuilder? = null

    init {
        // Inflating must come first, because the lazy properties read below call findViewById on
        // the inflated children.
        View.inflate(context, R.layout.listitem_home_personalize_comic_bottom_menu, this)
        orientation = HORIZONTAL
        likeBtnView.setLikeAnimation(PageLikeAnimation(false, 1.4f, 0.7f, 1f))
        feedBackView.setOnClickListener(this)
        likeBtnView.setOnClickedListener(this)
        commentView.setOnClickListener(this)
    }

    private fun setViewVisibility(view: View, visible: Int) {
        view.visibility = visible
    }

    private fun setFeedbackViewStatus(visible: Boolean) {
        setViewVisibility(feedBackView, if (visible) View.VISIBLE else View.GONE)
    }

    private fun setLikeBtnViewStatus(visible: Boolean) {
        setViewVisibility(likeBtnView, if (visible) View.VISIBLE else View.GONE)
    }

    private fun setCommentViewStatus(visible: Boolean) {
        setViewVisibility(commentView, if (visible) View.VISIBLE else View.GONE)
    }

    /**
     * When TeenageAspect.isClickAllowed returns true, the click is dropped before any tracking;
     * otherwise onViewClickAfter runs once on either path.
     */
    override fun onClick(v: View?) {
        if (TeenageAspect.isClickAllowed(v)) {
            return
        }
        TrackAspect.onViewClickBefore(v)
        var builder = feedbackBuilder
        if (builder != null) {
            when (v?.id) {
                R.id.feedback_view -> {

                }
                R.id.comment -> {
                    // A comment press fires onAdDismissed, and nothing happens if the builder
                    // leaves it null.
                    builder.onAdDismissed?.invoke()
                }
            }
            TrackAspect.onViewClickAfter(v)
            return
        }
        TrackAspect.onViewClickAfter(v)
    }

    override fun onLikeClick() {
        // Like presses arrive here through setOnClickedListener, not through onClick.
        feedbackBuilder?.onAdClosed?.invoke()
    }

    companion object {}
}
