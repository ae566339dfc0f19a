/*
 * Horizontal LinearLayout holding one transparent, padded ImageView whose drawable switches
 * between an unselected and a selected dislike icon; setDisliked only swaps the image and keeps no
 * disliked state of its own.
 */
package com.cyvetec.community.ui.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import com.cyvetec.comic.social.biz.R
import org.jetbrains.kuaikan.anko.backgroundColor
import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.imageResource
import org.jetbrains.kuaikan.anko.imageView
import org.jetbrains.kuaikan.anko.padding

/*
* 踩按钮-view
* */
class DislikeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * lateinit, assigned by initViews from the init block, so it is set before any caller can
     * reach setDisliked.
     */
    private lateinit var dislikeBtn: ImageView

    init {
        // Keeps the icon centred vertically when the row is taller than the image.
        gravity = Gravity.CENTER_VERTICAL
        initViews()
    }

    fun initViews() {
        dislikeBtn = imageView {
            padding = dip(5.5f)
            backgroundColor = Color.TRANSPARENT
            imageResource = R.drawable.ic_comment_dislike_nor
        }
    }

    /*
   * 设置点踩
   **/
    fun setDisliked(disliked: Boolean) {
        // true shows the selected icon; false restores the default icon that initViews also sets.
        if (disliked) {
            dislikeBtn.setImageResource(R.drawable.ic_comment_dislike_sel)
        } else {
            dislikeBtn.setImageResource(R.drawable.ic_comment_dislike_nor)
        }
    }
}
