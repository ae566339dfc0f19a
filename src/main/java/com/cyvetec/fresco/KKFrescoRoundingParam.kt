/*
 * Wraps a Fresco RoundingParams so it can travel as a KKRoundingParam.
 */
package com.cyvetec.fresco

import com.facebook.drawee.generic.RoundingParams
import com.cyvetec.library.image.request.param.KKRoundingParam

class KKFrescoRoundingParam(var roundingParams: RoundingParams): KKRoundingParam()
