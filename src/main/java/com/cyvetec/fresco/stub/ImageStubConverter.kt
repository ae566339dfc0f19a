/*
 * Translates the library's KK request parameter types into Fresco equivalents, one @JvmStatic
 * function per type so Java can call them on the class directly. Most functions return null for
 * null input. Enums map by matching name, integer type codes pick a Fresco factory or constructor,
 * and unmatched codes give null. The listener and postprocessor conversions always wrap their
 * argument, even a null one.
 */
package com.cyvetec.fresco.stub

import com.facebook.drawee.drawable.ProgressBarDrawable
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.interfaces.DraweeController
import com.facebook.imagepipeline.common.Priority
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.common.RotationOptions
import com.facebook.imagepipeline.request.BasePostprocessor
import com.facebook.imagepipeline.request.ImageRequest
import com.cyvetec.fresco.BottomCrop
import com.cyvetec.fresco.FrescoImageHelper
import com.cyvetec.fresco.KKBasePostprocessor
import com.cyvetec.fresco.TopCrop
import com.cyvetec.library.image.callback.KKImagePostProcessor
import com.cyvetec.library.image.request.param.KKPriority
import com.cyvetec.library.image.request.param.KKRequestLevel
import com.cyvetec.library.image.request.param.KKResizeSizeOption
import com.cyvetec.library.image.request.param.KKRotationOptions
import com.cyvetec.library.image.request.param.KKRoundingParam
import com.cyvetec.library.image.request.param.KKScaleType

