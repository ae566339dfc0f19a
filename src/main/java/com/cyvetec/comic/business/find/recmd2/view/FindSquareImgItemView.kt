/*
 * A feed card shows a cover image with corner text, an optional user row, a title and an optional
 * description over a tinted, rounded panel. Its base class inflates the layout from layoutId, and
 * findViews must then fill the lateinit fields before setAttrs runs setupStyle. Otherwise
 * accessing bgLayout or title throws. bindData fills every child from one CardViewModel, sizes the
 * title and description lines to the given item width, and reports content and click tracking for
 * the card.
 */
package com.cyvetec.comic.business.find.recmd2.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import com.cyvetec.comic.business.find.recmd2.KCardVHManager
import com.cyvetec.comic.business.find.recmd2.model.CardViewModel
import com.cyvetec.comic.business.find.theme.FindThemeManager
import com.cyvetec.comic.track.content.FindContentTracker
import com.cyvetec.community.ui.view.UserView
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dpToPx
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.image.request.param.KKRoundingParam
import com.cyvetec.library.ui.view.BaseFrameLayout
import com.cyvetec.pay.member.ui.view.KKUserNickView
import com.cyvetec.pay.member.user.UserMemberIconShowEntry
import com.cyvetec.track.horadric.CommonClickTracker

class FindSquareImgItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    BaseFrameLayout(context, attrs, defStyleAttr) {

    private lateinit var image: KKSimpleDraweeView
    private lateinit var coverText: TextView
    private lateinit var title: TextView
    private lateinit var bgLayout: ViewGroup
    private lateinit var userLayout: ViewGroup
    private lateinit var userIcon: UserView
    private lateinit var userName: KKUserNickView
    private lateinit var description: TextView
    override fun layoutId(): Int {
        return R.layout.view_find_square_img_item
    }

    override fun findViews() {
        image = findViewById(R.id.vImg)
        coverText = findViewById(R.id.vImgCoverText)
        title = findViewById(R.id.vTitle)
        bgLayout = findViewById(R.id.vBgLay)
        userLayout = findViewById(R.id.vUserLay)
        userIcon = findViewById(R.id.vUserIcon)
        userName = findViewById(R.id.vUserName)
        description = findViewById(R.id.vDescription)

    }

    /**
     * The attrs argument is ignored, and only the fixed style is applied.
     */
    override fun setAttrs(attrs: AttributeSet?) {
        setupStyle()
    }

    private fun setupStyle() {
        // The panel colour is the resource colour at 0.15 alpha, drawn as a background with 6 dp
        // rounded corners.
        val blendColor = FindThemeManager.withAlpha(
            0.15f,
            UIUtil.getColorById(R.color.color_D8D8D8)
        )
        UIUtil.setRoundedBackground(bgLayout, blendColor, 6.dpToPx().toFloat())
        title.paint.isFakeBoldText = true
    }

    fun bindData(cardViewModel: CardViewModel?, itemWidth: Int) {
        // A null model returns early, so the view keeps whatever it last showed.
        if (cardViewModel == null) return

        coverText.text = cardViewModel.labelDetail?.rightBottom

        KCardVHManager.loadKkCardCover(
            cardViewModel,
            true,
            image,
            KKRoundingParam.fromRadius(FindThemeManager.getDefaultCornerRadius())
        )
        // The user row is visible only when the model carries a user, and it is hidden again when
        // a reused view binds a model without one.
        var isUserLayoutShow = false
        cardViewModel.user?.let {
            isUserLayoutShow = true
            userIcon.bindUser(it.toUser(), false)
            userIcon.updateVisibility(false)
            UserMemberIconShowEntry.create()
                .bindUser(it.toUser())
                .setClickable(true)
                .applyToView(userName)
        }
        userLayout.isVisible = isUserLayoutShow

        // A null title becomes empty, which measures 0 and so takes the one-line branch unless
        // itemWidth is at most 131 dp.
        val title = cardViewModel.title ?: ""

        // A title too wide for one line gets two lines and leaves one line to the description
        if (this.title.paint.measureText(title) >= itemWidth - 131.dpToPx()) {
            // For example, itemWidth 400 px at density 2 gives a threshold of 400 − 262 = 138 px,
            // so a title measuring 150 px gets two lines.
            this.title.maxLines = 2
            description.maxLines = 1
        } else {
            this.title.maxLines = 1
            description.maxLines = 2
        }
        this.title.text = title
        description.text = cardViewModel.description
        // TextUtils.isEmpty is true for both null and "".
        val isDescribeShow = !TextUtils.isEmpty(cardViewModel.description)
        description.isVisible = isDescribeShow
        // The panel hides only when neither the description nor the user row is shown.
        if (!isDescribeShow && !isUserLayoutShow) {
            bgLayout.isVisible = false
        } else {
            bgLayout.isVisible = true
        }
        // Tracking runs on every bind, with the same model passed as both data arguments.
        FindContentTracker.trackFindContent(this, cardViewModel, cardViewModel, false)
        CommonClickTracker.clkBindData(this)
    }
}
