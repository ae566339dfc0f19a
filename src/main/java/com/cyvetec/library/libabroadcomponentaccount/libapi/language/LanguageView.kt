/*
 * View for the language feature; onViewCreated only defers to the base view.
 */
package com.cyvetec.library.libabroadcomponentaccount.libapi.language

import android.view.View
import com.cyvetec.library.arch.base.BaseMvpView

class LanguageView : BaseMvpView<LanguageDataProvider>() {

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
    }
}
