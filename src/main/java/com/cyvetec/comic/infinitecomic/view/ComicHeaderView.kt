/*
 * Shows the header of a comic page from layout_comic_header. BaseRelativeLayout takes the layout
 * from layoutId, and the overrides here wire the favourite button and add 16dp padding. Callers
 * push text into the title, update date, count, favourite count and summary views through the
 * setters, and reach the recommendation view through getRecommendView. Taps on the favourite
 * button report its selected state to onItemClickListener. In this class, only updateFavState
 * changes that state, so callers must call it once a favourite action finishes, or the next tap
 * reports the old value.
 */
package com.cyvetec.comic.infinitecomic.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.cyvetec.client.library.comic.infinite.R
import com.cyvetec.comic.ui.view.RecommendReasonView
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.library.ui.view.BaseRelativeLayout
import com.cyvetec.library.ui.view.standardizedbutton.KKButton
import com.cyvetec.library.ui.view.standardizedbutton.KKButtonColorProfile
import com.cyvetec.library.ui.view.standardizedbutton.KKButtonSizeOption
import kotlinx.android.synthetic.main.layout_comic_header.view.*

/**
 * 描述：漫画头部
 *
 */
class ComicHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseRelativeLayout(context, attrs, defStyle) {

    override fun layoutId(): Int {
        return R.layout.layout_comic_header
    }

    // The listener is read when the tap happens, so a listener set after the view is built still
    // takes effect. While it is null, a tap does nothing.
    override fun findViews() {
        findViewById<KKButton>(R.id.comic_fav_btn).setOnClickListener {
            // Sends isSelected as it was before the tap, so true means the comic is already a
            // favourite.
            onItemClickListener?.onFavClick(comic_fav_btn.isSelected)
        }
    }

    override fun setAttrs(attrs: AttributeSet?) {
        UIUtil.getDimensionPixelSizeById(R.dimen.dimens_16dp).let {
            setPadding(it, it, it, it)
        }
        comic_fav_btn.setSizeOption(KKButtonSizeOption.SMALL)
    }

    fun setTitle(title: String?) {
        findViewById<KKTextView>(R.id.comic_title).text = title
    }

    fun setComicUpdateDate(UpdateText: String?) {
        findViewById<KKTextView>(R.id.comic_update_date).text = UpdateText
    }

    fun setComicUpdateCount(updateText: String?) {
        findViewById<KKTextView>(R.id.comic_count).text = updateText
    }

    fun setFavCount(favText: String?) {
        findViewById<KKTextView>(R.id.comic_fav_count).text = favText
    }

    fun getRecommendView(): RecommendReasonView {
        return findViewById(R.id.comic_recommend_layout)
    }

    fun setComicSummary(summary: String?) {
        findViewById<TextView>(R.id.comic_summary).text = summary

    }


    // Keeps selection, colour, width and label in step. A favourite gets selected,
    // DEFAULT_SELECTED, 57dp and hasFav. Otherwise the button is unselected, DEFAULT, 48dp and
    // fav.
    fun updateFavState(isFav: Boolean) {
        comic_fav_btn.isSelected = isFav
        var width = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_48dp)
        if (isFav) {
            //收藏了
            width = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_57dp)
            comic_fav_btn.setColorProfile(KKButtonColorProfile.DEFAULT_SELECTED)
        } else {
            comic_fav_btn.setColorProfile(KKButtonColorProfile.DEFAULT)
        }
        UIUtil.setViewWidth(comic_fav_btn, width)
        comic_fav_btn.text = (
            if (isFav) UIUtil.getStringById(R.string.hasFav)
            else UIUtil.getStringById(R.string.fav)
        )
        comic_fav_btn.invalidate()
    }

    // Receives favourite taps from findViews. It is null until a caller sets it.
    var onItemClickListener: OnItemClickListener? = null

}
