/*
 * The contract for extra content that CustomAlertDialog attaches to its container.
 */
package com.cyvetec.library.ui.dialog

import android.widget.RelativeLayout

interface IAlertDialogView {

    fun attachToContainer(container: RelativeLayout)

}
