package com.cyvetec.library.image.proxy

/**
 * operate gif
 *
 */
interface KKGifOperation
