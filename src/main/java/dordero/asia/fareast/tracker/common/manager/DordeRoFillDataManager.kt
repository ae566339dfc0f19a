package dordero.asia.fareast.tracker.common.manager

import android.content.Context
import android.view.View
import com.cyvetec.library.collector.trackcontext.TrackContextLinkManager
import com.cyvetec.library.tracker.TrackContext

/**
 * Puts tracking data (CurBlock, EleSign, BlockPos ...) on a view; the view's click and exposure
 * events carry it.
 */
object DordeRoFillDataManager {

    /**
     * Sets key on the view's own track context, linking one to it first; a null value removes key.
     */
    fun trackData(view: View?, key: String, value: Any?) {
        val context = obtainContext(view) ?: return
        if (value == null) {
            context.removeData(key)
        } else {
            context.addData(key, value)
        }
    }

    /**
     * Sets key on the track context of the page context belongs to; a null value removes key.
     */
    fun trackData(context: Context?, key: String, value: Any?) {
        // Unlike the view overload, this never creates a context. When the page has none, the
        // value is dropped.
        val trackContext = TrackContextLinkManager.findTrackContextByContext(context) ?: return
        if (value == null) {
            trackContext.removeData(key)
        } else {
            trackContext.addData(key, value)
        }
    }

    /**
     * Returns the view's track context, creating and linking one when the view has none. Returns
     * null for a null view.
     */
    internal fun obtainContext(view: View?): TrackContext? {
        view ?: return null
        if (!TrackContextLinkManager.containsView(view)) {
            TrackContextLinkManager.attachViewWithContext(view, TrackContext(view), false)
        }
        return TrackContextLinkManager.findTrackContextByView(view)
    }
}
