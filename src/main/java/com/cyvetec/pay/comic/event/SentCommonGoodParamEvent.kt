/*
 * Event carrying one non-null PayTypeParam, fixed at construction.
 */
package com.cyvetec.pay.comic.event

import com.cyvetec.pay.tripartie.param.PayTypeParam

class SentCommonGoodParamEvent(val param: PayTypeParam)
