/*
 * Implements each SocialShareCallback method as a no-op, so subclasses override only the events
 * they need, such as onSuccess alone.
 */
package com.cyvetec.library.share.biz

import com.cyvetec.library.social.api.SocialException
import com.cyvetec.library.social.api.share.SocialShareCallback

open class SocialShareCallbackAdapter : SocialShareCallback {
    override fun onShareTypeChanged(type: Int) {}
    override fun onSuccess(type: Int) {}
    override fun onFailure(type: Int, e: SocialException?) {}
    override fun onError(e: SocialException?) {}
    override fun onCancel(type: Int) {}
}
