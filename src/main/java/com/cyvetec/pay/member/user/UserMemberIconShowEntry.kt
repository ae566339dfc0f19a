/*
 * Describes how a user's identity badge and nickname area should look: VIP state, tags, nameplate,
 * reward title, and click and highlight flags. Instances are built with create() and configured
 * through chained setters, each of which returns the same object. bindUser copies several fields
 * from a User, and applyToView passes the finished entry to a KKUserNickView. Outside code reads
 * the values only through the read-only getters.
 */
package com.cyvetec.pay.member.user

import com.cyvetec.comic.rest.model.API.RewardUserExtra
import com.cyvetec.library.account.api.model.User
import com.cyvetec.library.account.api.model.UserTag
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.pay.member.ui.view.KKUserNickView

/**
 * 配置用户身份标识实体
 */

class UserMemberIconShowEntry private constructor() {

    /**
     * The constructor is private, so this is the only way to get an instance.
     */
    companion object {
        fun create(): UserMemberIconShowEntry {
            return UserMemberIconShowEntry()
        }
    }

    private var _vip: Boolean = false

    //是否显示
    private var _showTag: Boolean = false


    private var _showVipCard: Boolean = false


    /**
     * Used as the level until setLevel is called; bindUser does not change it.
     */
    private var _level = 3

    private var _title: String? = null
    //副标题
    private var _subtitle: String? = null

    /**
     * Visible by default, unlike the flag fields above, which all start as false.
     */
    private var _visible: Boolean = true

    private var _vipEnabled: Boolean = true

    private var _vipIcon: String? = null


    /**
     * Stored and exposed as-is; nothing in this class invokes it.
     */
    private var _callback: (() -> Unit)? = null

    //数据
    private var _user: User? = null

    private var _nickname: String? = null

    // 点击
    private var _clickable: Boolean = false

    private var _count: Int = 0

    // 高亮
    private var _highlighted: Boolean = false

    private var _userTags: List<UserTag>? = null

    private var _descriptions: List<String>? = null

    private var _nameplateImage: String? = null

    private var _nameplateId: Int = 0

    /**
     * Non-null; bindUser uses an empty string when the user or the title is missing.
     */
    private var _rewardHonourTitle: String = ""

    private var _rewardExtra: RewardUserExtra? = null

    val vip get() = _vip

    /**
     * Falls back to 0 when no user is bound or the user's gender is null.
     */
    val sex get() = _user?.gender ?: 0

    val showTag get() = _showTag

    val showVipCard get() = _showVipCard

    val level get() = _level

    val title get() = _title

    val subtitle get() = _subtitle

    val visible get() = _visible

    val vipIcon get() = _vipIcon

    val nickname get() = _nickname

    val callback get() = _callback

    val clickable get() = _clickable

    val count get() = _count

    val highlighted get() = _highlighted

    val userTags get() = _userTags

    val descriptions get() = _descriptions

    val nameplateImage get() = _nameplateImage

    val nameplateId get() = _nameplateId

    val rewardHonourTitle get() = _rewardHonourTitle

    val rewardExtra get() = _rewardExtra


    fun setNameplateImage(nameplateImage: String?): UserMemberIconShowEntry {
        this._nameplateImage = nameplateImage
        return this
    }

    fun setNameplateId(nameplateId: Int): UserMemberIconShowEntry {
        this._nameplateId = nameplateId
        return this
    }

    /**
     * 设置是否为vip
     */
    fun setVip(vip: Boolean): UserMemberIconShowEntry {
        this._vip = vip
        return this
    }

    /**
     * 是否显示tag标识
     */
    fun setShowTag(showTag: Boolean): UserMemberIconShowEntry {
        _showTag = showTag
        return this
    }

    /**
     * 设置vip图片链接地址
     */
    fun setVipIcon(vipIcon: String?): UserMemberIconShowEntry {
        this._vipIcon = vipIcon
        return this
    }

    /**
     * 是否显示vip tag 图片
     */
    fun setShowVipCard(showVipCard: Boolean): UserMemberIconShowEntry {
        this._showVipCard = showVipCard
        return this
    }

    /**
     * 设置副标题
     */
    fun setSubtitle(subtitle: String?): UserMemberIconShowEntry {
        this._subtitle = subtitle
        return this
    }

    /**
     * 设置当前等级
     */
    fun setLevel(level: Int): UserMemberIconShowEntry {
        _level = level
        return this
    }

    /**
     * 设置昵称
     */
    fun setNickname(nickname: String?): UserMemberIconShowEntry {
        this._nickname = nickname
        return this
    }

    /**
     * 设置是否可见
     */
    fun setVisible(visible: Boolean): UserMemberIconShowEntry {
        this._visible = visible
        return this
    }

    /**
     * 设置点击监听
     */
    fun setCallback(action: (() -> Unit)?): UserMemberIconShowEntry {
        this._callback = action
        return this
    }

    /**
     * 设置是否可点击
     */
    fun setClickable(clickable: Boolean): UserMemberIconShowEntry {
        this._clickable = clickable
        return this
    }


    /**
     * 设置是否选中
     */
    fun setHighlighted(highlighted: Boolean): UserMemberIconShowEntry {
        this._highlighted = highlighted
        return this
    }

    /**
     * 设置描述
     */
    fun setDescriptions(vararg desc: String): UserMemberIconShowEntry {
        // Copies the varargs into a list; calling it with no arguments stores an empty list, not
        // null.
        this._descriptions = desc.toList()
        return this
    }

    /**
     * 绑定用户信息
     */
    fun bindUser(user: User?): UserMemberIconShowEntry {
        // Overwrites vip, vipIcon, nickname, userTags and both nameplate fields, so call setters
        // for those after bindUser, not before. A null user resets them to false, null or 0.
        _user = user
        _vip = user?.isVip ?: false
        _vipIcon = user?.vipIcon
        _nickname = user?.nickname
        _userTags = user?.userTagList
        _nameplateImage = user?.nameplateImage
        _nameplateId = user?.nameplateId ?: 0
        _rewardHonourTitle = user?.rewardHonourTitle ?: ""
        // The user's raw rewardExtra value is parsed with Gson into a RewardUserExtra.
        _rewardExtra = GsonUtil.fromJson(user?.rewardExtra, RewardUserExtra::class.java)
        return this
    }

    /**
     * A null view is skipped without any error.
     */
    fun applyToView(view: KKUserNickView?) {
        view?.bind(this)
    }

}
