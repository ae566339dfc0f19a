package com.cyvetec.library.base.inteceptor

/**
 * An interceptor that [Chain] runs on a background thread.
 */
interface WorkerInterceptor<DATA> : Interceptor<DATA>
