/*
 * Lets an interceptor supply filter lists to FilterNetInterceptor. A null config means no
 * filtering.
 */
package com.cyvetec.library.net.interceptor

import com.cyvetec.library.net.filter.NetFilterConfigBuilder

interface INetFilter{
    fun  getFilterConfig():NetFilterConfigBuilder?
}
