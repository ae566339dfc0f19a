/*
 * Shows one author card in the horizontal author row. bindData stores the ICardViewModel,
 * registers exposure and click tracking on the item view, and fills the cover, title and subtitle
 * from the inner model. The click listeners are set once in init and read the stored card when
 * tapped, so they act on whatever was bound last. A tap on the avatar opens the personal page,
 * while a tap on the rest of the item reports the group click and passes the card to the
 * container's presenter. trackClick builds one page-click event from the card, its group and the
 * container's tracking settings.
 */
package com.cyvetec.comic.business.contribution.rec.holder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.business.contribution.rec.view.CoverUserView
import com.cyvetec.comic.business.find.FindModuleClickPresent
import com.cyvetec.comic.business.find.FindTabManager
import com.cyvetec.comic.business.find.recmd2.ICardViewModel
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.model.CardChildViewModel
import com.cyvetec.comic.business.find.recmd2.track.FindTracker
import com.cyvetec.comic.business.find.theme.FindThemeManager
import com.cyvetec.comic.manager.DataCategoryManager
import com.cyvetec.comic.track.content.FindContentTracker
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.libraryrecycler.ext.bindView
import com.cyvetec.modularization.provider.IKKNavService
import com.cyvetec.navigation.LaunchPersonalParam
import com.cyvetec.track.entity.UserDefinedTabFindPageClkModel
import com.cyvetec.track.horadric.CommonClickTracker

/**
 * 作者item
 */
