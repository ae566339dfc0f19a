/*
 * Contract for running a BitmapProcessRequest, returning a BitmapProcessResult or null.
 */
package com.cyvetec.library.base.utils.imageprocess

/**
 * Title: IProcessor
 */
interface IProcessor {
    fun process(request: BitmapProcessRequest): BitmapProcessResult?
}
