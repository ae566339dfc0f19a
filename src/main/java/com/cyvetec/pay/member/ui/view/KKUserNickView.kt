/*
 * Shows a user's nickname on one row, followed by optional gender, membership, post-owner, author,
 * reward-title and pinned-reply markers, with an optional second row of description and tag text;
 * the whole layout is built in code as a ConstraintLayout. The constructor reads XML attributes
 * into properties before initView builds the views. Setters that run before that point only store
 * their values, and setters that run later also push them into the name TextView. Every marker
 * except the name is an AnkoViewStub: it is inflated the first time it is shown and after that
 * only toggled between VISIBLE and GONE. bind(entry) is the main entry point. It fills the name,
 * gender icon, description row and reward title, then picks the membership icon source: the
 * nameplate image, the remote light icon or a bundled default. When the icon image loads, a
 * callback resizes the icon container to the image's aspect ratio.
 */
package com.cyvetec.pay.member.ui.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.librarybusinesscomicbase.ColorUtils
import com.cyvetec.comic.rest.model.API.RewardHonourDesc
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.fresco.FrescoImageHelper
import com.cyvetec.fresco.proxy.ImageLoadCallbackAdapter
import com.cyvetec.fresco.stub.KKPipelineDraweeControllerBuilderWrapper
import com.cyvetec.image.impl.KKGifPlayer
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.account.api.model.UserTag
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.businessbase.util.px2sp
import com.cyvetec.library.client.biz.ui.R
import com.cyvetec.library.client.biz.ui.provider.IKKUIService
import com.cyvetec.library.client.pay.api.provider.external.IPayApiExternalService
import com.cyvetec.library.collector.trackcontext.IPageTrackContext
import com.cyvetec.library.common.cloudconfig.ICloudConfigService
import com.cyvetec.library.image.KKUriUtil
import com.cyvetec.library.image.callback.KKImageLoadCallbackAdapter
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.image.request.param.KKAnimationInformation
import com.cyvetec.library.image.request.param.KKImageInfo
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.image.request.param.PlayPolicy
import com.cyvetec.library.ui.KKDialog
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.library.ui.view.performance.AnkoViewStub
import com.cyvetec.pay.member.user.UserMemberIconShowEntry
import org.jetbrains.kuaikan.anko._FrameLayout
import org.jetbrains.kuaikan.anko.constraint.layout.constraintLayout
import org.jetbrains.kuaikan.anko.custom.ankoView
import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.matchParent
import org.jetbrains.kuaikan.anko.singleLine
import org.jetbrains.kuaikan.anko.textView
import org.jetbrains.kuaikan.anko.wrapContent

class KKUserNickView : FrameLayout {
    /**
     * The name TextView; it is null until initView runs, so every setter below reaches it through
     * a safe call.
     */
    var tvName: TextView? = null
        private set
    /**
     * Lazily inflated container for the membership icon. It holds nameplateIcon, with gifIcon
     * layered above it.
     */
    private lateinit var layoutVipIconStub: AnkoViewStub<FrameLayout>
    /**
     * Stays null until setVipIconVisible(true) inflates the stub; setIconSize and setVipIconAndGif
     * do nothing while it is null.
     */
    private var layoutVipIcon: FrameLayout? = null
    private var gifIcon: KKSimpleDraweeView? = null
    private var nameplateIcon: KKSimpleDraweeView? = null
    private lateinit var ownerTagStub: AnkoViewStub<View>
    private lateinit var comicAuthorTagStub: AnkoViewStub<View>
    private var comicAuthorTag: View? = null
    private lateinit var stickyReplyTagStub: AnkoViewStub<View>
    private var stickyReplyTag: View? = null
    private lateinit var sexIvStub: AnkoViewStub<ImageView>
    private var sexIcon: ImageView? = null
    private lateinit var rewardHonourTitleStub: AnkoViewStub<KKTextView>
    private var rewardHonourTitle: KKTextView? = null
    private lateinit var descriptionLayoutStub: AnkoViewStub<FrameLayout>
    /**
     * The inflated description row: a FrameLayout whose first child is the LinearLayout that holds
     * the text views. It stays null until the first non-blank description is added.
     */
    private var descriptionLayout: FrameLayout? = null

