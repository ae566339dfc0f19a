/*
 * Renders a one-row tip bar by inflating a fixed layout into this RelativeLayout and driving it
 * from a mutable KKTipViewModel. XML attributes, the tipViewModel setter and the chainable with*
 * methods all write into that shared model, then call the matching helper, such as updateLeftIcon,
 * applyColors or updateRightLayoutVisibility. The helper reads the model back and sets visibility,
 * images, text and layout params on the inflated child views. refreshAll replays every helper in a
 * fixed order. A one-shot global layout listener aligns the icons and reapplies the style once
 * real sizes exist.
 */
package com.cyvetec.library.ui.tips

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.base.utils.TextUtil
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.KKRoundingParam
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.library.ui.R
import com.cyvetec.library.ui.tips.style.KKTipStyle
import com.cyvetec.library.ui.tips.style.TipsStyleParseManager
import com.cyvetec.library.ui.util.ViewUtils
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect


/**
 * 提示条控件，提供Tips的UI展示逻辑
 */
class KKTips : RelativeLayout {
    /**
     * 视图模型，供KKTips内部逻辑使用的视图模型，设置后会刷新整个视图
     */
    var tipViewModel: KKTipViewModel = KKTipViewModel()
        set(viewModel) {
            // Replacing the whole model repaints everything through refreshAll, but changing
            // fields on the current model repaints nothing until some helper runs.
            field = viewModel
            refreshAll()
        }

