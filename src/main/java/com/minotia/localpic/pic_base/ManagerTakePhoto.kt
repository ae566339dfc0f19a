/*
 * Launches the system camera to shoot a photo into a caller-chosen directory, then helps the
 * caller handle the result and register the photo with the gallery. takePicture checks for a
 * camera and a valid target, asks for storage and camera permissions, creates an empty JPEG file,
 * and starts the capture activity with that file's Uri as EXTRA_OUTPUT. The file path is kept in
 * currentPhotoFile, which all later calls read. After the result comes back, the caller uses
 * hasCameraFile, then insterMediaToSystemGallary to publish the photo or deleteEmptyCameraFile to
 * discard an unused file. The last two calls reset the path to "".
 */
package com.minotia.localpic.pic_base

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import androidx.core.content.FileProvider
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.manager.ToastManager
import com.cyvetec.library.base.utils.FileUtils
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.permission.PermissionHelper
import com.luck.picture.lib.PictureFileProvider
import com.zalneren.kv.KKMediaDelegates
import com.utils.AlbumScanHelper
import java.io.File
import java.io.IOException

class ManagerTakePhoto{

    companion object{
        /**
         * Set in dispatchTakePictureIntent to the same Uri passed as EXTRA_OUTPUT. It is public so
         * the result handler can read where the camera wrote.
         */
        var photoUri :Uri? =null
        /**
         * Backs currentPhotoFile under this key with default "", so every read and write of the
         * path goes through this delegate rather than a plain field.
         */
        private val photoResultPref = KKMediaDelegates.createPreference(Global.getContext(),"TAKEED PHOTO RESULT","")
        var currentPhotoFile by photoResultPref


        /**
         * Returns true when at least one installed activity answers ACTION_IMAGE_CAPTURE. The
         * query uses no flags.
         */
        fun isCameraAvailable(activity: Activity):Boolean{
            val packageManager = activity.packageManager
            val activities = packageManager.queryIntentActivities(Intent(MediaStore.ACTION_IMAGE_CAPTURE), 0)
            return activities.size>0
        }
        @Throws(IOException::class)
        private fun createImageFile(activity: Activity,fileName: String,dirPath:String): File? {
            // Create an image file name
            FileUtils.mkdirs(dirPath)
            // Builds the path from the fixed prefix and suffix. For example, dirPath
            // "/sdcard/pics" and fileName "001" give "/sdcard/pics/JPEG_001.jpg".
            val newFile  = File(dirPath + "/JPEG_"+fileName+".jpg")
            FileUtils.createFile(newFile)
            // Records the path before the camera starts, so the result handlers and hasCameraFile
            // know which file to check.
            currentPhotoFile = newFile.absolutePath
            Log.d("savedInstanceState",currentPhotoFile)
            return newFile
        }
        private fun dispatchTakePictureIntent(activity: Activity,fileName: String,dirPath:String,requestCode:Int) {
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // Ensure that there's a camera activity to handle the intent
            if (takePictureIntent.resolveActivity(activity.packageManager) != null) {
                // Create the File where the photo should go
                var photoFile: File? = null
                try {
                    // The file is created and the camera launched only inside onGranted. On denial
                    // nothing is written and currentPhotoFile keeps the "" set by takePicture.
                    PermissionHelper.with(activity)
                        .runtime()
                        .permission(
                            listOf(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA))
                        .onGranted{
                            photoFile = createImageFile(activity,fileName,dirPath)
                            if (photoFile != null) {
                                // Stored in the companion before launch, so the Uri is still
                                // available when the activity receives the result.
                                photoUri = getUriForFile(photoFile!!,activity)
                                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                                // The activity's onActivityResult later receives this requestCode.
                                activity.startActivityForResult(takePictureIntent,requestCode)
                            }
                        }
                        .defaultDeniedAction(activity)
                        .start()
                } catch (ex: IOException) {
                    ex.printStackTrace()
                }
            }
        }

        private fun getUriForFile(cameraFile: File,context: Context):Uri{
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    FileProvider.getUriForFile(context, PictureFileProvider.AUTHORITY, cameraFile)
            } else {
                Uri.fromFile(cameraFile);
            }
        }
        fun takePicture(requestCode:Int, dirPath:String?,fileName: String?,activity: Activity){
            // Cleared first, so an attempt that stops at any check below leaves no stale path from
            // an earlier shot.
            currentPhotoFile = ""
            // Both checks must pass: an activity must resolve the capture intent, and the device
            // must report a camera feature.
            if(!isCameraAvailable(activity)||!hasCameraFeature(activity)){
                ToastManager.show("无法打开相机 请重试", 0)
                return
            }
            // A null or empty fileName or dirPath stops here with a toast, so the non-null
            // assertions below hold.
            if(TextUtils.isEmpty(fileName) || TextUtils.isEmpty(dirPath)){
                ToastManager.show("相机保存目录错误 请重试", 0)
                return
            }
            dispatchTakePictureIntent(activity,fileName!!,dirPath!!,requestCode)



        }
        fun hasCameraFeature(activity: Activity):Boolean {
            // Below API 17 the feature check is skipped and a camera is assumed.
            return if (Build.VERSION.SDK_INT >= 17) {
                activity.packageManager
                        .hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
            } else true
        }

        fun hasCameraFile():Boolean{
            // True only when getFileSize reports more than zero bytes, meaning the camera app
            // actually wrote into the file created before launch.
            return FileUtils.getFileSize(currentPhotoFile)>0
        }

        /**
         * 刷新相册媒体库
         */
        fun insterMediaToSystemGallary(activity: Activity) {
            // 最后通知图库更新
            PermissionHelper.with(activity)
                    .runtime()
                    .permission(listOf(Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    .onGranted{
                        // Q and later go through AlbumScanHelper. Older versions use the media
                        // scanner.
                        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q) {
                            AlbumScanHelper.addToMediaStore(currentPhotoFile, false)
                        } else {
                            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
                                // Scans the single file, then rebroadcasts
                                // ACTION_MEDIA_SCANNER_SCAN_FILE with the Uri the scanner
                                // returned.
                                MediaScannerConnection.scanFile(activity, arrayOf(currentPhotoFile), null, { path, uri ->
                                    val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                                    mediaScanIntent.data = uri
                                    activity.sendBroadcast(mediaScanIntent)

                                })
                            } else {
                                // Before KitKat this broadcasts a media mount for the photo's
                                // parent directory, not for the file itself.
                                val parentFile = File(currentPhotoFile).parent
                                val file = File(parentFile)
                                activity.sendBroadcast(Intent(Intent.ACTION_MEDIA_MOUNTED,
                                        Uri.fromFile(file.absoluteFile)))
                            }
                        }
                        // Reset after publishing, so a later deleteEmptyCameraFile or publish call
                        // cannot act on the same file.
                        currentPhotoFile=""
                        LogUtils.trace("activity_life_process", "inster pic success and clean filepath"+ currentPhotoFile)
                    }
                    .defaultDeniedAction(activity)
                    .start()
        }


        fun deleteEmptyCameraFile(){
            // Acts only on a non-empty path whose file has no bytes. For example, the user backed
            // out of the camera and left the empty file made by createImageFile.
            if(FileUtils.getFileSize(currentPhotoFile)<=0 && !TextUtils.isEmpty(currentPhotoFile)){
                LogUtils.trace("activity_life_process", "deletedCameraFile size "+ currentPhotoFile+FileUtils.getFileSize(currentPhotoFile))
                FileUtils.deleteFile(currentPhotoFile)
                currentPhotoFile=""
            }
        }

    }

}
