/*
 * Maps coordinates between an original image's pixels and a DanmuLayout's pixels. convertPoint is
 * the forward map, convertBound and convertYCoordinate wrap it, and convertPointToOriginal inverts
 * it. When isImageMayNotEqualLayout is true, the layout shows only a sub-region of the image,
 * given as fractions of the image; scaleRectToImage turns those fractions into pixels, and that
 * region is then stretched onto the layout. Otherwise the whole image is stretched onto the
 * layout.
 */
package com.cyvetec.danmu.util

import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import com.cyvetec.danmu.model.IDanmuImage
import com.cyvetec.danmu.widget.DanmuLayout

class DanmuConvertUtil {

    companion object {

        fun convertBound(
            imageInfo: IDanmuImage,
            danmuLayout: DanmuLayout,
            boundInOriginalImage: Rect
        ): Rect {
            val leftTop =
                convertPoint(imageInfo, danmuLayout, Point(boundInOriginalImage.left, boundInOriginalImage.top))
            val rightBottom =
                convertPoint(imageInfo, danmuLayout, Point(boundInOriginalImage.right, boundInOriginalImage.bottom))
            return Rect(leftTop.x, leftTop.y, rightBottom.x, rightBottom.y)
        }

        fun convertYCoordinate(imageInfo: IDanmuImage, danmuLayout: DanmuLayout, yCoordinate: Int): Int {
            // The x of 0 only fills the Point; the returned y never depends on x.
            return convertPoint(imageInfo, danmuLayout, Point(0, yCoordinate)).y
        }

        // Maps a point in the original image to layout coordinates
        fun convertPoint(imageInfo: IDanmuImage, danmuLayout: DanmuLayout, point: Point): Point {
            return if (danmuLayout.isImageMayNotEqualLayout()) {
                val layoutBoundPercentInOriginalImage = danmuLayout.getLayoutBoundPercentInOriginalImage()
                // Example: fractions (0.25, 0, 0.75, 1) on a 1000x800 image give the pixel region
                // (250, 0, 750, 800).
                val scaleRect = scaleRectToImage(imageInfo, layoutBoundPercentInOriginalImage)
                Point().apply {
                    // With that region and a layout 1080 wide, x = 500 maps to (500 - 250) * 1080
                    // / 500 = 540, and toInt truncates toward zero.
                    x = ((point.x - scaleRect.left) * danmuLayout.getWidth() * 1f / scaleRect.width()).toInt()
                    y = ((point.y - scaleRect.top) * danmuLayout.getHeight() * 1f / scaleRect.height()).toInt()
                }
            } else {
                Point().apply {
                    // With an image 1000 wide and a layout 1080 wide, x = 500 maps to 540.
                    x = (point.x * danmuLayout.getWidth() * 1f / imageInfo.width).toInt()
                    y = (point.y * danmuLayout.getHeight() * 1f / imageInfo.height).toInt()
                }
            }
        }

        // Maps a point in layout coordinates back to the original image
        fun convertPointToOriginal(imageInfo: IDanmuImage, danmuLayout: DanmuLayout, point: Point): Point {
            return if (danmuLayout.isImageMayNotEqualLayout()) {
                val layoutBoundPercentInOriginalImage = danmuLayout.getLayoutBoundPercentInOriginalImage()
                val scaleRect = scaleRectToImage(imageInfo, layoutBoundPercentInOriginalImage)
                Point().apply {
                    // This inverts the forward formula: with region (250, 0, 750, 800) and layout
                    // width 1080, x = 540 returns 540 * 500 / 1080 + 250 = 500.
                    x = (point.x * (scaleRect.right - scaleRect.left) / danmuLayout.getWidth() + scaleRect.left).toInt()
                    y = (point.y * (scaleRect.bottom - scaleRect.top) / danmuLayout.getHeight() + scaleRect.top).toInt()
                }
            } else {
                Point().apply {
                    x = (point.x * imageInfo.width * 1f / danmuLayout.getWidth()).toInt()
                    y = (point.y * imageInfo.height * 1f / danmuLayout.getHeight()).toInt()
                }
            }
        }

        // Turns percentage bounds into pixel bounds of the image
        private fun scaleRectToImage(image: IDanmuImage, bounds: RectF): RectF {
            val left = bounds.left * image.width
            val top = bounds.top * image.height
            val right = bounds.right * image.width
            val bottom = bounds.bottom * image.height
            return RectF(left, top, right, bottom)
        }

    }
}
