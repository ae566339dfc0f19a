/*
 * Binds one bookshelf entry into a grid cell of a RecyclerView, drawing the cover, play badge,
 * corner badges, title, subtitle, wait-coupon chip and update tag from a BookShelfModel. The click
 * and long-click listeners are set once in init, and bind stores the model in a mutable field that
 * those listeners read later, so they act on whichever item was bound last. A tap writes cursor,
 * page type and position into the shared provider before running the model's action. A long press
 * shows a confirm dialog whose positive button routes by resourceType to one of two
 * IBookShelfService report calls. Tracking services are called on bind, on tap and from
 * reportTrack.
 */
package com.cyvetec.user.bookshelf.adapter.viewholder

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.bookshelf.R
import com.cyvetec.comic.librarybusinesscomicbase.ColorUtils
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.KKRoundingParam
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.libraryrecycler.ext.bindView
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.library.ui.KKDialog
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.user.bookshelf.api.IBookShelfService
import com.cyvetec.user.bookshelf.api.IBookShelfServiceManager
import com.cyvetec.user.bookshelf.model.BookShelfModel
import com.cyvetec.user.bookshelf.provider.BookShelfProvider
import com.cyvetec.user.bookshelf.view.BookShelfCornerView
import com.cyvetec.user.bookshelf.view.BookShelfEditView
import com.cyvetec.utils.setDrawableLeft
import org.jetbrains.kuaikan.anko.textColor

