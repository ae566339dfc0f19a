package dordero.asia.fareast.tracker.common.manager

import android.view.View
import com.cyvetec.library.collector.trackcontext.TrackContextUtil

/**
 * Puts the content a view shows (a model, or a plain id string) on it for its events.
 */
object DordeRoContentTracker {

    fun bindContentInfo(view: View?, content: Any?) {
        val context = DordeRoFillDataManager.obtainContext(view) ?: return
        // The old content keys are cleared first so content bound earlier to a reused view doesn't
        // stay on it. Null content leaves them cleared.
        context.removeData("ContentType")
        context.removeData("ContentID")
        when (content) {
            null -> Unit
            is CharSequence -> context.addData("ContentID", content.toString())
            else -> TrackContextUtil.bindModelDataToContext(context, content)
        }
    }

    fun trackContentExposure(view: View?, content: Any?) {
        // The content is bound before the exposure is sent so that the event carries it.
        bindContentInfo(view, content)
        DordeRoClickTracker.trackExposure(view)
    }
}
