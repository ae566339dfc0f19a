/*
 * Describes a button icon as a normal and a bold image URI plus a rotate flag; the presets are
 * built from drawable resource IDs.
 */
package com.cyvetec.library.ui.view.standardizedbutton

import android.net.Uri
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.ui.R

data class KKButtonIconProfile (
    var iconSrc : Uri? = null,
    var iconBoldSrc : Uri? = null,
    var needRotate : Boolean = false,
) {

    /**
     * Both IDs are turned into URIs through ResourcesUtils.getUri; the bold ID may be null.
     */
    constructor(iconSrcRes : Int, iconBoldSrcRes : Int?, needRotate:Boolean) : this(
        ResourcesUtils.getUri(iconSrcRes),
        ResourcesUtils.getUri(iconBoldSrcRes),
        needRotate
    )

    companion object {
        // DEFAULT is null for no icon. LOADING is the only preset that sets needRotate.
        val DEFAULT : KKButtonIconProfile? = null
        val PLUS get() = KKButtonIconProfile(
            R.drawable.ic_kk_button_icon_plus_normal,
            R.drawable.ic_kk_button_icon_plus_bold,
            false
        )
        val LOADING get() = KKButtonIconProfile(
            R.drawable.ic_kk_button_icon_loadding_normal,
            R.drawable.ic_kk_button_icon_loadding_bold,
            true
        )
    }
}
