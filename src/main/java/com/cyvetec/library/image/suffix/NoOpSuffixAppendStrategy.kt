/*
 * Leaves the uri unchanged, so resolveUri returns the original uri.
 */
package com.cyvetec.library.image.suffix

import android.net.Uri

class NoOpSuffixAppendStrategy : SuffixAppendStrategy {
    override fun appendSuffix(request: ImageSuffixManager.ResolveRequest): Uri {
        return request.uri
    }
}
