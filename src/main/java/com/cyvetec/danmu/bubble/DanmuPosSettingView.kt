/*
 * Shows a two-option picker, random or diy, by inflating its own layout and binding the views with
 * ButterKnife. Tapping either row marks that row's icon and label as selected, clears the other
 * row, and stores the choice through DanmuSettings.setDanmuFlag. When the view is created, the
 * starting selection comes from DanmuSettings.isEnabledByUser.
 */
package com.cyvetec.danmu.bubble

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.cyvetec.comic.social.biz.R
import com.cyvetec.danmu.setting.DanmuSettings

class DanmuPosSettingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    @BindView(R.id.layout_random)
    lateinit var randomLayout: View

    @BindView(R.id.layout_diy)
    lateinit var diyLayout: View

    @BindView(R.id.img_random)
    lateinit var imgRandom: ImageView

    @BindView(R.id.img_diy)
    lateinit var imgDiy: ImageView

    @BindView(R.id.tv_random)
    lateinit var tvRandom: TextView

    @BindView(R.id.tv_diy)
    lateinit var tvDiy: TextView

    init {
        inflate(context, R.layout.view_danmu_put_setting, this)
        // Binding must follow the inflate call so that each @BindView field finds its view;
        // touching a lateinit field before this throws UninitializedPropertyAccessException.
        ButterKnife.bind(this, this)
        randomLayout.setOnClickListener(
            View.OnClickListener {
                showRandomSelected()
                // The random row stores true and the diy row stores false.
                DanmuSettings.setDanmuFlag(true)
            }
        )
        diyLayout.setOnClickListener(
            View.OnClickListener {
                showDiySelected()
                DanmuSettings.setDanmuFlag(false)
            }
        )
        // Exactly one of the two branches below runs, so one option is always shown selected at
        // start.
        val enabled = DanmuSettings.isEnabledByUser()
        if (enabled) {
            showRandomSelected()
        }
        if (!enabled) {
            showDiySelected()
        }
    }

    /**
     * Both helpers set all four views, so the two options never appear selected at the same time.
     */
    private fun showRandomSelected() {
        imgRandom.isSelected = true
        tvRandom.isSelected = true
        imgDiy.isSelected = false
        tvDiy.isSelected = false
    }

    private fun showDiySelected() {
        imgRandom.isSelected = false
        tvRandom.isSelected = false
        imgDiy.isSelected = true
        tvDiy.isSelected = true
    }

}