    /**
     * Delegates with null attributes, so no XML values are read and the model keeps its defaults.
     */
    constructor(context: Context) : this(context, null)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int = -1) : super(
        context,
        attrs,
        defStyle
    ) {
        // Runs after the tipViewModel initializer, which writes the field directly, so the
        // setter's refreshAll is not triggered during construction.
        initFromAttributes(attrs)
    }

    /**
     * 通过属性给控件设置值
     */
    private fun initFromAttributes(attrs: AttributeSet?) {
        // Children must be inflated first, because every later step looks them up with
        // findViewById.
        inflate(context, R.layout.view_kk_tips, this)
        // 布局完成之后，对齐左右的Icon并应用样式
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            // Heights are zero before the first layout, so icon alignment and style margins are
            // deferred to this callback.
            override fun onGlobalLayout() {
                alignIconsVertically()
                applyStyle()
                // 手动移除一下Layout的监听,避免多次回调
                // 这里只需要第一次回调的时候初始化就行了
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // Removing the listener here keeps later layout passes from shifting the icon
                    // margins again.
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                } else {
                    viewTreeObserver.removeGlobalOnLayoutListener(this)
                }
            }
        })

        // Views built in code pass null attributes and skip reading; refreshAll below still runs
        // for them.
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.KKTips)
            // 从xml中读取相应的属性，然后映射到相应的viewModel中
            readAttributes(typedArray)
            // The TypedArray is recycled only after readAttributes has copied every value into the
            // model.
            typedArray.recycle()
        }
        // Pushes both the XML values and the model defaults onto the inflated views in one pass.
        refreshAll()
    }

    /**
     * 从xml属性中读取参数到视图模型中
     *
     * @param typedArray 资源类型
     */
    private fun readAttributes(typedArray: TypedArray) {
        // A missing text attribute becomes an empty message rather than null.
        tipViewModel.message = typedArray.getString(R.styleable.KKTips_kkTipsText) ?: ""
        // The fallback of 0 means "keep the layout's own size", because withTextSize ignores
        // values that are not positive.
        tipViewModel.textSize = typedArray.getDimension(R.styleable.KKTips_kkTipsTextSize, 0F)
        tipViewModel.singleLine = typedArray.getBoolean(R.styleable.KKTips_kkTipsSingleText, false)

        tipViewModel.leftIcon = typedArray.getDrawable(R.styleable.KKTips_kkTipsLeftIcon)
        tipViewModel.rightIcon = typedArray.getDrawable(R.styleable.KKTips_kkTipsRightIcon)
        tipViewModel.linkText = typedArray.getString(R.styleable.KKTips_kkTipsRightText)

        // The colors read here can be replaced: refreshAll calls applyTypeColors first, which
        // overwrites both colors whenever a tipsType is set.
        tipViewModel.backgroundColor = typedArray.getColor(
            R.styleable.KKTips_kkTipsBackGroundColor,
            ResourcesUtils.getColor(
                context,
                R.color.color_FFFFFFFF
            )
        )
        tipViewModel.textColor = typedArray.getColor(
            R.styleable.KKTips_kkTipsTextColor,
            ResourcesUtils.getColor(
                context,
                R.color.color_333333
            )
        )

        // The fallback 0 matches no TipStyle entry, whose ids run from 1 to 6, so a missing
        // attribute gives a null tipStyle.
        tipViewModel.tipStyle = TipStyle.getTipStyle(
            typedArray.getInt(
                R.styleable.KKTips_kkTipsStyle,
                0
            )
        )
        tipViewModel.tipsType = TipsType.getTipType(
            typedArray.getInt(
                R.styleable.KKTips_kkTipsType,
                0
            )
        )
    }

    /**
     * 刷新整个进行了各个赋值之后的视图
     */
    private fun refreshAll() {
        // Type colors are resolved first, so an explicit color set after construction through
        // withBackgroundColor or withTextColor is the one that sticks.
        applyTypeColors()
        withTextSize(tipViewModel.textSize)
        withSingleLine(tipViewModel.singleLine)
        withMessageText(tipViewModel.message)
        // The style manager runs before the icon and right-side updates, and applyStyle runs last,
        // so sizes and margins from tipViewModel.style end up on top of whatever came before.
        TipsStyleParseManager.applyStyle(tipViewModel.tipStyle, this)
        updateLeftIcon()
        updateRightLayoutVisibility()
        applyStyle()
    }

    /**
     * 根据类型显示默认的Icon
     */
    fun applyDefaultLeftIcon() {
        // When there is no type, or the type has no default icon, the left icon and model stay
        // unchanged.
        tipViewModel.tipsType?.defaultLeftIconRes?.let {
            tipViewModel.leftIconRes = it
            updateLeftIcon()
        }
    }

    /**
     * 根据TipsType设置背景颜色与文字颜色，然后应用颜色
     */
    private fun applyTypeColors() {
        // With no tipsType the current colors are kept and only reapplied.
        tipViewModel.tipsType?.let {
            //进行KKTips的背景，颜色的获取
            tipViewModel.backgroundColor = ResourcesUtils.getColor(
                context,
                it.bgColor
            )
            tipViewModel.textColor = ResourcesUtils.getColor(context, it.textColor)
        }
        applyColors()
    }

    /**
     * 更新背景颜色了以及相应的文字的颜色了
     */
    private fun applyColors() {
        // A null color leaves whatever the view already shows.
        tipViewModel.backgroundColor?.let {
            this.setBackgroundColor(it)
        }
        tipViewModel.textColor?.let {
            findViewById<TextView>(R.id.tipMessage).setTextColor(it)
        }
    }

    /**
     * 计算隐藏的TextView的高度与16dp的高度差，
     * 然后把左右两侧的Icon向下移动高度差的一半，使Icon与文字对齐
     */
    private fun alignIconsVertically() {
        // The hidden text view sets the line height the icons line up with; when it is no taller
        // than 16dp the icons keep their current top margin.
        val invisibleTextView = findViewById<KKTextView>(R.id.invisibleTextView)
        if (invisibleTextView.height <= ResourcesUtils.dp2px(16)) {
            return
        }
        // If the hidden text is 56px and 16dp comes to 48px, the buffer is 8px and each icon gets
        // a 4px top margin.
        val bufferHeight: Int =
            invisibleTextView.height - ResourcesUtils.dp2px(16)
        // 获取leftIcon当前的布局参数。
        val leftImageLayoutParams = findViewById<KKSimpleDraweeView>(R.id.leftIcon)
            .layoutParams as RelativeLayout.LayoutParams
        // 更改相应位置的参数。
        leftImageLayoutParams.setMargins(
            leftImageLayoutParams.leftMargin,
            bufferHeight / 2,
            leftImageLayoutParams.rightMargin,
            leftImageLayoutParams.bottomMargin
        )
        findViewById<KKSimpleDraweeView>(R.id.leftIcon)
            .layoutParams = leftImageLayoutParams
        // The right icon sits inside the LinearLayout rightLayout, so its params are LinearLayout
        // params, unlike the left icon's.
        val rightImageLayoutParams = findViewById<ImageView>(R.id.rightIcon)
            .layoutParams as LinearLayout.LayoutParams
        rightImageLayoutParams.setMargins(
            rightImageLayoutParams.leftMargin,
            bufferHeight / 2,
            rightImageLayoutParams.rightMargin,
            rightImageLayoutParams.bottomMargin
        )
        findViewById<ImageView>(R.id.rightIcon)
            .layoutParams = rightImageLayoutParams
    }

    /**
     * 将sytle中的属性应用进去
     */
    private fun applyStyle() {
        // Reads tipViewModel.style, which is never null thanks to its default, and resizes and
        // repositions the message, left icon and inner padding.
        val tipStyle = tipViewModel.style
        setMessageGravity(tipStyle.tipMsgGravity)
        setLeftIconSize(tipStyle.leftIconSize)
        setLeftIconMargins(tipStyle.leftIconLeftMargin, tipStyle.leftIconRightMargin)
        setLayoutPadding(
            tipStyle.layoutLeftPadding, tipStyle.layoutTopPadding
            , tipStyle.layoutRightPadding, tipStyle.layoutBottomPadding
        )
    }

    /**
     * 需要用来控制右侧Icon的显示隐藏
     */
    private fun updateRightLayoutVisibility() {
        // 右侧的Icon与右侧的链接都不显示时，隐藏整个右侧布局
        val rightIconShown = updateRightIcon()
        // Both updates run before the check so each child gets its own visibility, and the
        // container is hidden only when neither is shown.
        val textShown = updateLinkText()

        if (!rightIconShown && !textShown) {
            findViewById<LinearLayout>(R.id.rightLayout).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.rightLayout).visibility = View.VISIBLE
        }
    }

    /**
     * 更新LinkText显示的内容与相应的是否显示的逻辑
     */
    private fun updateLinkText(): Boolean {
        // Null and empty link text both hide the link and count as not shown.
        if (TextUtils.isEmpty(tipViewModel.linkText)) {
            findViewById<TextView>(R.id.linkText).visibility = View.GONE
            return false
        }

        findViewById<TextView>(R.id.linkText).visibility = View.VISIBLE
        findViewById<TextView>(R.id.linkText).text = tipViewModel.linkText
        // The listener is bound again on every update, and it looks up linkListener when tapped,
        // so a later change to the model's listener takes effect without rebinding.
        findViewById<TextView>(R.id.linkText)
            .setOnClickListener(object : View.OnClickListener {
                // When TeenageAspect.isClickAllowed returns true the click ends here, with no
                // tracking and no callback; otherwise the callback is wrapped between the before
                // and after track hooks.
                override fun onClick(v: View) {
                    // 青少年模式下拦截点击，否则埋点并回调链接的点击事件
                    if (TeenageAspect.isClickAllowed(v)) {
                        return
                    }
                    TrackAspect.onViewClickBefore(v)
                    tipViewModel.linkListener?.onClick(v)
                    TrackAspect.onViewClickAfter(v)
                }
            })

        return true
    }

    /**
     * 更新右边的图标显示的逻辑,以及相应显隐逻辑
     */
    private fun updateRightIcon(): Boolean {
        // The icon is shown when either a drawable or a resource id is set.
        if (tipViewModel.rightIcon == null && tipViewModel.rightIconRes == null) {
            findViewById<ImageView>(R.id.rightIcon).visibility = View.GONE
            return false
        }
        findViewById<ImageView>(R.id.rightIcon).visibility = View.VISIBLE
        //Drawable图标的显示逻辑
        tipViewModel.rightIcon?.let {
            findViewById<ImageView>(R.id.rightIcon).setImageDrawable(it)
        }
        //Res图标的显示逻辑
        tipViewModel.rightIconRes?.let {
            // The resource is applied after the drawable, so when both are set the resource id is
            // what the icon shows.
            findViewById<ImageView>(R.id.rightIcon).setImageResource(it)
        }
        // Like the link, it reads rightIconListener at click time, so withRightIconListener on an
        // icon already shown needs no refresh.
        findViewById<ImageView>(R.id.rightIcon).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // 青少年模式下拦截点击，否则埋点并回调右侧图标的点击事件
                if (TeenageAspect.isClickAllowed(v)) {
                    return
                }
                TrackAspect.onViewClickBefore(v)
                tipViewModel.rightIconListener?.onClick(v)
                TrackAspect.onViewClickAfter(v)
            }
        })
        return true
    }

    /**
     * 更新左边的Icon显示逻辑
     */
    private fun updateLeftIcon() {
        // Sources are tried in order: URL, then drawable, then resource id, and the icon is hidden
        // when none is set. For example, a non-empty imageUrl wins even if leftIconRes is also
        // set.
        when {
            !TextUtil.isEmpty(tipViewModel.imageUrl) -> {
                // 显示左侧的ImageView
                findViewById<KKSimpleDraweeView>(R.id.leftIcon).visibility = View.VISIBLE
                if (tipViewModel.circleIcon) {
                    KKRoundingParam()
                        .asCircle()
                } else {
                    KKRoundingParam()
                        .setCornersRadius(tipViewModel.cornerRadius)
                }
                // URL icons are loaded through the image request builder with center-crop into the
                // drawee view.
                KKImageRequestBuilder.newInstance(true)
                    .setUriFromString(tipViewModel.imageUrl)
                    .setScaleType(KKScaleType.CENTER_CROP)
                    .display(findViewById<KKSimpleDraweeView>(R.id.leftIcon))
            }
            tipViewModel.leftIcon != null -> {
                // 显示左侧的ImageView
                findViewById<KKSimpleDraweeView>(R.id.leftIcon).visibility = View.VISIBLE
                findViewById<KKSimpleDraweeView>(R.id.leftIcon).setImageDrawable(tipViewModel.leftIcon)
            }
            // Resource icons also go through the image request builder, which is why this branch
            // uses setResourceUri rather than setImageResource.
            tipViewModel.leftIconRes != null -> {
                // 显示左侧的ImageView
                findViewById<KKSimpleDraweeView>(R.id.leftIcon).visibility = View.VISIBLE
                KKImageRequestBuilder.newInstance(true)
                    .setResourceUri(tipViewModel.leftIconRes!!)
                    .setScaleType(KKScaleType.CENTER_CROP)
                    .display(findViewById<KKSimpleDraweeView>(R.id.leftIcon))
            }
            else -> {
                // 隐藏左侧的ImageView
                findViewById<KKSimpleDraweeView>(R.id.leftIcon).visibility = View.GONE
            }
        }
    }

    /**
     * 设置消息的对齐方式，目前只支持居中还是靠顶部对齐
     *
     * @param gravity 对应
     */
    private fun setMessageGravity(gravity: Int) {
        val messageLayout = findViewById<TextView>(R.id.tipMessage)
            .layoutParams as RelativeLayout.LayoutParams
        // Only CENTER_VERTICAL adds a rule; any other gravity leaves the params as they are, and a
        // rule added earlier is never removed here.
        when (gravity) {
            // 由于这里暂时只用来处理剧中与顶部对齐，如果需要添加下面的，
            // 只用根据相应的TipMsgGravity进行相应的设置就行了
            Gravity.CENTER_VERTICAL -> messageLayout.addRule(
                RelativeLayout.CENTER_VERTICAL
            )
        }
        findViewById<TextView>(R.id.tipMessage).layoutParams = messageLayout
    }

    /**
     * 设置左侧图片的大小
     *
     * @param size 图片的宽度，高度
     */
    private fun setLeftIconSize(size: Float) {
        // Width and height use the same dp value, so the left icon is always square here.
        val layoutParams = findViewById<KKSimpleDraweeView>(R.id.leftIcon).layoutParams
        layoutParams.width = ViewUtils.dp2px(context, size)
        layoutParams.height = ViewUtils.dp2px(context, size)
        findViewById<KKSimpleDraweeView>(R.id.leftIcon).layoutParams = layoutParams
    }

    /**
     * 设置左侧图片的Margin，具体查看xml中的布局
     *
     * @param left  左侧距离
     * @param right 右侧距离
     */
    private fun setLeftIconMargins(left: Float, right: Float) {
        val layoutParams = findViewById<KKSimpleDraweeView>(R.id.leftIcon)
            .layoutParams as RelativeLayout.LayoutParams
        // Top and bottom margins are left alone, keeping the offset set by alignIconsVertically.
        layoutParams.leftMargin = ViewUtils.dp2px(context, left)
        layoutParams.rightMargin = ViewUtils.dp2px(context, right)
        findViewById<KKSimpleDraweeView>(R.id.leftIcon).layoutParams = layoutParams
    }

    /**
     * 设置当前布局的边距
     *
     * @param left   左侧边距
     * @param top    顶部边距
     * @param right  右侧边距
     * @param bottom 底部边距
     */
    private fun setLayoutPadding(left: Float, top: Float, right: Float, bottom: Float) {
        // Padding goes on the inner tipLayout child, not on this view.
        findViewById<RelativeLayout>(R.id.tipLayout).setPadding(
            ViewUtils.dp2px(context, left),
            ViewUtils.dp2px(context, top),
            ViewUtils.dp2px(context, right),
            ViewUtils.dp2px(context, bottom)
        )
    }

    /**
     * 可选的方式，预设当前需要显示的类型样式
     *
     * @return 返回的类型的构建类
     */
    fun withStyle(style: KKTipStyle): KKTips {
        // Only stores the style; it reaches the views the next time applyStyle runs, through
        // refreshAll or the first global layout.
        tipViewModel.style = style
        return this
    }

    /**
     * 可选的方式，去掉左侧的Icon显示
     */
    fun clearIcons() {
        // imageUrl is not cleared, and it takes precedence in updateLeftIcon, so an icon loaded
        // from a URL stays visible.
        tipViewModel.leftIcon = null
        tipViewModel.leftIconRes = null
        updateLeftIcon()
    }

    /**
     * 可选的方式，去掉右侧的Icon显示
     */
    fun clearRightIcon() {
        // 右侧的View由右侧的Icon与右侧的链接组成，这里一起清理了
        clearLinkText()
        // The model is cleared and the right side views are refreshed at once.
        tipViewModel.rightIconRes = null
        // The listener is cleared with the icon, so a tap after a later re-show does nothing until
        // a new listener is set.
        tipViewModel.rightIcon = null
        tipViewModel.rightIconListener = null
        // This single refresh also hides the link, which clearLinkText only cleared in the model.
        updateRightLayoutVisibility()
    }

    /**
     * 清除右侧链接的属性和属性对应的点击事件
     */
    fun clearLinkText() {
        // Changes only the model; the visible link stays until updateRightLayoutVisibility or
        // refreshAll runs.
        tipViewModel.linkText = null
        tipViewModel.linkListener = null
    }

    /**
     * 可选调用方式，预设的左侧Icon
     *
     * @param res 将要显示的res id
     * @return 返回的类型的构建类
     */
    fun withLeftIconRes(@DrawableRes res: Int?): KKTips {
        // Passing null removes the resource icon, but a URL or drawable icon still takes
        // precedence.
        tipViewModel.leftIconRes = res
        updateLeftIcon()
        return this
    }

    /**
     * 可选调用方式，预设的右侧Icon，与点击事件
     *
     * @param right         右侧Icon的资源id
     * @param rightListener 右侧Icon的点击事件
     * @return 返回的类型的构建类
     */
    fun withRightIconAndListener(
        @DrawableRes right: Int?,
        rightListener: View.OnClickListener?
    ): KKTips {
        // A null resource hides the icon unless a drawable is also set in the model.
        tipViewModel.rightIconRes = right
        tipViewModel.rightIconListener = rightListener
        updateRightLayoutVisibility()
        return this
    }

    /**
     * 可选调用方式，预设的右侧Icon的点击事件
     *
     * @return 返回的类型的构建类
     */
    fun withRightIconListener(rightListener: View.OnClickListener): KKTips {
        // Only updates the model and does not show the icon or bind a click listener.
        tipViewModel.rightIconListener = rightListener
        return this
    }

    /**
     * 预设的确定Tips显示样式的调用方式
     *
     * @return 返回的类型的构建类
     */
    fun withTipStyle(tipStyle: TipStyle): KKTips {
        // Unlike withStyle, the tip style is applied immediately by TipsStyleParseManager.
        tipViewModel.tipStyle = tipStyle
        TipsStyleParseManager.applyStyle(tipStyle, this)
        return this
    }

    /**
     * 可选的调用方法，预设当前的Tips主题，主题控制背景颜色和文字颜色
     *
     * @return 返回的类型的构建类
     */
    fun withType(type: TipsType): KKTips {
        // The type's colors overwrite any background and text colors set earlier.
        tipViewModel.tipsType = type
        applyTypeColors()
        return this
    }

    /**
     * 可选的调用方法，设置背景颜色
     *
     * @return 返回的类型的构建类
     */
    fun withBackgroundColor(@ColorInt backgroundColor: Int?): KKTips {
        // A null color updates the model but leaves the current background on screen.
        tipViewModel.backgroundColor = backgroundColor
        applyColors()
        return this
    }

    /**
     * 可选的调用方法，设置文字颜色
     *
     * @return 返回的类型的构建类
     */
    fun withTextColor(@ColorInt textColor: Int?): KKTips {
        tipViewModel.textColor = textColor
        applyColors()
        return this
    }

    /**
     * 可选的调用方法，预设当前的链接文本，并不设置任何链接的点击事件
     *
     * @return 返回的类型的构建类
     */
    fun withLinkText(link: String?): KKTips {
        // Stores the text without showing it; the right side updates only on the next
        // updateRightLayoutVisibility or refreshAll.
        tipViewModel.linkText = link
        return this
    }

    /**
     * 可选的调用方法，预设当前的链接文本，与当前的点击事件
     *
     * @return 返回的类型的构建类
     */
    fun withLinkTextAndListener(
        link: String?,
        linkListener: View.OnClickListener?
    ): KKTips {
        // Null or empty text hides the link, and hides the whole right side when there is also no
        // icon.
        tipViewModel.linkText = link
        tipViewModel.linkListener = linkListener
        updateRightLayoutVisibility()
        return this
    }

    /**
     * 可选调用方式，预设的左侧Icon Url
     *
     * @param url 将要显示的url
     * @return 返回的类型的构建类
     */
    fun withLeftIconUrl(
        url: String?,
        circleIcon: Boolean = false,
        cornerRadius: Float = 0f
    ): KKTips {
        // Shape settings are stored along with the URL; a null or empty URL drops to the drawable,
        // resource or hidden branch.
        tipViewModel.imageUrl = url
        tipViewModel.circleIcon = circleIcon
        tipViewModel.cornerRadius = cornerRadius
        updateLeftIcon()
        return this
    }

    /**
     * 当前所需要的显示的消息
     *
     * @param message 消息的主题
     * @return 返回的类型的构建类
     */
    fun withMessage(message: String?): KKTips {
        // Produces the same result as withMessageText; a null message clears the text shown.
        tipViewModel.message = message
        findViewById<TextView>(R.id.tipMessage).text = tipViewModel.message
        return this
    }

    fun withMessageText(message: CharSequence?): KKTips {
        tipViewModel.message = message
        findViewById<TextView>(R.id.tipMessage).text = message
        return this
    }

    /**
     * 文本大小,单位px
     *
     * @param textSize 文字大小
     * @return 返回的类型的构建类
     */
    fun withTextSize(textSize: Float): KKTips {
        // Zero and negative sizes are ignored, so both the model and the view keep their previous
        // size; the value is in pixels.
        if (textSize > 0) {
            tipViewModel.textSize = textSize
            findViewById<TextView>(R.id.tipMessage).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        }
        return this
    }

    /**
     * 是否单行显示
     *
     * @param singleLine 是否单行显示
     * @return 返回的类型的构建类
     */
    fun withSingleLine(singleLine: Boolean): KKTips {
        // false is only recorded in the model; it does not undo an earlier single-line setup on
        // the view.
        tipViewModel.singleLine = singleLine
        if (singleLine) {
            findViewById<TextView>(R.id.tipMessage).isSingleLine = true
            findViewById<TextView>(R.id.tipMessage).maxLines = 1
            findViewById<TextView>(R.id.tipMessage).setLines(1)
            findViewById<TextView>(R.id.tipMessage).ellipsize = TextUtils.TruncateAt.END
        }
        return this
    }

    /**
     * 是否以伪粗体显示文字
     *
     * @param enable true加粗，false不处理
     * @return KKTips
     */
    fun withStrikeThrough(enable: Boolean): KKTips {
        // Adds the fake-bold paint flag to the message; false leaves the flags as they are rather
        // than removing them.
        if(enable){
            findViewById<TextView>(R.id.tipMessage).paintFlags = findViewById<TextView>(R.id.tipMessage).paintFlags or Paint.FAKE_BOLD_TEXT_FLAG
        }
        return this
    }

    /**
     * KKTips的视图模型
     */
    class KKTipViewModel {
        /**
         * 得到当前的Tip的样式，这里目前给出了默认的值，防止出现为空的问题
         */
        var style: KKTipStyle = KKTipStyle.DEFAULT_TIP_STYLE

        /**
         * 得到当前主题颜色类型
         */
        var tipsType: TipsType? = null

        /**
         * 左边的Drawble图标
         */
        var leftIcon: Drawable? = null

        /**
         * 右边的Drawable图标
         */
        var rightIcon: Drawable? = null

        /**
         * 右边图标的点击事件
         */
        var rightIconListener: View.OnClickListener? = null

        /**
         * 用来控制需要使用的Tips的Style类型
         */
        var tipStyle: TipStyle? = null

        /**
         * 左边的图像id
         */
        @DrawableRes
        var leftIconRes: Int? = null

        /**
         * 右边的图标id
         */
        @DrawableRes
        var rightIconRes: Int? = null

        /**
         * 右边的链接
         */
        var linkText: CharSequence? = null

        /**
         * 链接的点击事件
         */
        var linkListener: View.OnClickListener? = null

        /**
         * 需要显示的消息
         */
        var message: CharSequence? = null

        /**
         * 背景颜色
         */
        @ColorInt
        var backgroundColor: Int? = null

        /**
         * 文字颜色
         */
        @ColorInt
        var textColor: Int? = null

        /**
         * imageview url
         */
        var imageUrl: String? = null

        /**
         * imageview圆角大小
         */
        var cornerRadius: Float = 0F

        /**
         * 是否显示为圆形图片
         */
        var circleIcon: Boolean = false

        /**
         * 文案文字大小,单位为px
         * 0为使用xml中的设置
         */
        var textSize: Float = 0F

        /**
         * 是否单行显示
         */
        var singleLine: Boolean = false
    }

    companion object {}
}
