/*
 * Builds a comic card in code with Anko: a cropped cover image above a row holding an optional
 * badge and a one-line title. createView must run before bindData, because it assigns the lateinit
 * view fields that bindData fills. Tapping anywhere on the card posts a new click event on the
 * default EventBus instead of calling a listener. bindData loads the cover and sets the title. It
 * shows the badge only when the item's id equals the current comic id, and changes the title width
 * and row layout to match.
 */
package com.cyvetec.pay.comic.layer.exclusive.ahead.view.adapter

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.cyvetec.client.library.pay.R
import com.cyvetec.fresco.FrescoImageHelper
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dpToPx
import com.cyvetec.library.businessbase.util.getViewColor
import com.cyvetec.library.image.request.param.KKRoundingParam
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.pay.comic.layer.prelayer.pretimefree.event.ComicPreTimeFreeItemClickEvent
import com.cyvetec.pay.comic.layer.prelayer.pretimefree.model.PayLayerComicInfo

import org.greenrobot.eventbus.EventBus
import org.jetbrains.kuaikan.anko.AnkoComponent
import org.jetbrains.kuaikan.anko.AnkoContext
import org.jetbrains.kuaikan.anko.custom.ankoView
import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.linearLayout
import org.jetbrains.kuaikan.anko.singleLine
import org.jetbrains.kuaikan.anko.textColor
import org.jetbrains.kuaikan.anko.textView

class ComicPreTimeFreeViewHolderUI : AnkoComponent<ViewGroup> {

    lateinit var coverView: KKSimpleDraweeView
    lateinit var title: TextView
    lateinit var label: TextView
    lateinit var layout: LinearLayout

    override fun createView(ui: AnkoContext<ViewGroup>) = with(ui) {
        linearLayout {
            orientation = LinearLayout.VERTICAL
            // The event is built with no arguments, so no item is handed to it here.
            setOnClickListener {
                EventBus.getDefault().post(ComicPreTimeFreeItemClickEvent())
            }
            // The cover is fixed at 120 by 74 dp with a 12 dp gap below, and is cropped to fill
            // that box.
            coverView = ankoView({ KKSimpleDraweeView(it) }, 0) {
                hierarchy.setActualImageScaleType(KKScaleType.CENTER_CROP)
            }.lparams(dip(120), dip(74)){
                bottomMargin = dip(12)
            }
            layout = linearLayout {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL

                // The badge starts GONE and only bindData makes it visible, for the current
                // comic's card.
                label = textView {
                    text = "当前"
                    textColor = UIUtil.getColor(R.color.color_ffffff)
                    textSize = 9f
                    includeFontPadding = false
                    background = UIUtil.getDrawableById(R.drawable.bg_rounded_995b29f4_1dp)
                    visibility = View.GONE
                    gravity = Gravity.CENTER
                }.lparams(dip(20), dip(11)) {
                    rightMargin = dip(2)
                }

                title = textView {
                    textColor = getViewColor(R.color.color_FF999999)
                    textSize = 11f
                    ellipsize = TextUtils.TruncateAt.END
                    singleLine = true
                    // This 90 dp cap equals the width bindData sets when the badge is shown; the
                    // other branch widens it to 110 dp.
                    maxWidth = dip(90)
                    includeFontPadding = false
                }
            }
        }
    }

    fun bindData(info: PayLayerComicInfo?, currentComicId: Long) {
        // A null item returns early and leaves the views showing whatever they held before.
        info ?: return
        FrescoImageHelper.create()
            .placeHolder(R.drawable.ic_common_placeholder_f5f5f5)
            .scaleType(KKScaleType.CENTER_CROP)
            .load(info.comicImage)
            .into(coverView)
        // The 5 dp corner rounding is set on the hierarchy after each load request.
        coverView.hierarchy.roundingParams = KKRoundingParam.ofRadius(5.dpToPx())

        title.text = info.comicTitle

        // Example: with currentComicId 42, the item with id 42 shows the badge, caps its title at
        // 90 dp, and pads the row 10 px on the left, since setPadding takes pixels. Every other
        // item hides the badge, allows 110 dp of title, and centres the row.
        if (info.comicId == currentComicId) {
            label.visibility = View.VISIBLE
            title.maxWidth = 90.dpToPx()
            layout.setPadding(10, 0, 0, 0)
        } else {
            label.visibility = View.GONE
            title.maxWidth = 110.dpToPx()
            layout.gravity = Gravity.CENTER
        }
    }
}
