/*
 * Displays a circular user avatar with up to three overlays stacked at its center: a head charm
 * decoration, an animated live tag and a V mark. The avatar's pixel size drives every overlay size
 * and the V mark style through an observer. That size is set from XML attributes in init or
 * through avatarSize, which also pushes the new sizes into the children's layout params. Callers
 * first call bindUser to store the user and whether decorations are allowed, then renderUser or
 * one of its wrappers to load images; binding alone draws nothing.
 */
package com.cyvetec.community.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.fresco.FrescoImageHelper
import com.cyvetec.image.impl.KKGifPlayer
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.account.api.model.HeadCharm
import com.cyvetec.library.account.api.model.User
import com.cyvetec.library.businessbase.util.dp
import com.cyvetec.library.businessbase.util.dpF
import com.cyvetec.library.businessbase.util.dpToPx
import com.cyvetec.library.businessbase.util.px
import com.cyvetec.library.client.biz.ui.R
import com.cyvetec.library.client.biz.ui.provider.IKKUIService
import com.cyvetec.library.image.request.param.KKRoundingParam
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.image.request.param.PlayPolicy
import com.cyvetec.library.ui.view.performance.AnkoViewStub
import kotlin.properties.Delegates
import org.jetbrains.kuaikan.anko.backgroundColorResource

class UserView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {

    private val draweeAvatarLazy = lazy { KKSimpleDraweeView(context) }

    private val draweeAvatar by draweeAvatarLazy

    /**
     * Placeholder for the head charm drawee. Its inflate() result is kept in headCharmView, and
     * until then applySizes sizes the stub instead.
     */
    private val draweeHeadCharmStubLazy = lazy { AnkoViewStub(context) { KKSimpleDraweeView(it.context) } }

    private val draweeHeadCharmStub by draweeHeadCharmStubLazy

    /**
     * Placeholder for the live tag drawee, which gets a translucent background once built.
     */
    private val draweeLiveTagStubLazy = lazy {
        AnkoViewStub(context) {
            KKSimpleDraweeView(it.context).apply {
                backgroundColorResource = R.color.color_55FFFFFF
            }
        }
    }

    private val draweeLiveTagStub by draweeLiveTagStubLazy

    /**
     * The V mark view has 1dp padding on every side.
     */
    private val ivVTagLazy = lazy {
        ImageView(context).apply {
            val padding = 1.dp
            setPadding(padding, padding, padding, padding)
        }
    }

    private val ivVTag by ivVTagLazy

    /**
     * Derives overlay sizes whenever the avatar pixel size changes: charm 44/36 of it, live tag
     * 72/60, V mark equal, and a style from the size in dp (4 at up to 24dp, 3 below 41, 2 below
     * 61, else 1). For example, 72px at density 2 gives charm 88, live tag 86 (86.4 truncated), V
     * mark 72, and 36dp gives style 3. Assigning the same value again does nothing.
     */
    private var avatarSizePx: Int by Delegates.observable(0) { _, old, new ->
        if (old != new) {
            headCharmSizePx = (new * (44f / 36f)).toInt()
            liveTagSizePx = (new * (72f / 60f)).toInt()
            vTagSizePx = new
            val sizeDpF = new / resources.displayMetrics.density
            vTagStyle = when {
                sizeDpF <= 24f -> 4
                sizeDpF > 24f && sizeDpF < 41f -> 3
                sizeDpF >= 41f && sizeDpF < 61f -> 2
                else -> 1
            }
        }
    }

    /**
     * 头像角标、直播状态信息
     */
    private var headCharmView: KKSimpleDraweeView? = null

    private var liveTagView: KKSimpleDraweeView? = null

    /**
     * 头像角标头像的尺寸
     */
    private var headCharmSizePx = 0

    /**
     * 直播状态角标头像的尺寸
     */
    private var liveTagSizePx = 0

    /**
     * 当前V标识的尺寸
     */
    private var vTagSizePx = 0

    /**
     * V标识的样式
     */
    private var vTagStyle = 2

