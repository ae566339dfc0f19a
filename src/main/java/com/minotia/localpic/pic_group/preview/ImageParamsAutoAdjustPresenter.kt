/*
 * Computes scale factors and crop sizes that map an image of a given pixel size onto a target box
 * for several aspect ratios. Each compute*FitScale method works out a box width and height for its
 * ratio, divides each by the matching image side and keeps the larger of the two. It then stores
 * the result in its own property and returns it. As a singleton, the object keeps each property's
 * last value for all callers until that method runs again.
 */
package com.minotia.localpic.pic_group.preview

object ImageParamsAutoAdjustPresenter {
    /**
     * Each property is written only by its own compute method and stays 0 until that method first
     * runs.
     */
    var fitScale = 0f
        private set
    var squareFitScale = 0f
        private set
    var fourThreeFitScale = 0f
        private set
    var threeFourFitScale = 0f
        private set
    var oneThirdFitScale = 0f
        private set
    /**
     * Set only by computeFitScale; the other methods declare a local aspectRatio that shadows it.
     */
    var aspectRatio = 0f
        private set
    /**
     * 计算最适合的图片缩放值
     */
    fun computeFitScale(
        imageWidth: Int, imageHeight: Int,
        targetWidth: Int, targetHeight: Int
    ): Float {
        // Example: a 2000x1000 image with targetWidth 1000 gives ratio 2, a 1000x500 box and both
        // scales 0.5. A 1000x2000 image with targetHeight 1000 gives a 500x1000 box and again 0.5.
        aspectRatio = (imageWidth.toFloat() / imageHeight.toFloat())
        val scale: Float
        if (aspectRatio >= 1) {
            val nWidth = targetWidth
            val nHeight = ((targetWidth / aspectRatio).toInt())
            val widthScale = nWidth / imageWidth.toFloat()
            val heightScale = nHeight / imageHeight.toFloat()
            scale = Math.max(widthScale, heightScale)
        } else {
            val nWidth = (targetHeight * aspectRatio).toInt()
            val nHeight = targetHeight
            val widthScale = nWidth / imageWidth.toFloat()
            val heightScale = nHeight / imageHeight.toFloat()
            scale = Math.max(widthScale, heightScale)
        }
        fitScale = scale
        return fitScale
    }

    fun computeSquareFitScale(
        imageWidth: Int, imageHeight: Int,
        targetWidth: Int, targetHeight: Int
    ): Float {
        val aspectRatio = (imageWidth.toFloat() / imageHeight.toFloat())
        val scale: Float
        if (aspectRatio >= 1) {
            val aspectRatioTemp = 1f
            // Both branches use a square with side targetHeight, so the result is targetHeight
            // over the shorter image side. For example, 2000x1000 with targetHeight 1000 gives
            // max(0.5, 1.0) = 1.0.
            val nWidth = (targetHeight * aspectRatioTemp).toInt()
            val nHeight = targetHeight
            val widthScale = nWidth / imageWidth.toFloat()
            val heightScale = nHeight / imageHeight.toFloat()
            scale = Math.max(widthScale, heightScale)
        } else {
            val aspectRatioTemp = 1f
            val nWidth = (targetHeight * aspectRatioTemp).toInt()
            val nHeight = targetHeight
            val widthScale = nWidth / imageWidth.toFloat()
            val heightScale = nHeight / imageHeight.toFloat()
            scale = Math.max(widthScale, heightScale)
        }
        squareFitScale = scale
        return squareFitScale
    }

    fun computeFourThreeFitScale(
        imageWidth: Int, imageHeight: Int,
        targetWidth: Int, targetHeight: Int
    ): Float {
        val fourThreeAspectRatio = 4f / 3f
        // True when the image is at least as wide as it is tall. For example, 2000x1000 with
        // targetWidth 1200 gives a 1200x900 box and max(0.6, 0.9) = 0.9.
        val isTall = (imageWidth.toDouble() / imageHeight.toDouble() >= 1)
        val scale: Float
        if (isTall) {
            val nWidth = targetWidth
            val nHeight = ((targetWidth / fourThreeAspectRatio).toInt())
            val widthScale = nWidth / imageWidth.toFloat()
            val heightScale = nHeight / imageHeight.toFloat()
            scale = Math.max(widthScale, heightScale)
        } else {
            val nWidth = targetWidth
            // Here the height is targetHeight times 4/3. For example, 1000x2000 with a 900x900
            // target gives a 900x1200 box and max(0.9, 0.6) = 0.9.
            val nHeight = ((targetHeight * fourThreeAspectRatio).toInt())
            val widthScale = nWidth / imageWidth.toFloat()
            val heightScale = nHeight / imageHeight.toFloat()
            scale = Math.max(widthScale, heightScale)
        }
        fourThreeFitScale = scale
        return fourThreeFitScale
    }

