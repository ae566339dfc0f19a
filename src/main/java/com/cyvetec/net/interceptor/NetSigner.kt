/*
 * Signs outgoing requests with a signature built from the session timestamp, the current client
 * time and the sorted request parameters. The signature and both timestamps are written onto the
 * request's App-Info converter object rather than into the returned SignResult.
 */
package com.cyvetec.net.interceptor

import android.content.Context
import com.cyvetec.comic.manager.KKSignManager
import com.cyvetec.comic.rest.AppInfoModel
import com.cyvetec.library.businessbase.CookieMgr
import com.cyvetec.library.net.sign.ICommonNetSigner
import com.cyvetec.library.net.sign.SignRequest
import com.cyvetec.library.net.sign.SignResult
import java.util.SortedMap

class NetSigner : ICommonNetSigner {

    /**
     * No setup is done here.
     */
    override fun init(context: Context?) {
    }

    /**
     * An empty result when no signature is produced leaves the request unsigned.
     */
    override fun sign(request: SignRequest): SignResult {
        val session = CookieMgr.getInstance().sessionTimestamp
        val clientTimeStamp = System.currentTimeMillis()
        // The params are cast to SortedMap, so a parameter map of any other type throws
        // ClassCastException here.
        val signResult = KKSignManager.getInstance().generateSign(session, clientTimeStamp, request.params as SortedMap<String, String>)

        if (signResult == null || signResult.isEmpty()) {
            return SignResult()
        }

        val appInfoModel = request.request.getOrRegisterConverter("App-Info", AppInfoModel()) as AppInfoModel
        appInfoModel.setSign(signResult)
        // These are the same clientTimeStamp and session values that went into generateSign.
        appInfoModel.setClientTimeStamp(clientTimeStamp)
        appInfoModel.setServerTimeStamp(session)
        return SignResult()
    }
}