class ContributionDailyItemVH(itemView: View, val container: IKCardContainer) :
    RecyclerView.ViewHolder(itemView) {
    /**
     * Card from the last bindData call. While it is null, the item click does nothing and
     * trackClick reports nothing.
     */
    private var cardViewModel: ICardViewModel? = null
    /**
     * View lookups by id. They are read through the private getters at the bottom of the class.
     */
    private val userCoverViewDelegate =
        bindView<CoverUserView>(R.id.cover_user_view)
    private val titleDelegate =
        bindView<TextView>(R.id.title)
    private val tvSubTitleDelegate =
        bindView<TextView>(R.id.subTitle)

    init {
        // The navigation service is looked up through ARouter, and navigation is skipped if it
        // returns null. The click is tracked with this button label either way.
        userCoverView.onUserClick = {
            ARouter.getInstance().navigation(IKKNavService::class.java)?.apply {
                this.openPersonalPage(
                    itemView.context,
                    LaunchPersonalParam.create(itemView.context)
                        .setUser(cardViewModel?.cardViewModel?.user?.toUser())
                        .setUserName(container.findTrack?.trackPage)
                )
            }
            trackClick("个人信息")
        }
        itemView.setOnClickListener {
            // The order is: group click report, page-click event with no button name, the
            // presenter's cover action, then the child-item click. The inner model is cast to
            // CardChildViewModel?, so a non-null model of another type throws here.
            cardViewModel?.run {
                FindModuleClickPresent.reportGroupClick(
                    groupViewModel,
                    cardViewModel as CardChildViewModel?,
                    container
                )
                trackClick()
                container.findPresent?.performCoverAction(
                    itemView.context,
                    this
                )
                FindTracker.trackChildItemClick(this)
            }
        }

        // Fake bold is set on the title's paint once, so it applies to every later bind.
        // postInvalidate requests a redraw with the changed paint.
        title.paint.apply {
            this.isFakeBoldText = true
        }
        title.postInvalidate()
    }

    /**
     * Accepts null. That clears the stored card and skips every view update, so the views keep the
     * texts from the previous bind.
     */
    fun bindData(data: ICardViewModel?) {
        cardViewModel = data
        val model = data?.cardViewModel
        // Content and click tracking are registered before the null check, so they run even for a
        // null model. The same model is passed a second time cast to CardChildViewModel?.
        FindContentTracker.trackFindContent(
            itemView,
            model,
            model as CardChildViewModel?,
            false
        )

        CommonClickTracker.clkBindData(itemView)

        model?.run {
            userCoverView.bind(
                image,
                user?.toUser()
            )
            this@ContributionDailyItemVH.title.text = model.title
            // The title color comes from the theme manager, which is given the color_333333
            // resource as its base. updateTitleColor then handles only the subtitle.
            FindThemeManager.applyTextColor(
                this@ContributionDailyItemVH.title,
                UIUtil.getColorById(R.color.color_333333)
            )
            updateTitleColor()
            val builder = StringBuilder()
            // Reason titles are joined with single spaces, and null reasons or titles are skipped.
            // For titles [A, B], size is 2, so only index 0 is followed by a space, giving "A B".
            val size = recommendReasonList?.size ?: 0
            recommendReasonList?.forEachIndexed { i, reason ->
                reason?.title?.let {
                    builder.append(it)
                    if (i != size - 1) {
                        builder.append(" ")
                    }
                }
            }

            // The subtitle is hidden when nothing was appended, for example when the reason list
            // is null or empty.
            if (builder.isNotEmpty()) {
                tvSubTitle.visibility = View.VISIBLE
                tvSubTitle.text = builder.toString()
            } else {
                tvSubTitle.visibility = View.GONE
            }
        }
    }

    private fun updateTitleColor() {
        // The subtitle is recolored only while a theme is enabled. Otherwise it keeps the color
        // set by the layout or by an earlier bind of this recycled holder.
        if (FindThemeManager.isThemeEnabled()) {
            tvSubTitle.setTextColor(
                FindThemeManager.resolveSecondaryColor(
                    UIUtil.getColorById(R.color.color_FF999999)
                )
            )
        }
    }

    /**
     * buttonName is null for the whole-item click and a label for the avatar click. An empty label
     * is sent as null.
     */
    fun trackClick(buttonName: String? = null) {
        cardViewModel?.run {
            // secondEntrance comes from the container's isTrackEnabled flag. It also decides the
            // user field: only a new user outside a second entrance is reported as "new".
            val secondEntrance = Utility.isTrue(container.findTrack?.isTrackEnabled)
            val title = groupViewModel?.title
            val distributeType = cardViewModel?.distributeType ?: "无"
            // Positions are sent 1-based. The inside position is position + 1, and the module
            // position is selectedIndex + 1, so a missing group sends 0 (that is, -1 + 1).
            UserDefinedTabFindPageClkModel
                .build()
                .secondEntrance(secondEntrance)
                .setDefinedTabName(container.findTrack?.pageNameOrNone ?: "无")
                .setTabModuleID(groupViewModel?.moduleId.toString())
                .setTabModuleType(
                    FindTracker.getModuleTypeName(groupViewModel?.moduleType)
                )
                .setTabModuleInsidePos(position + 1)
                .setTabModuleTitle(title)
                .setButtonName(if (TextUtils.isEmpty(buttonName)) null else buttonName)
                .setGenderType(DataCategoryManager.getInstance().currentEditionName)
                .tabModulePos((groupViewModel?.selectedIndex ?: -1) + 1)
                .returnModuleSource(groupViewModel?.strategy ?: "")
                .setIsOldUser(
                    if (FindTabManager.getInstance().isNewUser() && !secondEntrance)
                        "new" else "old"
                )
                .setSlgorithmSource(groupViewModel?.recommendSource)
                .distributeType(distributeType)
                .isCache(Utility.isTrue(groupViewModel?.isDirty))
                .thirdTabName(container.findTrack?.thirdTabName)
                .also {
                    // The built event is handed to FindTracker together with the card's
                    // recommendation report map.
                    FindTracker.reportTabClick(it, cardViewModel?.recDataReportMap)
                }
        }
    }

    /**
     * These getters resolve the views through the delegates declared above.
     */
    private val userCoverView: CoverUserView
        get() = userCoverViewDelegate.value
    private val title: TextView
        get() = titleDelegate.value
    private val tvSubTitle: TextView
        get() = tvSubTitleDelegate.value

    companion object {
        /**
         * Inflates without attaching to parent, as RecyclerView requires, and passes the shared
         * container to the holder.
         */
        fun create(parent: ViewGroup, container: IKCardContainer): ContributionDailyItemVH {
            return ContributionDailyItemVH(
                LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.contribution_daily_item_view,
                        parent,
                        false
                    ), container
            )
        }
    }
}
