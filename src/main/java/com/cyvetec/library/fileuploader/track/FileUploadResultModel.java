/*
 * Collects the metrics of one file upload and reports them as a "FileUploadResult" event through
 * two tracking paths. Numeric fields start at -1 so unset values stay recognisable in the report,
 * while version and count start at 1 and the real count at 0. The network type and current network
 * quality are taken when the object is constructed, not when it is reported.
 */
package com.cyvetec.library.fileuploader.track;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.library.base.utils.GsonUtil;
import com.cyvetec.library.base.utils.NetworkUtil;
import com.cyvetec.library.net.quality.NetQualityManager;
import com.cyvetec.library.tracker.TrackContext;
import com.cyvetec.library.tracker.api.TrackerApi;
import com.cyvetec.library.tracker.manager.KKTrackAgent;

public class FileUploadResultModel {
	
	//文件上传版本
	@SerializedName("FileUploadVersion")
	public int fileUploadVersion = 1;

	@SerializedName("FileType")
	public int fileType = -1;

	@SerializedName("UploadResult")
	public int uploadResult = -1;

	@SerializedName("UploadPlatform")
	public int uploadPlatform = -1;

	@SerializedName("ErrorCode")
	public int errorCode = -1;

	@SerializedName("SubErrorCode")
	public int subErrorCode = -1;
	
	@SerializedName("ErrorMsg")
	public String errorMsg = "";

	@SerializedName("FileSize")
	public long fileSize = -1;
	
	@SerializedName("FileContent")
	public int fileContent = -1;

	@SerializedName("FileCount")
	public int fileCount = 1; 

	//真实需要上传的文件数量
	@SerializedName("RealCount")
	public int realCount = 0;
	
	@SerializedName("RealSize")
	public long realSize = -1;
	
	@SerializedName("TimeCost")
	public long timeCost = -1;

	/**
	 * Field initializers run at construction, so both network values describe the moment the model
	 * was created; a long-lived instance reports them as they were then.
	 */
	@SerializedName("networkType")
	public String networkType = NetworkUtil.getRecordedNetworkClass();
	//用户当前网络质量信息
	@SerializedName("currentNetQuality")
	public String currentNetQuality = NetQualityManager.INSTANCE.getCurrentQuality().toString();

	public void reportUploadResult() {
		// The same object goes out twice: as a JSON object to KKTrackAgent, and whole to the
		// TrackerApi service looked up through ARouter.
		KKTrackAgent.getInstance().track("FileUploadResult", GsonUtil.toJsonObject(this));
		ARouter.getInstance()
		.navigation(TrackerApi.class)
		.trackResultEvent(new TrackContext(),"FileUploadResult", this);
	}
}
