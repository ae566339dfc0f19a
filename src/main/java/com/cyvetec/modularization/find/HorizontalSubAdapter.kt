/*
 * Adapts a list of card view models into a horizontal row of picture cards that sits inside one
 * row of an outer list. On every bind, each holder sets click navigation from the card's action.
 * It also sends a card-show event carrying both the outer row position and its own position.
 * Finally, it gives the picture, title and subtitle one shared width and takes the picture height
 * from the card's aspect ratio.
 */
package com.cyvetec.modularization.find

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dordero.asia.fareast.R
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.business.find.recmd2.ICardViewModel
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.client.homefind.api.provider.other.IHomeFindAbroadTrackService
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

/**
 * parentPosition is the index of the outer row and is handed to every holder for tracking. A null
 * items list shows no cards.
 */
class HorizontalSubAdapter(
    private val parentPosition: Int,
    private val items: List<ICardViewModel>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates HorizontalSubVH.
        bindSubViewHolder(holder as HorizontalSubVH, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createSubViewHolder(parent, viewType)
    }

    fun createSubViewHolder(parent: ViewGroup, viewType: Int): HorizontalSubVH {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.kk_sub_item_horizontal, parent, false)
        return HorizontalSubVH(itemView, parentPosition)
    }

    fun bindSubViewHolder(holder: HorizontalSubVH, position: Int) {
        // items is non-null here, because getItemCount returns 0 when it is null and no position
        // is bound.
        holder.bindModel(items?.get(position))
    }

    override fun getItemCount(): Int {
        return if (items == null) 0 else items.size
    }

    class HorizontalSubVH(itemView: View, private val parentPosition: Int) :
        RecyclerView.ViewHolder(itemView) {
        private val titleView = itemView.findViewById<TextView>(R.id.title)
        private val subTitleView = itemView.findViewById<TextView>(R.id.subTitle)
        private val picView = itemView.findViewById<KKSimpleDraweeView>(R.id.pic)

        fun bindModel(model: ICardViewModel?) {
            // The listener is set again on each bind, so it captures the model currently bound to
            // this recycled view.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // The click is dropped when TeenageAspect.isClickAllowed returns true.
                    // Otherwise the tracking hooks run before and after the navigation.
                    if (TeenageAspect.isClickAllowed(view)) return
                    TrackAspect.onViewClickBefore(view)
                    NavActionHandler.Builder(
                        itemView.context,
                        model?.cardViewModel?.action
                    ).execute()
                    TrackAspect.onViewClickAfter(view)
                }
            })

            // When ARouter finds no track service, no show event is sent. adapterPosition is this
            // card's position within the row.
            ARouter.getInstance().navigation(IHomeFindAbroadTrackService::class.java)?.trackCardShow(itemView,
                parentPosition,
                model?.cardViewModel,
                adapterPosition)


            model?.cardViewModel?.let {
                val layoutParams = picView.layoutParams
                val titleViewLayoutParams = titleView.layoutParams
                val subTitleViewLayoutParams = subTitleView.layoutParams
                // Widths are only adjusted when the card provides one; 0 falls back to 140dp
                it.width?.let { pictureWidth ->
                    val width =
                        if (pictureWidth == 0) dp2px(140f) else pictureWidth
                    layoutParams.width = width
                    titleViewLayoutParams.width = width
                    subTitleViewLayoutParams.width = width
                }
                // The height uses the width currently in the params, which stays the layout's own
                // width when the card gives none. For example, width 420 and aspect 0.75 give
                // height 560.
                layoutParams.height =
                    (layoutParams.width / it.aspect).toInt()
                // Reassigning the params triggers a new layout, so the changed sizes take effect.
                picView.layoutParams = layoutParams
                titleView.layoutParams = titleViewLayoutParams

                subTitleView.layoutParams = subTitleViewLayoutParams
                titleView.text = it.title
                subTitleView.text = it.subTitle
                val url = it.image
                // The image request uses the same aspect ratio and 6dp rounded corners, and shows
                // the placeholder until the image is displayed.
                KKImageRequestBuilder.create().setPlaceholderResId(R.drawable.kk_common_placeholder_144)
                    .setAspectRatio(it.aspect)
                    .setCornersRadius(UIUtil.dp2px(picView.context, 6f).toFloat())
                    .setUriFromString(url)
                    .display(picView)
            }
        }

    }
}
