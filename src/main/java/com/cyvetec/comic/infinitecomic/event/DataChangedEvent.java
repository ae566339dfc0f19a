/*
 * Announces that one piece of reader state has a new value. The state is named by a Type constant,
 * and the value travels as an untyped payload along with its Context. Receivers switch on the type
 * and pull the payload with getData(), casting to the type the sender pairs with that constant.
 * UpdateDataEvent reuses the same Type constants.
 */
package com.cyvetec.comic.infinitecomic.event;

import android.content.Context;

import com.cyvetec.library.businessbase.event.BaseEvent;

public class DataChangedEvent extends BaseEvent {
    private Object data;
    /**
     * Public as well as exposed through getType(); both read this same field.
     */
    public Type type;

    public DataChangedEvent(Type type, Context context, Object data) {
        this.type = type;
        this.data = data;
        setContext(context);
    }

    public Type getType() {
        return type;
    }

    /**
     * Unchecked cast resolved at the caller's assignment; a mismatched type throws
     * ClassCastException there.
     */
    @SuppressWarnings("unchecked")
    public <T> T getData() {
        return (T) data;
    }

    /**
     * Prints the payload through its own toString(), and a null payload prints as "null".
     */
    @Override
    public String toString() {
        return "DataChangedEvent{" +
                "eventType=" + type +
                ", data=" + data +
                '}';
    }

    public enum Type {
        READ_PROGRESS_INFO, // 阅读进度
        CURRENT_COMIC, // 当前漫画实体
        SCROLL_INFO, // 当前阅读位置
        VISIBLE_ITEMS, // 当前可见项目
        DANMU_SWITCHER, // 弹幕开关
        DANMU_SUPPORTED, // 弹幕是否可用
        DANMU_PLAY_STATE, // 弹幕播放状态
        DANMU_COMIC_AUTO_PLAY, // 漫画自动播放弹幕开关
        DANMU_POST_AUTO_PLAY, // 漫画自动发布弹幕开关
        DANMU_ANTI_BLOCKING,
        PAGE_MODE,
        TOPIC_HISTORY_INIT,
        SKIP_POS,
        HAS_ADV,
        FULL_SCREEN_MODE,
        COMIC_DETAIL_ADDED,
        COMIC_IMAGE_FIRST_DISPLAY,
        CURRENT_POSITION,
        BIND_POSITION,
        PRE_COMIC, // 上一话
        NEXT_COMIC, // 下一话
        AUTO_PAY_SUCCEED, // 自动购买成功
        READ_COMIC_RATE,
        SHOW_BOTTOM_BAR,
        SHOW_COMIC_FIRST_OPEN,
        SEEK_BAR_DRAGGING,
        IMAGE_LOAD_SUCCESS,
        IMAGE_LOAD_FAILED,
        AUTO_READ_INSERT_AD,
        AUTO_READ_DATA_EMPTY
    }
    /**
     * Separate from Type; this event stores no ShowType value itself.
     */
    public enum ShowType{
        SHOW_AI_ANIM, // 显示AI过渡动画
        HIDE_AI_ANIM, // 隐藏AI过渡动画
        SHOW_AI_TOAST  // 显示AI提示toast
    }
}
