package com.cyvetec.library.base.inteceptor

/**
 * An interceptor that [Chain] runs on the UI thread.
 */
interface UiInterceptor<DATA> : Interceptor<DATA>
