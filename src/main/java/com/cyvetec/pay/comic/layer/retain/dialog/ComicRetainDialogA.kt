/*
 * Builds the comic retain dialog from the layer data's chosen detail, or returns null when there
 * is no detail or its show type is unknown. One BaseVipActivityDialog.Builder is set up first with
 * the shared title, top background and buttons. detainShowType then picks a text-only or picture
 * content view. The title view is restyled only after build() has created the dialog. Button taps
 * report 0 for the left button and 1 for the right one through clickBtn.
 */
package com.cyvetec.pay.comic.layer.retain.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.cyvetec.client.library.pay.R
import com.cyvetec.fresco.FrescoImageHelper
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.highlightText
import com.cyvetec.library.ui.KKSingleLineTextView
import com.cyvetec.pay.comic.layer.base.model.LayerData
import com.cyvetec.pay.ui.dialog.BaseVipActivityDialog

/**
 * 漫画挽留弹层套路A
 *
 */
class ComicRetainDialogA {

    fun create(
        btnTopMargin: Int?,
        data: LayerData?,
        context: Context,
        clickBtn: (vipUserInfo: Int?) -> Unit,
    ): BaseVipActivityDialog? {
        // With no layer data, no retain data or no detail, no dialog is created.
        val detail = data?.retainNativeData?.detail ?: return null
        val inflater = BaseVipActivityDialog.Builder()
            .setTitle(detail.title)
            .setTopBgUrl("https://static.cdn.example/20211104/bg_pay_comic_common_retian_dialog_top_icon_kkb.webp")
            .setLeftBtnText(detail.leftBtnText ?: "忍痛离开")
            .setRightBtnText(detail.rightBtnText ?: "开通会员")
            .setLeftClickListener(View.OnClickListener { clickBtn(0) })
            .setRightClickListener(View.OnClickListener { clickBtn(1) })
            .setCloseClickListener(View.OnClickListener {
                // Closing marks the shared retain data as dismissed instead of reporting through
                // clickBtn, so callers can tell a close apart from a button tap.
                data?.retainNativeData?.isDismissed = true
            })
        when (detail.detainShowType) {
            0 -> { // 样式A，纯文字
                val contentView =
                    View.inflate(context, R.layout.pay_comic_detain_pure_text_dialog_content, null)
                // Null content falls back to the default text before highlightText styles it with
                // '#' and the two colours.
                contentView.findViewById<TextView>(R.id.subTitle).highlightText(
                    detail.content ?: "开通会员送1000KKB",
                    '#',
                    R.color.color_442509,
                    R.color.color_FF751A
                )
                inflater.setContentView(contentView)
                val dialog = inflater.build(btnTopMargin, context)
                // The title view lives in the built dialog, so this styling has to come after
                // build().
                dialog.findViewById<KKSingleLineTextView>(R.id.dialogTitleTv).highlightText(
                    detail.title,
                    '#',
                    R.color.color_442509,
                    R.color.color_FF751A
                )
                return dialog
            }
            1 -> { // 样式B，配图
                val contentView =
                    View.inflate(context, R.layout.pay_comic_detain_with_pic_content_a, null)
                // The placeholder shows until Fresco finishes loading the server picture into the
                // content view.
                FrescoImageHelper.create().load(detail.image)
                    .placeHolder(R.drawable.ic_common_placeholder_l)
                    .into(contentView.findViewById<KKSimpleDraweeView>(R.id.retainPicContent))
                val dialog =
                    inflater
                        .setTitle(detail.title)
                        .setContentView(contentView)
                        .build(btnTopMargin, context)
                dialog.findViewById<KKSingleLineTextView>(R.id.dialogTitleTv).highlightText(
                    detail.title,
                    '#',
                    R.color.color_442509,
                    R.color.color_FF751A
                )
                return dialog
            }
        }
        // Any show type other than 0 or 1 yields no dialog.
        return null
    }

    companion object {}
}
