/*
 * Converts Fresco drawee and pipeline objects into the KK-prefixed wrapper types from the
 * library's image proxy and request packages. Each factory method takes a nullable Fresco object
 * and either hands it to a wrapper class or builds an anonymous adapter that reads from it. These
 * adapters put fixed defaults in place of a null source. The companion methods share no state and
 * can be called in any order, and @JvmStatic lets Java callers use them as static methods on
 * ImageStubFactory.
 */
package com.cyvetec.fresco.stub

import android.graphics.Bitmap
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.interfaces.DraweeController
import com.facebook.fresco.animation.backend.AnimationInformation
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory
import com.facebook.imagepipeline.image.ImageInfo
import com.cyvetec.fresco.BottomCrop
import com.cyvetec.fresco.TopCrop
import com.cyvetec.library.image.proxy.IKKAnimationInformation
import com.cyvetec.library.image.proxy.IKKImageInfo
import com.cyvetec.library.image.proxy.KKGifOperation
import com.cyvetec.library.image.request.param.IBitmapFactory
import com.cyvetec.library.image.request.param.KKAnimationInformation
import com.cyvetec.library.image.request.param.KKImageInfo
import com.cyvetec.library.image.request.param.KKScaleType

class ImageStubFactory {
    companion object {

        @JvmStatic
        fun createScaleType(scaleType: ScalingUtils.ScaleType?): KKScaleType {
            // Fresco's built-in scale types are constants compared with ==, while TopCrop and
            // BottomCrop are matched by type, so any instance of them maps. A null or unrecognised
            // type falls through to CENTER_CROP; for example, passing null yields
            // KKScaleType.CENTER_CROP.
            return when {
                scaleType == ScalingUtils.ScaleType.FIT_XY -> KKScaleType.FIT_XY
                scaleType == ScalingUtils.ScaleType.FIT_START -> KKScaleType.FIT_START
                scaleType == ScalingUtils.ScaleType.FIT_CENTER -> KKScaleType.FIT_CENTER
                scaleType == ScalingUtils.ScaleType.FIT_END -> KKScaleType.FIT_END
                scaleType == ScalingUtils.ScaleType.CENTER -> KKScaleType.CENTER
                scaleType == ScalingUtils.ScaleType.CENTER_INSIDE -> KKScaleType.CENTER_INSIDE
                scaleType == ScalingUtils.ScaleType.CENTER_CROP -> KKScaleType.CENTER_CROP
                scaleType == ScalingUtils.ScaleType.FOCUS_CROP -> KKScaleType.FOCUS_CROP
                scaleType == ScalingUtils.ScaleType.FIT_BOTTOM_START -> KKScaleType.FIT_BOTTOM_START
                scaleType is TopCrop-> KKScaleType.TOP_CROP
                scaleType is BottomCrop-> KKScaleType.BOTTOM_CROP
                else -> KKScaleType.CENTER_CROP
            }
        }

        @JvmStatic
        fun createIBitmapFactory(factory: PlatformBitmapFactory?): IBitmapFactory {
            // The returned adapter keeps the nullable factory and consults it again on every
            // createBitmap call.
            return object : IBitmapFactory {
                override fun createBitmap(width: Int, height: Int): Bitmap {
                    // The created bitmap is returned unwrapped through get(). Without a factory
                    // result a plain ARGB_8888 bitmap of the same size is created instead.
                    factory?.createBitmap(width, height)?.apply {
                        // Because apply is inline, this return leaves createBitmap itself, so the
                        // fallback below runs only when factory or its createBitmap result is
                        // null.
                        return get()
                    }
                    return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                }
            }
        }

        /**
         * Wraps the same nullable PlatformBitmapFactory in a class, unlike the one-method adapter
         * built by createIBitmapFactory.
         */
        @JvmStatic
        fun createPlatformBitmapFactory(factory: PlatformBitmapFactory?): KKPlatformBitmapFactory {
            return KKPlatformBitmapFactory(factory)
        }

        @JvmStatic
        fun createPipelineDraweeControllerBuilder(builder: PipelineDraweeControllerBuilder?): KKPipelineDraweeControllerBuilderWrapper {
            return KKPipelineDraweeControllerBuilderWrapper(builder)
        }

        /**
         * Overload that wraps an already built controller instead of a controller builder.
         */
        @JvmStatic
        fun createPipelineDraweeControllerBuilder(controller: DraweeController?): KKPipelineDraweeControllerBuilderWrapper {
            return KKPipelineDraweeControllerBuilderWrapper(controller)
        }

        @JvmStatic
        fun createImageInfo(info: ImageInfo?): KKImageInfo {
            // The adapter reads info on every access rather than copying its values, so later
            // changes to the same ImageInfo show through. With a null info, quality reads 100,
            // both quality flags read false, and width and height read -1.
            return KKImageInfo(object : IKKImageInfo {
                fun getQuality(): Int {
                    return info?.qualityInfo?.quality ?: 100
                }

                fun isOfFullQuality(): Boolean {
                    return info?.qualityInfo?.isOfFullQuality ?: false
                }

                fun isOfGoodEnoughQuality(): Boolean {
                    return info?.qualityInfo?.isOfGoodEnoughQuality ?: false
                }

                override val width: Int
                    get() = info?.width ?: -1

                override val height: Int
                    get() = info?.height ?: -1
            })
        }

        @JvmStatic
        fun createAnimationInformation(information: AnimationInformation?): KKAnimationInformation {
            return KKAnimationInformation(object : IKKAnimationInformation {
                // Each member queries information when called. A null source gives frame durations
                // of -1 and loop and frame counts of 0.
                fun getFrameDurationMs(frameNumber: Int): Int {
                    return information?.getFrameDurationMs(frameNumber) ?: -1
                }

                fun getLoopCount(): Int {
                    return information?.loopCount ?: 0
                }

                fun getFrameCount(): Int {
                    return information?.frameCount ?: 0
                }

                fun getGifOperation(): KKGifOperation {
                    // The safe cast means any AnimationInformation that is not an
                    // AnimatedDrawable2, and a null one, reaches FrescoGifOperation as null.
                    return FrescoGifOperation(information as? AnimatedDrawable2)

                }
            })
        }

        @JvmStatic
        fun createDraweeHierarchy(hierarchy: GenericDraweeHierarchy?): KKDraweeHierarchy {
            // The hierarchy is passed through as given, null included.
            return KKDraweeHierarchy(hierarchy)
        }
    }
}
