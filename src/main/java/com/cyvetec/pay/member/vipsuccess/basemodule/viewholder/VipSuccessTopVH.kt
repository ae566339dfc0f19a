/*
 * Builds the top banner of the success screen. The constructor sizes the banner and its glint
 * image from the screen width. Each refreshView starts an endless rotation of the glint, sets up
 * and plays a Lottie animation, and fills in the end-time and auto-continue tips. When the Lottie
 * animation finishes, the data item records this in animationPlayed, so a later refresh shows the
 * final frame instead of replaying the animation visibly. The externally supplied glintBitmap
 * feeds the animation's image assets.
 */
package com.cyvetec.pay.member.vipsuccess.basemodule.viewholder

import android.animation.Animator
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.libraryrecycler.commonlist.BaseViewHolder
import com.cyvetec.library.libraryrecycler.ext.bindView
import com.cyvetec.library.ui.KKSingleLineTextView
import com.cyvetec.library.ui.manager.ViewAnimStream
import com.cyvetec.pay.member.vipsuccess.basemodule.model.VipSuccessDataItem

class VipSuccessTopVH(
    private val parentGroup: ViewGroup,
    itemView: View,
    private val glintBitmap: Bitmap?
) :
    BaseViewHolder<VipSuccessDataItem>(parentGroup, itemView) {

    companion object {
        var layoutResId = R.layout.item_vip_recharge_success_top
            private set
    }

    private val layout by bindView<ConstraintLayout>(R.id.topSuccessLayout)

    /**
     * Heights are truncated by toInt. For example, on a screen 1080 px wide the banner becomes 691
     * px tall and the glint 460 px tall.
     */
    init {
        // Top Height = ScreenWidth / 750 * 480
        layout.layoutParams.height = (ScreenUtils.getScreenWidth() * (480f / 750)).toInt()
        // Glint Asset Height = ScreenWidth / 750 * 320
        layout.findViewById<ImageView>(R.id.bgSuccessGlint).apply {
            layoutParams.height = (ScreenUtils.getScreenWidth() * 320f / 750).toInt()
        }
    }

    override fun refreshView() {
        LogUtil.logTagged("VipSuccessTopVH", "refresh")
        layout.apply {
            setupLottieAnimation()
            // The glint turns from 0 to 359 degrees every 5000 ms at constant speed. The repeat
            // count of -1 matches the value Android animators use for endless repetition.
            ViewAnimStream.create((findViewById<ImageView>(R.id.bgSuccessGlint)))
                .rotation(0f, 359f)
                .duration(5000)
                .interpolator(LinearInterpolator())
                .repeatCount(-1)
                .play()
            findViewById<KKSingleLineTextView>(R.id.endTimeTips).setText(item?.endTimeTips)
            findViewById<KKSingleLineTextView>(R.id.autoContinueTips).setText(item?.autoContinueTips)
            // The tips view is hidden when the text is null or empty, so no blank line is left in
            // the layout.
            findViewById<KKSingleLineTextView>(R.id.autoContinueTips).visibility =
                if (item?.autoContinueTips.isNullOrEmpty())
                    View.GONE else View.VISIBLE
        }
    }

    private fun setupLottieAnimation() {
        layout.findViewById<LottieAnimationView>(R.id.lottieAnimationView).apply {
            // Each asset request gets its own copy, and the delegate returns null when no
            // glintBitmap was passed in.
            setImageAssetDelegate {
                // Supply a mutable copy of the given bitmap for the animation's image assets
                glintBitmap?.copy(Bitmap.Config.ARGB_8888, true)
            }
            // The animation JSON is loaded by file name from the app's assets.
            setAnimation("vip_success_top_anim.json")
            addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    // The flag is stored on the data item rather than on this holder, so it
                    // survives rebinding.
                    item?.animationPlayed = true
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }
            })
            // Playback always starts. For an item whose animation has already ended once, progress
            // is then moved straight to the end.
            playAnimation()
            if (item?.animationPlayed == true) {
                // Display last frame
                progress = 1.0f
            }
        }
    }
}
