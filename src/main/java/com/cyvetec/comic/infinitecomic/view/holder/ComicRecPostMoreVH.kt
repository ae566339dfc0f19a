/*
 * Row shown after recommended posts that opens the bean's navigation action when tapped. The click
 * listener is set once in init and reads the bean field at click time, so setBean must be called
 * for each bound item. The navigation extras tag the trigger page, the topic id taken from the
 * action, and a source module.
 */
package com.cyvetec.comic.infinitecomic.view.holder

import android.view.View
import android.view.ViewGroup
import com.cyvetec.client.library.comic.infinite.R
import com.cyvetec.comic.comicdetails.model.SourceData
import com.cyvetec.comic.rest.model.API.SocialRecommendBean
import com.cyvetec.comic.topicnew.tabmodule.tabhot.TopicDetailHotRepository
import com.cyvetec.library.arch.rv.BaseArchViewHolder
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.navigation.action.INavAction
import com.cyvetec.teenager.TeenageAspect
import kotlinx.android.extensions.LayoutContainer

class ComicRecPostMoreVH(parent: ViewGroup, layoutId: Int) :
    BaseArchViewHolder<TopicDetailHotRepository>(parent, layoutId), LayoutContainer {
    override val containerView: View?
        get() = itemView
    private var bean: SocialRecommendBean? = null

    init {
        itemView.setOnClickListener {
            if (TeenageAspect.isClickAllowed(it)) return@setOnClickListener
            // The source data is built on every tap, before the bean and action are checked.
            val data: SourceData =
                SourceData.create()
                    .sourceModule("推荐帖子查看更多")
            // The action is cast with as?, so a non-INavAction becomes null here; a missing bean or
            // action skips navigation.
            val action = bean?.action ?: return@setOnClickListener
            NavActionHandler
                .Builder(itemView.context, action as? INavAction)
                .putExtra("nav_action_triggerPage", "ComicPage")
                .putExtra("nav_action_topicId", action.targetId)
                .putExtra("nav_action_sourceData", data)
                .execute()
        }
    }

    /**
     * Passing null makes later taps do nothing, because the click handler returns early without a
     * bean.
     */
    fun setBean(bean: SocialRecommendBean?) {
        this.bean = bean
    }

    companion object {
        /**
         * Inflates the fixed see-more layout for this row.
         */
        fun create(parent: ViewGroup): ComicRecPostMoreVH {
            return ComicRecPostMoreVH(parent, R.layout.layout_rec_post_more_vh_view)
        }
    }
}
