/*
 * Binds a LabelLinkResponse item into a row of the infinite comic list. The row shows the group
 * name and, when present, the guide text, and a tap opens the label detail page for that group.
 * bindItemData stores the response in linkResponse, and the click listener set up in init reads
 * that stored value, so each tap acts on whichever item was bound last.
 */
package com.cyvetec.comic.infinitecomic.view.holder

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.cyvetec.client.library.comic.infinite.R
import com.cyvetec.comic.infinitecomic.callback.IInfiniteAdapterController
import com.cyvetec.comic.infinitecomic.model.ViewItemData
import com.cyvetec.comic.launch.LaunchLabelDetail
import com.cyvetec.community.bean.remote.LabelLinkResponse
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

class InfiniteLabelLinkHolder(view: View?, b: IInfiniteAdapterController?) :
    BaseComicInfiniteHolder(view, b), View.OnClickListener {

    companion object {
        val LAYOUT_RES: Int = R.layout.item_infinite_members
    }

    private var linkResponse: LabelLinkResponse? = null

    init {
        view?.setOnClickListener { v ->
            if (TeenageAspect.isClickAllowed(v)) return@setOnClickListener
            TrackAspect.onViewClickBefore(v)
            val id: Long = linkResponse?.group?.id!!
            // Only a positive group id opens the detail page; the tracker position and index come
            // from the controller's data provider as the current comic id and topic id.
            if (id > 0) {
                val linkLaunch = LaunchLabelDetail.create(
                    linkResponse!!.group.id,
                    linkResponse!!.group.name,
                    "ComicPage",
                    "圈子模块"
                )
                    .withTrackerPosition(b?.infiniteDataProvider!!.currentComicId)
                    .withTrackerIndex(b?.infiniteDataProvider!!.topicId)
                linkLaunch.onLaunch(context)
            }
            TrackAspect.onViewClickAfter(v)
        }
    }

    override fun bindItemData(data: ViewItemData<*>) {
        if (data.data is LabelLinkResponse) {
            this.linkResponse = data.data as LabelLinkResponse

            if (!TextUtils.isEmpty(linkResponse?.group?.name)) {
                itemView.findViewById<TextView>(R.id.group_name).text = linkResponse?.group?.name
            } else {
                // A single space is set rather than leaving the view untouched, so a name left
                // over from an earlier bind of this recycled view is replaced.
                itemView.findViewById<TextView>(R.id.group_name).text = " "
            }
            // Guide text is set only when it is non-empty, so otherwise the view keeps whatever
            // text it held before.
            if (!TextUtils.isEmpty(linkResponse?.guideText)) {
                itemView.findViewById<KKTextView>(R.id.mTvGuide).setText(linkResponse?.guideText)
            }
        }
    }

    override fun onClick(v: View?) {
        if (TeenageAspect.isClickAllowed(v)) return
        TrackAspect.onViewClickBefore(v)
        TrackAspect.onViewClickAfter(v)
    }


}
