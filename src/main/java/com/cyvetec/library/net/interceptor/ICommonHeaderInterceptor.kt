/*
 * Marks an INetInterceptor that is also an IProvider service.
 */
package com.cyvetec.library.net.interceptor

import com.cyvetec.android.arouter.facade.template.IProvider

interface ICommonHeaderInterceptor : IProvider, INetInterceptor {
}
