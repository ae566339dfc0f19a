/*
 * Shows a title, a wrapping layout of selectable labels and a confirm button, and reports label
 * toggles and confirm taps to a LabelSettingLayer.Action. bindData rebuilds every label view from
 * the list and counts the preselected ones. A tap on a label asks the action first; only on its
 * approval does the model flip, the count change and the label restyle. The confirm button looks
 * active only while at least one label is selected.
 */
package com.cyvetec.comic.business.find.label

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.ui.view.BaseLinearLayout
import com.cyvetec.track.horadric.CommonClickTracker
import org.jetbrains.kuaikan.anko.b
import org.jetbrains.kuaikan.anko.textColorResource

/**
 * 可通用的标签瀑布流的视图
 */

class LabelSettingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseLinearLayout(context, attrs, defStyleAttr) {

    private lateinit var titleView: TextView
    private lateinit var labelsView: AutoWarpLayout
    private lateinit var confirmView: TextView
    private var action: LabelSettingLayer.Action? = null
    /**
     * This count drives the confirm button's state and is reset on each bindData.
     */
    private var selectedCount: Int = 0
    /**
     * This is a fixed width per character; calculateItemWidth uses it to size each label.
     */
    private val charWidth = 14.dp2px()
    private val basePadding = 38.dp2px()

    init {
        confirmView.setOnClickListener {
            // Repeated taps within 300 ms are dropped, so the action receives a single confirm.
            if (UIUtil.isClickIntervalElapsed(300L)) {
                action?.onConfirmClicked()
            }
        }
    }

    override fun layoutId(): Int = R.layout.label_setting_view

    override fun setAttrs(attrs: AttributeSet?) {

    }

    override fun findViews() {
        titleView = findViewById(R.id.title)
        labelsView = findViewById(R.id.wrapLayout)
        confirmView = findViewById(R.id.confirm)

    }

    /**
     * 提供筛选事件
     */
    fun setOnClickListener(action: LabelSettingLayer.Action?){
        // This only stores the action; a label or confirm tap does nothing until it is set.
        this.action = action
    }

    /**
     * 设置数据
     * @param title 标题
     *
     */
    fun bindData(title:String?, list:List<LabelSettingModel?>?, confirmText: String?){
        // A null list leaves the previous title, labels and count unchanged.
        list ?: return
        selectedCount = 0
        titleView.text = title ?: UIUtil.getStringById(R.string.label_setting_header_title)
        confirmText?.let { confirmView.text = it }
        labelsView.removeAllViews()
        for (i in 0 until list.size){
            // Null models, and models whose name is null, get no view.
            val model = list[i] ?: continue
            model.name() ?: continue
            val itemView = createItemView(context)
            val width = calculateItemWidth(model)
            updateItemView(itemView, model)
            if (model.isSelected()) {
                // Preselected labels are reported to the action as toggled on, and its return
                // value is ignored here.
                selectedCount++
                action?.onLabelToggled(true, model)
            }
            itemView.setOnClickListener {
                handleItemClick(model, it)
            }
            // The width comes from the name length, while the height is fixed at 36 dp.
            val params = ViewGroup.MarginLayoutParams(width, UIUtil.dpToPx(36f))
            params.leftMargin = UIUtil.dpToPx(5f)
            params.rightMargin = UIUtil.dpToPx(5f)
            params.topMargin = UIUtil.dpToPx(6f)
            params.bottomMargin = UIUtil.dpToPx(6f)
            labelsView.addView(itemView, params)
        }
        updateConfirmState()
        CommonClickTracker.clkBindData(confirmView)
    }

    /**
     * 更新确认按钮的状态
     */
    private fun updateConfirmState(){
        val on = selectedCount > 0
        confirmView.isSelected = on
        confirmView.textColorResource = if (on) R.color.color_333333 else R.color.color_CCCCCC
    }

    private fun createItemView(context: Context) : View {
        return LayoutInflater.from(context).inflate(R.layout.label_setting_item, null)
    }

    /**
     * 绑定标签的主体视图item
     */
    private fun updateItemView(itemView: View, model: LabelSettingModel) {
        itemView.isSelected = model.isSelected()
        if (itemView is TextView) {
            itemView.text = model.name()
            itemView.textColorResource = if (model.isSelected()) R.color.color_F7A620 else R.color.color_666666
        }
        updateConfirmState()

    }

    /**
     * 处理标签的点击事件
     */
    private fun handleItemClick(model: LabelSettingModel, view: View?){
        view ?: return
        val selected = !model.isSelected()
        // The model changes only when the action returns true; a null action or a false result
        // leaves the label as it was.
        if(action?.onLabelToggled(selected, model) == true) {
            model.setSelected(selected)
            if(selected){
                selectedCount++
            }else{
                selectedCount--
            }
            updateItemView(view, model)
        }
    }

    /**
     * 计算标签的宽度
     */
    private fun calculateItemWidth(model: LabelSettingModel): Int {
        val text = model.name() ?: ""
       // For example, a four-character name gives 4 × 14 dp + 38 dp = 94 dp, converted to pixels.
       return text.length * charWidth + basePadding
    }

}
