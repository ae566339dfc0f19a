package com.cyvetec.library.net.sign

import com.cyvetec.android.arouter.facade.template.IProvider

/**
 * ICommonNetSigner
 * common sign
 */
interface ICommonNetSigner : IProvider, INetSigner
