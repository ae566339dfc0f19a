/*
 * Delegated Int property that, after each assignment, may show a voucher toast on the layer's
 * activity; the layer's isVoucherToastShown flag, read and set here, limits it to one toast.
 */
package com.cyvetec.pay.comic.layer.consume.view

import com.cyvetec.library.ui.toast.KKToast
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * CommonPayLayer 被观察者 值由0变为1且有代金券时 弹一次提示
 */
class BatchSelectVoucherToastObservable (
    private val tag: Any,
    initialValue: Int,
    private val layer: CommonPayLayer
) : ObservableProperty<Int>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
        val data = layer.layerData
        // Only an exact 0 to 1 step counts, so 0 to 2 or 1 to 1 does nothing; with no voucher the
        // flag stays false and a later 0 to 1 can still toast.
        if (data != null && data.activity != null && oldValue == 0 && newValue == 1 && !layer.isVoucherToastShown) {
            if (data.commonPayInfo?.isHasVoucher() == true) {
                KKToast.makeActivityTextWithDuration(
                    data.activity!!,
                    data.commonPayInfo?.toastInfo?.batchToCardMessage,
                    1
                ).show()
                layer.isVoucherToastShown = true
            }
        }
    }
}