    /**
     * 头像大小
     */
    var avatarSize: Float
        get() = avatarSizePx / resources.displayMetrics.density
        set(value) {
            // This assignment runs the observer first, so applySizes already sees the derived
            // sizes.
            avatarSizePx = value.dpToPx()
            applySizes()
        }

    /**
     * 是否允许展示头像装饰，默认允许
     */
    private var headCharmEnabled: Boolean = true

    /**
     * 头像边框宽度
     */
    private var avatarBorderWidth = 1f

    /**
     * 头像边框颜色
     */
    private var avatarBorderColor = 0

    /**
     * 用户信息
     */
    private var user: User? = null

    /**
     * The charm needs permission from bindUser and an avatar larger than this dp threshold, so a
     * 24dp avatar never shows it.
     */
    private val needHeadCharmShow: Boolean
        get() = headCharmEnabled && avatarSize > 24.545454f

    /**
     * Sizes are read before the children are added, so the observer has already derived the
     * overlay sizes used in their layout params. Without the size attribute, or with no attribute
     * set, every size stays 0 until avatarSize is assigned.
     */
    init {
        attributeSet?.let {
            context.obtainStyledAttributes(it, R.styleable.UserView).apply {
                avatarSizePx = getDimensionPixelSize(R.styleable.UserView_userAvatarSize, 0)
                avatarBorderWidth = getDimension(R.styleable.UserView_userAvatarBorderWidth, 1f)
                avatarBorderColor = getColor(R.styleable.UserView_userAvatarBorderColor, resources.getColor(R.color.color_e6e6e6))
            }.recycle()
        }
        // Adding the children in this order draws the avatar at the bottom, then the live tag and
        // the charm, with the V mark on top.
        addView(draweeAvatar, createLayoutParams(avatarSizePx, avatarSizePx))
        addView(draweeLiveTagStub, createLayoutParams(liveTagSizePx, liveTagSizePx))
        addView(draweeHeadCharmStub, createLayoutParams(headCharmSizePx, headCharmSizePx))
        addView(ivVTag, createLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    companion object {}

    /**
     * 设置用户信息
     */
    @JvmOverloads
    fun bindUser(user: User?, headCharmEnabled: Boolean = true) {
        // Only stores state; nothing loads until renderUser runs.
        this.user = user
        this.headCharmEnabled = headCharmEnabled
    }

    /**
     * 更新是否显示V标识
     */
    fun updateVisibility(show: Boolean) {
        // Passes false for the live tag, so a live tag that is showing gets hidden.
        renderUser(show, false)
    }

    /**
     * Draws the bound user, with the V mark only when [show] is true.
     */
    fun showMemberIcon(show: Boolean) {
        // Same call as updateVisibility, so the live tag is hidden here too.
        renderUser(show, false)
    }

    /**
     * 渲染用户信息
     */
    fun renderUser(showVTag: Boolean, showLiveTag: Boolean) {
        // A null user or a null or blank avatar URL shows the default portrait, hides every
        // overlay and skips the service call.
        if (user?.avatar_url.isNullOrBlank()) {
            FrescoImageHelper.create()
                .load(R.drawable.ic_personal_headportrait)
                .into(draweeAvatar)
            headCharmView?.visibility = View.INVISIBLE
            liveTagView?.visibility = View.GONE
            ivVTag.visibility = View.GONE
            return
        }
        // 头像
        loadAvatar(user?.avatar_url)
        // 头像角标
        showHeadCharm(user?.headCharm)
        // 直播动效标识
        updateLiveTag(showLiveTag)
        // V标识
        if (showVTag) {
            // The V mark is drawn by the IKKUIService obtained through ARouter, using the style
            // derived from the avatar size. If no service is returned, nothing is loaded.
            user?.let { ARouter.getInstance().navigation(IKKUIService::class.java)
                ?.loadUserAvatar(ivVTag, vTagStyle, it) }
        } else {
            ivVTag.visibility = View.GONE
        }
    }

    /**
     * Writes the derived sizes into the children's existing layout params. The charm and live tag
     * use the inflated view if there is one, else the stub, so a later inflate keeps the size. A
     * visible V mark is reloaded because its style may have changed with the size.
     */
    private fun applySizes() {
        draweeAvatar.setViewSize(avatarSizePx)
        headCharmView?.setViewSize(headCharmSizePx) ?: draweeHeadCharmStub.setViewSize(headCharmSizePx)
        liveTagView?.setViewSize(liveTagSizePx) ?: draweeLiveTagStub.setViewSize(liveTagSizePx)
        ivVTag.setViewSize(vTagSizePx)
        if (ivVTag.visibility == View.VISIBLE) {
            user?.let { ARouter.getInstance().navigation(IKKUIService::class.java)
                ?.loadUserAvatar(ivVTag, vTagStyle, it) }
        }
        invalidate()
    }

    /**
     * 加载头像
     */
    private fun loadAvatar(url: String?) {
        // Circular crop with the configured border colour and width; the default portrait shows
        // while the URL loads.
        val param = KKRoundingParam().asCircle()?.apply {
            setBorder(avatarBorderColor, avatarBorderWidth)
        }
        FrescoImageHelper.create()
            .load(url)
            .roundingParams(param)
            .placeHolder(R.drawable.ic_personal_headportrait)
            .into(draweeAvatar)
    }

    /**
     * 显示头像角标
     */
    fun showHeadCharm(charm: HeadCharm?) {
        // Hidden when there is no charm, when the charm is disallowed, when the avatar is too
        // small, or when the charm reports itself invalid.
        if (charm == null || !needHeadCharmShow || !charm.isValid()) {
            headCharmView?.visibility = View.GONE
            return
        }
        loadHeadCharmUrl(charm.url)
    }

    /**
     * 设置头像角标url
     */
    fun loadHeadCharmUrl(url: String?) {
        // Checked again because this public method can be called without going through
        // showHeadCharm.
        if (url.isNullOrBlank() || !needHeadCharmShow) {
            headCharmView?.visibility = View.GONE
            return
        }
        // The stub is inflated only once, on first visible use.
        if (headCharmView == null) {
            headCharmView = draweeHeadCharmStub.inflate()
        }
        headCharmView?.visibility = View.VISIBLE
        FrescoImageHelper.create()
            .load(url)
            .placeHolder(R.drawable.ic_common_placeholder_f5f5f5)
            .resizeOptions(liveTagSizePx, liveTagSizePx)
            .forceNoPlaceHolder()
            .into(headCharmView)
    }

    /**
     * 展示或隐藏直播动效标识，已在展示时不重复播放
     */
    private fun updateLiveTag(showLiveTag: Boolean) {
        if (!showLiveTag) {
            liveTagView?.visibility = View.GONE
            return
        }
        // A live tag that is already visible is neither reloaded nor restarted.
        if (liveTagView?.visibility == View.VISIBLE) {
            return
        }
        if (liveTagView == null) {
            liveTagView = draweeLiveTagStub.inflate()
        }
        liveTagView?.visibility = View.VISIBLE
        // Plays the animated tag from a fixed remote file, fitted to the center, with the
        // Auto_Always play policy.
        KKGifPlayer.with(context)
            .scaleType(KKScaleType.FIT_CENTER)
            .playPolicy(PlayPolicy.Auto_Always)
            .load("https://cdn.example/20211104/gif_user_live_tag.webp")
            .into(liveTagView)
    }

    /**
     * Changes the size in place and does nothing on a view that has no layout params.
     */
    private fun View.setViewSize(size: Int) {
        layoutParams?.width = size
        layoutParams?.height = size
    }

    /**
     * Centering gives every overlay the same center as the avatar, so the larger charm and live
     * tag surround it.
     */
    private fun createLayoutParams(width: Int, height: Int): LayoutParams {
        return LayoutParams(width, height).apply {
            gravity = Gravity.CENTER
        }
    }
}