    fun computeThreeFourFitScale(
        imageWidth: Int, imageHeight: Int,
        targetWidth: Int, targetHeight: Int
    ): Float {
        val aspectRatio = (imageWidth.toFloat() / imageHeight.toFloat())
        val scale: Float
        if (aspectRatio >= 1) {
            val aspectRatioTemp = 0.75f
            // For wide images the box width is targetHeight / 0.75. For example, 2000x1000 with
            // targetHeight 900 gives a 1200x900 box and max(0.6, 0.9) = 0.9.
            val nWidth = ((targetHeight / aspectRatioTemp).toInt())
            val nHeight = targetHeight
            val widthScale = nWidth / imageWidth.toFloat()
            val heightScale = nHeight / imageHeight.toFloat()
            scale = Math.max(widthScale, heightScale)
        } else {
            val aspectRatioTemp = 0.75f
            val nWidth = (targetHeight * aspectRatioTemp).toInt()
            val nHeight = targetHeight
            val widthScale = nWidth / imageWidth.toFloat()
            val heightScale = nHeight / imageHeight.toFloat()
            scale = Math.max(widthScale, heightScale)
        }
        threeFourFitScale = scale
        return threeFourFitScale
    }

    fun computeOneThirdFitScale(
        imageWidth: Int, imageHeight: Int,
        targetWidth: Int, targetHeight: Int
    ): Float {
        val aspectRatio = (imageWidth.toFloat() / imageHeight.toFloat())
        val scale: Float
        if (aspectRatio >= 1) {
            val aspectRatioTemp = 0.33333333f
            // Same pattern with the ratio written as 0.33333333f. For example, 3000x1000 with
            // targetHeight 300 gives a box of roughly 900x300, with both scales about 0.3.
            val nWidth = ((targetHeight / aspectRatioTemp).toInt())
            val nHeight = targetHeight
            val widthScale = nWidth / imageWidth.toFloat()
            val heightScale = nHeight / imageHeight.toFloat()
            scale = Math.max(widthScale, heightScale)
        } else {
            val aspectRatioTemp = 0.33333333f
            val nWidth = (targetHeight * aspectRatioTemp).toInt()
            val nHeight = targetHeight
            val widthScale = nWidth / imageWidth.toFloat()
            val heightScale = nHeight / imageHeight.toFloat()
            scale = Math.max(widthScale, heightScale)
        }
        oneThirdFitScale = scale
        return oneThirdFitScale
    }
    /**
     * 计算图片裁剪尺寸
     */
    fun computeCropSize(
        imageWidth: Int, imageHeight: Int,
        targetWidth: Int, targetHeight: Int,
        aspectRatio: Float
    ): Array<Int?> {
        // Returns [width, height]. Every int pair falls into one of the three branches, so both
        // entries are always set. For example, 2000x1000 with targetWidth 1080 and ratio 2 gives
        // [1080, 540], and 1000x2000 with targetHeight 1200 and ratio 0.75 gives [900, 1200].
        val cropSize = arrayOfNulls<Int>(2)
        if (imageWidth > imageHeight) {
            cropSize[0] = targetWidth
            cropSize[1] = ((targetWidth / aspectRatio).toInt())
        } else if (imageHeight > imageWidth) {
            cropSize[0] = (targetHeight * aspectRatio).toInt()
            cropSize[1] = targetHeight
        } else if (imageHeight.toFloat() == imageWidth.toFloat()) {
            if (aspectRatio >= 1) {
                cropSize[0] = targetWidth
                cropSize[1] = ((targetWidth / aspectRatio).toInt())
            } else {
                cropSize[0] = (targetHeight * aspectRatio).toInt()
                cropSize[1] = targetHeight
            }
        }
        return cropSize
    }

}
