/*
 * Renders the user's avatar, nickname with nameplate and VIP icon, and intro, and sends taps on
 * any of them to login. initView binds the views and then calls refreshData. refreshData reads
 * KKPayManager user info and KKVipManager VIP info, and also writes the current nameplate id into
 * dataProvider.selectedId. onResume repeats only that id sync. A NamePlateSelectedEvent redraws
 * just the nickname view, and refreshUserInfo reruns refreshData.
 */
package com.cyvetec.pay.member.personaldressup.module

import android.view.View
import android.widget.TextView
import com.cyvetec.client.library.pay.R
import com.cyvetec.client.library.pay.util.KKPayManager
import com.cyvetec.community.ui.view.UserView
import com.cyvetec.library.account.launch.LaunchLogin
import com.cyvetec.library.arch.base.BaseModule
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.businessbase.util.valueOrDefault
import com.cyvetec.pay.member.personaldressup.PersonalDressUpProvider
import com.cyvetec.pay.member.personaldressup.controller.PersonalDressUpController
import com.cyvetec.pay.member.personaldressup.event.NamePlateSelectedEvent
import com.cyvetec.pay.member.ui.view.KKUserNickView
import com.cyvetec.pay.member.user.UserMemberIconShowEntry
import com.cyvetec.pay.member.util.KKVipManager
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserInfoModule : BaseModule<PersonalDressUpController, PersonalDressUpProvider>(), View.OnClickListener, IUserInfoModule {

    /**
     * Set in initView; refreshData uses all three, so it must not run before initView has assigned
     * them.
     */
    lateinit var userAvatar: UserView
    lateinit var userName: KKUserNickView
    lateinit var userDesc: TextView

    override fun initView(view: View) {
        super.initView(view)
        userAvatar = view.findViewById(R.id.user_avatar)
        userName = view.findViewById(R.id.userName)
        userDesc = view.findViewById(R.id.userDesc)

        userAvatar.setOnClickListener(this)
        userName.setOnClickListener(this)
        userDesc.setOnClickListener(this)

        // Styling is set before refreshData builds the nickname entry; the icon height is 26dp
        // converted to pixels.
        userName.textSizeSp = 17f
        userName.iconHeightPx = dp2px(26)

        refreshData()
    }

    override fun onClick(v: View?) {
        if (TeenageAspect.isClickAllowed(v)) return
        TrackAspect.onViewClickBefore(v)

        when (v?.id) {
            R.id.user_avatar, R.id.userName, R.id.userDesc -> {
                // All three views launch the same login, built with LaunchLogin.create(false).
                val login = LaunchLogin.create(false)
                KKPayManager.launchLogin(getContext(), login)
            }
        }
        TrackAspect.onViewClickAfter(v)
    }

    private fun refreshData() {
        val userVipCard = KKPayManager.getUserInfo()

        // A missing card or userInfo gives a null user, which is still passed to bindUser.
        val user = userVipCard?.userInfo?.toUser()
        userAvatar.bindUser(user, false)
        userAvatar.renderUser(false, false)
        if (KKPayManager.isLoggedIn()) {
            // valueOrDefault supplies a placeholder intro when the card has none.
            userDesc.text = valueOrDefault(userVipCard?.baseSignInfo?.intro, "暂时木有简介")
        } else {
            userDesc.text = "登录后可查看个人会员铭牌或皮肤~"
        }

        val vipInfo = KKVipManager.getUserVipInfo2(getContext())
        // With no VIP info or no nameplateId, selectedId is set to 0L.
        dataProvider.selectedId = vipInfo?.nameplateId?.toLong() ?: 0L
        // The nickname falls back to the login label; level 5 and an empty callback are fixed here
        // and in the event handler.
        UserMemberIconShowEntry.create()
            .setNickname(valueOrDefault(userVipCard?.nickname, "登录"))
            .setNameplateImage(vipInfo?.nameplateImage)
            .setNameplateId((vipInfo?.nameplateId ?: 0).toInt())
            .setVipIcon(vipInfo?.vipBigIcon)
            .setShowVipCard(true)
            .setLevel(5)
            .setCallback {
                //默认不做事情
            }
            .applyToView(userName)
    }


    /**
     * EventBus delivers this on the main thread. Example: an event with id 12 and a null url uses
     * the url of provider entry 12; if that is null too, userName is left as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleNamePlateSelectedEvent(event: NamePlateSelectedEvent) {
        val userVipCard = KKPayManager.getUserInfo()
        val vipInfo = KKVipManager.getUserVipInfo2(getContext())
        var nameplateUrl = event.nameplateData.url
        if (nameplateUrl == null) {
            nameplateUrl = dataProvider.findNameplateData(event.nameplateData.id)?.url
        }
        if (nameplateUrl != null) {
            UserMemberIconShowEntry.create()
                .setNickname(valueOrDefault(userVipCard?.nickname, "登录"))
                .setNameplateImage(nameplateUrl)
                .setNameplateId(event.nameplateData.id.toInt())
                .setVipIcon(vipInfo?.vipBigIcon)
                .setShowVipCard(true)
                .setLevel(5)
                .setCallback {
                    //默认不做事情
                }
                .applyToView(userName)
        }
    }

    /**
     * On resume only the selection is re-synced from VIP info; the views are not redrawn.
     */
    override fun onResume() {
        super.onResume()
        val vipInfo = KKVipManager.getUserVipInfo2(getContext())
        dataProvider.selectedId = vipInfo?.nameplateId?.toLong() ?: 0L
    }

    /**
     * 更新用户信息
     */
    override fun refreshUserInfo() {
        refreshData()
    }

    companion object {}
}
