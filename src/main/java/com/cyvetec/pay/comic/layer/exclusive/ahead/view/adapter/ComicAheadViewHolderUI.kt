/*
 * Builds a vertical item with a 238x146dp cover above a centred, single-line grey title, and fills
 * it from a PayLayerComicInfo. createView must run before bind, because bind writes to the
 * lateinit coverView and title that createView assigns. Tapping anywhere on the item posts a
 * ComicAheadItemClickEvent on the default EventBus, and that event carries nothing about which
 * item was tapped.
 */
package com.cyvetec.pay.comic.layer.exclusive.ahead.view.adapter

import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvetec.client.library.pay.R
import com.cyvetec.fresco.FrescoImageHelper
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.color
import com.cyvetec.library.businessbase.util.dp
import com.cyvetec.library.image.request.param.KKRoundingParam
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.pay.comic.layer.prelayer.pretimefree.event.ComicAheadItemClickEvent
import com.cyvetec.pay.comic.layer.prelayer.pretimefree.model.PayLayerComicInfo
import org.greenrobot.eventbus.EventBus
import org.jetbrains.kuaikan.anko.AnkoComponent
import org.jetbrains.kuaikan.anko.AnkoContext
import org.jetbrains.kuaikan.anko.a
import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.linearLayout
import org.jetbrains.kuaikan.anko.singleLine
import org.jetbrains.kuaikan.anko.textColor
import org.jetbrains.kuaikan.anko.textView
import org.jetbrains.kuaikan.anko.sdk15.listeners.onClick
import com.cyvetec.image.impl.kksimpleDraweeView

/**
 * Item view with a cover image and a single-line title.
 */
class ComicAheadViewHolderUI : AnkoComponent<ViewGroup> {
    /**
     * Assigned only inside createView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var coverView: KKSimpleDraweeView
    lateinit var title: TextView

    override fun createView(ui: AnkoContext<ViewGroup>) = with(ui) {
        linearLayout {
           onClick {
                EventBus.getDefault().post(ComicAheadItemClickEvent())
            }
            orientation = LinearLayout.VERTICAL
            coverView = kksimpleDraweeView {
               hierarchy.actualImageScaleType = KKScaleType.CENTER_CROP
            }.lparams(context.dip(238), context.dip(146)){
                bottomMargin = context.dip(12)
            }

            title = textView {
                textColor = color(R.color.color_FF999999)
                textSize = 11f
                ellipsize = TextUtils.TruncateAt.END
                singleLine = true
                // At 230dp the title is narrower than the 238dp cover, so a long title ends in an
                // ellipsis within the cover's width.
                maxWidth = context.dip(230)
                includeFontPadding = false
            }.lparams{
                gravity = Gravity.CENTER_HORIZONTAL
            }
        }
    }

    fun bind(info: PayLayerComicInfo?){
        // A null info leaves the views untouched, so a recycled item keeps its previous image and
        // title.
        if (info == null){
            return
        }
        FrescoImageHelper.create()
            .placeHolder(R.drawable.ic_common_placeholder_f5f5f5)
            .scaleType(KKScaleType.CENTER_CROP)
            .load(info.comicImage).into(coverView)
        // The 5dp corner rounding is set again on each bind.
        coverView.hierarchy.roundingParams = KKRoundingParam.ofRadius(5.dp)
        title.text = info.comicTitle
    }
}