class BookShelfVH(
    itemView: View,
    private val provider: BookShelfProvider?
) : RecyclerView.ViewHolder(itemView) {

    private val coverViewDelegate = bindView<KKSimpleDraweeView>(R.id.cover_bookshelf)
    private val coverView by coverViewDelegate
    private val ivPlayDelegate = bindView<ImageView>(R.id.iv_play)
    private val ivPlay by ivPlayDelegate
    private val tvTitleDelegate = bindView<KKTextView>(R.id.tv_title)
    private val tvTitle by tvTitleDelegate

    private val tvSubtitleDelegate = bindView<KKTextView>(R.id.tv_subtitle)
    private val tvSubtitle by tvSubtitleDelegate

    private val cornerViewContainerDelegate = bindView<BookShelfCornerView>(R.id.corner_container)
    private val cornerViewContainer by cornerViewContainerDelegate

    // 等待券
    private val waitCouponViewDelegate = bindView<KKTextView>(R.id.wait_coupon)
    private val waitCouponView by waitCouponViewDelegate

    // 更新标签
    private val tvUpdateTagDelegate = bindView<KKTextView>(R.id.tv_update_tag)
    private val tvUpdateTag by tvUpdateTagDelegate

    private val mBookShelfEditViewDelegate = bindView<BookShelfEditView>(R.id.mBookShelfEditView)
    private val mBookShelfEditView by mBookShelfEditViewDelegate

    /**
     * Stays null until bind runs. The listeners read it, so a tap before binding sends 0 ids and a
     * null action.
     */
    private var model: BookShelfModel? = null
    /**
     * Three columns share the screen width minus 40dp, with integer division. For example, a
     * 1080px screen at 3x density gives (1080 - 120) / 3 = 320.
     */
    private val itemWidth = (ScreenUtils.getScreenWidth() - 40.dp) / 3
    /**
     * Multiplying before dividing keeps the 112:149 cover ratio in integers. With the width 320
     * from above, 320 * 149 / 112 = 425 after truncation.
     */
    private val itemHeight = itemWidth * 149 / 112

    init {
        // 点击事件
        itemView.setOnClickListener {
            // Each provider write falls back to 0 when no model is bound. The provider is shared
            // across cells, so the values from the last tapped cell win.
            provider?.cursorId = model?.id ?: 0
            provider?.pageIndex = model?.resourceType ?: 0
            // adapterPosition is RecyclerView's current position for this holder, which may be
            // NO_POSITION while the holder is being removed.
            provider?.pendingIndex = adapterPosition
            provider?.isHasMore = true
            NavActionHandler.Builder(
                it.context,
                model?.actionType
            ).execute()

            // Tracking runs only when the build flag is on and the service lookup returns
            // non-null.
            if (IBookShelfServiceManager.isBuildConfigEnabled()) {
                IBookShelfServiceManager
                    .getIBookShelfAbroadTrackService()?.trackExposureWithModel(
                    itemView,
                    provider?.sortIndex.toString(),
                    model,
                    adapterPosition
                )
            }
        }

        itemView.setOnLongClickListener {
            handleLongClick()
            // Returning true consumes the long press, so the tap handler does not also fire.
            true
        }

        // 宽高适配屏幕
        ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        ).apply {
            // The MATCH_PARENT values given to the constructor are overwritten here, so the cover
            // always gets the fixed cell size.
            width = itemWidth
            height = itemHeight
            coverView.layoutParams = this
        }

        // The corner container matches the cover size, so the badges lay out over the cover
        // bounds.
        cornerViewContainer.layoutParams =
            ConstraintLayout.LayoutParams(itemWidth, itemHeight)
    }

    fun bind(model: BookShelfModel?) {
        this.model = model

        // This runs on every bind, including rebinds of a recycled holder for the same item.
        if (IBookShelfServiceManager.isBuildConfigEnabled()) {
            IBookShelfServiceManager
                .getIBookShelfAbroadTrackService()?.trackClickWithModel(
                itemView,
                provider?.sortIndex.toString(),
                this.model,
                adapterPosition
            )
        }

        // With a null model only the field is cleared, and the views keep what the previous bind
        // set.
        if (null != model) {
            // INVISIBLE rather than GONE keeps the cover's space, so an item with no image does
            // not collapse the cell.
            coverView.visibility =
                if (model.verticalImageUrl.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            // The request is sized to the cell and rounded at 6dp, the same radius given to the
            // edit overlay below. The placeholder and the error image are the same drawable.
            KKImageRequestBuilder.newBuilder()
                .setWidth(itemWidth)
                .setHeight(itemHeight)
                .setScaleType(KKScaleType.CENTER_CROP)
                .setRoundingParam(
                    KKRoundingParam.ofRadius(6.dp)
                )
                .setPlaceholderResId(R.drawable.ic_common_placeholder_f5f5f5)
                .setErrorResId(R.drawable.ic_common_placeholder_f5f5f5)
                .setUriFromString(model.verticalImageUrl)
                .display(coverView)

            // 漫画视频播放图标
            ivPlay.apply {
                // Type 2 is the comic-video type named in getResourceTypeName.
                visibility = if (model.resourceType == 2) View.VISIBLE else View.GONE
            }

            // The edit overlay gets the cover's size and radius so that it lines up with the cover
            // exactly.
            mBookShelfEditView
                .setSize(itemWidth, itemHeight)
                .setCornerRadius(6.dp.toFloat())
                .bind(model.id, adapterPosition, provider)

            // 角标
            cornerViewContainer.apply {
                // An empty or null corner list hides the container entirely.
                visibility =
                    if (!model.cornerList.isNullOrEmpty()) View.VISIBLE else View.GONE
                // Clearing first keeps badges from a recycled holder's previous item from showing
                // next to the new ones.
                hideCorners()
                model.cornerList?.forEach {
                    bindCorner(
                        it.cornerType,
                        it.imageUrl,
                        it.colors,
                        it.title,
                        it.fontColor,
                        20,
                        3
                    )
                }
            }

            // 标题
            tvTitle.text = model.title.orEmpty()
            // This is set on every bind because the paint flag persists on the view across
            // rebinds.
            tvTitle.paint.isFakeBoldText = true

            // 副标题
            tvSubtitle.text = model.subtitle.orEmpty()

            // 等待券状态
            updateWaitCoupon(model)

            // 相关标签
            tvUpdateTag.visibility =
                if (model.updateTag?.text.isNullOrEmpty()) View.GONE else View.VISIBLE
            // A missing tag yields empty text, and the visibility check above has already hidden
            // the view.
            tvUpdateTag.text = model.updateTag?.text.orEmpty()
            tvUpdateTag.textColor =
                UIUtil.parseColorSafe(
                    model.updateTag?.fontColor
                        .orEmpty()
                )
            // This draws a 1px border with 2dp corners, using the tag's parsed background and
            // border colors.
            UIUtil.setBorderAndFillBackground(
                tvUpdateTag,
                ColorUtils.parseColorDefault(model.updateTag?.backgroundColor),
                ColorUtils.parseColorDefault(model.updateTag?.borderColor),
                1,
                ResourcesUtils.getDimensionPixelSize(R.dimen.dimens_2dp)
            )

            // 埋点上报
            reportTrack(model)
        }
    }

    /**
     * The four provider names are joined with hyphens into one key. With a null provider each part
     * is "null", giving "null-null-null-null".
     */
    private fun reportTrack(model: BookShelfModel?) {
        val category = provider?.getCategoryName()
        val sort = provider?.getSortName()
        val price = provider?.getPriceName()
        val status = provider?.getStatusName()

        IBookShelfServiceManager.getIBookShelfTrackerService()
            ?.trackBookShelfModel(
                itemView,
                model,
                "$category-$sort-$price-$status",
                adapterPosition
            )
    }

    /**
     * The message is filled with the type name and the title. For types other than 1 and 2 the
     * type name is empty.
     */
    private fun handleLongClick() {
        val message: String = ResourcesUtils.getFormattedString(
            R.string.bookshelf_dialog_remove_message,
            getResourceTypeName(), model?.title
        )

        KKDialog.Builder(itemView.context)
            .setTitle(ResourcesUtils.getString(R.string.bookshelf_dialog_remove_title))
            .setMessage(message)
            .setCancelable(false)
            .setNegativeButton(
                ResourcesUtils.getString(R.string.bookshelf_dialog_cancel_txt),
                object : KKDialog.OnClickListener {
                    override fun onClick(dialog: KKDialog, view: View) {
                        dialog.dismiss()
                    }
                }
            )
            .setPositiveButton(
                ResourcesUtils.getString(R.string.confirm),
                object : KKDialog.OnClickListener {
                    override fun onClick(dialog: KKDialog, view: View) {
                        // The dialog is dismissed before routing, so it is gone before the service
                        // call runs.
                        dialog.dismiss()
                        openBookShelfItem()
                    }
                }
            )
            .show()
    }

    private fun openBookShelfItem() {
        model?.apply {
            // Only type 1 goes to openComic. Type 2 and any other value go to openComicVideo, and
            // a null model does nothing.
            if (resourceType == 1) {
                openComic(id)
            } else {
                openComicVideo(id)
            }
        }
    }

    private fun openComicVideo(comicId: Long) {
        // The IBookShelfService implementation is looked up through ARouter on each call, and the
        // current model is passed along with the id.
        ARouter.getInstance().navigation(IBookShelfService::class.java)
            .reportShow(itemView, comicId, model)
    }

    private fun getResourceTypeName(): String {
        // let is called without a safe call, so a null resourceType reaches the else branch and
        // yields an empty string.
        return model?.resourceType.let {
            when (it) {
                1 -> {
                    ResourcesUtils.getString(R.string.type_comic)
                }
                2 -> {
                    ResourcesUtils.getString(R.string.type_comic_video)
                }
                else -> {
                    ""
                }
            }
        }
    }

    private fun openComic(comicId: Long) {
        ARouter.getInstance().navigation(IBookShelfService::class.java)
            .reportClick(itemView, comicId, model)
    }

    private fun updateWaitCoupon(model: BookShelfModel?) {
        // Visibility depends only on hasWaitCoupon. The styling below is applied either way, so a
        // hidden chip is still restyled.
        waitCouponView.visibility = if (model?.hasWaitCoupon() == true) {
            View.VISIBLE
        } else {
            View.GONE
        }
        if (model?.isWaitCouponDone() == true) {
            waitCouponView.text =
                ResourcesUtils.getString(R.string.wait_coupon_done)
            waitCouponView.textColor =
                ResourcesUtils.getColor(R.color.color_222222)
            // setCompoundDrawables uses the drawable's bounds as given, so a 12dp square is set
            // here first. A null drawable leaves the chip without an icon.
            val drawable = ResourcesUtils.getDrawable(R.drawable.ic_wait_coupon_completed)
            drawable?.setBounds(
                0,
                0,
                ResourcesUtils.dp2px(12),
                ResourcesUtils.dp2px(12)
            )
            waitCouponView.setCompoundDrawables(drawable, null, null, null)
            waitCouponView.compoundDrawablePadding =
                ResourcesUtils.dp2px(4)
            // Fill and border share one color with a width of 0, so the chip shows a plain rounded
            // patch with 3dp corners.
            val color = Color.parseColor("#FFF8DC")
            waitCouponView.background =
                UIUtil.createRoundedDrawable(
                    color,
                    color,
                    0,
                    ResourcesUtils.dp2px(3)
                )
        } else {
            // This branch also runs when there is no coupon or no model, and the text then comes
            // from a chain that may be null.
            waitCouponView.text = model?.waitCoupon?.waitCountDown
            waitCouponView.textColor =
                ResourcesUtils.getColor(R.color.color_999999)
            // Both branches set the left icon and its padding, so a recycled chip does not keep
            // the state from its last bind.
            waitCouponView.setDrawableLeft(null)
            waitCouponView.compoundDrawablePadding =
                ResourcesUtils.dp2px(4)
            val color = ResourcesUtils.getColor(R.color.color_F8F8F8)
            waitCouponView.background =
                UIUtil.createRoundedDrawable(
                    color,
                    color,
                    0,
                    ResourcesUtils.dp2px(3)
                )
        }
    }

    companion object {}
}
