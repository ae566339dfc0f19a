/*
 * Empty subclass of AbstractNavActionModel giving history items a typed navigation target.
 */
package com.cyvetec.user.history.model

import com.cyvetec.library.base.proguard.IKeepWholeClass
import com.cyvetec.navigation.model.AbstractNavActionModel

class HistoryNavActionModel : AbstractNavActionModel(), IKeepWholeClass
