/*
 * Provider contract to show a pay layer from a context and arguments, and to dismiss it.
 */
package com.cyvetec.pay.layer

import android.content.Context
import android.os.Bundle
import com.cyvetec.android.arouter.facade.template.IProvider

interface PayLayer : IProvider {
    fun show(context: Context?, bundle: Bundle?)
    fun dismiss() : Boolean
}
