/*
 * Requests the comic list for an order and forwards it to the listener in onComicListChange.
 * getComicRecordList does nothing for a null order id. On success, the response's comicList, which
 * may be null, goes to the listener, and a failure is dropped without notice.
 */
package com.cyvetec.pay.kkb.wallet.record.consume.detail.comic.present

import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.businessbase.mvp.BindV
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.pay.kkb.wallet.record.consume.detail.comic.model.RechargeKKBRecordComicList
import com.cyvetec.pay.kkb.wallet.record.consume.detail.comic.model.RechargeKKBRecordComicModel
import com.cyvetec.pay.net.PayInterface

class RecordComicListPresent : BasePresent() {
    @BindV
    var onComicListChange : OnComicListChange? = null;

    fun getComicRecordList(orderId: String?) {
        if(orderId == null) {
            return
        }
        PayInterface.inst.getKKBRecordList(orderId)
            .enqueueWith(object : UiCallBack<RechargeKKBRecordComicList>{
                override fun onSuccessful(response: RechargeKKBRecordComicList) {
                    onComicListChange?.onComicListUpdated(response.comicList)
                }

                override fun onFailure(e: NetException) {
                }

            }, mvpView?.uiContext)
    }

    interface OnComicListChange {
        /**
         * The list is null when the response carries no comic_list.
         */
        fun onComicListUpdated(list: List<RechargeKKBRecordComicModel>?)
    }
}
