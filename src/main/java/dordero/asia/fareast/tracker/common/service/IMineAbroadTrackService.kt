package dordero.asia.fareast.tracker.common.service

import android.view.View
import com.cyvetec.android.arouter.facade.template.IProvider

/**
 * Tracking of the personal home page.
 */
interface IMineAbroadTrackService : IProvider {
    /**
     * Either argument may be null.
     */
    fun trackClick(targetView: View?, eleSign: String?)
}