class ImageStubConverter {
    companion object {
        /**
         * Unlike the other converters, this one does not check for null. It returns a
         * KControllerListener wrapping whatever it gets, so the result is never null.
         */
        @JvmStatic
        fun convertKKControllerListener(listener: KKControllerListener?): KControllerListener? {
            return KControllerListener(listener)
        }

        /**
         * Unwraps the Fresco drawable held by the wrapper; a null wrapper gives null.
         */
        @JvmStatic
        fun convertKKProgressBarDrawable(drawable: KKProgressBarDrawable?): ProgressBarDrawable? {
            return drawable?.getProgressBarDrawable()
        }

        /**
         * The when is used as a value without else, so Kotlin requires it to cover every
         * KKRequestLevel constant. A new constant will not compile until it is mapped here.
         */
        @JvmStatic
        fun convertKKRequestLevel(level: KKRequestLevel?): ImageRequest.RequestLevel? {
            level ?: return null
            return when (level) {
                KKRequestLevel.FULL_FETCH -> {
                    ImageRequest.RequestLevel.FULL_FETCH
                }
                KKRequestLevel.DISK_CACHE -> {
                    ImageRequest.RequestLevel.DISK_CACHE
                }
                KKRequestLevel.BITMAP_MEMORY_CACHE -> {
                    ImageRequest.RequestLevel.BITMAP_MEMORY_CACHE
                }
                KKRequestLevel.ENCODED_MEMORY_CACHE -> {
                    ImageRequest.RequestLevel.ENCODED_MEMORY_CACHE
                }
            }
        }

        /**
         * optionType 1 builds a square from size; 2 uses width and height; 3 also passes ratio; 4
         * passes ratio and scale. Any other code returns null.
         */
        @JvmStatic
        fun convertKKResizeOptions(option: KKResizeSizeOption?): ResizeOptions? {
            option ?: return null
            var options: ResizeOptions? = null
            // The guard checks width and height even for type 1, which reads only size. For
            // example, width 0, height 100 and size 200 returns null.
            if (option.height > 0 && option.width > 0) {
                when (option.optionType) {
                    1 -> options = ResizeOptions(option.size, option.size)
                    2 -> options = ResizeOptions(option.width, option.height)
                    3 -> options = ResizeOptions(
                        option.width,
                        option.height,
                        option.ratio
                    )
                    4 -> options = ResizeOptions(
                        option.width,
                        option.height,
                        option.ratio,
                        option.scale
                    )
                }
            }
            return options
        }

        /**
         * Codes 1 to 4 choose a RotationOptions factory, and only code 4 reads angle. Any other
         * code returns null.
         */
        @JvmStatic
        fun convertKKRotationOptions(options: KKRotationOptions?): RotationOptions? {
            options ?: return null
            var rotationOptions: RotationOptions? = null
            when (options.type) {
                1 -> rotationOptions = RotationOptions.autoRotate()
                2 -> rotationOptions = RotationOptions.disableRotation()
                3 -> rotationOptions = RotationOptions.autoRotateAtRenderTime()
                4 -> rotationOptions = RotationOptions.forceRotation(options.angle)
            }
            return rotationOptions
        }

        @JvmStatic
        fun convertKKRoundingParams(param: KKRoundingParam?): RoundingParams? {
            param ?: return null
            // waitInit is called before any RoundingParams is created, so this conversion depends
            // on that helper being initialized.
            FrescoImageHelper.waitInit()
            var rp = RoundingParams()
            if (param.setRoundAsCircle) {
                rp = rp.setRoundAsCircle(param.roundAsCircle)
            }
            // Each setter runs only when its flag is set. Order matters: setCornersRadii runs
            // after setCornersRadius and replaces it. With radius 8 and radii 4,4,0,0 both
            // flagged, the corners end up 4,4,0,0.
            if (param.setCornersRadius) {
                rp = rp.setCornersRadius(param.radius)
            }
            if (param.setCornersRadii) {
                rp = rp.setCornersRadii(param.topLeft, param.topRight, param.bottomRight, param.bottomLeft)
            }
            if (param.setOverlayColor) {
                rp = rp.setOverlayColor(param.overlayColor)
            }
            if (param.setBorderWidth) {
                rp = rp.setBorderWidth(param.borderWidth)
            }
            if (param.setBorderColor) {
                rp = rp.setBorderColor(param.borderColor)
            }
            // setBorder comes after setBorderWidth and setBorderColor, so when it is flagged it
            // writes both border values again.
            if (param.setBorder) {
                rp = rp.setBorder(param.borderColor, param.borderWidth)
            }
            if (param.setPadding) {
                rp = rp.setPadding(param.padding)
            }
            return rp
        }

        /**
         * Exhaustive name-for-name mapping; a null priority gives null.
         */
        @JvmStatic
        fun convertKKPriority(priority: KKPriority?): Priority? {
            priority ?: return null
            return when (priority) {
                KKPriority.HIGH -> Priority.HIGH
                KKPriority.LOW -> Priority.LOW
                KKPriority.MEDIUM -> Priority.MEDIUM
            }
        }

        /**
         * TOP_CROP and BOTTOM_CROP map to the TopCrop and BottomCrop singletons instead of Fresco
         * built-ins. Any constant not listed falls to else and gives null.
         */
        @JvmStatic
        fun convertKKScaleType(type: KKScaleType?): ScalingUtils.ScaleType? {
            type ?: return null
            return when (type) {
                KKScaleType.FIT_XY -> {
                    ScalingUtils.ScaleType.FIT_XY
                }
                KKScaleType.FIT_START -> {
                    ScalingUtils.ScaleType.FIT_START
                }
                KKScaleType.FIT_CENTER -> {
                    ScalingUtils.ScaleType.FIT_CENTER
                }
                KKScaleType.FIT_END -> {
                    ScalingUtils.ScaleType.FIT_END
                }
                KKScaleType.CENTER -> {
                    ScalingUtils.ScaleType.CENTER
                }
                KKScaleType.CENTER_INSIDE -> {
                    ScalingUtils.ScaleType.CENTER_INSIDE
                }
                KKScaleType.CENTER_CROP -> {
                    ScalingUtils.ScaleType.CENTER_CROP
                }
                KKScaleType.FOCUS_CROP -> {
                    ScalingUtils.ScaleType.FOCUS_CROP
                }
                KKScaleType.FIT_BOTTOM_START -> {
                    ScalingUtils.ScaleType.FIT_BOTTOM_START
                }
                KKScaleType.TOP_CROP -> {
                    TopCrop.INSTANCE
                }
                KKScaleType.BOTTOM_CROP -> {
                    BottomCrop.INSTANCE
                }
                else -> return null
            }
        }

        /**
         * Always wraps, even a null processor, so it never returns null.
         */
        @JvmStatic
        fun convertKKBasePostprocessor(processor: KKImagePostProcessor?): BasePostprocessor? {
            return KKBasePostprocessor(processor)
        }

        /**
         * Builds nothing itself: it returns the controller the wrapper produces, or null when
         * there is no wrapper.
         */
        @JvmStatic
        fun convertKKPipelineDraweeControllerBuilder(wrapper: KKPipelineDraweeControllerBuilderWrapper?): DraweeController? {
            wrapper ?: return null
            return wrapper.getController()
        }
    }
}
