/*
 * Binds a favourite card to a large card row. The row shows the title, pay info, a coupon badge,
 * an unread-update reminder, the cover, an update tag and a subtitle, and is then reported to the
 * bookshelf tracker service. bindData stores the card only when the item's data is a
 * FavouriteCard, and every later step reads that stored card. The click handlers set in init also
 * read it at click time, so they act on the card bound most recently. A tap on the row opens topic
 * detail by topic id, and a tap on the cover or the dynamic area runs the card's continue-comic
 * action.
 */
package com.cyvetec.user.bookshelf.adapter.viewholder

import android.annotation.SuppressLint
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.bookshelf.R
import com.cyvetec.comic.business.home.fav.widget.TopicLeftTopPayInfoView
import com.cyvetec.comic.librarybusinesscomicbase.ColorUtils
import com.cyvetec.comic.librarybusinesscomicbase.TopicCouponView
import com.cyvetec.comic.librarytopicdetailapi.ITopicDetailDataProvider
import com.cyvetec.comic.rest.model.API.topic.ComicInfo
import com.cyvetec.comic.rest.model.API.topic.FavouriteCard
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.arch.rv.ViewItemData
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.libraryrecycler.ext.bindView
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.user.bookshelf.api.IBookShelfServiceManager
import org.jetbrains.kuaikan.anko.a

/**
 * 大动态卡片
 */
class BookShelfDynamicBigVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Each view is found by id on first use through these lazies, and the delegated properties
     * below read them.
     */
    private val titleViewLazy = bindView<TextView>(R.id.title)


    private val updateRemindViewLazy = bindView<TextView>(R.id.updateRemind)
    private val subTitleViewLazy: Lazy<TextView> = bindView(R.id.subTitle)
    private val imgViewLazy = bindView<KKSimpleDraweeView>(R.id.image)
    private val payInfoViewLazy = bindView<TopicLeftTopPayInfoView>(R.id.payInfo)
    private val couponViewLazy = bindView<TopicCouponView>(R.id.coupon_view)
    private val llBookshelfDynamicLazy: Lazy<LinearLayout> = bindView(R.id.ll_bookshelf_dynamic)

    private val updateTagTextViewLazy = bindView<TextView>(R.id.updateTagText)
    private val titleView by titleViewLazy

    private val updateRemindView by updateRemindViewLazy

    private val imgView by imgViewLazy

    private val payInfoView by payInfoViewLazy

    private val couponView by couponViewLazy

    private val llBookshelfDynamic by llBookshelfDynamicLazy

    private val updateTagTextView by updateTagTextViewLazy

    private val subTitleView: TextView by subTitleViewLazy


    /**
     * Null until bindData receives a FavouriteCard. Data of any other type keeps the card from the
     * previous binding.
     */
    private var favouriteCard: FavouriteCard? = null

    /**
     * Before layout the measured width is 0, so it falls back to imageMaxWidth. For example, a
     * 1080px screen at 3x density gives 1080 - 48 = 1032.
     */
    private val coverWidth: Int
        get() {
            val width = imgView.width
            if (width <= 0) {
                return imageMaxWidth
            }
            return width
        }

    private val imageMaxWidth = UIUtil.getScreenWidth(itemView.context) - dp2px(16)

    fun bindData(data: ViewItemData<*>?, reallyPosition: Int) {

        val o = data?.data

        if (o is FavouriteCard) {
            favouriteCard = o
            bindContent(reallyPosition)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindContent(reallyPosition: Int) {
        titleView.text = favouriteCard?.topicInfo?.title ?: ""

        payInfoView.bindInfo(favouriteCard?.comicInfo?.payIconInfo)


        val couponView = favouriteCard?.comicInfo?.payIconInfo?.coupon

        couponView?.apply {
            // The icon is copied into bigIcon, and the badge is then sized at 26 by 31 dp.
            bigIcon = icon
            this@BookShelfDynamicBigVH.couponView.applySize(this, dp2px(26), dp2px(31))
        }
        this.couponView.bindCoupon(couponView, UIUtil.getDimensionPixelSize(R.dimen.dimens_6dp), true, false)

        //更新提示
        updateUnreadReminder()
        //封面图片
        loadCover(favouriteCard?.comicInfo?.coverImageUrl)
        //更新标签解析
        bindUpdateTag(favouriteCard?.comicInfo)

        val iBookShelfService = IBookShelfServiceManager.getIBookShelfTrackerService()

        // If the tracker service is absent, nothing is tracked.
        iBookShelfService?.trackBookShelfItem(itemView, imgView, llBookshelfDynamic, favouriteCard, reallyPosition)

    }

    private fun updateUnreadReminder() {
        val topicInfo = favouriteCard?.topicInfo ?: return
        val unRead = Utility.size(topicInfo.unreadComicIds)
        val unReadTextEmpty = unRead <= 0
        val reminder = topicInfo.unreadUpdateReminder ?: return

        // With no unread comics, the reminder shows the read_to_new string. When reminder.count is
        // 0, the reminder's own text is used instead, if it has any.
        if (unReadTextEmpty) {
            updateRemindView.visibility = View.VISIBLE
            var text: String? = UIUtil.getStringById(R.string.read_to_new)

            if (reminder.count == 0) {
                text = reminder.text ?: text
            }

            updateRemindView.text = text
            return
        }

        val fullText = reminder.text
        val nowLength = fullText?.length ?: 0
        // The colored slice is replaced by the real unread count. For text of length 10 with
        // colorBeginAt 2 and colorLength 3, end is 5, so text[0,2) + count + text[5,10) is shown.
        // A negative start is treated as 0.
        val colorBeginAt = Math.max(reminder.colorBeginAt, 0)
        val end = reminder.colorLength + colorBeginAt
        val colorEndAt = Math.max(end, 0)

        // If the slice starts at or past the end of the text, or ends beyond it, the method
        // returns without changing the view.
        if (nowLength <= colorBeginAt || nowLength < colorEndAt) {
            return
        }

        updateRemindView.visibility = View.VISIBLE
        val textBeforeCount = reminder.text?.substring(0, colorBeginAt)
        val textAfterCount = reminder.text?.substring(colorEndAt, nowLength)
        if (textBeforeCount == null || textAfterCount == null) {
            return
        }
        buildUnreadText(textBeforeCount, textAfterCount, unRead.toString())
    }


    @SuppressLint("SetTextI18n")
    private fun buildUnreadText(textBeforeCount: String, textAfterCount: String, unReadCount: String) {
        val builder = SpannableStringBuilder()
        builder.append(textBeforeCount)

        // Only the count gets the color. The exclusive span keeps the text appended after it
        // uncolored.
        builder.append(unReadCount, ForegroundColorSpan(UIUtil.getColorById(R.color.color_FFBA15)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        builder.append(textAfterCount)

        updateRemindView.setText(builder)
    }


    /**
     * 加载封面
     */
    private fun loadCover(image: String?) {
        image ?: return

        // The same URL is the fallback. The width is the measured cover width once it has been
        // laid out.
        KKImageRequestBuilder.create()
                .setTag(ImageBizTypeUtils.buildImageBizType("home_topic_fav", "img"))
                .setWidth(coverWidth)
                .setCornersRadius(dp2px(6).toFloat())
                .setFallbackUriFromString(image).setUriFromString(image).display(imgView)
    }

    /**
     * 更新tag
     */
    private fun bindUpdateTag(comicInfo: ComicInfo?) {

        // The tag is visible only when its text is non-empty. With no updateTag, the block below
        // is skipped and the view is hidden.
        updateTagTextView.visibility = if (comicInfo?.updateTag?.text?.isNotEmpty() == true)
            View.VISIBLE else
            View.GONE

        comicInfo?.updateTag?.let { tag ->
            updateTagTextView.text = tag.text
            updateTagTextView.setTextColor(ColorUtils.parseColorDefault(tag.fontColor))

            UIUtil.setBorderAndFillBackground(updateTagTextView,
                    ColorUtils.parseColorDefault(tag.backgroundColor),
                    ColorUtils.parseColorDefault(tag.borderColor),
                    1,
                    UIUtil.getDimensionPixelSize(R.dimen.dimens_2dp))
        }

        // The subtitle shows the comic title, or empty text when there is none.
        val comicName = comicInfo?.title ?: ""
        subTitleView.text = comicName
    }

    init {
        itemView.setOnClickListener {
            // Without a bound card, topic id 0 is passed.
            ARouter.getInstance().navigation(ITopicDetailDataProvider::class.java)
                    .openTopicDetail(itemView.context, favouriteCard?.topicInfo?.id ?: 0)
        }

        // The cover and the dynamic area both run the card's continueComicAction.
        imgView.setOnClickListener {

            NavActionHandler.Builder(itemView.context, favouriteCard?.continueComicAction).execute()

        }

        llBookshelfDynamic.setOnClickListener {

            NavActionHandler.Builder(itemView.context, favouriteCard?.continueComicAction).execute()

        }
    }

}
