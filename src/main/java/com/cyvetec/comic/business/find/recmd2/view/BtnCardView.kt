/*
 * Renders one tappable button inside a recommendation card and switches it between a base look and
 * an optional "after" look. The host calls bindItem and bindData, then refresh; refresh and
 * applyButtonStyle read item, so bindItem must come first or the lateinit access throws. An
 * accepted click sets the container's tab position from the item's card index and passes the
 * active button to performBtnAction. That call's callback turns on the after-button flag and
 * paints the after style. Colours then depend on whether the find theme is on and whether the
 * group is type 32.
 */
package com.cyvetec.comic.business.find.recmd2.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.IKCardView
import com.cyvetec.comic.business.find.recmd2.adapter.CardListItem
import com.cyvetec.comic.business.find.recmd2.model.ButtonViewModel
import com.cyvetec.comic.business.find.recmd2.model.isType32
import com.cyvetec.comic.business.find.theme.FindThemeManager
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.ui.view.KKLayoutButton

class BtnCardView : RelativeLayout, IKCardView {

    /**
     * Holds the base and after button data and the flag that picks between them; clicks are
     * ignored while it or container is null, which is the case until bindData runs.
     */
    private var buttonViewModel: ButtonViewModel? = null
    private var container: IKCardContainer? = null
    private var tabTitle: String? = null

    lateinit var item: CardListItem

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(this.getContext()).inflate(R.layout.view_common_btn_card_view, this, true)
        val transparent = UIUtil.getColorById(R.color.transparent)
        // All four mask colours are transparent, so pressing adds no overlay; the pressed look
        // comes only from the colours set in applyButtonStyle.
        findViewById<KKLayoutButton>(R.id.text).setMaskStateBackgroundColor(transparent, transparent, transparent, transparent)
        findViewById<KKLayoutButton>(R.id.text).setOnClickListener {
            // Drops taps that arrive before the 300 interval checked by UIUtil has elapsed since
            // the last accepted one.
            if (!UIUtil.isClickIntervalElapsed(300L)) {
                return@setOnClickListener
            }

            if (container == null || buttonViewModel == null || buttonViewModel!!.getActiveButton() == null) {
                return@setOnClickListener
            }

            val activeButton = buttonViewModel!!.getActiveButton()!!
            // The tab position is updated to this card's index in its group before the button
            // action is started.
            this@BtnCardView.container?.findPresent?.setTabPos(item.groupViewModel.cardIndex)
            container!!.findPresent?.performBtnAction(this@BtnCardView.context, item.groupViewModel, activeButton, tabTitle) {
                // Runs only when performBtnAction invokes it; if there is no afterButton, the
                // button keeps its current look and the flag stays off.
                buttonViewModel?.afterButton?.let { afterButton ->
                    buttonViewModel?.setAfterButtonEnabled(true)
                    applyButtonStyle(afterButton.text, afterButton.backgroundColor, afterButton.fontColor)
                }
            }
        }
    }

    override fun refresh() {
        // The after style is used only when the flag is on and an afterButton exists; otherwise
        // the base fields are used, and when they are null the text is null and default colours
        // apply.
        if (buttonViewModel?.isAfterButtonEnabled == true && buttonViewModel?.afterButton != null) {
            applyButtonStyle(buttonViewModel!!.afterButton!!.text, buttonViewModel!!.afterButton!!.backgroundColor, buttonViewModel!!.afterButton!!.fontColor)
        } else {
            applyButtonStyle(buttonViewModel?.text, buttonViewModel?.backgroundColor, buttonViewModel?.fontColor)
        }
    }

    fun bindItem(item: CardListItem) {
        this.item = item
    }

    /**
     * Only stores the references; nothing is redrawn until refresh is called.
     */
    fun bindData(container: IKCardContainer, data: ButtonViewModel, tabTitle: String?) {
        this.container = container
        this.buttonViewModel = data
        this.tabTitle = tabTitle
    }

    private fun applyButtonStyle(text: String?, bgColor: String?, fontColor: String?) {
        // background color
        val btnText = findViewById<KKLayoutButton>(R.id.text)
        btnText.text = text
        // An empty or null bgColor falls back to the color_F7F7F8 resource; otherwise the string
        // goes through parseColorSafe.
        var color = if (!TextUtils.isEmpty(bgColor)) {
            UIUtil.parseColorSafe(bgColor)
        } else {
            context.resources.getColor(R.color.color_F7F7F8)
        }
        // font color
        var fc = if (!TextUtils.isEmpty(fontColor)) {
            UIUtil.parseColorSafe(fontColor)
        } else {
            context.resources.getColor(R.color.color_666666)
        }
        // With the theme on, the theme manager maps both colours first and the container
        // background is removed; for type 32 groups the resolve methods then replace the mapped
        // colours anyway.
        if (FindThemeManager.isThemeEnabled()) {
            color = resolveBackgroundColor(FindThemeManager.resolveBackgroundColor(color))
            btnText.setNormalBackgroundColor(color)
            btnText.setPressedBackgroundColor(color)
            findViewById<RelativeLayout>(R.id.view_container).background = null
            fc = resolveTextColor(FindThemeManager.resolveFontColor(fc))
            btnText.setNormalTextColor(fc)
            btnText.setPressedTextColor(fc)
        } else {
            color = resolveBackgroundColor(color)
            btnText.setNormalBackgroundColor(color)
            btnText.setPressedBackgroundColor(color)
            fc = resolveTextColor(fc)
            btnText.setNormalTextColor(fc)
            btnText.setPressedTextColor(fc)
            // Type 32 groups get a 6dp rounded container in the button's own colour; other groups
            // get the fixed rounded drawable whatever colour was parsed.
            if (item.groupViewModel.isType32()) {
                UIUtil.setRoundedBackground(findViewById<RelativeLayout>(R.id.view_container), color, dp2px(6).toFloat())
            } else {
                findViewById<RelativeLayout>(R.id.view_container).background =
                    UIUtil.getDrawableById(R.drawable.bg_rounded_f7f7f7_6dp)
            }
        }
    }

    /**
     * Type 32 groups always get the color_ffffff_10 resource and ignore the input; other groups
     * keep the input unchanged.
     */
    private fun resolveBackgroundColor(color: Int): Int {
        return if (item.groupViewModel.isType32()) {
            UIUtil.getColorById(R.color.color_ffffff_10)
        } else {
            color
        }
    }

    /**
     * Same rule for text: type 32 uses color_ffffff_75, and other groups keep the input.
     */
    private fun resolveTextColor(color: Int): Int {
        return if (item.groupViewModel.isType32()) {
            UIUtil.getColorById(R.color.color_ffffff_75)
        } else {
            color
        }
    }

    /**
     * Does nothing before bindData, because container is still null.
     */
    fun setTabPos(tabPos: Int) {
        container?.findPresent?.setTabPos(tabPos)
    }
}
