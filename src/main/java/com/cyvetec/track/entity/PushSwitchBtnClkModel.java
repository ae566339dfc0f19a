/*
 * Records a click on a push switch. track builds the model through BaseModel.create and sets the
 * switch name and state. It then sends the model as JSON to the TrackerApi service under the
 * PushSwitchBtnClk event name.
 */
package com.cyvetec.track.entity;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.library.base.utils.GsonUtil;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.api.TrackerApi;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * Description : 点击推送开关埋点
 *
 */
public class PushSwitchBtnClkModel extends BaseModel {

    /**
     * Serialized as SwitchName; the state field below likewise goes out under SwitchState.
     */
    @SerializedName("SwitchName")
    private String switchName;

    /**
     * 0:手动关  1：手动开
     */
    @SerializedName("SwitchState")
    private int switchState;

    /**
     * Takes no argument and always uses EventType.PushSwitchBtnClk, unlike the other models here,
     * which receive the type from the caller.
     */
    PushSwitchBtnClkModel() {
        super(EventType.PushSwitchBtnClk);
    }

    /**
     * 触发埋点
     *
     * @param name  开关名称
     * @param state 0:手动关 1：手动开
     */
    public static void track(String name, int state) {
        PushSwitchBtnClkModel model = (PushSwitchBtnClkModel) BaseModel.create(EventType.PushSwitchBtnClk);
        model.switchName = name;
        // The state is stored unchecked, so a value other than 0 or 1 is sent as given.
        model.switchState = state;
        ARouter.getInstance().navigation(TrackerApi.class).track2Sensor(EventType.PushSwitchBtnClk.name(), GsonUtil.toJsonObject(model));
    }
}
