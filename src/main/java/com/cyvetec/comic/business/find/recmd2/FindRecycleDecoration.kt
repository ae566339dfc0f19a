/*
 * Draws a divider under list items in a RecyclerView and reserves space for it, except where
 * neighbouring view types call for no gap. The drawable comes from the theme's listDivider or from
 * setDivider. onDraw picks vertical or horizontal drawing from the orientation fixed in the
 * constructor. Drawing and getItemOffsets both ask shouldSkipDivider for each child, which
 * compares an item's view type with the next one's and with a set of layout ids treated as
 * special.
 */
package com.cyvetec.comic.business.find.recmd2

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.business.contribution.rec.holder.ContributionRecmdWorkItemVH
import com.cyvetec.comic.business.find.recmd2.holder.BottomBtnCardVH
import com.cyvetec.comic.business.find.recmd2.holder.CompilationVH
import com.cyvetec.comic.business.find.recmd2.holder.FindNovelVH
import com.cyvetec.comic.business.find.recmd2.holder.FreeFeedCardVH
import com.cyvetec.comic.business.find.recmd2.holder.FreeFeedHeadVH
import com.cyvetec.comic.business.find.recmd2.holder.HeaderVH
import com.cyvetec.comic.business.find.recmd2.holder.LabelSettingEntranceVH
import com.cyvetec.comic.business.find.recmd2.holder.NewCardVH
import com.cyvetec.comic.business.find.recmd2.holder.OneCardVH
import com.cyvetec.comic.business.find.recmd2.holder.SecondaryFunctionEntranceVH
import com.cyvetec.comic.business.find.recmd2.holder.SlideBannerCarouseSquare
import com.cyvetec.comic.business.find.recmd2.holder.SlideBannerCarouseTransverse
import com.cyvetec.comic.business.find.recmd2.holder.SlideBannerCarouseTransverseTest
import com.cyvetec.comic.business.find.recmd2.holder.SlideBannerCarouseVagueSquare
import com.cyvetec.comic.business.find.recmd2.holder.SlideBannerCarouseVertical
import com.cyvetec.comic.business.find.recmd2.holder.SlideBannerCarouseVerticalTest
import com.cyvetec.comic.business.find.recmd2.holder.ThreeCardVH
import com.cyvetec.comic.business.find.recmd2.holder.TwoCardVH
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.client.pay.api.provider.external.IPayApiExternalService

class FindRecycleDecoration(context: Context, orientation: Int) : RecyclerView.ItemDecoration() {
    private val logTag = "DividerItem"

    /**
     * Null when the theme has no listDivider and setDivider has not been given a drawable; onDraw
     * then draws nothing.
     */
    private var divider: Drawable?
    private var orientation: Int = 0
    private val attrs = intArrayOf(android.R.attr.listDivider)
    private val bounds = Rect()
    /**
     * Bottom offset reserved per item; it stays 0 until setDivider is called, so a theme divider
     * alone gets no reserved space.
     */
    private var dividerSize: Int = 0

    init {
        val typedArray = context.obtainStyledAttributes(attrs)
        divider = typedArray.getDrawable(0)
        if (divider == null && LogUtil.isLogEnable) {
            LogUtil.log(
                logTag,
                "@android:attr/listDivider was not set in the theme used for this " + "DividerItemDecoration. Please set that attribute all call setDrawable()"
            )
        }
        // The TypedArray must be recycled once the drawable has been read from it.
        typedArray.recycle()
        setOrientation(orientation)
    }

