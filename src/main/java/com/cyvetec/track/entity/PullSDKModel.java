/*
 * Sends a PullSDK event that carries one text value. track creates the model and stores the text.
 * It then turns the model into JSON with GsonUtil and hands it to the TrackerApi service obtained
 * from ARouter.
 */
package com.cyvetec.track.entity;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.library.base.utils.GsonUtil;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.api.TrackerApi;
import com.cyvetec.library.tracker.entity.BaseModel;

public class PullSDKModel extends BaseModel {

	/**
	 * Gson serializes this field under the key ProductSDK.
	 */
	@SerializedName("ProductSDK")
	private String mProductSDK;

	PullSDKModel(EventType eventType) {
		super(eventType);
	}
	/**
	 * 触发埋点
	 * <p>行为说明：埋点传输数据给客服</p>
	 *
	 * @param productSDK 传输的数据
	 */
	public static void track(final String productSDK) {
		// The event name later passed to track2Sensor is this enum constant's name, so the type
		// and the name always match.
		PullSDKModel pullSDKModel = (PullSDKModel) create(EventType.PullSDK);
		pullSDKModel.mProductSDK = productSDK;
		ARouter.getInstance().navigation(TrackerApi.class).track2Sensor(EventType.PullSDK.name(), GsonUtil.toJsonObject(pullSDKModel));
	}
}
