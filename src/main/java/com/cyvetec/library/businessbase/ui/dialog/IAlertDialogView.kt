/*
 * Lets extra content add itself to the alert's container during onCreate.
 */
package com.cyvetec.library.businessbase.ui.dialog

import android.widget.RelativeLayout

interface IAlertDialogView {
    fun onBind(layoutRootView: RelativeLayout?)
}
