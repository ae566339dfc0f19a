/*
 * Fills a search result card from a SearchIPCardBean. bindCard picks one of two colour themes,
 * loads an optional small icon and sets the three texts. It then shows either a user view or a
 * cover image, never both. For a user card, bindUser turns the SearchResultUser into a CMUser so
 * that UserView can render it. Each visibility that bindCard touches is set in both branches, so
 * calling it again on the same view switches modes without leaving old views visible.
 */
package com.cyvetec.search.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import butterknife.BindView
import butterknife.ButterKnife
import com.cyvetec.comic.rest.model.API.search.SearchIPCardBean
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.community.bean.local.CMUser
import com.cyvetec.community.ui.view.UserView
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.search.R
import com.cyvetec.library.search.R2
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.search.result.SearchResultUser

class SearchComposeCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    @BindView(R2.id.mTvCardName)
    lateinit var mTvCardName: KKTextView
    @BindView(R2.id.mTvCardTitle)
    lateinit var mTvCardTitle: TextView
    @BindView(R2.id.mTvCardInfo)
    lateinit var mTvCardInfo: TextView
    @BindView(R2.id.mIvCover)
    lateinit var mIvCover: KKSimpleDraweeView
    @BindView(R2.id.mIvIcon)
    lateinit var mIvIcon: KKSimpleDraweeView
    @BindView(R2.id.cuvCardUser)
    lateinit var mUserView: UserView

    init {
        ButterKnife.bind(ConstraintLayout.inflate(context, R.layout.layout_search_compose_card,this))
    }

    fun bindCard(card: SearchIPCardBean, isUserCard: Boolean) {
        // Only whether backgroundColor is present matters here, since its value is not applied.
        // When it is null or empty the card uses the normal drawable with grey and dark text,
        // otherwise the background drawable with white and half-transparent white text.
        val backgroundColor = card.backgroundColor
        if (backgroundColor.isNullOrEmpty()) {
            background = UIUtil.getDrawableById(R.drawable.shape_search_card_normal)
            mTvCardName.setTextColor(ResourcesUtils.getColor(R.color.color_FF999999))
            mTvCardTitle.setTextColor(ResourcesUtils.getColor(R.color.color_222222))
            mTvCardInfo.setTextColor(ResourcesUtils.getColor(R.color.color_FF999999))
        } else {
            background = UIUtil.getDrawableById(R.drawable.shape_search_card_have_background)
            mTvCardName.setTextColor(ResourcesUtils.getColor(R.color.color_80ffffff))
            mTvCardTitle.setTextColor(ResourcesUtils.getColor(R.color.color_white))
            mTvCardInfo.setTextColor(ResourcesUtils.getColor(R.color.color_80ffffff))
        }
        // A null or empty icon URL hides the icon; otherwise a 12dp square image is requested and
        // the icon is shown.
        card.cardIcon.isNullOrEmpty().let {
            if (it) {
                mIvIcon.visibility = View.GONE
            } else {
                KKImageRequestBuilder.createForType(false)
                    .setWidth(ResourcesUtils.dp2px(12f))
                    .setHeight(ResourcesUtils.dp2px(12f))
                    .setTag(ImageBizTypeUtils.buildImageBizType("SEARCH_RESULT", "icon"))
                    .setUriFromString(card.cardIcon)
                    .display(mIvIcon)
                mIvIcon.visibility = View.VISIBLE
            }
        }

        mTvCardName.text = card.cardName
        mTvCardTitle.text = card.title
        mTvCardInfo.text = card.description

        // User cards are bound only when the bean carries a user; other cards load a 40dp cover
        // with a center-crop placeholder.
        if (isUserCard) {
            card.user?.let { bindUser(it) }
        } else {
            KKImageRequestBuilder.createForType(false)
                .setPlaceholderScaleType(KKScaleType.CENTER_CROP)
                .setWidth(ResourcesUtils.dp2px(40f))
                .setHeight(ResourcesUtils.dp2px(40f))
                .setTag(ImageBizTypeUtils.buildImageBizType("SEARCH_RESULT", "cover"))
                .setUriFromString(card.imageUrl)
                .display(mIvCover)
        }
        // These two lines decide which of the user view and the cover is visible, so the cover is
        // hidden on user cards even though it is not reloaded.
        mUserView.visibility = if (!isUserCard) View.GONE else View.VISIBLE
        mIvCover.visibility = if (isUserCard) View.GONE else View.VISIBLE
    }

    /**
     * 用户名片
     */
    private fun bindUser(user: SearchResultUser) {
        // The head charm URL is read from the converted user, so it comes from the headCharm value
        // that toCMUser copied.
        val cmUser = toCMUser(user)

        mUserView.bindUser(cmUser, false)
        mUserView.updateVisibility(true)
        mUserView.loadHeadCharmUrl(cmUser.headCharm?.url)
    }

    /**
     * Copies the search result fields into a new CMUser. userRoleMark goes into userRoleMask, and
     * the VIP type is set through setVip instead of a property.
     */
    private fun toCMUser(user: SearchResultUser): CMUser {
        return CMUser().also {
            it.avatar_url = user.avatarUrl
            it.followerCount = user.fansCount
            it.id = user.id.toLong()
            it.nickname = user.nickname
            it.postCount = user.postCount
            // A missing follow status becomes 1.
            it.followStatus = user.followStatus ?: 1
            it.uintro = user.uIntro
            it.intro = user.intro
            it.userRole = user.userRole
            it.userRoleMask = user.userRoleMark
            it.headCharm = user.headCharm
            it.vipIcon = user.vipIcon
            it.setVip(user.vipType)
        }
    }
}