    /**
     * Fixed view ids used only as constraint anchors inside the ConstraintLayout built by
     * initView. They must stay distinct from one another.
     */
    private val nameId = 1
    private val vipIconId = 2
    private val ownerTagId = 3
    private val authorTagId = 4
    private val topTagId = 5
    private val sexIconId = 6
    private val descriptionLayoutId = 7
    private val rewardHonourTitleId = 8
    private val reservedViewId = 89458
    /**
     * Default reward-title colors, used when entry.rewardExtra is null or its color strings cannot
     * be parsed.
     */
    private val rewardTitleColor = UIUtil.getColorById(R.color.color_784800)
    private val rewardBgColor = UIUtil.getColorById(R.color.color_fffde23d_50)
    /**
     * The last bound entry. The membership icon click handler reads it at tap time, not at bind
     * time.
     */
    var entry: UserMemberIconShowEntry? = null

    var text: String? = null
        set(value) {
            field = value
            tvName?.text = value
        }

    var singleLined: Boolean = true
        set(value) {
            field = value
            tvName?.singleLine = value
        }

    /**
     * Delegates to textSizePx: the setter converts its argument with dp2px, and the getter
     * converts the stored pixels back with px2sp.
     */
    var textSizeSp: Float
        set(value) {
            textSizePx = dp2px(value).toFloat()
        }
        get() {
            return px2sp(textSizePx)
        }

    /**
     * Holds pixels. A stored 0 means unset, so the getter falls back to 10dp; that fallback also
     * drives the icon size and margins derived from it.
     */
    var textSizePx: Float = 0f
        set(value) {
            field = value
            tvName?.setTextSize(TypedValue.COMPLEX_UNIT_PX, value)
        }
        get() {
            return if (field == 0f) dp2px(10).toFloat() else field
        }

    var nameColor: Int = UIUtil.getColorById(R.color.color_G0)
        set(value) {
            field = value
            tvName?.setTextColor(value)
        }

    var boldName: Boolean = false
        set(value) {
            field = value
            tvName?.paint?.isFakeBoldText = value
        }

    /**
     * Applied as the name's maxWidth; 0 leaves the TextView's own limit in place, which matches
     * the check in initView.
     */
    var maxWidths: Int = 0
        set(value) {
            field = value
            tvName?.maxWidth = value
        }

    var ellipsize: TextUtils.TruncateAt? = null
        set(value) {
            field = value
            tvName?.ellipsize = value
        }

    /**
     * Each of the three shadow setters applies the shadow only when at least one of radius, dx or
     * dy is greater than zero. The color setter follows the same check, so a color change alone
     * does not add a shadow.
     */
    var shadowRadiusd: Float = 0F
        set(value) {
            field = value
            if (value > 0F || shadowDxd > 0F || shadowDyd > 0F) {
                applyShadow()
            }
        }

    var shadowDxd: Float = 0F
        set(value) {
            field = value
            if (shadowRadiusd > 0F || value > 0F || shadowDyd > 0F) {
                applyShadow()
            }
        }

    var shadowDyd: Float = 0F
        set(value) {
            field = value
            if (shadowRadiusd > 0F || shadowDxd > 0F || value > 0F) {
                applyShadow()
            }
        }

    var shadowColorInt: Int? = UIUtil.getColorById(R.color.color_G0)
        set(value) {
            field = value
            if (shadowRadiusd > 0F || shadowDxd > 0F || shadowDyd > 0F) {
                applyShadow()
            }
        }

    /**
     * Hides or shows the animated overlay above the nameplate image. loadNameplateIcon sets it to
     * true, and loadLightIcon sets it to false before it starts the overlay.
     */
    var hideVipIconFront = false
        set(value) {
            field = value
            gifIcon?.visibility = if (value) GONE else VISIBLE
        }

    /**
     * Changes the size of description text views that already exist; text views added later read
     * this field in addDescriptionView.
     */
    var descriptionSizeSp: Float = 10f
        set(value) {
            field = value
            getDescriptionContainer(descriptionLayout)?.let { container ->
                for (index in 0 until container.childCount) {
                    val child = container.getChildAt(index)
                    if (child is TextView) {
                        child.textSize = value
                    }
                }
            }
        }

    /**
     * Works like descriptionSizeSp: it recolors the existing description text views, and new ones
     * pick up the field when they are created.
     */
    var descriptionColor = UIUtil.getColorById(R.color.color_999999)
        set(value) {
            field = value
            getDescriptionContainer(descriptionLayout)?.let { container ->
                for (index in 0 until container.childCount) {
                    val child = container.getChildAt(index)
                    if (child is TextView) {
                        child.setTextColor(value)
                    }
                }
            }
        }

