/*
 * Declares what a member-center dialog can be asked to do: show, hide, dismiss or refresh itself,
 * toggle loading, and show, update or handle clicked banners.
 */
package com.cyvetec.pay.member.membercenternew.dialogmodule

import com.cyvetec.pay.comic.model.VipBannerModel

interface IMemberCenterDialogModule {

    fun show()
    fun hide()
    fun isShowing(): Boolean
    fun dismiss()
    fun onBannerClick(banner: VipBannerModel?)
    fun refresh()
    fun setLoading(isLoading: Boolean)
    fun updateBanner(banner: VipBannerModel?,isSelect:Boolean)
    fun showBanner(banner: VipBannerModel?)
}
