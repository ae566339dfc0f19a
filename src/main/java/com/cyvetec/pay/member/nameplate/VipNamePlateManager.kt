/*
 * Keeps an in-memory list of VIP name plates fetched from PayInterface, and shows a detail dialog
 * for one of them. loadPlates fills the list, and the init block makes it run again whenever the
 * account listener reports FINISH or REMOVE. showPlateDialogById reads only that list, so it shows
 * nothing until a load has returned a non-empty list. showPlateDialog builds the dialog view from
 * the plate's fields, picks the positive button label from the DialogType, and sends the click
 * either to a navigation action or to a plain dismiss.
 */
package com.cyvetec.pay.member.nameplate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.client.library.pay.R
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.account.api.IKKAccountOperation
import com.cyvetec.library.account.api.KKAccountAction
import com.cyvetec.library.account.api.KKAccountChangeListener
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.image.proxy.IKKSimpleDraweeView
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.image.request.param.PlayPolicy
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.library.navaction.model.ParcelableNavActionModel
import com.cyvetec.library.net.callback.Callback
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.ui.KKDialog
import com.cyvetec.pay.net.PayInterface

/**
 * VIP铭牌管理类
 *
 */
object VipNamePlateManager {
    /**
     * Null until the first non-empty response arrives; later non-empty lists replace it, and
     * nothing here ever clears it.
     */
    private var plateList: ArrayList<VipNamePlate>? = null
    private val accountChangeListener : KKAccountChangeListener
    enum class DialogType {
        TYPE_RENEW,//续期引导
        TYPE_OBTAIN//领取引导
    }

    /**
     * Runs once, on first access to the object, so account changes are watched only from then on.
     * If the router returns no IKKAccountOperation, the listener is never registered and plates
     * reload only through explicit loadPlates calls.
     */
    init {
        accountChangeListener = object : KKAccountChangeListener {
            override fun onChange(action: KKAccountAction) {
                // Other account actions are ignored; only a finished login or an account removal
                // triggers a refetch.
                if(action == KKAccountAction.FINISH || action == KKAccountAction.REMOVE) {
                    loadPlates()
                }
            }
        }
        val accountOperation = ARouter.getInstance().navigation(IKKAccountOperation::class.java)
        accountOperation?.addAccountChangeListener(accountChangeListener)
    }

    /**
     * 加载用户VIP铭牌
     */
    @JvmStatic
    fun loadPlates() {
        // The call is asynchronous, so plateList changes only when the callback runs. A dialog
        // request made before then sees the previous list, or none.
        PayInterface.inst.getVipNamePlate().setCache(true).enqueueCallback(object : Callback<VipNamePlateResponse> {
            override fun onSuccessful(data: VipNamePlateResponse) {
                handleResponse(data)
            }

            // A failure is only logged, and the current plateList is left as it was.
            override fun onFailure(e: NetException) {
                LogUtils.trace("VipNamePlateManager", "load vip NamePlate data error!")
            }

            private fun handleResponse(response: VipNamePlateResponse) {
                val list = response.VipNamePlateList
                // A null or empty list is discarded, so the previous plates stay, even after an
                // account removal.
                if (!list.isNullOrEmpty()) {
                    plateList = list
                }
            }

        })
    }

    /**
     * 展示铭牌弹窗
     */
    fun showPlateDialogById(context: Context, id: Int?, type: DialogType) {
        plateList?.let {
            // A null id matches nothing, and if several plates share an id the first one wins.
            // When nothing matches, no dialog is shown.
            it.firstOrNull { null != id && it.id == id }?.apply {
                showPlateDialog(context, this, false, type)
            }
        }
    }

    /**
     * When setPlate is true, both the base label and the click go to the plate-setting action;
     * null behaves like false.
     */
    private fun showPlateDialog(context: Context, plate: VipNamePlate, setPlate: Boolean?, type: DialogType) {
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_vip_name_plate, null)
        KKImageRequestBuilder.createForType(true)
                .setWidthOption(ImageWidth.QUARTER_SCREEN)
                .setScaleType(KKScaleType.FIT_CENTER)
                .setUriFromString(plate.coverImage)
                .setPlayPolicy(PlayPolicy.Auto_Always)
                .display(contentView.findViewById<KKSimpleDraweeView>(R.id.cover) as IKKSimpleDraweeView)
        (contentView.findViewById<TextView>(R.id.title)).text = plate.title
        // Each optional row below is hidden with GONE when its field is null or empty, so the
        // layout collapses instead of showing a bare prefix.
        with (contentView.findViewById<TextView>(R.id.content)) {
            if (!plate.content.isNullOrEmpty()) {
                this.text = plate.content
            } else {
                this.visibility =  View.GONE
            }
        }
        with (contentView.findViewById<TextView>(R.id.obtainStyle)) {
            if (!plate.obtainText.isNullOrEmpty()) {
                this.text = "获取方式：" + plate.obtainText
            } else {
                this.visibility =  View.GONE
            }
        }
        with (contentView.findViewById<TextView>(R.id.timeText)) {
            if (!plate.activityPeriodText.isNullOrEmpty()) {
                this.text = "活动时间：" + plate.activityPeriodText
            } else {
                this.visibility =  View.GONE
            }
        }
        with (contentView.findViewById<TextView>(R.id.expireText)) {
            if (!plate.expireValueText.isNullOrEmpty()) {
                this.text = "有  效 期：" + plate.expireValueText
            } else {
                this.visibility =  View.GONE
            }
        }
        with (contentView.findViewById<TextView>(R.id.desc)) {
            if (!plate.desc.isNullOrEmpty()) {
                this.text = "备      注：" + plate.desc
            } else {
                this.visibility =  View.GONE
            }
        }

        // Read once here, so the click handler acts on the plate's state at the moment the dialog
        // was built.
        val isActive = plate.isActive
        var realText = if (setPlate == true) {
            "设置铭牌"
        } else {
            if (isActive) {
                "收起"
            } else {
                "前往领取"
            }
        }
        // The type decides the final label, replacing the one chosen above: TYPE_RENEW gives 去续期
        // and TYPE_OBTAIN gives 去获得.
        realText = if (type == DialogType.TYPE_RENEW) {
            "去续期"      //续期引导
        } else if (type == DialogType.TYPE_OBTAIN) {
            "去获得"      //获得引导
        } else {
            realText
        }
        // Neither the back key nor an outside touch cancels the dialog, so it closes only through
        // the positive or close button.
        KKDialog.Builder(context)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setCustomView(contentView)
                .setPositiveButton(realText, {
                    dialog, _ ->
                    dialog.dismiss()
                    if (setPlate == true) {
                        NavActionHandler.Builder(context, ParcelableNavActionModel().apply {
                            actionType = 111
                        }).execute()
                        return@setPositiveButton
                    }
                    // Example: an active plate shown with TYPE_RENEW just closes the dialog. An
                    // inactive plate, or any plate shown with TYPE_OBTAIN, opens
                    // plate.actionTarget.
                    if (isActive && type != DialogType.TYPE_OBTAIN) {
                        return@setPositiveButton
                    }
                    NavActionHandler.Builder(context, plate.actionTarget).execute()
                })
                .setCloseButton(true, object : KKDialog.OnClickListener {
                    override fun onClick(dialog: KKDialog, clickedView: View) {
                        dialog.dismiss()
                    }
                })
                .show2()
    }

}
