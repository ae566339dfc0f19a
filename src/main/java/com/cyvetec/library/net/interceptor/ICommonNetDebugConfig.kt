/*
 * An INetDebugConfig that is also an IProvider, as DefaultNetDebugConfig implements.
 */
package com.cyvetec.library.net.interceptor

import com.cyvetec.android.arouter.facade.template.IProvider

interface ICommonNetDebugConfig: IProvider, INetDebugConfig {

}
