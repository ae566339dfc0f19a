/*
 * Data provider for the language feature; it adds nothing to its base.
 */
package com.cyvetec.library.libabroadcomponentaccount.libapi.language

import com.cyvetec.library.arch.base.BaseDataProvider

class LanguageDataProvider : BaseDataProvider()
