/*
 * Shows a row of reward ranking avatars. setUsers copies the users into an internal list padded
 * with empty entries up to three, and returns the view for chaining. refreshViews then rebuilds
 * one inflated child per entry, so setUsers must run first. Entries without an avatar URL show a
 * fixed empty icon, while others load a circular avatar with a badge chosen by position.
 */
package com.cyvetec.comic.business.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.cyvetec.comic.rest.model.API.TopRewardUser
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.R
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.KKRoundingParam
import com.cyvetec.library.image.request.param.KKScaleType

/**
 * 打赏榜单头像
 */

class RewardTopFansView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var users: MutableList<TopRewardUser>? = null
    /**
     * This is the minimum slot count; longer lists are not cut.
     */
    private val maxCount = 3

    /**
     * 刷新View的布局
     */
    fun refreshViews() {
        // Old children are removed so repeated calls do not stack rows. With users still null, the
        // view is left empty.
        removeAllViews()
        users?.let { user ->
            val size = user.size
            for (i in 0 until size) {
                val info = user[i]
                val rewardUserView = getRewardUserView()
                // Padding entries and real users with an empty URL both land here. INVISIBLE hides
                // the badge but keeps its space in the layout.
                if (TextUtils.isEmpty(info.avartarUrl)) {
                    rewardUserView.findViewById<KKSimpleDraweeView>(R.id.authorAvatar).setActualImageResource(R.drawable.ic_reward_user_empty)
                    UIUtil.setViewWidth(rewardUserView.findViewById<KKSimpleDraweeView>(R.id.authorAvatar), UIUtil.dpToPx(30f))
                    UIUtil.setViewHeight(rewardUserView.findViewById<KKSimpleDraweeView>(R.id.authorAvatar), UIUtil.dpToPx(30f))
                    rewardUserView.findViewById<ImageView>(R.id.imageUserRank).visibility = View.INVISIBLE
                } else {
                    KKImageRequestBuilder
                        .createForType(false)
                        .setRoundingParam(KKRoundingParam().setRoundAsCircle(true))
                        .setPlaceholderScaleType(KKScaleType.CENTER_CROP)
                        .setWidth(UIUtil.dpToPx(27f))
                        .setPlaceholderResId(R.drawable.ic_reward_user_empty)
                        .setTag(ImageBizTypeUtils.buildImageBizType("SEARCH_RESULT", "cover"))
                        .setUriFromString(info.avartarUrl).display(rewardUserView.findViewById<KKSimpleDraweeView>(R.id.authorAvatar))
                    rewardUserView.findViewById<ImageView>(R.id.imageUserRank).visibility = View.VISIBLE
                    // The badge follows the list position; for example, the second entry gets the
                    // second-place icon.
                    rewardUserView.findViewById<ImageView>(R.id.imageUserRank).setImageDrawable(getRankDrawable(i))
                }
                addView(rewardUserView)
            }
        }
    }

    /**
     * 刷新打赏榜头像回调
     *
     * @param rewardUsers
     */
    fun setUsers(rewardUsers: MutableList<TopRewardUser>?): RewardTopFansView {
        // Two users give those two plus one empty entry, and five users are all kept. A null or
        // empty list gives three empty entries.
        var count = 0
        if (rewardUsers != null) count = rewardUsers.size
        // One internal list is reused and cleared on each call. addAll copies the elements, so
        // later adds or removals on the caller's list do not show here.
        if (users == null) users = ArrayList()
        users?.clear()
        if (count < maxCount) {
            if (count != 0) {
                users?.addAll(rewardUsers!!)
            }
            val needCount = maxCount - count
            for (i in 0 until needCount) {
                users?.add(TopRewardUser("", 0, ""))
            }
        } else {
            users?.addAll(rewardUsers!!)
        }
        return this
    }

    private fun getRewardUserView(): View {
        // With a null parent, the XML root's layout params are not applied, and addView gives the
        // child the LinearLayout defaults.
        return LayoutInflater.from(context).inflate(R.layout.layout_reward_user, null)
    }

    /**
     * Positions 0 to 2 map to the first, second and third badges, and any later position reuses
     * the first badge.
     */
    private fun getRankDrawable(rank: Int): Drawable {
        return when (rank) {
            0 -> {
                UIUtil.getDrawableById(R.drawable.ic_reward_user_rank_first)
            }
            1 -> {
                UIUtil.getDrawableById(R.drawable.ic_reward_user_rank_second)
            }
            2 -> {
                UIUtil.getDrawableById(R.drawable.ic_reward_user_rank_third)
            }
            else -> {
                UIUtil.getDrawableById(R.drawable.ic_reward_user_rank_first)
            }
        }

    }
}
