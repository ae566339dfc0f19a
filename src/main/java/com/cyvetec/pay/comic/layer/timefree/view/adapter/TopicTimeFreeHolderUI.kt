/*
 * Builds, in code, a small cell: a rounded cover image with a short tag pinned at its top-right
 * corner and a one-line caption below it, then fills those views from a topic model. createView
 * must run before bindTopic, because it assigns the lateinit view fields that bindTopic writes to.
 */
package com.cyvetec.pay.comic.layer.timefree.view.adapter

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID

import com.cyvetec.client.library.pay.R
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.getColor
import com.cyvetec.library.image.request.param.KKRoundingParam
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.modularization.FROM
import com.cyvetec.pay.comic.layer.timefree.model.ComicVipFreeTopic
import com.cyvetec.utils.UIHelperUtil

import org.jetbrains.kuaikan.anko.AnkoComponent
import org.jetbrains.kuaikan.anko.AnkoContext
import org.jetbrains.kuaikan.anko.backgroundResource
import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.leftPadding
import org.jetbrains.kuaikan.anko.rightPadding
import org.jetbrains.kuaikan.anko.singleLine
import org.jetbrains.kuaikan.anko.textColor
import org.jetbrains.kuaikan.anko.textView
import org.jetbrains.kuaikan.anko.wrapContent
import org.jetbrains.kuaikan.anko.constraint.layout.constraintLayout
import org.jetbrains.kuaikan.anko.custom.ankoView

class TopicTimeFreeHolderUI(): AnkoComponent<ViewGroup> {
    // id of the cover view, the title is placed below it
    private val anchorId = 1

    /**
     * These are assigned only inside createView; reading any of them before it runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var coverView: KKSimpleDraweeView
    lateinit var rightTips : TextView
    lateinit var title : TextView

    override fun createView(ui: AnkoContext<ViewGroup>): View = with(ui) {
        constraintLayout {
            lparams(wrapContent, wrapContent) {
                leftMargin = dip(10)
            }

            // theme = 0 adds no theme wrapper, and the id set here is what the title's topToBottom
            // constraint points at.
            coverView = ankoView({ KKSimpleDraweeView(it) }, theme = 0) {
                id = anchorId
                hierarchy.setActualImageScaleType(KKScaleType.CENTER_CROP)
                hierarchy.setRoundingParams(KKRoundingParam.ofRadius(dip(2f)))
            }.lparams(width = dip(55), height = dip(65)) {
                // Tying both the left and right edges to the parent centres the 55dp cover
                // horizontally in the wrap-content layout.
                topToTop = PARENT_ID
                leftToLeft = PARENT_ID
                rightToRight = PARENT_ID
            }

            // Added after the cover, so it is drawn over the cover's top-right corner. Long text
            // stays on one line and ends in an ellipsis within 45dp.
            rightTips = textView {
                textColor  = getColor(R.color.color_ffffff)
                textSize = 10F
                // These paddings are raw pixels, not dip.
                leftPadding = 5
                rightPadding = 5
                maxWidth = dip(45)
                singleLine = true
                ellipsize = TextUtils.TruncateAt.END
                gravity = Gravity.CENTER
                backgroundResource = R.drawable.bg_time_free_right
            }.lparams{
                topToTop = PARENT_ID
                rightToRight = PARENT_ID
            }

            title = textView {
                textColor  = getColor(R.color.color_666666)
                textSize = 12F
                ellipsize = TextUtils.TruncateAt.END
                singleLine = true
                // This matches the cover's 55dp width, so the caption is never wider than the
                // image.
                maxWidth = dip(55)
            }.lparams{
                topToBottom = anchorId
                leftToLeft = PARENT_ID
                rightToRight = PARENT_ID
            }

        }
    }

    fun bindTopic(info: ComicVipFreeTopic?) {
        // A null topic leaves the views showing whatever was bound last, which matters when views
        // are reused.
        info?.let {
            UIHelperUtil.loadImage(info.image, coverView, FROM.NEW_TOPIC)
            title.text = info.title
            rightTips.text = info.rightTips
        }
    }
}
