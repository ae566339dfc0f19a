/*
 * Lets the user pick a cover image from the gallery, from a list of built-in default pictures, or
 * from the camera, and returns the choice to the caller. onCreate reads three parcelable parameter
 * objects from the intent, builds the tab bar and selects the gallery tab, which attaches the
 * matching fragment. The fragments hand the selection back through submitSelectedImages or
 * submitDefaultImages. Gallery picks can then pass through compression and then cropping, in that
 * order: compressAndReturn, then cropOrReturn, then returnResults or UCrop, whose result comes
 * back through onActivityResult. initParams must run before any tab is selected, because the
 * lazily built fragments read requestParams when they are created.
 */
package com.minotia.localpic.normal_cover

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import com.cyvetec.library.base.utils.FileUtils
import com.cyvetec.library.ui.CustomTabEntity
import com.cyvetec.library.ui.OnTabSelectListener
import com.cyvetec.library.ui.entity.TabEntity
import com.cyvetec.library.ui.loading.IKKProgressLoading
import com.cyvetec.library.ui.loading.KKLoadingBuilder
import com.cyvetec.library.ui.toast.KKToast
import com.cyvetec.library.ui.view.CommonTabLayout
import com.cyvetec.track.horadric.aop.TrackAspect
import com.luck.picture.lib.R
import com.luck.picture.lib.compress.CompressConfig
import com.luck.picture.lib.compress.CompressImageOptionsForMediaResult
import com.luck.picture.lib.compress.CompressInterfaceForMediaResult
import com.luck.picture.lib.compress.LubanOptions
import com.luck.picture.lib.observable.GeneralOnRestartEvent
import com.minotia.MediaConstant
import com.minotia.RequestPicCropParams
import com.minotia.builder.pic.RequestPicParams
import com.minotia.builder.piccompress.RequestPicCompressParams
import com.minotia.localpic.pic_base.BasePicActivityWithTakePhoto
import com.minotia.model.LocalImageModel
import com.minotia.resultbean.DefaultPicBean
import com.minotia.resultbean.MediaResultBean
import com.cyvetec.track.entity.AddPostIsPathClickModel
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.util.BitmapLoadUtils
import org.greenrobot.eventbus.EventBus
import org.jetbrains.kuaikan.anko.backgroundColorResource

/**
 * Registers itself as its own take-photo listener in onCreate, so that a finished camera capture
 * reaches onPhotoSuccess here.
 */
open class PictureSelectorForNormalCoverActivity : BasePicActivityWithTakePhoto(), BasePicActivityWithTakePhoto.OnTakePhotoResultListener {

    // 传入的 builder 参数
    private var requestParams: RequestPicParams? = null
    /**
     * When not null, selected gallery images are compressed before being cropped or returned.
     */
    private var compressParams: RequestPicCompressParams? = null
    /**
     * When not null, the first image is sent to UCrop instead of the whole list being returned
     * directly.
     */
    private var cropParams: RequestPicCropParams? = null
    // 压缩动画
    private var progressLoading: IKKProgressLoading? = null

    private var tabLayout: CommonTabLayout? = null
    /**
     * Holds the fragment now on screen so the next tab switch can hide it; selecting the camera
     * tab leaves it unchanged.
     */
    private var currentFragment: Fragment? = null

    // 标准选择页
    private val normalCoverFragmentLazy: Lazy<SelectImageGridNormalCoverFragment> = lazy {
        SelectImageGridNormalCoverFragment.newInstance(requestParams)
    }

    private val normalCoverFragment: SelectImageGridNormalCoverFragment
        get() = normalCoverFragmentLazy.value

    // 后台内置封面页
    private val defaultImageFragmentLazy: Lazy<SelectDefaultImageFragment> = lazy {
        // Receives defaultPics as it stands; that tab is only offered when defaultPics is not
        // null, even if the list is empty.
        SelectDefaultImageFragment.newInstance(requestParams?.defaultPics)
    }

