/*
 * Presenter for the language feature; it adds nothing beyond its bases.
 */
package com.cyvetec.library.libabroadcomponentaccount.libapi.language

import com.cyvetec.library.arch.base.BaseMvpPresent

class LanguagePresent : BaseMvpPresent<LanguageModule, LanguageDataProvider>(), ILanguagePresent {
}
