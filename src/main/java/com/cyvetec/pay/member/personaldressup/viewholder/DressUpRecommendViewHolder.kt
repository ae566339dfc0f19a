/*
 * Shows a horizontal row of recommended nameplates and skins over an optional background image,
 * sizing each card by how many cards there are and attaching exposure and click tracking data.
 * Clicking a type 1 item posts a NamePlateSelectedEvent carrying only its id. Clicking a type 2
 * item goes through the login check and may open the skin page. While attached to the window the
 * holder also receives that event, so a selection made here or in the nameplate grid updates the
 * flag of type 1 items in this row. bindData supplies items and background; the adapter's bind
 * step then applies layout and tracking to each card.
 */
package com.cyvetec.pay.member.personaldressup.viewholder

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.client.library.pay.R
import com.cyvetec.client.library.pay.util.KKPayManager
import com.cyvetec.comic.track.content.ComicContentTracker
import com.cyvetec.constant.ViewHolderType
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.account.launch.LaunchLogin
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.businessbase.util.gone
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.libraryrecycler.commonlist.CommonListAdapter
import com.cyvetec.modularization.provider.IKKNavService
import com.cyvetec.pay.member.personaldressup.data.DressUpRecommendInfoData
import com.cyvetec.pay.member.personaldressup.data.Item
import com.cyvetec.pay.member.personaldressup.data.NameplateData
import com.cyvetec.pay.member.personaldressup.event.NamePlateSelectedEvent
import com.cyvetec.track.horadric.CommonClickTracker

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.view.ViewGroup
import com.cyvetec.library.ui.holder.ViewHolderUtils

class DressUpRecommendViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val titleView: TextView = itemView.findViewById(R.id.title)
    private val recommendRecyclerView: RecyclerView = itemView.findViewById(R.id.recommend_rv)
    private val backgroundImage: KKSimpleDraweeView = itemView.findViewById(R.id.recommend_background)
    private lateinit var recommendAdapter: CommonListAdapter<Item>
    private lateinit var itemClickListener: CommonListAdapter.ItemClickListener<Item>

    init {
        setupViews()
    }

    private fun setupViews() {
        itemClickListener = object : CommonListAdapter.ItemClickListener<Item> {
            override fun onItemClick(pos: Int, item: Item?) {
                if (item != null) {
                    when (item.type) {
                        1 -> {
                            // An item without an id is ignored. The image in the event is left
                            // null, which the subscribers in these holders tolerate because they
                            // compare only the id.
                            item.id ?: return
                            val data = NameplateData(item.id ?: 0L, null)
                            EventBus.getDefault().post(NamePlateSelectedEvent(data))
                        }

                        2 -> {
                            // The skin page opens only when launchLogin returns false, using 0 as
                            // the id if the item has none; any result from the navigation call is
                            // discarded.
                            val login = KKPayManager.launchLogin(itemView.context, LaunchLogin.create(false))
                            if (!login) {
                                ARouter.getInstance().navigation(IKKNavService::class.java)
                                    ?.navToSkin(itemView.context, item.id ?: 0L)
                            }
                        }
                    }
                }
            }

        }

        recommendAdapter = object : CommonListAdapter<Item>(ViewHolderType.DRESS_UP_RECOMMEND, itemClickListener) {
            // After the base binding, each card is resized, then tagged with its position, a type
            // label (nameplate for type 1, skin for type 2, none otherwise), its id and its title
            // for exposure and click tracking.
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)
                // Layout and tracking are applied only when the adapter holds an item list.
                this.items?.let {
                    updateItemLayout(holder, position)
                    ComicContentTracker.addItemPos(holder.itemView, position)
                    val item = items[position]
                    val type = when (item.type) {
                        1 -> "铭牌"
                        2 -> "皮肤"
                        else -> "无"
                    }
                    ComicContentTracker.addContentData(holder.itemView, type, item.id, item.title, null, null)
                    ComicContentTracker.bindExposure(holder.itemView, item)
                    CommonClickTracker.clkBindData(holder.itemView)
                }
            }


        }

        recommendRecyclerView.layoutManager =
            LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
        recommendRecyclerView.adapter = recommendAdapter
        // Keeps the row from taking focus in touch mode.
        recommendRecyclerView.isFocusableInTouchMode = false

        // Registration follows attach and detach in pairs, the same as in the nameplate grid.
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                EventBus.getDefault().register(this@DressUpRecommendViewHolder)
            }

            override fun onViewDetachedFromWindow(v: View) {
                EventBus.getDefault().unregister(this@DressUpRecommendViewHolder)
            }
        })
    }

    /**
     * Width and start margin are both set in every branch because a recycled card keeps the values
     * from its last bind. With 1080px screen width and 3px per dp: one card is 510px wide with
     * margin (1080−72−510)/2 = 249px, which centres it. Two cards are (1080−102)/2 = 489px each,
     * with a 30px margin before the second. Three cards are (1080−120)/3 = 320px each, with 24px
     * margins. Four or more cards are a fixed 336px with 24px margins. The first card always gets
     * margin 0 except when it is the only card.
     */
    private fun updateItemLayout(holder: RecyclerView.ViewHolder, i: Int) {
        val constraintLayout: ConstraintLayout = holder.itemView.findViewById(R.id.recommend_layout)
        val layoutParams = constraintLayout.layoutParams as RecyclerView.LayoutParams
        val dimen10dp = dp2px(10)
        when (recommendAdapter.items.size) {
            1 -> {
                layoutParams.width = dp2px(170)
                layoutParams.setMarginStart((ScreenUtils.getScreenWidth() - dp2px(24) - layoutParams.width) / 2)
            }

            2 -> {
                layoutParams.width = (ScreenUtils.getScreenWidth() - dp2px(34)) / 2
                layoutParams.setMarginStart(
                    when (i == 0) {
                        true -> 0
                        else -> dimen10dp
                    }
                )
            }
            3 -> {
                val margin = dp2px(8)
                layoutParams.width = (ScreenUtils.getScreenWidth() - dp2px(40)) / 3
                layoutParams.setMarginStart(when (i == 0) {
                    true -> 0
                    else -> margin
                })
            }
            else -> {
                layoutParams.width = dp2px(112)
                val dimen8dp = dp2px(8)
                layoutParams.setMarginStart(
                    when (i == 0) {
                        true -> 0
                        else -> dimen8dp
                    }
                )
            }
        }
    }

    /**
     * 绑定数据
     */
    fun bindData(recommendInfo: DressUpRecommendInfoData, position: Int) {
        // When Utility.size reports zero items, only the title is hidden before returning. The
        // adapter data and background from any earlier bind stay as they were, and the title is
        // never made visible again here.
        recommendInfo.recommendInfo?.also {
            if (Utility.size(it.items) == 0) {
                titleView.gone()
                return
            }
            titleView.text = it.title

            recommendAdapter.setData(it.items)
            // INVISIBLE rather than GONE keeps the image's space in the layout when there is no
            // background.
            if (it.background.isNullOrEmpty()) {
                backgroundImage.visibility = View.INVISIBLE
            } else {
                backgroundImage.visibility = View.VISIBLE
                KKImageRequestBuilder.create(false)
                    .setUriFromString(it.background)
                    .setCornersRadius(UIUtil.getDimensionPixelSizeById(R.dimen.dimens_6dp).toFloat())
                    .display(backgroundImage)
            }
            // Records the module under a fixed section label together with its title and this
            // holder's position in the outer list.
            ComicContentTracker.addModuleData(itemView, "推荐专区", it.title, position)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleNamePlateSelectedEvent(event: NamePlateSelectedEvent) {
        // Only type 1 items take part; skin items keep their flag. A type 1 item is redrawn only
        // when its flag flips to match whether its id equals the selected id.
        recommendAdapter.items.forEachIndexed { index, item ->
            if (item.type == 1) {
                val selected = item.id == event.nameplateData.id
                if (item.selected != selected) {
                    item.selected = selected
                    recommendAdapter.notifyItemChanged(index)
                }

            }

        }


    }

    companion object {
        fun inflate(parent: ViewGroup): DressUpRecommendViewHolder =
            DressUpRecommendViewHolder(ViewHolderUtils.inflate(parent, R.layout.listitem_dress_up_recommend))
    }

}
