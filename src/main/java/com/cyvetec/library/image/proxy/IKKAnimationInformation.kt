package com.cyvetec.library.image.proxy

/**
 *  animaInformation Proxy
 */
interface IKKAnimationInformation
