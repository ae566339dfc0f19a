/*
 * Shows one cover tile with its uploader underneath, sized so that three tiles fit across the
 * screen. The constructor inflates the item layout, fixes the cover size and gradient colors, then
 * sends taps on the user row to the `onUserClick` callback. Callers call `bind` for each item,
 * which loads the cover image and fills the avatar and nickname.
 */
package com.cyvetec.comic.business.contribution.rec.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyvetec.comic.business.find.recmd2.view.ColorGradientView
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.community.ui.view.UserView
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.account.api.model.User
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.bindView
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.image.request.param.KKRoundingParam
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.pay.member.ui.view.KKUserNickView
import com.cyvetec.pay.member.user.UserMemberIconShowEntry

class CoverUserView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * These values are computed once, when the class is first used, from the screen width at that
     * moment. At a density where `dp2px(1)` is 3 on a 1080px screen, the width is (1080 - 72 - 36
     * - 117) / 3 = 285 and the height is about 381.9.
     */
    companion object {
        private val smallGap = dp2px(8)
        private val largeGap = dp2px(12)
        // Three covers per screen width, minus the gaps and side margins
        val itemWidth = (ScreenUtils.getScreenWidth() - smallGap * 3 - largeGap - dp2px(39)) / 3f
        val itemHeight = itemWidth * 1.34f
    }

    private val coverView by bindView<KKSimpleDraweeView>(R.id.cover)
    private val userView by bindView<UserView>(R.id.userView)
    private val userName by bindView<KKUserNickView>(R.id.user_name)
    private val userLayout by bindView<LinearLayout>(R.id.user_layout)
    private val colorBg by bindView<ColorGradientView>(R.id.colorBg)
    /**
     * If this is null, tapping the user row does nothing.
     */
    var onUserClick: (() -> Unit)? = null

    init {
        // `setupViews` and the click listener use the bound child views, so the layout must be
        // inflated before them.
        inflate(context, R.layout.contribution_horizontal_scroll_item_view, this)
        setupViews()

        userLayout.setOnClickListener {
            onUserClick?.invoke()
        }
    }

    /**
     * Can be called again with a new item, and each call replaces the cover and the user shown.
     */
    fun bind(cover: String?, user: User?) {
        loadCover(cover)
        bindUser(user)
    }

    private fun loadCover(cover: String?) {
        // Requests the image at one-third screen width, center-cropped with 6dp corners, and shows
        // the placeholder until it loads.
        KKImageRequestBuilder.create().setTag(ImageBizTypeUtils.buildImageBizType("recmd2", "contribution_cover", "static"))
            .setWidth(ImageWidth.ONE_THIRD_SCREEN.width)
            .setScaleType(KKScaleType.CENTER_CROP)
            .setRoundingParam(KKRoundingParam.ofRadius(dp2px(6)))
            .setPlaceholderResId(R.drawable.ic_common_placeholder_f5f5f5)
            .setUriFromString(cover)
            .display(coverView);
    }

    private fun bindUser(user: User?) {
        userView.bindUser(user)
        userView.updateVisibility(false)
        UserMemberIconShowEntry.create()
            .bindUser(user)
            .setClickable(true)
            .applyToView(userName)
    }

    private fun setupViews() {
        // The width and height are cut to whole pixels here, so 381.9 becomes 381.
        UIUtil.setViewSize(coverView, itemWidth.toInt(), itemHeight.toInt())
        colorBg.setColors(
            UIUtil.limitColorBrightness(UIUtil.getColorById(R.color.black), 0f),
            UIUtil.limitColorBrightness(UIUtil.getColorById(R.color.black), 0.5f)
        )
    }
}
