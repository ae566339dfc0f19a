/*
 * Shows a topic or game card with a sized, rounded image, a title and subtitle, a user strip that
 * is only inflated from a ViewStub when a user is present, and a bottom button. bindData stores
 * the model and container first, then sizes and loads the image, binds the user and texts, and
 * sets up tracking. Every click goes through one onClick. The user icon or nickname opens the
 * personal page, the bottom button runs the first button's action, and any other click performs
 * the cover action. Each of these click paths reports through trackClick. The image's animation
 * runs only while the image view is attached to a window.
 */
package com.cyvetec.comic.business.find.recmd2.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.business.find.FindTabManager
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.model.CardChildViewModel
import com.cyvetec.comic.business.find.recmd2.track.FindTracker
import com.cyvetec.comic.manager.DataCategoryManager
import com.cyvetec.comic.track.content.ComicContentTracker
import com.cyvetec.comic.track.content.FindContentTracker
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.community.ui.view.UserView
import com.cyvetec.fresco.FrescoImageHelper
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.businessbase.util.bindView
import com.cyvetec.library.businessbase.util.dp
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.KKRoundingParam
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.modularization.provider.IKKNavService
import com.cyvetec.navigation.LaunchPersonalParam
import com.cyvetec.navigation.action.INavAction
import com.cyvetec.pay.member.ui.view.KKUserNickView
import com.cyvetec.pay.member.user.UserMemberIconShowEntry
import com.cyvetec.track.entity.UserDefinedTabFindPageClkModel
import com.cyvetec.track.horadric.CommonClickTracker

class TopicGameCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener {
    private val imageView: KKSimpleDraweeView by bindView(R.id.image)

    private val titleView: TextView by bindView(R.id.title)

    private val subTitleView: TextView by bindView(R.id.subTitle)

    private val bottomBtnView: TextView by bindView(R.id.bottomBtn)

    private val userLayout: ViewStub by bindView(R.id.userLayout)
    /**
     * These views exist only once the stub is inflated, so they are found by id after inflation
     * rather than bound up front. onClick also matches them by these ids.
     */
    private val userIconId = R.id.userIconView
    private val userNameId = R.id.userNameView

    /**
     * Set by bindData. The bind helpers and click handlers read these and return early when the
     * model is null.
     */
    private var cardModel: CardChildViewModel? = null
    private var cardContainer: IKCardContainer? = null

    private val imageRadius = 3.dp.toFloat()
    /**
     * Three columns after 40dp of margins, with integer division. For example, a 1080px screen at
     * density 3 gives (1080 − 120) / 3 = 320px. The same value is used as the image request width.
     */
    private val imageSize = (UIUtil.getScreenWidth(context) - 40.dp) / 3

    init {
        inflate(context, R.layout.topic_game_card_view, this)
        setOnClickListener(this)
        bottomBtnView.setOnClickListener(this)

        titleView.paint.isFakeBoldText = true
        titleView.postInvalidate()
    }

    /**
     * A ViewStub can be inflated only once. The lazy delegate keeps the first inflated layout, and
     * later accesses reuse it.
     */
    val userViewLayout: LinearLayout by lazy {
        userLayout.inflate() as LinearLayout
    }

    /**
     * The fields must be assigned before the helpers run, because each helper reads cardModel. A
     * missing pageHeight becomes 0, which leaves the image size unchanged.
     */
    fun bindData(m: CardChildViewModel, cardContainer: IKCardContainer?, position: Int) {
        this.cardModel = m
        this.cardContainer = cardContainer
        updateImageSize(imageSize, m.groupViewModel?.pageHeight ?: 0)
        bindImage()
        bindUserInfo()
        bindTexts()

        ComicContentTracker.addItemPos(this, position)
        FindContentTracker.trackFindContent(this, m, m, false)
        CommonClickTracker.clkBindData(this)
    }

    private fun updateImageSize(width: Int, height: Int) {
        // If either dimension is zero, the size from the layout is kept rather than being
        // collapsed to zero.
        if (width == 0 || height == 0) return
        imageView.layoutParams?.width = width
        imageView.layoutParams?.height = height
        imageView.requestLayout()
    }

    private fun bindTexts() {
        val model = cardModel ?: return
        titleView.text = model.title ?: ""
        subTitleView.text = model.subTitle ?: ""
    }

    private fun bindUserInfo() {
        val model = cardModel ?: return
        // Without a user the user area is hidden, an uninflated stub stays uninflated and nothing in the user area is bound.
        val user = model.user ?: run {
            userLayout.visibility = View.GONE
            return
        }
        // The first access here inflates the stub. Later binds only toggle its visibility.
        userViewLayout.visibility = View.VISIBLE
        val iconView = userViewLayout.findViewById<UserView>(userIconId)
        val nickNameView = userViewLayout.findViewById<KKUserNickView>(userNameId)
        // Both views send their clicks to this card's onClick, which routes them to the personal
        // page.
        iconView.setOnClickListener(this)
        nickNameView.setOnClickListener(this)

        iconView.bindUser(user.toUser(), false)
        iconView.updateVisibility(false)
        UserMemberIconShowEntry.create()
            .bindUser(user.toUser())
            .setClickable(true)
            .applyToView(nickNameView)
    }