    private val defaultImageFragment: SelectDefaultImageFragment
        get() = defaultImageFragmentLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("activity_life_process","PictureSelectorForNormalCoverActivity onCreate")
        setContentView(R.layout.activity_picture_select_for_general)
        initParams()
        setOnTakePhotoResultListener(this)
        tabLayout = findViewById(R.id.tab_layout)
        // 如果没有任意一个tab或者非cover不显示
        val showCameraTab = takePhotoParams != null
        val showDefaultTab = requestParams?.defaultPics != null
        // setupTabs ends by selecting the gallery tab, which creates the grid fragment, so this
        // call must come after initParams.
        setupTabs(showCameraTab, showDefaultTab)
        initProgressLoading()
    }

    private fun initParams() {
        intent?.let {
            // The extra keys must match the ones the launching side writes; a missing
            // RequestPicParams is handled just below.
            requestParams = intent.getParcelableExtra("data_for_pic_builder") as RequestPicParams?
            compressParams = intent.getParcelableExtra("data_for_pic_compress_builder") as RequestPicCompressParams?
            cropParams = intent.getParcelableExtra("data_for_pic_crop_builder") as RequestPicCropParams?
        }
        // Without request parameters the activity shows a toast, reports RESULT_CANCELED and
        // finishes.
        if (requestParams == null) {
            KKToast.makeTextWithStringAndDuration(getString(R.string.mediapicker_request_params_error)).show()
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    private fun initProgressLoading() {
        progressLoading = KKLoadingBuilder.NormalLoadingBuilder(this)
                .setCancelable(false)
                .setCanTouchCancelOutside(false)
                .build()
    }

    override fun onRestart() {
        super.onRestart()
        // Every restart posts a GeneralOnRestartEvent on the default EventBus, so subscribers can
        // refresh when this screen comes back to the front.
        EventBus.getDefault().post(GeneralOnRestartEvent())
    }

    /**
     * Builds one of three layouts. With default pictures: default covers at position 0 and gallery
     * at position 1, and no camera tab even if the camera is allowed. With the camera allowed:
     * gallery at 0 and camera at 1. Otherwise: gallery only, with the bar hidden.
     */
    private fun setupTabs(showCameraTab: Boolean, showDefaultTab: Boolean) {
        val tabEntities = ArrayList<CustomTabEntity>()
        if (showDefaultTab) { // 有内置封面
            // The second argument is tabEntities.size at the moment of adding, so it equals the
            // tab's position, for example 0 here and 1 on the next line.
            tabEntities.add(TabEntity(TabId.TAB_DEFAULT_IMAGE, tabEntities.size, getString(R.string.picture_default_cover), null, null))
            tabEntities.add(TabEntity(TabId.TAB_IMAGE, tabEntities.size, getString(R.string.picture_upload_cover), null,
                    resources.getDrawable(R.drawable.ic_recommend)))
        } else if (showCameraTab) { // 有上传图片和拍摄
            tabEntities.add(TabEntity(TabId.TAB_IMAGE, tabEntities.size, getString(R.string.picture_preview_image), null, null))
            tabEntities.add(TabEntity(TabId.TAB_CAMERA, tabEntities.size, getString(R.string.picture_preview_camera), null, null))
        } else {    // 只有上传图片
            tabEntities.add(TabEntity(TabId.TAB_IMAGE, tabEntities.size, getString(R.string.picture_preview_image), null, null))
            tabLayout?.visibility = View.GONE
        }
        tabLayout?.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Positions differ between layouts, so the handler maps the position back to a
                // TabId before choosing what to show.
                val tabId = tabLayout?.getTabEntities()?.get(position)?.tabId
                when (tabId) {
                    TabId.TAB_IMAGE -> {
                        tabLayout?.backgroundColorResource = R.color.white
                        tabLayout?.setTextSelectColor(Color.BLACK)
                        tabLayout?.setTextUnselectColor(Color.BLACK)
                        val transaction = supportFragmentManager.beginTransaction()
                        // A fragment is added on its first showing and only shown or hidden after
                        // that. This keeps its state and avoids adding it to the container twice.
                        if (normalCoverFragment.isAdded) {
                            currentFragment?.let { transaction.hide(it) }
                            transaction.show(normalCoverFragment).commit()
                        } else {
                            currentFragment?.let { transaction.hide(it) }
                            transaction.add(R.id.container, normalCoverFragment).commit()
                        }
                        currentFragment = normalCoverFragment
                    }
                    TabId.TAB_DEFAULT_IMAGE -> {
                        tabLayout?.backgroundColorResource = R.color.black
                        tabLayout?.setTextSelectColor(Color.WHITE)
                        tabLayout?.setTextUnselectColor(Color.WHITE)
                        val transaction = supportFragmentManager.beginTransaction()
                        if (defaultImageFragment.isAdded) {
                            currentFragment?.let { transaction.hide(it) }
                            transaction.show(defaultImageFragment).commit()
                        } else {
                            currentFragment?.let { transaction.hide(it) }
                            transaction.add(R.id.container, defaultImageFragment).commit()
                        }
                        currentFragment = defaultImageFragment
                    }
                    TabId.TAB_CAMERA -> {
                        // The camera tab swaps no fragment; the capture result arrives through
                        // onPhotoSuccess or onTakePhotoFailed.
                        startTakePhoto()
                    }
                }
            }

            override fun onTabReselect(position: Int) {}
        })
        tabLayout?.setTabData(tabEntities)
        selectDefaultTab()
    }

    /**
     * Selects the first tab whose id is TAB_IMAGE. In the default-cover layout that is position 1,
     * so the gallery grid opens first, not the default covers.
     */
    private fun selectDefaultTab() {
        val tabLayout = tabLayout ?: return
        val size = tabLayout.getTabCount()
        if (size <= 0) {
            return
        }
        for (i in 0 until size) {
            if (this.tabLayout?.getTabEntities()?.get(i)?.tabId == TabId.TAB_IMAGE) {
                tabLayout.setCurrentTab(i)
                return
            }
        }
    }

    override fun onBackPressed() {
        // If the tracking hook returns true, the back press is consumed and the activity stays
        // open.
        if (TrackAspect.onBackPressedBefore()) {
            return
        }
        super.onBackPressed()
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful UCrop result is handled; a cancelled crop leaves this screen open with
        // the selection intact.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                UCrop.REQUEST_CROP -> {
                    handleCropResult(data)
                }
            }
        }
    }

    /**
     * 提交选中的图片
     */
    fun submitSelectedImages(selectImages: ArrayList<LocalImageModel>) {
        AddPostIsPathClickModel.trackAddPostPathClick("相册页图片下一步")
        val size = selectImages.size
        // An empty selection only shows a toast and returns nothing.
        if (size <= 0) {
            KKToast.makeTextWithStringAndDuration(getString(R.string.post_submit_next_need_select_first)).show()
            return
        }
        val results = ArrayList<MediaResultBean>()
        selectImages.forEach {
            results.add(it.toMediaResultBean())
        }
        when {
            // Compression takes priority over cropping, which runs afterwards inside cropOrReturn.
            // While the loading dialog is showing, repeated taps are ignored.
            compressParams != null -> if (progressLoading == null || progressLoading?.isShowing() == false) {
                compressAndReturn(results)
            }
            cropParams != null -> cropOrReturn(results)
            else -> returnResults(results)
        }
    }

    /**
     * Default pictures skip compression and cropping and are returned as they are.
     */
    fun submitDefaultImages(images: ArrayList<DefaultPicBean>) {
        AddPostIsPathClickModel.trackAddPostPathClick("相册页图片下一步")
        val size = images.size
        if (size <= 0) {
            KKToast.makeTextWithStringAndDuration(getString(R.string.post_submit_next_need_select_first)).show()
            return
        }
        returnDefaultImages(images)
    }

    /**
     * 压缩
     */
    private fun compressAndReturn(list: ArrayList<MediaResultBean>) {
        progressLoading?.show()
        compressParams?.let {
            // Maps the compress parameters onto Luban options, with quality used as the gear
            // setting.
            val config = CompressConfig.ofLuban(LubanOptions.Builder()
                    .setMaxHeight(it.maxHeight)
                    .setMaxWidth(it.maxWidth)
                    .setMaxSize(it.maxSize)
                    .setGear(it.quality)
                    .build()
            )
            CompressImageOptionsForMediaResult.of(this@PictureSelectorForNormalCoverActivity, config, list, object : CompressInterfaceForMediaResult.CompressListener {
                // Success and error both continue with the list handed back, so a compression
                // failure still lets the images go on to cropping or return.
                override fun onCompressSuccess(images: List<MediaResultBean>) {
                    cropOrReturn(images as ArrayList<MediaResultBean>)
                }

                override fun onCompressError(images: List<MediaResultBean>, msg: String) {
                    cropOrReturn(images as ArrayList<MediaResultBean>)
                }

            }).start()
        }
    }

    /**
     * 裁剪或返回
     */
    private fun cropOrReturn(list: ArrayList<MediaResultBean>) {
        // 读取图片宽高写入结果
        list.forEach {
            // Reads the dimensions of the file at the edit path; options[0] is the width and
            // options[1] the height. After compression these describe the compressed file.
            val options = BitmapLoadUtils.getImageWH(MediaConstant.getImageEditPath(it))
            it.image?.let { t -> t.width = options[0] }
            it.image?.let { t -> t.height = options[1] }
        }
        // Closes the dialog that compressAndReturn opened before handing off to UCrop or
        // finishing.
        progressLoading?.dismiss()
        cropParams?.let {
            // Removes any file already at the crop output location before UCrop writes there.
            FileUtils.deleteFile(it.outputUri)
            // Only the first image of the list is cropped; the rest of the selection is not passed
            // on.
            val imagePath: String = MediaConstant.getImageEditPath(list[0])
            UCrop.of(imagePath, it.outputUri)
                    .withAspectRatio(it.cropRatioX, it.cropRatioY)
                    .withMaxResultSize((it.maxWidth), it.maxHeight)
                    .withMinResultSize(it.minWidth, it.minHeight)
                    .withCropDirectory(MediaConstant.cropDirectory)
                    .withCropEnabled(it.cropEnabled)
                    .start(this@PictureSelectorForNormalCoverActivity)
        } ?: returnResults(list)
    }

    /**
     * 返回结果
     */
    private fun returnResults(list: ArrayList<MediaResultBean>) {
        val data = Intent()
        // Gallery results and default pictures use the same extra key, so the caller reads one key
        // whichever source was used.
        data.putParcelableArrayListExtra("data_for_media_result", list)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    private fun returnDefaultImages(list: ArrayList<DefaultPicBean>) {
        val data = Intent()
        data.putParcelableArrayListExtra("data_for_media_result", list)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    // 裁剪回调
    private fun handleCropResult(result: Intent?) {
        if (result != null) {
            // A crop result is returned as a single bean under a separate key, not as a list.
            val resultPath = UCrop.getOutputString(result)!!
            val originPath = UCrop.getInputString(result)!!
            // These values are the output image width and height reported by UCrop, despite the
            // variable names.
            val cropOffsetX = UCrop.getOutputImageWidth(result)
            val cropOffsetY = UCrop.getOutputImageHeight(result)
            val resultData = Intent()
            resultData.putExtra("data_for_crop_image_result", MediaResultBean().buildImageResult(resultPath, originPath, cropOffsetX, cropOffsetY))
            setResult(Activity.RESULT_OK, resultData)
            finish()
        }
    }

    /**
     * 刷新选择图
     */
    override fun onPhotoSuccess(folderName: String) {
        // Reloads the grid so the new photo appears, then reselects the gallery tab, because
        // tapping the camera tab had moved the selection away from it.
        normalCoverFragment.reloadImages()
        selectDefaultTab()
    }

    override fun onTakePhotoFailed() {
    }

    /**
     * These ids are not positions; a tab's position is set by the order in which setupTabs adds
     * it.
     */
    private object TabId {
        const val TAB_IMAGE = 0 // 图片tab
        const val TAB_CAMERA = 2 // 拍摄tab
        const val TAB_DEFAULT_IMAGE = 1 // 默认封面tab
    }

    companion object {}

}
