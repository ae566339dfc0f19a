package com.cyvetec.library.image.request.param

/**
 * 高斯模糊参数：先按 [scaleRatio] 缩小，再以 [blurRadius] 做 [iterations] 次盒式模糊。
 */
class BlurParam(val iterations: Int, val blurRadius: Int, val scaleRatio: Float)
