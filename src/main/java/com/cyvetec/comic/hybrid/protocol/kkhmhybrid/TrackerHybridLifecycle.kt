/*
 * Sends analytics only for hybrid pages whose "hybrid_source" extra is "Feedback". On start it
 * tags the last context with the page name and sends a page-open event. On stop it tags the
 * current context with page, block and element values, then sends a click event that records going
 * back.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid

import android.content.Context
import com.cyvetec.library.tracker.KKTracker
import com.cyvetec.library.webview.biz.protocol.IHybridBizLifecycleListener
import com.cyvetec.library.webview.model.HybridParam
import com.cyvetec.track.base.addDataForLastContext
import com.cyvetec.track.base.addDataForThisContext

class TrackerHybridLifecycle : IHybridBizLifecycleListener {
    override fun onBizStart(context: Context?, param: HybridParam?) {
        // A null context or an absent extra makes the comparison false, so nothing is tracked.
        if (context != null && param?.getExtra("hybrid_source", String::class.java) == "Feedback") {
            context.addDataForLastContext("CurPage", "Feedback")
            KKTracker.with(context).eventName("CommonPageOpen").toSensor(true).track()
        }
    }

    override fun onBizStop(context: Context?, param: HybridParam?) {
        if (context != null && param?.getExtra("hybrid_source", String::class.java) == "Feedback") {
            context.addDataForThisContext("CurPage", "Feedback")
            context.addDataForThisContext("CurBlock", "Back")
            context.addDataForThisContext("EleSign", "Back")
            KKTracker.with(context).eventName("Click").toSensor(true).track()
        }
    }

}
