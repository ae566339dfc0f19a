/*
 * Registers a creator for one pay list view type with the IKKViewHolderTypeRegistry service,
 * looked up through ARouter; if the lookup returns null, nothing is registered. The creator
 * captures the viewType given at registration, so each call to createViewHolder builds the holder
 * for that type. KkbSuccessGift, VipCouponSmall, VipCouponBig and SpendCoupon each map to their
 * own holder, and any other type falls back to an EmptyViewHolder. Each type needs its own
 * registration call.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.view.ViewGroup
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.libraryrecycler.commonlist.BaseViewHolder
import com.cyvetec.library.libraryrecycler.commonlist.IKKViewHolderCreate
import com.cyvetec.library.libraryrecycler.commonlist.IKKViewHolderType
import com.cyvetec.library.libraryrecycler.commonlist.IKKViewHolderTypeRegistry

class PayCommonListViewHolderHelper {
    companion object {
        fun registerPayCommonListViewHolder(viewType: IKKViewHolderType) {
            ARouter.getInstance().navigation(IKKViewHolderTypeRegistry::class.java)?.register(viewType,
                object : IKKViewHolderCreate {
                    override fun createViewHolder(parent: ViewGroup): BaseViewHolder<*> {
                        // Branching on the captured type rather than on parent means one creator
                        // object always yields the same holder class.
                        return when (viewType) {
                            PayCommonListViewHolderType.KkbSuccessGift -> {
                                RechargeKKBSuccessGiftTitleVH(parent)
                            }
                            PayCommonListViewHolderType.VipCouponSmall -> {
                                VipCouponList8ViewHolder(parent)
                            }
                            PayCommonListViewHolderType.VipCouponBig -> {
                                VipCouponList3ViewHolder(parent)
                            }
                            PayCommonListViewHolderType.SpendCoupon -> {
                                SpendCouponListViewHolder(parent)
                            }
                            else -> {
                                EmptyViewHolder(parent)
                            }
                        }
                    }
                }
            )
        }
    }
}
