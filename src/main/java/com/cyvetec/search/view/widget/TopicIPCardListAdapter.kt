/*
 * Adapts search IP cards into a horizontal row of clickable cards, each built from
 * topic_ip_card_list_item by the single HeaderVH holder type. Binding sets the card width from the
 * total item count, fills the text fields and picks the info color. It then either shows a cover
 * image or a user view, depending on cardType. A click first reports the clicked position to the
 * optional callback, then navigates using the card's actionType, passing the card name as the
 * source module.
 */
package com.cyvetec.search.view.widget

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.comicdetails.model.SourceData
import com.cyvetec.comic.rest.model.API.search.SearchIPCardBean
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.community.bean.local.CMUser
import com.cyvetec.community.ui.view.UserView
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.callback.OnResultCallback
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.libraryrecycler.adapter.BaseRecyclerAdapter
import com.cyvetec.library.libraryrecycler.viewholder.BaseRecyclerHolder
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.library.search.R
import com.cyvetec.library.ui.holder.ViewHolderUtils
import com.cyvetec.search.result.SearchResultUser
import kotlinx.android.extensions.LayoutContainer

class TopicIPCardListAdapter : BaseRecyclerAdapter<SearchIPCardBean>() {
    private var mClickCallback: OnResultCallback<Int>? = null

    /**
     * The click listener is installed once per holder, so it reads the position and item at click
     * time rather than capturing them at bind time.
     */
    private inner class HeaderVH(itemView: View) : BaseRecyclerHolder(itemView), LayoutContainer {
        init {
            itemView.setOnClickListener {
                mClickCallback?.onResult(position)

                // If getItem returns null, the extras still go out, with a null source module and
                // a topic id of 0L.
                val model = getItem(position)
                val sourceData: SourceData = SourceData.create().sourceModule(model?.cardName)
                NavActionHandler.Builder(itemView.context, model?.actionType)
                    .putExtra("nav_action_triggerPage", "SearchPage")
                    .putExtra("nav_action_topicId", model?.actionType?.targetId ?: 0L)
                    .putExtra("nav_action_sourceData", sourceData)
                    .putExtra("nav_action_fromSource", 11)
                    .execute()
            }
        }

        override val containerView: View?
            get() = itemView

        override fun bindItem(position: Int) {
            // With two or more cards each one is a fixed 230dp wide; a single card gets -1
            // (MATCH_PARENT) and fills the row.
            val layoutParams = if (itemCount > 1) {
                itemView.layoutParams.apply {
                    width = UIUtil.dpToPx(230f)
                }
            } else {
                itemView.layoutParams.apply {
                    width = -1
                }
            }
            // Reassigning the params, rather than only mutating them, makes the view request a new
            // layout with the new width.
            itemView.layoutParams = layoutParams
            val model = getItem(position)
            itemView.findViewById<TextView>(R.id.mTVName).text = model?.cardName
            itemView.findViewById<TextView>(R.id.mTvTitle).text = model?.title
            itemView.findViewById<TextView>(R.id.mTVInfo).text = model?.description

            // Both branches set a color because holders are recycled, so a holder that last showed
            // a type 5 card must be reset to color_H.
            if (model?.cardType == 5) {
                itemView.findViewById<TextView>(R.id.mTVInfo).setTextColor(
                    UIUtil.getColorById(R.color.color_F5A623)
                )
            } else {
                itemView.findViewById<TextView>(R.id.mTVInfo).setTextColor(
                    UIUtil.getColorById(R.color.color_H)
                )
            }
            bindCardStyle(model)
        }

        fun bindCardStyle(model: SearchIPCardBean?) {
            // Types 1, 3, 4, 5 and 6 show the cover image and type 2 shows the user view. Any
            // other type, or a null model, changes neither view, so both keep whatever the holder
            // last displayed.
            when (model?.cardType) {
                1,4,5,6,3 -> {
                    itemView.findViewById<UserView>(R.id.mUserView).visibility = View.GONE
                    itemView.findViewById<KKSimpleDraweeView>(R.id.mImageCover).visibility = View.VISIBLE
                    // A null or empty URL shows ic_channel_label directly; otherwise the same
                    // drawable is the placeholder while the URL loads.
                    if (TextUtils.isEmpty(model.imageUrl)) {
                        itemView.findViewById<KKSimpleDraweeView>(R.id.mImageCover).setImageResource(R.drawable.ic_channel_label)
                    } else {
                        KKImageRequestBuilder.Companion.instance(false)
                            .setPlaceholderScaleType(KKScaleType.CENTER_CROP)
                            .setAspectRatio(UIUtil.dpToPx(40f).toFloat())
                            .setPlaceholderResId(R.drawable.ic_channel_label)
                            .setTag(ImageBizTypeUtils.buildImageBizType("SEARCH_RESULT", "cover"))
                            .setUriFromString(model.imageUrl)
                            .display(itemView.findViewById<KKSimpleDraweeView>(R.id.mImageCover))
                    }
                }
                2 -> {
                    itemView.findViewById<KKSimpleDraweeView>(R.id.mImageCover).visibility = View.GONE
                    itemView.findViewById<UserView>(R.id.mUserView).visibility = View.VISIBLE
                    bindUser(model)
                }
            }
        }

        /**
         * user may be null when the card has no user, in which case the head charm URL passed on
         * is also null.
         */
        private fun bindUser(model: SearchIPCardBean) {
            val user = toCMUser(model.user)
            itemView.findViewById<UserView>(R.id.mUserView).bindUser(user, false)
            itemView.findViewById<UserView>(R.id.mUserView).updateVisibility(true)
            itemView.findViewById<UserView>(R.id.mUserView).loadHeadCharmUrl(user?.headCharm?.url)
        }

        /**
         * Copies the search user's fields into a CMUser; a null input gives null. A null
         * followStatus becomes 1, and id is widened to Long.
         */
        fun toCMUser(user: SearchResultUser?): CMUser? {
            return if (user == null) {
                null
            } else CMUser().apply {
                avatar_url = user.avatarUrl
                followerCount = user.fansCount
                id = user.id.toLong()
                nickname = user.nickname
                setVip(user.vipType)
                postCount = user.postCount
                this.followStatus = user.followStatus ?: 1
                uintro = user.uIntro
                intro = user.intro
                userRole = user.userRole
                userRoleMask = user.userRoleMark
                headCharm = user.headCharm
                vipIcon = user.vipIcon
            }
        }
    }

    /**
     * Passing null removes the callback; clicks still navigate.
     */
    fun setClickCallback(callback: OnResultCallback<Int>?) {
        this.mClickCallback = callback
    }

    /**
     * viewType is ignored: every item uses the same layout and holder.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return HeaderVH(ViewHolderUtils.inflate(viewGroup, R.layout.topic_ip_card_list_item))
    }
}
