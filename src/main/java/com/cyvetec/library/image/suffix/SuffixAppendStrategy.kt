/*
 * Turns a resolve request into a uri that carries the chosen suffix.
 */
package com.cyvetec.library.image.suffix

import android.net.Uri

interface SuffixAppendStrategy {
    fun appendSuffix(request: ImageSuffixManager.ResolveRequest): Uri
}