    /**
     * Throws IllegalArgumentException for anything other than RecyclerView.HORIZONTAL or VERTICAL,
     * so a bad orientation fails in the constructor.
     */
    private fun setOrientation(orientation: Int) {
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw IllegalArgumentException("Invalid orientation. It should be either HORIZONTAL or VERTICAL")
        }
        this.orientation = orientation
    }

    /**
     * A null drawable is ignored, keeping the current divider and size.
     */
    fun setDivider(drawable: Drawable?) {
        if (drawable == null) {
            return
        }
        divider = drawable
        // Vertical lists use the drawable's height and horizontal ones its width; for example, a
        // 2px-tall drawable in a vertical list reserves 2px under each item.
        dividerSize = if (orientation == RecyclerView.VERTICAL)
            drawable.intrinsicHeight
        else
            drawable.intrinsicWidth
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.layoutManager == null || divider == null) {
            return
        }
        if (orientation == VERTICAL_LIST) {
            drawVertical(c, parent)
        } else {
            drawHorizontal(c, parent)
        }

    }

    private fun drawVertical(canvas: Canvas, parent: RecyclerView) {
        canvas.save()
        val left: Int
        val right: Int
        // With clipToPadding set, dividers are clipped to the padded area so they do not draw into
        // the padding; otherwise they span the full width.
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            canvas.clipRect(
                left, parent.paddingTop, right,
                parent.height - parent.paddingBottom
            )
        } else {
            left = 0
            right = parent.width
        }
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            if (shouldSkipDivider(child, parent)) {
                continue
            }
            parent.getDecoratedBoundsWithMargins(child, bounds)
            // Adding translationY makes the divider follow an item while it animates; the divider
            // sits just above the decorated bottom, inside the offset area.
            val bottom = bounds.bottom + Math.round(child.translationY)
            val top = bottom - divider!!.intrinsicHeight
            divider!!.setBounds(left, top, right, bottom)
            divider!!.draw(canvas)
        }
        canvas.restore()
    }

    private fun drawHorizontal(canvas: Canvas, parent: RecyclerView) {
        canvas.save()
        val top: Int
        val bottom: Int
        if (parent.clipToPadding) {
            top = parent.paddingTop
            bottom = parent.height - parent.paddingBottom
            canvas.clipRect(
                parent.paddingLeft, top,
                parent.width - parent.paddingRight, bottom
            )
        } else {
            top = 0
            bottom = parent.height
        }

        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            if (shouldSkipDivider(child, parent)) {
                continue
            }
            parent.layoutManager!!.getDecoratedBoundsWithMargins(child, bounds)
            // Mirrors the vertical case along the x axis: the divider ends at the item's decorated
            // right edge plus translationX.
            val right = bounds.right + Math.round(child.translationX)
            val left = right - divider!!.intrinsicWidth
            divider!!.setBounds(left, top, right, bottom)
            divider!!.draw(canvas)
        }
        canvas.restore()
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Checked before shouldSkipDivider, which dereferences the adapter with !!.
        if (parent.adapter == null) {
            outRect.set(0, 0, 0, dividerSize)
            return
        }
        // Each item that is not skipped gets only a bottom offset, in either orientation.
        if (shouldSkipDivider(view, parent)) {
            outRect.set(0, 0, 0, 0)
        } else {
            outRect.set(0, 0, 0, dividerSize)
        }

    }

    private fun shouldSkipDivider(view: View, parent: RecyclerView): Boolean {
        val pos = parent.getChildAdapterPosition(view)
        // A position below 0 (the view has no adapter position) falls through to false, so the
        // divider is kept; the last item is skipped only when its type is special.
        if (pos >= parent.adapter!!.itemCount - 1 || pos < 0) {
            return if (pos == parent.adapter!!.itemCount - 1) {
                isSpecialItemType(parent.adapter!!.getItemViewType(pos))
            } else {
                false
            }
        }
        val type = parent.adapter!!.getItemViewType(pos)
        val nextType = parent.adapter!!.getItemViewType(pos + 1)
        // Skips the divider after a special item at position 0 or 1, between consecutive items of
        // the same paired card type, before a bottom button card, and after header and free-feed
        // items. Example: view types Header, TwoCard, TwoCard, other give skips at positions 0 and
        // 1 and a divider at position 2.
        val skipDivide =
            (isSpecialItemType(type) && (pos == 0 || pos == 1)) || (type == TwoCardVH.getLayoutId() && nextType == TwoCardVH.getLayoutId()) || (type == ThreeCardVH.layoutResId && nextType == ThreeCardVH.layoutResId) || (type == FindNovelVH.layoutId && nextType == FindNovelVH.layoutId) || (type == NewCardVH.layoutId && nextType == NewCardVH.layoutId) || nextType == BottomBtnCardVH.layoutRes || type == HeaderVH.layoutRes || (type == ContributionRecmdWorkItemVH.layoutRes && nextType == ContributionRecmdWorkItemVH.layoutRes) || type == FreeFeedHeadVH.layoutRes || type == FreeFeedCardVH.layoutId
        return skipDivide
    }

    private fun isSpecialItemType(type: Int): Boolean {
        // The pay service is looked up through ARouter on every call; when it is present and
        // supports the type, the type counts as special before the layout ids below are compared.
        val payApiService =
            ARouter.getInstance().navigation(IPayApiExternalService::class.java)
        return if (payApiService != null && payApiService!!.isPayTypeSupported(type)) {
            true
        } else type == SlideBannerCarouseTransverse.layoutResId() || type == SlideBannerCarouseTransverseTest.configureImageSet() || type == SlideBannerCarouseSquare.layoutResId() || type == SlideBannerCarouseVagueSquare.configureImageSet() || type == SlideBannerCarouseVertical.configureImageSet() || type == SlideBannerCarouseVerticalTest.getLayoutId() || type == SecondaryFunctionEntranceVH.layoutId || type == OneCardVH.layoutId || type == LabelSettingEntranceVH.getLayoutId() || type == CompilationVH.layoutResId
    }

    companion object {

        /**
         * Aliases of RecyclerView's orientation constants, the only values setOrientation accepts.
         */
        private val HORIZONTAL_LIST = RecyclerView.HORIZONTAL

        private val VERTICAL_LIST = RecyclerView.VERTICAL
    }
}
