/*
 * Drives a dress-up page's bottom button from nameplate selections. Each NamePlateSelectedEvent
 * shows the button and picks an action by comparing the chosen plate with the provider's
 * selectedId and ownedNamePlates. A click then wears the plate through the repository, opens VIP
 * recharge or shows an obtain dialog. After a successful wear, checkPlateStatus reloads plate
 * data, re-enables the button and writes the selection back to dataProvider.selectedId, which the
 * next event compares against.
 */
package com.cyvetec.pay.member.personaldressup.module

import android.content.Context
import android.view.View
import android.widget.Button

import com.cyvetec.client.library.pay.R
import com.cyvetec.client.library.pay.util.KKPayManager
import com.cyvetec.comic.launch.LaunchVipRecharge
import com.cyvetec.library.arch.action.IDataResult
import com.cyvetec.library.arch.base.BaseModule
import com.cyvetec.library.base.listener.IErrorException
import com.cyvetec.library.businessbase.util.hide
import com.cyvetec.library.businessbase.util.show
import com.cyvetec.library.net.model.EmptyResponse
import com.cyvetec.library.ui.toast.KKToast
import com.cyvetec.pay.member.nameplate.VipNamePlateManager
import com.cyvetec.pay.member.nameplate.data.PersonalNamePlateResponse
import com.cyvetec.pay.member.personaldressup.PersonalDressUpProvider
import com.cyvetec.pay.member.personaldressup.controller.PersonalDressUpController
import com.cyvetec.pay.member.personaldressup.data.NameplateData
import com.cyvetec.pay.member.personaldressup.event.NamePlateSelectedEvent
import com.cyvetec.pay.member.personaldressup.repository.IDressUpUserNamePlateRepo
import com.cyvetec.pay.member.util.KKVipManager
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BottomButtonModule : BaseModule<PersonalDressUpController, PersonalDressUpProvider>(),IBottomButtonModule {
    /**
     * Injected by BottomButtonModule_arch_binding during bindArch and used to wear plates and
     * reload their status.
     */
    lateinit var dressUpUserNamePlateRepo: IDressUpUserNamePlateRepo

    /**
     * The click action is decided by this type, not by the label, because USE and OBTAIN share a
     * label.
     */
    enum class ButtonType{
        USE_BUTTON,
        RENEW_BUTTON,
        OBTAIN_BUTTON
    }

    private lateinit var bottomButton: Button

    private var selectedNameplate: NameplateData? = null

    /**
     * The plate chosen before the current one, which useNameplate sends when the current plate's
     * id is zero.
     */
    private var previousNameplate:NameplateData? = null

    private var buttonType: ButtonType = ButtonType.USE_BUTTON

    override fun initView(root: View) {
        super.initView(root)
        bottomButton = root.findViewById(R.id.bottom_button)
        bottomButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A true result from isClickAllowed drops the click before any tracking or action.
                if (TeenageAspect.isClickAllowed(v))
                    return
                TrackAspect.onViewClickBefore(v)
                if (selectedNameplate != null) {
                    when (buttonType) {
                        ButtonType.USE_BUTTON -> useNameplate()
                        ButtonType.RENEW_BUTTON -> openRecharge()
                        ButtonType.OBTAIN_BUTTON -> showObtainDialog()
                    }
                }
                TrackAspect.onViewClickAfter(v)
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleNamePlateSelectedEvent(namePlateSelectedEvent: NamePlateSelectedEvent) {
        show(bottomButton)
        previousNameplate = selectedNameplate
        selectedNameplate = namePlateSelectedEvent.nameplateData
        // True when the chosen id appears among the plates the provider lists as owned.
        val isUsing = dataProvider.ownedNamePlates.firstOrNull {
            it.id == namePlateSelectedEvent.nameplateData.id
        } != null
        val currnetId = dataProvider.selectedId
        // Example: with selectedId 5, choosing plate 5 gives RENEW, owned plate 7 gives USE, and
        // unowned plate 9 gives OBTAIN. A selectedId of 0 never gives RENEW.
        if (selectedNameplate  != null && currnetId == selectedNameplate?.id && dataProvider.selectedId != 0L) {
            buttonType = ButtonType.RENEW_BUTTON
            bottomButton.text = "去续期"
        } else {
            if (isUsing) {
                buttonType = ButtonType.USE_BUTTON
                bottomButton.text = "使用铭牌"
            } else {
                buttonType = ButtonType.OBTAIN_BUTTON
                bottomButton.text = "使用铭牌"
            }
        }
    }

    private fun useNameplate(){
        if (!KKPayManager.isLoggedIn()) {
            KKPayManager.logout(getActivity())// 未登录
            return
        }
        // Disabled until the request ends; only onDataFailed below or either callback in
        // checkPlateStatus re-enables it.
        bottomButton.isClickable = false
        selectedNameplate?.run {
            //使用铭牌
            val objectId = if(id == 0L && previousNameplate != null ) previousNameplate?.id?:0L else this.id
            val isUsing = if (id != 0L) 1 else 0
            dressUpUserNamePlateRepo.updateNamePlateStatus(objectId,isUsing,object :IDataResult<EmptyResponse>{
                override fun onDataFailed(errorException: IErrorException) {
                    // After a failure, the button becomes clickable again and the user is told.
                    bottomButton.isClickable = true
                    KKToast.makeTextWithStringAndDuration("当前网络有点问题，请稍后再试试～").show()
                }

                override fun onDataSucceed(t: EmptyResponse) {
                    KKToast.makeTextWithStringAndDuration("佩戴成功").show()
                    KKVipManager.getInstance().syncUserVipInfo(getContext())
                    checkPlateStatus()
                }

            })
        }
    }

    private fun checkPlateStatus(){
        //获取铭牌状态 改变按钮状态
        dressUpUserNamePlateRepo.loadData(object:IDataResult<PersonalNamePlateResponse>{
            override fun onDataSucceed(t: PersonalNamePlateResponse) {
                bottomButton.isClickable = true
                // The response body is not read; success alone decides the button: a chosen id of
                // 0 hides it and any other id switches it to RENEW.
                if(selectedNameplate != null && selectedNameplate!!.id == 0L) hide(bottomButton)else{
                    buttonType = ButtonType.RENEW_BUTTON
                    bottomButton.text = "去续期"
                }
                // Storing the id makes a later event for this same plate show RENEW; a null
                // selection stores 0.
                dataProvider.selectedId = selectedNameplate?.id?:0L
            }

            override fun onDataFailed(error: IErrorException) {
                bottomButton.isClickable = true
                KKToast.makeTextWithStringAndDuration("当前网络有点问题，请稍后再试试～").show()
            }

        })
    }

    /**
     * Opens the VIP recharge page with empty launch data; does nothing without a context.
     */
    private fun openRecharge(){
        getContext()?.run {
            LaunchVipRecharge.CREATOR.createEmpty().onLaunch(this)
        }
    }

    /**
     * The Long id is narrowed with toInt, so ids beyond the Int range wrap; a null selection
     * passes null.
     */
    private fun showObtainDialog(){
        getContext()?.run {
            VipNamePlateManager.showPlateDialogById((getContext() as Context),selectedNameplate?.id?.toInt(), VipNamePlateManager.DialogType.TYPE_OBTAIN)
        }
    }

    /**
     * Runs on each reload, so clicks do nothing until a plate is chosen again.
     */
    override fun loadData() {
        hide(bottomButton)
        previousNameplate = null
        selectedNameplate = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        hide(bottomButton)
    }

    override fun bindArch() {
        super.bindArch()
        BottomButtonModule_arch_binding(this)
    }

}
