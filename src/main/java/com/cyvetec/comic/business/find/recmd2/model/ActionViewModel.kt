/*
 * Navigation action model that can redirect its target id to a continue-reading comic id, falling
 * back to the inherited target id otherwise.
 */
package com.cyvetec.comic.business.find.recmd2.model

import com.google.gson.annotations.Expose
import com.cyvetec.library.base.proguard.IKeepWholeClass
import com.cyvetec.navigation.model.AbstractNavActionModel

class ActionViewModel : AbstractNavActionModel(), IKeepWholeClass {

    @Expose(deserialize = false, serialize = false)
    var _continueComicId: Long = -1L
    @Expose(deserialize = false, serialize = false)
    var _continueRead: Boolean = false
        get() = actionType == 3


    override fun getTargetId(): Long {
        return getTargetId(true)
    }

    /**
     * A positive _continueComicId wins only when continueRead is true; the default -1, or 0, falls
     * through to the superclass id.
     */
    fun getTargetId(continueRead: Boolean): Long {
        return if (continueRead && _continueComicId > 0L) _continueComicId else super.getTargetId()
    }
}
