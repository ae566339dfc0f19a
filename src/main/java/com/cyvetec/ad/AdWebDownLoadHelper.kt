/*
 * Starts a downloader task when an ad link points to an APK and returns whether it did so.
 */
package com.cyvetec.ad

import com.cyvetec.ad.download.AdDownloaderTracker
import com.cyvetec.library.ad.model.AdModel
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.downloader.facade.KKDownloadRequestBuilder
import com.cyvetec.library.downloader.facade.KKDownloaderFacade

object AdWebDownLoadHelper {

	fun tryStartApkDownload(url: String?, adModel: AdModel?): Boolean {
		// The suffix check is case-sensitive, so a link ending in .APK returns false. The package
		// name is looked up in AdDownloaderTracker.recorder using the url.
		return if (url != null && adModel != null && url.endsWith(".apk")) {
            KKDownloaderFacade
                .create(
                    KKDownloadRequestBuilder.create()
                        .downloadUrl(url)
                        .title(adModel.title)
                        .setFileType(1)
                        .trackData("adModel", GsonUtil.toJson(adModel))
                        .openWhenInstalled(true)
                        .packageName(AdDownloaderTracker.recorder.getString(url, ""))
                        .downloadSource("广告")
                )
                .startDownload()
			// True only means the request was handed to the downloader.
			true
		} else {
			false
		}
	}
}
