/*
 * Window settings read by both MVP dialog fragment bases: size defaults to WRAP_CONTENT, flags are
 * off, and padding can be set only inside this class.
 */
package com.cyvetec.library.businessbase.mvp

import android.view.ViewGroup.LayoutParams.WRAP_CONTENT

class DialogFragmentConfigParam {

    var width = WRAP_CONTENT
    var height = WRAP_CONTENT
    var useCustomView = false
    var dimBehind = false
    var paddingLeft: Int = 0
        private set
    var paddingRight: Int = 0
        private set
    var paddingTop: Int = 0
        private set
    var paddingBottom: Int = 0
        private set
    var noTitle = false
    var paddingEnabled = false

}
