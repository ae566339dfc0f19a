/*
 * Fetches award popup content for a comic, builds a confirm/cancel dialog from it and, when the
 * user confirms, asks the server to grant the benefit. loadAwardPop passes a successful response
 * to buildAwardPop, which keeps the configured builder in dialogBuilder. The confirm button calls
 * takeBenefit, whose result reaches the caller through IComicAwardPopCallBak. The comic id used
 * for granting lives in the companion object and is set by create.
 */
package com.cyvetec.comic.business.award

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.cyvetec.client.library.comic.infinite.R
import com.cyvetec.client.library.comic.infinite.net.DordeRoInfiniteAPIRestClient
import com.cyvetec.comic.rest.model.API.award.ComicAwardPopBenefitResponse
import com.cyvetec.comic.rest.model.API.award.ComicAwardPopResponse
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.ui.KKDialog

class ComicAwardPopController {

    private var dialogBuilder: KKDialog.Builder? = null

    companion object {
        /**
         * Shared by every instance. takeBenefit reads this value, not the id passed to
         * loadAwardPop, so the last create call decides which comic the grant request names.
         */
        private var comicId: Long = 0L

        fun create(comicId: Long): ComicAwardPopController {
            this.comicId = comicId
            return ComicAwardPopController()
        }
    }

    fun loadAwardPop(context: Context?, comicId: Long, callback: IComicAwardPopCallBak?) {
        DordeRoInfiniteAPIRestClient.fetchComicAwardPopInfo(comicId).enqueue(object : UiCallBack<ComicAwardPopResponse> {
            override fun onSuccessful(response: ComicAwardPopResponse) {
                buildAwardPop(context, response, callback)
            }

            // A failed load is silent: no dialog is built and the callback is never called.
            override fun onFailure(e: NetException) {
            }
        })
    }

    fun buildAwardPop(context: Context?, response: ComicAwardPopResponse, callback: IComicAwardPopCallBak?) {
        // A null context or empty content builds nothing and leaves any earlier builder in
        // dialogBuilder untouched.
        if (context == null || TextUtils.isEmpty(response.content)) {
            return
        }

        dialogBuilder = KKDialog.Builder(context)
        dialogBuilder?.setMessage(response.content)
                ?.setCanceledOnTouchOutside(false)
                ?.setPositiveButton(UIUtil.getStringById(R.string.welfare_take_confirm), object : KKDialog.OnClickListener {
                    override fun onClick(dialog: KKDialog, view: View) {
                        takeBenefit(callback)
                    }
                })
                ?.setNegativeButton(UIUtil.getStringById(R.string.cancel), object : KKDialog.OnClickListener {
                    override fun onClick(dialog: KKDialog, view: View) {
                    }
                })
    }

    fun dismiss() {
        dialogBuilder?.show2()
    }

    private fun takeBenefit(benefitCallBak: IComicAwardPopCallBak?) {
        DordeRoInfiniteAPIRestClient.takeComicAwardPopBenefit(comicId).enqueue(object : UiCallBack<ComicAwardPopBenefitResponse> {
            override fun onSuccessful(response: ComicAwardPopBenefitResponse) {
                benefitCallBak?.onBenefitTaken(response)
            }

            override fun onFailure(e: NetException) {
                benefitCallBak?.onBenefitFailed()
            }
        })
    }

}
