/*
 * Builds a white vertical layout holding a header, a horizontal RecyclerView of banner items and a
 * thin tinted divider, and hands this component to registEventBus on the root view. createView
 * must run before withData or refreshData, because both use lateinit fields that only createView
 * assigns. withData gives the banner to the header with a callback that records a "more" click,
 * and gives it to the adapter with the picture's height to width ratio. Button-status events reach
 * the adapter through refreshData on the main thread.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.registEventBus
import com.cyvetec.pay.comic.event.MemberItemBtnStatusEvent
import com.cyvetec.pay.comic.model.Banner
import com.cyvetec.pay.member.present.MemberDataContainer
import com.cyvetec.pay.member.track.MemberTrack
import com.cyvetec.pay.member.ui.view.MemberItemHeaderLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.kuaikan.anko.AnkoComponent
import org.jetbrains.kuaikan.anko.AnkoContext
import org.jetbrains.kuaikan.anko.backgroundColorResource
import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.matchParent
import org.jetbrains.kuaikan.anko.recyclerview.v7.recyclerView
import org.jetbrains.kuaikan.anko.verticalLayout
import org.jetbrains.kuaikan.anko.view

class MemberListBannerVHUI : AnkoComponent<ViewGroup> {

    /**
     * Set from the Anko context in createView and read later by buildMoreTrack to send the click
     * track, so tracking before createView throws.
     */
    private lateinit var context: Context
    lateinit var memberListBannerAdapter: MemberListBannerAdapter

    lateinit var itemHeaderLayout: MemberItemHeaderLayout

    override fun createView(ui: AnkoContext<ViewGroup>): View {
        context = ui.ctx
        return with(ui) {
            verticalLayout {
                backgroundColorResource = R.color.color_ffffff

                itemHeaderLayout = MemberItemHeaderLayout(context)
                addView(itemHeaderLayout)

                recyclerView {
                    // Blocks the list's children from taking focus, so the horizontal list does
                    // not grab focus inside the outer list.
                    descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
                    val layoutManager =
                        LinearLayoutManager(ui.ctx, RecyclerView.HORIZONTAL, false)
                    setLayoutManager(layoutManager)

                    memberListBannerAdapter = MemberListBannerAdapter()
                    adapter = memberListBannerAdapter
                }

                view {
                    backgroundColorResource = R.color.color_F9F6FF
                }.lparams(matchParent, dip(3)) {
                    topMargin = dip(20)
                }

            }
        }.also {
            // This component is passed in because it holds the @Subscribe method refreshData.
            it.registEventBus(this)
        }
    }

    /**
     * Runs on the main thread because the adapter it calls updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshData(btnStatus: MemberItemBtnStatusEvent) {
        memberListBannerAdapter.onBtnStatusEvent(btnStatus)
    }

    fun withData(banner: Banner?) {
        // A null banner returns at once, so the header and list keep whatever they were last bound
        // to.
        if (banner == null) return

        // height / width ratio, falling back to 132 x 100 when the size is unknown
        val ratio =
            (if (banner.picHeight == 0) 132f else banner.picHeight.toFloat()) /
                    (if (banner.picWidth == 0) 100f else banner.picWidth.toFloat())

        // The lambda records a click for this banner each time the header invokes it;
        // MemberItemHeaderLayout decides when that happens.
        itemHeaderLayout.bindBanner(banner) {
            buildMoreTrack(banner)
        }
        // For example, picHeight 0 and picWidth 200 give 132 / 200 = 0.66.
        memberListBannerAdapter.updateBanner(banner, ratio)
    }

    private fun buildMoreTrack(banner: Banner?) {
        // The button name fills the module_more format with the title, or an empty string when it
        // is null, and the top action's guide name, which may be null.
        MemberTrack.TrackMemberClickBuilder.create()
            .setButtonName(UIUtil.getFormattedString(R.string.module_more, banner?.title ?: "", banner?.topActionTarget?.targetGuideName))
            .setPage(MemberDataContainer.currentPageName)
            .setItemName(banner?.bannerTypeName)
            .setActivityName(banner?.title)
            .track(context)
    }
}
