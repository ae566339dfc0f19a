/*
 * Records a click on a button in the traffic-free popup, with the button name and a selection
 * flag.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 免流量提示窗口中的按钮点击
 */
public class FlowPopupClkModel extends BaseModel {


    public String ButtonName="无";

    /**
     * Primitive, so it reads as false when not set.
     */
    public boolean IfSelected;


    /**
     * Values for ButtonName: close the popup, go traffic-free, or continue playing. ButtonName
     * otherwise stays at the 无 placeholder.
     */
    public static final String BUTTON_NAME_CLOSE="关闭弹窗";
    public static final String BUTTON_NAME_FREEFLOW="我要免流量";
    public static final String BUTTON_NAME_PLAY_CONTINUE="继续播放";

    public FlowPopupClkModel(EventType eventType) {
        super(eventType);
    }
}
