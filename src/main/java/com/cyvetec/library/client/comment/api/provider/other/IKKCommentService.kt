/*
 * Declares a provider, reached through ARouter, that answers whether commenting is allowed for a
 * numeric type.
 */
package com.cyvetec.library.client.comment.api.provider.other

import android.content.Context
import com.cyvetec.android.arouter.facade.template.IProvider

interface IKKCommentService : IProvider {
    /**
     * comment allowed check
     */
    fun isCommentAllowed(context: Context, type: Int) : Boolean
}
