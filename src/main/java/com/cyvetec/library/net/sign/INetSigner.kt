/*
 * Declares signing: a SignRequest with sorted params yields SignResult headers.
 */
package com.cyvetec.library.net.sign

interface INetSigner {
    /**
     * 签名
     */
    fun sign(request: SignRequest): SignResult
}
