/*
 * Carries a reader action, named by one of the Action constants, together with an optional payload
 * of any type and the Context it was raised from. Receivers switch on getAction() and read the
 * payload with getData(). Sender and receiver must agree on the payload's type for each action.
 */
package com.cyvetec.comic.infinitecomic.event;

import android.content.Context;

import com.cyvetec.library.businessbase.event.BaseEvent;

public class ActionEvent extends BaseEvent {

    // 读取事件的可扩展数据类
    private Object data;

    private Action action;

    public enum Action {
        SHOW_COMMENT_REPLY, // 显示评论回复
        SHOW_DANMU_INPUT, // 显示可输入的弹幕控制栏
        SHOW_DANMU_POST, // 显示弹幕发布页面
        SHOW_DANMU_AUTHORITY_DAILOG,// 显示弹幕权限设置页面
        SHOW_SETTINGS, // 显示设置页面
        FULL_SCREEN, // 全屏
        SHOW_DANMU_POS_EDIT, // 显示弹幕位置编辑页面
        LOAD_DANMU, // 加载弹幕数据
        NEXT_COMIC, // 下一话
        PREV_COMIC, // 上一话
        CURRENT_COMIC_END, // 当前漫画看完了
        SHOW_COMMENT_ONLY, // 仅显示评论
        READ_ALL_COMMENT, // 看完当前漫画的全部评论
        SKIP_HISTORY_POS, // 跳到上次看到的位置
        SHOW_CATALOGUE, // 显示目录页面
        RELOAD_COMIC, // 重新加载当前漫画数据
        CATALOG_COMIC, // 加载特定漫画数据
        CATALOG_COMIC_SKIP, // 加载特定漫画数据并跳转
        OPEN_COMIC_REWARD, // 显示漫画奖励页面
        SEEK_BAR_CHANGE, //进度条发生变化
        DANMU_BOARD_SHOW, // 弹幕区域展示
        HIDE_DANMU_BOARD, // 弹幕区域隐藏
        PREPARE_NEXT_COMIC, // 下一话准备
        AUTO_PAY_SUCCEED, // 漫画自动付费成功
        SKIP_TO_POSITION, // 跳转到特定位置
        AD_FULL_SCREEN_SHOW, //顶部广告已展示
        AD_BANNER_SHOW,
        HISTORY_RECORDER, // 添加历史记录
        AD_FULL_SCREEN_DISMISS, //顶部广告已消失
        TOP_AREAAD_INSERT, //顶部广告Item完成插入
        IMAGE_READ_CHANGE,
        AD_FULL_ANIMATION,
        DISMISS_POP_GUIDE,
        PREV_COMIC_WITH_AD,
        PREPARE_NEXT_COMIC_WITH_AD,
        ENDING_AD_VIEW,
    }

    /**
     * Shortcut for actions that carry no payload; getData() then returns null.
     */
    public ActionEvent(Action action, Context context) {
        this(action, context, null);
    }

    public ActionEvent(Action action, Context context, Object data) {
        this.action = action;
        this.data = data;
        setContext(context);
    }

    /**
     * Unchecked cast into whatever type the caller assigns to. Because of erasure, a wrong type
     * fails with ClassCastException at the caller's assignment, not inside this method.
     */
    @SuppressWarnings("unchecked")
    public <T> T getData() {
        return (T) data;
    }

    public Action getAction() {
        return action;
    }
}