    /**
     * A value of 0 means follow the name's pixel text size, so with the 10dp default the icon
     * height equals dp2px(10). setIconSize uses this height as the base for aspect-ratio sizing.
     */
    var iconHeightPx = 0
        set(value) {
            field = value
        }
        get() {
            if (field == 0) {
                return textSizePx.toInt()
            } else {
                return field
            }
        }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Attributes are applied through the property setters before initView runs. At that point
     * tvName is still null, so the setters only store values and initView then reads them back.
     * With no attrs, the field defaults are used.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        attrs?.let {
            val array = context.obtainStyledAttributes(attrs, R.styleable.KKUserNickView)
            singleLined = array.getBoolean(R.styleable.KKUserNickView_android_singleLine, true)
            // Defaults to 10dp in pixels when the attribute is absent; initView converts the value
            // back to sp for the TextView.
            textSizePx = array.getDimension(R.styleable.KKUserNickView_android_textSize, dp2px(10f).toFloat())
            nameColor = array.getColor(R.styleable.KKUserNickView_android_textColor, UIUtil.getColorById(R.color.color_G0))
            text = array.getString(R.styleable.KKUserNickView_android_text)
            boldName = array.getBoolean(R.styleable.KKUserNickView_bold, false)
            maxWidths = array.getDimensionPixelSize(R.styleable.KKUserNickView_android_maxWidth, 0)
            shadowRadiusd = array.getFloat(R.styleable.KKUserNickView_android_shadowRadius, 0f)
            shadowDxd = array.getFloat(R.styleable.KKUserNickView_android_shadowDx, 0f)
            shadowDyd = array.getFloat(R.styleable.KKUserNickView_android_shadowDy, 0f)
            shadowColorInt = array.getColor(R.styleable.KKUserNickView_android_shadowColor, UIUtil.getColorById(R.color.color_G0))
            array.recycle()
        }
        initView()
    }

    /**
     * On the first true call this inflates the pinned-reply stub. A false call before any
     * inflation does nothing, because the tag is still null.
     */
    fun setStickyReplyTagVisible(visible: Boolean) {
        if (visible) {
            if (stickyReplyTag == null) {
                stickyReplyTag = stickyReplyTagStub.inflate()
            }
            stickyReplyTag?.visibility = View.VISIBLE
        } else {
            stickyReplyTag?.visibility = View.GONE
        }
    }

    /**
     * Uses the same lazy inflation as the pinned-reply tag, applied to the author marker stub.
     */
    fun setComicAuthorTagVisible(visible: Boolean) {
        if (visible) {
            if (comicAuthorTag == null) {
                comicAuthorTag = comicAuthorTagStub.inflate()
            }
            comicAuthorTag?.visibility = View.VISIBLE
        } else {
            comicAuthorTag?.visibility = View.GONE
        }
    }

    /**
     * Joins non-empty tag names with " | " and drops the trailing separator: tags "a", "" and "b"
     * give "a | b | ", which becomes "a | b". If every name is empty, the joined text is blank,
     * and addDescriptionView hides the row instead of adding a view.
     */
    private fun setUserTags(tags: List<UserTag>?) {
        if (tags.isNullOrEmpty()) {
            return
        }
        var tagText = ""
        for (tag in tags) {
            if (!TextUtils.isEmpty(tag.tagName)) {
                tagText = tagText + tag.tagName + " | "
            }
        }
        // Tag text gets weighted params with width 0, so it takes the space left in the row.
        // Descriptions added after it use wrap-content params.
        addDescriptionView(tagText.removeSuffix(" | "), createTagDescriptionParams())
    }

    /**
     * Builds a single ConstraintLayout inside this FrameLayout. Horizontally it chains name,
     * gender, membership icon, owner, author, reward title and pinned reply from left to right.
     * Vertically it chains the name above the description row.
     */
    private fun initView() {
        constraintLayout {
            tvName = textView {
                id = nameId
                singleLine = singleLined
                // A single-line name with no explicit ellipsize is truncated at the end rather
                // than clipped.
                if (singleLined && ellipsize == null) {
                    ellipsize = TextUtils.TruncateAt.END
                }
                text = this@KKUserNickView.text
                includeFontPadding = false
                // TextView.textSize takes sp, so the stored pixel size is converted back here.
                textSize = px2sp(textSizePx)
                if (maxWidths > 0) {
                    maxWidth = maxWidths
                }
                paint?.isFakeBoldText = boldName
                val color = nameColor
                setTextColor(color)
                if (shadowRadiusd > 0F || shadowDxd > 0F || shadowDyd > 0F) {
                    applyShadow()
                }
            }.lparams(width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, height = wrapContent) {
                rightToLeft = sexIconId
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToTop = descriptionLayoutId
                leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                matchConstraintDefaultWidth = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_WRAP
                constrainedWidth = true
                horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED
                verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED
                horizontalBias = 0f
            }

            // The description row is a stub whose created view is a FrameLayout wrapping one
            // LinearLayout. getDescriptionContainer depends on that LinearLayout being child 0.
            descriptionLayoutStub = ankoView({ AnkoViewStub<FrameLayout>(it) }, theme = 0) {
                id = descriptionLayoutId
                createView = {
                    val containerLayout = FrameLayout(it.context)
                    val linearLayout = LinearLayout(it.context)
                    linearLayout.layoutParams = FrameLayout.LayoutParams(wrapContent, wrapContent)
                    containerLayout.addView(linearLayout)
                    containerLayout
                }
            }.lparams(width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, height = wrapContent) {
                topToBottom = nameId
                leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                // The 4dp top margin only takes effect once the stub is inflated and visible;
                // while it stays a stub, the vertical packed chain centres the name alone.
                topMargin = dip(4)
                rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                matchConstraintDefaultWidth = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_WRAP
                verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED
                constrainedWidth = true
                horizontalBias = 0f
            }

            // A 20dp square gender icon with 6dp of space to its left and 7dp before the
            // membership icon.
            sexIvStub = ankoView({ AnkoViewStub<ImageView>(it) }, theme = 0) {
                id = sexIconId
                createView = { ImageView(it.context) }
            }.lparams(width = dip(20), height = dip(20)) {
                leftToRight = nameId
                leftMargin = dip(6)
                rightToLeft = vipIconId
                rightMargin = dip(7)
                topToTop = nameId
                bottomToBottom = nameId
                matchConstraintDefaultWidth = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_WRAP
            }

            layoutVipIconStub = ankoView({ AnkoViewStub<FrameLayout>(it) }, theme = 0) {
                id = vipIconId
                createView = {
                    _FrameLayout(it.context).apply {
                        // Inside the icon container, nameplateIcon is added first and gifIcon
                        // second, so the animated overlay is drawn on top.
                        nameplateIcon = ankoView({ KKSimpleDraweeView(it) }, theme = 0) {
                            hierarchy.actualImageScaleType = KKScaleType.FIT_CENTER
                            adjustViewBounds = true
                        }.lparams(width = matchParent, height = matchParent)

                        gifIcon = ankoView({ KKSimpleDraweeView(it) }, theme = 0) {
                            hierarchy.actualImageScaleType = KKScaleType.FIT_CENTER
                            adjustViewBounds = true
                        }.lparams(width = matchParent, height = matchParent)

                        // Taps do nothing unless the bound entry is clickable. A callback supplied
                        // on the entry takes precedence over the default navigation.
                        setOnClickListener {
                            if (entry?.clickable == true) {
                                // Uses the entry title as the entrance name, or the member-icon
                                // tracking string when the title is empty.
                                val entranceName = if (TextUtils.isEmpty(entry?.title)) UIUtil.getString(R.string.track_member_icon) else entry?.title
                                if (entry?.callback != null) {
                                    entry?.callback?.invoke()
                                } else {
                                    // context.apply returns the same context. Before returning it,
                                    // the apply block records EntranceName on the page tracking
                                    // context when the context implements IPageTrackContext.
                                    ARouter.getInstance().navigation(IKKUIService::class.java).openComicPage(
                                            context.apply {
                                                (context as? IPageTrackContext<*>)?.pageContext?.addDataForLastContext("EntranceName", entranceName)
                                            },
                                            null, entry?.count, entry?.subtitle, entranceName, null, null)
                                }
                            }
                        }
                    }
                }
            }.lparams(width = textSizePx.toInt(), height = textSizePx.toInt()) {
                leftToRight = sexIconId
                leftMargin = getIconLeftMargin()
                // goneLeftMargin equals leftMargin, so the gap stays the same when the view to the
                // left is GONE or still an uninflated stub. The markers after this one use the
                // same rule.
                goneLeftMargin = getIconLeftMargin()
                rightToLeft = ownerTagId
                topToTop = nameId
                bottomToBottom = nameId
                matchConstraintDefaultWidth = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_WRAP
            }

            ownerTagStub = ankoView({ AnkoViewStub<View>(it) }, theme = 0) {
                id = ownerTagId
                createView = {
                    ImageView(it.context).apply {
                        id = R.id.owner_tag
                        setImageResource(R.drawable.ic_post_owner)
                    }
                }
            }.lparams(width = wrapContent, height = wrapContent) {
                leftToRight = vipIconId
                leftMargin = getIconLeftMargin()
                goneLeftMargin = getIconLeftMargin()
                rightToLeft = authorTagId
                topToTop = nameId
                bottomToBottom = nameId
                matchConstraintDefaultWidth = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_WRAP
            }

            comicAuthorTagStub = ankoView({ AnkoViewStub<View>(it) }, theme = 0) {
                id = authorTagId
                createView = {
                    ImageView(it.context).apply {
                        id = R.id.author_tag
                        setImageResource(R.drawable.ic_people_author)
                    }
                }
            }.lparams(width = wrapContent, height = wrapContent) {
                leftToRight = ownerTagId
                leftMargin = getIconLeftMargin()
                goneLeftMargin = getIconLeftMargin()
                rightToLeft = rewardHonourTitleId
                topToTop = nameId
                bottomToBottom = nameId
                matchConstraintDefaultWidth = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_WRAP
            }

            // The reward title is a 12dp-high pill with 9dp text and 2dp horizontal padding. Its
            // colors and background are set in refreshRewardHonourTitle.
            rewardHonourTitleStub = ankoView({ AnkoViewStub<KKTextView>(it) }, theme = 0) {
                id = rewardHonourTitleId
                createView = {
                    KKTextView(it.context).apply {
                        id = R.id.reward_honour_title
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(9).toFloat())
                        setPadding(dp2px(2), 0, dp2px(2), 0)
                        gravity = Gravity.CENTER_VERTICAL
                        layoutParams = ConstraintLayout.LayoutParams(wrapContent, matchParent)
                    }
                }
            }.lparams(width = wrapContent, height = dp2px(12)) {
                leftToRight = authorTagId
                leftMargin = getIconLeftMargin()
                goneLeftMargin = getIconLeftMargin()
                rightToLeft = topTagId
                topToTop = nameId
                bottomToBottom = nameId
                matchConstraintDefaultWidth = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_WRAP
            }

            stickyReplyTagStub = ankoView({ AnkoViewStub<View>(it) }, theme = 0) {
                id = topTagId
                createView = {
                    ImageView(it.context).apply {
                        id = R.id.top_tag
                        setImageResource(R.drawable.ic_top_post)
                    }
                }
            }.lparams(width = wrapContent, height = wrapContent) {
                leftToRight = rewardHonourTitleId
                leftMargin = getIconLeftMargin()
                goneLeftMargin = getIconLeftMargin()
                // The last view in the horizontal chain attaches to the parent's right edge, which
                // closes the packed chain.
                rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = nameId
                bottomToBottom = nameId
                matchConstraintDefaultWidth = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_WRAP
            }
        }
    }

    private fun applyShadow() {
        // Falls back to the default color when shadowColorInt is null.
        tvName?.setShadowLayer(shadowRadiusd, shadowDxd, shadowDyd, shadowColorInt ?: UIUtil.getColorById(R.color.color_G0))
    }

    /**
     * Inflates the icon container stub on first use. Hiding before any inflation does nothing.
     */
    private fun setVipIconVisible(isVisible: Boolean) {
        if (isVisible) {
            if (layoutVipIcon == null) {
                layoutVipIcon = layoutVipIconStub.inflate()
            }
            layoutVipIcon?.visibility = View.VISIBLE
        } else {
            layoutVipIcon?.visibility = View.GONE
        }
    }

    /**
     * Fills every part of the view from one entry. The membership icon source is picked in this
     * order: nameplateImage if present, then vipIcon, then bundled defaults chosen by vip,
     * highlighted and showVipCard.
     */
    fun bind(entry: UserMemberIconShowEntry) {
        this.entry = entry
        if (!TextUtils.isEmpty(entry.nickname)) {
            text = entry.nickname
        } else {
            // An empty nickname clears the name explicitly, so a reused view does not keep the
            // previous user's name.
            text = ""
        }
        setSexIcon(entry.sex)
        bindDescriptions(entry)
        refreshRewardHonourTitle(entry)

        if (!entry.visible) {
            setVipIconVisible(false)
        } else {
            setVipIconVisible(true)
            LogUtil.logTagged("NickIcon", "entry icon: ${entry.vipIcon}")
            if (entry.nameplateImage.isNullOrEmpty()) {
                if (entry.vipIcon.isNullOrEmpty()) {
                    bindDefaultVipIcon(entry)
                } else {
                    loadLightIcon(entry)
                }
            } else {
                loadNameplateIcon(entry)
            }
        }
    }

    /**
     * An empty title hides an already inflated title view; otherwise the title is inflated on
     * demand and styled. Colors come from rewardExtra when present, and each one falls back to its
     * default when parsing fails.
     */
    private fun refreshRewardHonourTitle(entry: UserMemberIconShowEntry) {
        val honourText = entry.rewardHonourTitle
        if (TextUtils.isEmpty(honourText)) {
            rewardHonourTitle?.visibility = View.GONE
        } else {
            if (rewardHonourTitle == null) {
                rewardHonourTitle = rewardHonourTitleStub.inflate()
            }
            rewardHonourTitle?.let { title ->
                title.text = honourText
                title.visibility = View.VISIBLE

                var bgColor = rewardBgColor
                var titleColor = rewardTitleColor
                entry.rewardExtra?.let {
                    bgColor = ColorUtils.parseColorOrDefault(it.rewardBgColor, rewardBgColor)
                    titleColor = ColorUtils.parseColorOrDefault(it.rewardTitleColor, rewardTitleColor)
                }

                title.background = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    setColor(bgColor)
                    cornerRadius = dp2px(1.5f).toFloat()
                }
                title.setTextColor(titleColor)
                // The listener is set on the whole nick view, not only on the title
                setOnClickListener { showRewardHonourTitleDialog() }
            }
        }
    }

    /**
     * Reads the dialog content as JSON stored under the KKRewardHonourDesc key of the cloud
     * config, with an empty string as the default. The dialog is only shown when this returns a
     * non-null object.
     */
    private fun getRewardHonourDesc(): RewardHonourDesc? {
        val cloudConfig = ARouter.getInstance().navigation(ICloudConfigService::class.java)
        val json = cloudConfig.getStringOrDefault("KKRewardHonourDesc", "")
        return GsonUtil.fromJson(json, RewardHonourDesc::class.java)
    }

    /**
     * Builds the explanation dialog from a custom layout: a bold title, a subtitle that scrolls
     * when too long, and an optional image.
     */
    private fun showRewardHonourTitleDialog() {
        val desc = getRewardHonourDesc()
        desc?.let {
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_reward_honour_desc, null)
            val vImage = view.findViewById<KKSimpleDraweeView>(R.id.vImage)
            val vTitle = view.findViewById<KKTextView>(R.id.vTitle)
            val vSubTitle = view.findViewById<KKTextView>(R.id.vSubTitle)

            vTitle.paint.isFakeBoldText = true
            vTitle.text = desc.title
            vSubTitle.text = desc.subTitle
            vSubTitle.movementMethod = ScrollingMovementMethod.getInstance()
            // Dynamic images are tagged as dynamic and set to play automatically and replay.
            // Static images only get the static tag.
            desc.image?.let { image ->
                val builder = KKImageRequestBuilder.createForType(image.isDynamicImage())
                if (image.isDynamicImage()) {
                    builder.setTag(ImageBizTypeUtils.buildImageBizType("img", "dynamic"))
                            .setPlayPolicy(PlayPolicy.Auto_Always)
                            .setAutoReplay(true)
                } else {
                    builder.setTag(ImageBizTypeUtils.buildImageBizType("img", "static"))
                }
                val request = builder.setUriFromString(image.url)
                request.display(vImage)
            }
            KKDialog.Builder(context)
                    .setCanceledOnTouchOutside(true)
                    .setCloseButton(false)
                    .setCanceledOnTouchOutside(false)
                    .setCloseButton(true)
                    .setCustomView(view)
                    .setNegativeButton("知道啦", object : KKDialog.OnClickListener {
                        // The negative button's listener is empty.
                        override fun onClick(dialog: KKDialog, view: View) {
                        }
                    })
                    .show()
        }
    }

    /**
     * Adds an 8dp left margin only when the container already has children, so the first item in
     * the row starts flush left and later items are spaced out.
     */
    private fun createDescriptionParams(): LinearLayout.LayoutParams {
        val params = LinearLayout.LayoutParams(wrapContent, wrapContent)
        if ((getDescriptionContainer(descriptionLayout)?.childCount ?: 0) != 0) {
            params.leftMargin = context.dip(8f)
        }
        return params
    }

    private fun createTagDescriptionParams(): LinearLayout.LayoutParams {
        val params = LinearLayout.LayoutParams(0, wrapContent)
        if ((getDescriptionContainer(descriptionLayout)?.childCount ?: 0) != 0) {
            params.leftMargin = context.dip(8f)
        }
        params.weight = 1f
        return params
    }

    /**
     * Returns null when the row has not been inflated or when its first child is not a
     * LinearLayout. Callers treat null as having no descriptions.
     */
    private fun getDescriptionContainer(layout: FrameLayout?): LinearLayout? {
        val containerLayout = layout?.getChildAt(0)
        return containerLayout?.takeIf { it is LinearLayout } as LinearLayout?
    }

    /**
     * Clears text views from a previous bind first, so a reused view does not pile up old
     * descriptions. Tags, when enabled, are added before the descriptions.
     */
    private fun bindDescriptions(entry: UserMemberIconShowEntry) {
        descriptionLayout?.let { layout ->
            val containerLayout = getDescriptionContainer(layout)
            containerLayout?.removeAllViews()
        }
        if (entry.showTag) {
            setUserTags(entry.userTags)
        }
        entry.descriptions?.let { descriptions ->
            descriptions.forEach { description ->
                addDescriptionView(description, createDescriptionParams())
            }
        }
    }

    /**
     * A blank description is not added; the whole row is set GONE at that point, and a later
     * non-blank description sets it VISIBLE again. The stub is inflated only when there is text to
     * show.
     */
    private fun addDescriptionView(description: String?, layoutParams: LinearLayout.LayoutParams) {
        if (description.isNullOrBlank()) {
            descriptionLayout?.visibility = View.GONE
            return
        }
        if (descriptionLayout == null) {
            descriptionLayout = descriptionLayoutStub.inflate()
        }
        TextView(context).apply {
            singleLine = singleLined
            // Description text follows the same single-line and ellipsize rule as the name.
            if (singleLined && ellipsize == null) {
                ellipsize = TextUtils.TruncateAt.END
            }
            includeFontPadding = false
            textSize = descriptionSizeSp
            setTextColor(descriptionColor)
            text = description
        }.also { candidate ->
            descriptionLayout?.let {
                getDescriptionContainer(it)?.addView(candidate, layoutParams)
            }
        }
        descriptionLayout?.visibility = View.VISIBLE
    }

    /**
     * Hides the animated overlay, then clears the previous controller so any earlier image or
     * animation is dropped before the new request starts. The request asks for a
     * quarter-screen-width image and plays it automatically.
     */
    private fun loadNameplateIcon(entry: UserMemberIconShowEntry) {
        nameplateIcon?.apply {
            hideVipIconFront = true
            setController(null as KKPipelineDraweeControllerBuilderWrapper?)
            KKImageRequestBuilder.createForType(true)
                .setWidth(ImageWidth.QUARTER_SCREEN.width)
                .setUriFromString(entry.nameplateImage)
                .setCallback(object : KKImageLoadCallbackAdapter() {
                    override fun onImageSet(isIntermediate: Boolean, imageInfo: KKImageInfo?, animation: KKAnimationInformation?) {
                        super.onImageSet(isIntermediate, imageInfo, animation)
                        // The aspect ratio is width divided by height; a missing size or a zero
                        // height gives 0, and setIconSize then leaves the width unchanged.
                        val ratio = if (imageInfo != null && imageInfo.getHeight() != 0) {
                            imageInfo.getWidth().toFloat() / imageInfo.getHeight()
                        } else {
                            0f
                        }
                        setIconSize(ratio)
                    }
                })
                .setPlayPolicy(PlayPolicy.Auto_Always)
                .display(this)
        }
    }

    /**
     * Shows the overlay and picks the bundled overlay animation by the pay service's flag:
     * light_big.webp when pay is enabled, otherwise light.webp. A missing service counts as
     * disabled.
     */
    private fun loadLightIcon(entry: UserMemberIconShowEntry) {
        hideVipIconFront = false
        val payApiExternalService = ARouter.getInstance().navigation(IPayApiExternalService::class.java)
        val isPayEnabled = payApiExternalService?.isPayEnabled() ?: false
        val url = entry.vipIcon
        val uri = Uri.parse(url)
        val index = if (isPayEnabled) {
            "light_big.webp"
        } else {
            "light.webp"
        }
        loadLightImage(uri, index)
    }

    /**
     * Sets the container height to iconHeightPx and scales the width by the ratio. For example, a
     * 60x20 image gives a ratio of 3, and with iconHeightPx at 30 the width becomes 90. A ratio of
     * 0 leaves the previous width.
     */
    private fun setIconSize(ratio: Float) {
        layoutVipIcon?.let { layout ->
            val lp = layout.layoutParams
            if (lp != null) {
                lp.height = iconHeightPx
                if (ratio > 0 && lp.height > 0) {
                    lp.width = (lp.height * ratio).toInt()
                    layoutVipIcon?.layoutParams = lp
                }
            }
        }
    }

    private fun bindVipIcon(entry: UserMemberIconShowEntry) {
        setVipIconAndGif(entry)
    }

    /**
     * Makes the icon container a square sized by the entry's level. For the default icon this is
     * the size until the image callback in loadLightImage resizes it by aspect ratio.
     */
    private fun setVipIconAndGif(entry: UserMemberIconShowEntry) {
        layoutVipIcon?.let { layout ->
            val lp = layout.layoutParams
            if (lp != null) {
                lp.width = getVipIconSize(entry)
                lp.height = lp.width
                layoutVipIcon?.layoutParams = lp
                LogUtil.logTagged("NickIcon", "load local image: ${lp.width}")
            }
        }
    }

    /**
     * Returns 4 when the name's pixel size is above 30, otherwise 2. Callers use this value
     * directly as a pixel margin.
     */
    private fun getIconLeftMargin(): Int {
        return if (textSizePx > 30) 4 else 2
    }

    /**
     * A sex value of 0 hides the icon, 1 shows the male drawable, and any other value shows the
     * female drawable.
     */
    private fun setSexIcon(sex: Int) {
        if (sex == 0) {
            sexIcon?.visibility = View.GONE
        } else {
            if (sexIcon == null) {
                sexIcon = sexIvStub.inflate()
            }
            sexIcon?.visibility = View.VISIBLE
            sexIcon?.setImageResource(
                    if (sex == 1) R.drawable.ic_male else R.drawable.ic_female
            )
        }
    }

    /**
     * Loads the base image into nameplateIcon without a placeholder and resizes the container when
     * it arrives. Unless the overlay is hidden, it also plays the named asset animation in gifIcon
     * with a loop count of 1000.
     */
    private fun loadLightImage(uri: Uri?, index: String) {
        FrescoImageHelper.create()
            .load(uri)
            .forceNoPlaceHolder()
            .callback(object : ImageLoadCallbackAdapter() {
                override fun onImageSet(imageInfo: KKImageInfo?, animation: KKAnimationInformation?) {
                    super.onImageSet(imageInfo, animation)
                    val ratio = if (imageInfo != null && imageInfo.getHeight() != 0) {
                        imageInfo.getWidth().toFloat() / imageInfo.getHeight()
                    } else {
                        0f
                    }
                    setIconSize(ratio)
                }
            })
            .into(nameplateIcon)
        if (!hideVipIconFront) {
            KKGifPlayer.with(context)
                .setUri(UIUtil.getAssetUri(index))
                .setPlayPolicy(PlayPolicy.Auto_Always)
                .setLoopCount(1000)
                .build()
                .into(gifIcon)
        }
    }

    /**
     * Sizes the container first, then picks the drawable: a vip entry gets the crown; a non-vip
     * entry that is highlighted gets the open-membership image; any other entry gets the small
     * member icon. A non-vip entry without showVipCard hides the icon instead.
     */
    private fun bindDefaultVipIcon(entry: UserMemberIconShowEntry) {
        bindVipIcon(entry)

        val vipResId = when {
            entry.vip -> R.drawable.vip_crown_gif
            !entry.vip && entry.highlighted -> R.drawable.ic_open_vip_with_text
            else -> R.drawable.ic_members_my_nor_small
        }
        if (!entry.vip && !entry.showVipCard) {
            setVipIconVisible(false)
        } else {
            loadLightImage(KKUriUtil.getResourceUri(vipResId), "light_default.webp")
        }
    }

    /**
     * Maps level to the square icon side: levels 1 and 5 give 26dp, level 2 gives 22dp, level 3
     * gives 19dp, and level 4 or any other value gives 15dp.
     */
    private fun getVipIconSize(entry: UserMemberIconShowEntry): Int {
        return when (entry.level) {
            1, 5 -> UIUtil.dipToPx(26f)
            2 -> UIUtil.dipToPx(22f)
            3 -> UIUtil.dipToPx(19f)
            4 -> UIUtil.dipToPx(15f)
            else -> UIUtil.dipToPx(15f)
        }
    }

    /**
     * Hides the membership icon without touching the other markers; a later bind can show it
     * again.
     */
    fun hideVipIcon() {
        setVipIconVisible(false)
    }
}
