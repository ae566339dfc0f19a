/*
 * Event wrapping one non-null pay result parameter, fixed at construction.
 */
package com.cyvetec.pay.comic.event

import com.cyvetec.library.pay.api.CallBackPayResultParam

class RechargeKkbSucceedEvent(val param: CallBackPayResultParam)
