/*
 * Shows a row of up to three recommended topic covers, each with a title and a category summary,
 * and opens a topic's detail page when its cover is tapped. bindTopics stores the list and
 * bindItems lays it out. onClick later maps the tapped slot back to an index into that same stored
 * list. Cover size is fixed for each holder from the screen width, and missing slots are made
 * invisible so the remaining covers keep their positions.
 */
package com.cyvetec.comic.briefcatalog.holder

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.librarybusinesscomicbase.tracker.ReadTopicModel
import com.cyvetec.comic.librarytopicdetailapi.ITopicDetailDataProvider
import com.cyvetec.comic.rest.model.Topic
import com.cyvetec.comic.ui.view.find.ThreeImageBlockView
import com.cyvetec.comic.ui.view.find.VerticalImage2TextView
import com.cyvetec.fresco.FrescoImageHelper
import com.cyvetec.fresco.view.CompatSimpleDraweeView
import com.cyvetec.image.ImageQualityManager
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.businessbase.R
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.image.request.param.KKPriority
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.ui.holder.ViewHolderUtils
import com.cyvetec.modularization.FROM
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

class ComicShelfVH(itemVH: View) : RecyclerView.ViewHolder(itemVH), View.OnClickListener {

    companion object{
        fun create(parent: ViewGroup): RecyclerView.ViewHolder {
            val view = ViewHolderUtils.inflate(parent, R.layout.listitem_comic_shelf_view)
            return ComicShelfVH(view)
        }
    }

    private val imageBlock: ThreeImageBlockView = itemVH.findViewById(R.id.image_block)
    private val titleView: TextView = itemVH.findViewById(R.id.title)
    /**
     * Shared by bindItems and onClick and replaced on each bindTopics call.
     */
    private var topics: List<Topic>? = null

    /**
     * Screen width minus two decoration gaps, split three ways with integer division. For example,
     * a 1080px screen and 30px gaps give (1080 - 60) / 3 = 340.
     */
    private val itemWidth: Int =
        (ScreenUtils.getScreenWidth(Global.getApplication()) - UIUtil.getDimensionPixelSize(R.dimen.item_3img_decoration_width) * 2) / 3

    /**
     * Keeps a 124:164 width-to-height ratio. For 340px wide this is 340 * 164 / 124 = 449.67,
     * truncated to 449.
     */
    private val itemHeight: Int = (itemWidth * 164f / 124f).toInt()

    /**
     * Listeners are attached once here rather than on each bind, so they serve every list bound
     * later.
     */
    init {
        imageBlock.firstImageBlock.setOnClickListener(this)
        imageBlock.secondImageBlock.setOnClickListener(this)
        imageBlock.thirdImageBlock.setOnClickListener(this)
    }

    fun bindTopics(topics: List<Topic>?) {
        this.topics = topics
        bindItems()
    }

    private fun loadImage(view: KKSimpleDraweeView, topic: Topic?) {

        // A missing topic shows the placeholder drawable and starts no image request.
        if (topic == null) {
            view.setImageResource(R.drawable.ic_common_placeholder_ss)
            return
        }
        val logoImageUrl = topic.verticalImageUrl
        // The vertical cover URL is passed through ImageQualityManager with the RECOMMEND source
        // before it is loaded.
        val resizeUrl = ImageQualityManager.getInstance().getImageUrl(FROM.RECOMMEND, logoImageUrl)
        view.scaleType = ImageView.ScaleType.FIT_XY
        FrescoImageHelper.create()
            .load(resizeUrl)
            .requestPriority(KKPriority.HIGH)
            .scaleType(KKScaleType.CENTER_CROP)
            .into(view as CompatSimpleDraweeView?)
    }

    fun bindItems() {

        val size = Utility.size(topics)

        // An empty list hides the whole item as well as its title and image block.
        if (size <= 0) {
            itemView.setVisibility(View.GONE)
            titleView.setVisibility(View.GONE)
            imageBlock.setVisibility(View.GONE)
            return
        }
        itemView.setVisibility(View.VISIBLE)
        titleView.setVisibility(View.VISIBLE)
        titleView.setText(R.string.recommend_for_you)

        imageBlock.setVisibility(View.VISIBLE)

        // hasFirst is always true past the check above. For example, two topics give true, true,
        // false, so the third slot becomes invisible.
        val hasFirst = size > 0
        val hasSecond = size > 1
        val hasThird = size > 2

        bindImageItem(hasFirst, imageBlock.firstImageBlock, 0)
        bindImageItem(hasSecond, imageBlock.secondImageBlock, 1)
        bindImageItem(hasThird, imageBlock.thirdImageBlock, 2)

    }

    private fun bindImageItem(visible: Boolean, view: VerticalImage2TextView, index: Int) {

        if (!visible) {
            // INVISIBLE rather than GONE keeps the slot's space, so the covers that are shown stay
            // in their columns.
            view.setVisibility(View.INVISIBLE)
            return
        }
        view.setVisibility(View.VISIBLE)
        view.setImageSize(itemWidth, itemHeight)

        // The topic is looked up again by index, so a null entry in the list still binds, with the
        // placeholder and blank texts.
        val topic = Utility.getOrNull(topics, index)
        loadImage(view.image, topic)
        if (topic != null) {
            view.setTitleGravity(Gravity.CENTER)
            view.setText(topic.title)

            view.setSummaryGravity(Gravity.CENTER)
            view.setSummary(topic.categoryMaxString())
        } else {
            // The texts are cleared so a recycled slot shows nothing left over from a previous
            // topic.
            view.setText("")
            view.setSummary("")
        }
    }

    override fun onClick(v: View) {
        if (TeenageAspect.isClickAllowed(v)) return
        TrackAspect.onViewClickBefore(v)

        if (Utility.isEmpty(topics)) {
            TrackAspect.onViewClickAfter(v)
            return
        }
        // Stays -1 when the id matches none of the three layouts.
        var index = -1
        when (v.getId()) {
            R.id.layout1 -> index = 0
            R.id.layout2 -> index = 1
            R.id.layout3 -> index = 2
        }
        // The detail page opens only when a non-null topic is found at the resolved index.
        val topic = Utility.getOrNull(topics, index)
        if (topic != null) {
            ReadTopicModel.create().triggerPage("HiddenRecommend")

            val provider = ARouter.getInstance().navigation(ITopicDetailDataProvider::class.java)
            // Opens at position 0. The safe call skips navigation when no provider is returned.
            provider?.openTopicDetailAtPosition(itemView.context, topic.id, 0)

        }
        TrackAspect.onViewClickAfter(v)
    }
}
