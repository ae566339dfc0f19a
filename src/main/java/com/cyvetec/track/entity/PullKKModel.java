/*
 * Sends a PullKK event that carries one text value. postTrack creates the model and stores the
 * text. It then converts the model to JSON with GsonUtil and passes the result to the TrackerApi
 * service looked up through ARouter.
 */
package com.cyvetec.track.entity;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.library.base.utils.GsonUtil;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.api.TrackerApi;
import com.cyvetec.library.tracker.entity.BaseModel;

public class PullKKModel extends BaseModel {

	/**
	 * Gson writes this field under the key ProductSDK instead of under the field name.
	 */
	@SerializedName("ProductSDK")
	private String mProductSDK;

	/**
	 * Package-private, so code outside this package goes through postTrack.
	 */
	PullKKModel(EventType eventType) {
		super(eventType);
	}

	/**
	 * 触发埋点
	 * <p>行为说明：埋点传输数据给SDK</p>
	 *
	 * @param productSDK 传输的文本
	 */
	public static void postTrack(final String productSDK) {
		PullKKModel pullSDKModel = (PullKKModel) create(EventType.PullKK);
		pullSDKModel.mProductSDK = productSDK;
		ARouter.getInstance().navigation(TrackerApi.class).track2Sensor(EventType.PullKK.name(), GsonUtil.toJsonObject(pullSDKModel));
	}
}
