/*
 * Empty router provider interface that declares no methods of its own.
 */
package com.cyvetec.library.client.pay.abs.provider.other

import com.cyvetec.android.arouter.facade.template.IProvider

interface IPayAsbOtherService : IProvider {

}
