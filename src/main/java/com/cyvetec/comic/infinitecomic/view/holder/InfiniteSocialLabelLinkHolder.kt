/*
 * Shows a social label card with a title, subtitle, rounded image and a rotating list of post
 * titles with like counts. bindItemData clears the marquee and the post list, copies each post's
 * title and like count into postPairs, sets the click handler and registers exposure tracking. If
 * the bound data is not a SocialLabelResponse, the item is hidden instead. The marquee is built
 * from postPairs in registerEventBus and torn down in unregisterEventBus and at each bind. Because
 * of this, it only shows posts when registration happens after a bind. A click hands the label's
 * action type to NavActionHandler.
 */
package com.cyvetec.comic.infinitecomic.view.holder

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.cyvetec.client.library.comic.infinite.R
import com.cyvetec.comic.infinitecomic.callback.IInfiniteAdapterController
import com.cyvetec.comic.infinitecomic.model.ViewItemData
import com.cyvetec.comic.rest.model.API.SocialLabelResponse
import com.cyvetec.comic.track.content.ComicContentTracker
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.library.ui.view.MarqueeViewAniBuilder
import com.cyvetec.track.horadric.CommonClickTracker
import com.cyvetec.video.player.util.dpToPx

class InfiniteSocialLabelLinkHolder(view: View?, controller: IInfiniteAdapterController?) : BaseComicInfiniteHolder(view, controller), View.OnClickListener {

    companion object {

        /**
         * Exposed for callers that inflate this holder; only this class can change it.
         */
        var layoutRes: Int = R.layout.item_infinite_social_label
            private set

        /**
         * The label image is requested at 54dp wide with 6dp rounded corners.
         */
        private val labelSize = dpToPx(54)

        private val cornerRadius = dpToPx(6).toFloat()
    }

    private var socialLabel: SocialLabelResponse? = null

    /**
     * Pairs of post title and like count. Nulls are kept here and filtered out when the post views
     * are created.
     */
    private val postPairs = mutableListOf<Pair<String?, Long?>>()

    override fun bindItemData(data: ViewItemData<*>) {
        clearMarquee()
        postPairs.clear()
        if (data.data is SocialLabelResponse) {
            socialLabel = data.data as SocialLabelResponse

            itemView.findViewById<TextView>(R.id.group_name).text = socialLabel?.title
            itemView.findViewById<KKTextView>(R.id.like_count_text).text = socialLabel?.subTitle

            KKImageRequestBuilder.newBuilder()
                .setUriFromString(socialLabel?.imageUrl)
                .setWidth(labelSize)
                .setCornersRadius(cornerRadius)
                .display(itemView.findViewById<KKSimpleDraweeView>(R.id.label_image))

            socialLabel?.posts?.forEach {
                postPairs.add(Pair(it?.recTitle, it?.likeCounts))
            }

            itemView.setOnClickListener(this)
            trackExpose()
        } else {
            itemView.visibility = View.GONE
        }

    }

    override fun unregisterEventBus() {
        super.unregisterEventBus()
        clearMarquee()
    }

    override fun registerEventBus() {
        super.registerEventBus()
        startMarquee()
    }

    /**
     * The navigation target comes entirely from the label's actionType.
     */
    override fun onClick(v: View?) {
        NavActionHandler.Builder(context, socialLabel?.actionType).execute()
    }

    private fun startMarquee() {
        if (postPairs.isEmpty()) {
            return
        }
        // A single post gets a static view. Two or more go into a repeating animator that switches
        // every 4000 ms with 33dp-high rows. For example, three pairs where one has a null title
        // give an animator with two views.
        if (postPairs.size == 1) {
            // createPostView can return null, in which case nothing is added.
            createPostView(postPairs[0].first, postPairs[0].second)?.let {
                itemView.findViewById<FrameLayout>(R.id.posts_marquee_widget).addView(it)
            }
        } else {
            val aniBuilder = MarqueeViewAniBuilder.create(context)
            postPairs.forEach {
                createPostView(it.first, it.second)?.let { postView -> aniBuilder.addView(postView) }
            }
            aniBuilder.setItemViewHeight(ViewGroup.LayoutParams.MATCH_PARENT, UIUtil.dpToPx(33f))
                .setDurationTime(4000)
                .repeat(true)
                .build(itemView.findViewById<FrameLayout>(R.id.posts_marquee_widget))
        }
    }

    /**
     * Also called at the start of bindItemData, so a recycled holder never shows the previous
     * label's posts.
     */
    private fun clearMarquee() {
        itemView.findViewById<FrameLayout>(R.id.posts_marquee_widget).removeAllViews()
    }

    private fun createPostView(postTitle: String?, likeCount: Long?): View? {
        // Returns null when the title, like count or context is missing, so that post is skipped.
        if (postTitle == null || likeCount == null || context == null) {
            return null
        }
        val view = View.inflate(context, R.layout.item_social_label_marquee, null)
        // The like count is shortened by UIUtil.formatNumberShort before display.
        view.findViewById<KKTextView>(R.id.text_post_social_like_count)
            .text = UIUtil.formatNumberShort(likeCount, false, true)
        view.findViewById<KKTextView>(R.id.text_post_social)
            .text = postTitle

        return view
    }

    private fun trackExpose() {
        //注册ComicTracker
        ComicContentTracker.addNavData(itemView, socialLabel?.actionType, socialLabel?.title)
        ComicContentTracker.addModuleData(itemView, "圈子模块", null, null)
        ComicContentTracker.addItemPos(itemView, 0)
        ComicContentTracker.bindExposure(itemView, socialLabel)
        CommonClickTracker.clkBindData(itemView)
    }
}
