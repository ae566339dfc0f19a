package dordero.asia.fareast.tracker.common.manager

import android.content.Context
import android.view.View
import com.cyvetec.library.collector.trackcontext.TrackContextLinkManager
import com.cyvetec.library.tracker.KKTracker
import dordero.asia.fareast.tracker.common.CommonClickModel
import dordero.asia.fareast.tracker.common.CommonVEModel
import java.util.Collections
import java.util.WeakHashMap

/**
 * Sends the Click and impression events of views that carry tracking data, and remembers the last
 * click for the next page's PreClick.
 */
object DordeRoClickTracker {

    private const val NONE = "无"

    /**
     * The keys are weak, so a bound view dropped without resetTrackInfo can still be collected.
     */
    private val boundViews: MutableSet<View> = Collections.newSetFromMap(WeakHashMap())

    /**
     * This is shared by all pages. Every tracked click overwrites it, and nothing resets it.
     */
    private var preClick: String = NONE

    /**
     * Marks the view so each later click on it is tracked.
     */
    fun bindClickInfo(view: View?) {
        view ?: return
        // A track context is linked first, because trackClick sends nothing for a view without
        // one.
        DordeRoFillDataManager.obtainContext(view)
        boundViews.add(view)
    }

    fun resetTrackInfo(view: View?) {
        view ?: return
        boundViews.remove(view)
        // This also unlinks the view's track context, which drops the data filled on it.
        TrackContextLinkManager.detachView(view)
    }

    /**
     * Sends a Click for the view when it was bound or carries its own click data.
     */
    fun trackClick(view: View?) {
        view ?: return
        val context = TrackContextLinkManager.findTrackContextByView(view) ?: return
        // An unbound view is tracked only when its context carries EleSign or CurBlock.
        if (view !in boundViews && !context.containsKey("EleSign") && !context.containsKey("CurBlock")) {
            return
        }
        // EleSign wins over CurBlock. A bound view that has neither records "无".
        preClick = context.getData<Any>("EleSign")?.toString() ?: context.getData<Any>("CurBlock")?.toString() ?: NONE
        KKTracker.with(view).eventName(CommonClickModel.EventName).toSensor(true).track()
    }

    /**
     * Sends a Click for the page context belongs to when its track context carries click data.
     */
    fun trackClick(context: Context?) {
        // A null context, or one whose page has no track context, sends nothing.
        val trackContext = TrackContextLinkManager.findTrackContextByContext(context) ?: return
        if (!trackContext.containsKey("EleSign") && !trackContext.containsKey("CurBlock")) {
            return
        }
        preClick = trackContext.getData<Any>("EleSign")?.toString() ?: trackContext.getData<Any>("CurBlock")?.toString() ?: NONE
        KKTracker.with(context).eventName(CommonClickModel.EventName).toSensor(true).track()
    }

    fun trackExposure(view: View?) {
        view ?: return
        KKTracker.with(view).eventName(CommonVEModel.EventName).toHoradric(false).toSensor(true).track()
    }

    /**
     * Element of the last tracked click, "无" before any.
     */
    @JvmStatic
    fun getPreClick(): String = preClick
}
