/*
 * Shows a guide over a given view: a circular spotlight around it, with a card built from a
 * FilterFreeModel placed centred above it, and then runs a callback once the guide is gone.
 * showBookShelfGuide first checks the activity and the model. It then sets up GuideViewHelper with
 * a single highlight, whose card comes from createGuideView. createGuideView inflates the card
 * layout and sizes it to the screen width. It fills in the cover image, the corner badges and two
 * text lines from the model.
 */
package com.cyvetec.user.bookshelf.view

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyvetec.comic.bookshelf.R
import com.cyvetec.guideview.DisplayMode
import com.cyvetec.guideview.GuideView
import com.cyvetec.guideview.GuideViewHelper
import com.cyvetec.guideview.LightType
import com.cyvetec.guideview.style.CenterTopStyle
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.businessbase.util.dpToPx
import com.cyvetec.library.image.proxy.IKKSimpleDraweeView
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.KKRoundingParam
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.user.bookshelf.model.FilterFreeModel

object BookShelfGuideViewUtil {
    /**
     * finishAction runs on both paths: at once when the guide cannot be shown, or from the dismiss
     * listener otherwise. A caller can therefore chain its next step on it either way.
     */
    fun showBookShelfGuide(activity: Activity?, view: View, model: FilterFreeModel?, finishAction: (() -> Unit)?) {
        // If the activity is missing or gone, or there is no model, the guide is skipped but
        // finishAction is still called, so nothing waiting on it is left pending.
        if(activity == null || Utility.isActivityGone(activity) || model == null) {
            finishAction?.invoke()
            return
        }
        GuideViewHelper.create(activity ).apply{
            // Adds one circular highlight at index 0. CenterTopStyle places the card centred above
            // the view, shifted by -36dp and -44dp.
            addHighLightView(
                view,
                0,
                CenterTopStyle(createGuideView(activity, model), (-36).dpToPx(), (-44).dpToPx()),
                LightType.Circle,
                0L
            )
            // Adds a 2dp border in the highlight colour resource and widens the lit circle by 40dp
            // of padding around the view.
            setBorder(2.dpToPx(), ResourcesUtils.getColor(R.color.color_FFE120)
            ).autoDismiss().setAnimDuration(150).setLightPadding(40.dpToPx()).setDisplayMode(DisplayMode.OneByOne)
        }.setOnDismissListener(GuideView.OnDismissListener {
            finishAction?.invoke()
        })
    }

    private fun createGuideView(activity: Activity, model: FilterFreeModel): View {
        val itemView: View =
            LayoutInflater.from(activity).inflate(R.layout.layout_book_shelf_guide, activity.window.decorView as ViewGroup, false)
        val container = itemView.findViewById<ConstraintLayout>(R.id.cl_bookshelf_guide)
        // The card is the screen width minus 24dp; for example, a 1080px screen at 3x density
        // gives 1080 - 72 = 1008px.
        container.layoutParams = ConstraintLayout.LayoutParams(ScreenUtils.getScreenWidth() - 24.dpToPx(), ViewGroup.LayoutParams.WRAP_CONTENT)
        val bgColor: Int = ResourcesUtils.getColor(R.color.white)
        // Fill and stroke share one colour with a 0 stroke width, so this is a plain rounded
        // rectangle with 8dp corners.
        container.background = UIUtil.createRoundedDrawable(bgColor, bgColor, 0, 8.dpToPx())
        val itemWidth = 103.dpToPx()
        val itemHeight = 149.dpToPx()
        // The cover is requested at 103x149dp, centre-cropped with 6dp corners, and the same
        // placeholder also serves as the error image.
        KKImageRequestBuilder.newBuilder()
            .setWidth(itemWidth)
            .setHeight(itemHeight)
            .setScaleType(KKScaleType.CENTER_CROP)
            .setRoundingParam(KKRoundingParam.ofRadius(6.dpToPx()))
            .setPlaceholderResId(R.drawable.ic_common_placeholder_f5f5f5)
            .setErrorResId(R.drawable.ic_common_placeholder_f5f5f5)
            .setUriFromString(model.verticalImageUrl)
            .display(itemView.findViewById<View>(R.id.comic_cover) as IKKSimpleDraweeView)
        val cornerContainer = itemView.findViewById<BookShelfCornerView>(R.id.corner_container)
        // The badge row is hidden when the list is null or empty. hideCorners clears any earlier
        // badges before each entry is bound.
        cornerContainer.visibility = if (model.cornerList.isNullOrEmpty()) View.GONE else View.VISIBLE
        cornerContainer.hideCorners()
        model.cornerList?.forEach {
            cornerContainer.bindCorner(it.cornerType, it.imageUrl, it.colors, it.title, it.fontColor, 24, 6)
        }
        itemView.findViewById<KKTextView>(R.id.tv_comic_name).text = model.title
        itemView.findViewById<KKTextView>(R.id.tv_unread_num).text = model.subtitle
        return itemView
    }
}