    private fun bindImage() {
        // A null model hides the card but keeps its space. A null or empty URL returns before any
        // request, so the image view keeps whatever it showed before and no attach listener is
        // added.
        val model = cardModel ?: run {
            visibility = View.INVISIBLE
            return
        }

        val url = model.image ?: return
        if (url.isEmpty()) return

        KKImageRequestBuilder.create()
            .setTag(ImageBizTypeUtils.buildImageBizType("recmd2", "topic_game"))
            .setRoundingParam(KKRoundingParam.ofRadius(imageRadius))
            .setWidth(imageSize)
            .setPlaceholderResId(R.drawable.ic_common_placeholder_f5f5f5)
            .setUriFromString(url)
            .display(imageView)

        // Removing the listener before adding it means repeated binds on the same view leave only
        // one registration.
        imageView.removeOnAttachStateChangeListener(mAttachListener)
        imageView.addOnAttachStateChangeListener(mAttachListener)
    }

    override fun onClick(view: View?) {
        view ?: return
        when (view.id) {
            userIconId, userNameId, -> {
                trackClick("个人信息")
                ARouter.getInstance().navigation(IKKNavService::class.java)?.openPersonalPage(
                    context, LaunchPersonalParam.create(context)
                        .setUser(cardModel?.user?.toUser())
                        .setUserName(cardContainer?.findTrack?.trackPage)
                )
            }
            R.id.bottomBtn -> {
                openVoteAction()
            }
            else -> {
                // Here the click is tracked after the cover action, while the other branches track
                // first.
                val model = cardModel ?: return
                cardContainer?.findPresent?.performCoverAction(context, model, model.groupViewModel)
                trackClick(null)
            }
        }
    }

    private fun openVoteAction() {
        // Only the first button is used. With no buttons, nothing is tracked and no navigation
        // happens. The action must be an INavAction, or the cast throws.
        val buttonModel = CollectionUtils.getFirstOrNull(cardModel?.buttonList) ?: return
        trackClick("投票按钮")
        NavActionHandler.Builder(context, buttonModel.action as INavAction)
            .putExtra("nav_action_triggerPage", cardContainer?.findTrack?.trackPage)
            .execute()
    }


    /**
     * Builds one click event from the child and its group, then reports it together with the
     * child's recommendation data. A null or empty buttonName is sent as null, which is the case
     * for card-body clicks. The inside position is 1-based, so childPosition 0 is reported as 1.
     * The user is reported as "new" only when the tab manager says new user and the track flag is
     * off; otherwise it is "old".
     */
    private fun trackClick(buttonName: String?) {
        val child = cardModel ?: return
        val secondEntrance = Utility.isTrue(cardContainer?.findTrack?.isTrackEnabled)
        val group = child.groupViewModel
        val groupTitle = group?.title
        val distributeType = child.distributeType
        val trackModel = UserDefinedTabFindPageClkModel.build()
            .secondEntrance(secondEntrance)
            .setDefinedTabName(cardContainer?.findTrack?.pageNameOrNone ?: "无")
            .setTabModuleID(group?.moduleId?.toString().toString())
            .setTabModuleType(FindTracker.getModuleTypeName(group?.moduleType))
            .setTabModuleInsidePos(child.childPosition + 1)
            .setTabModuleTitle(groupTitle)
            .setButtonName(if (TextUtils.isEmpty(buttonName)) null else buttonName)
            .setGenderType(DataCategoryManager.getInstance().currentEditionName)
            .tabModulePos(group?.selectedIndex ?: 0)
            .returnModuleSource(group?.strategy ?: "")
            .setIsOldUser(if (FindTabManager.getInstance().isNewUser && !secondEntrance) "new" else "old")
            .setSlgorithmSource(group?.recommendSource)
            .distributeType(distributeType)
            .isCache(group?.isDirty ?: false)
            .thirdTabName(cardContainer?.findTrack?.thirdTabName)
        FindTracker.reportTabClick(trackModel, child.recDataReportMap)
    }


    /**
     * Starts the drawee's animation when the view is attached and stops it when detached, so
     * animated images stop running after leaving the window. The type check guards the cast, since
     * this listener is only registered on imageView.
     */
    private val mAttachListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            if (v is KKSimpleDraweeView) {
                FrescoImageHelper.startAnimatable(v)
            }
        }

        override fun onViewDetachedFromWindow(v: View) {
            if (v is KKSimpleDraweeView) {
                FrescoImageHelper.stopAnimatable(v)
            }
        }
    }
}
