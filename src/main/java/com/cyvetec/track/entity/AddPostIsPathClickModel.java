/*
 * Sends one "AddPostIsPathClick" event through the routed TrackerApi, with the button name as its
 * only property. This class does not extend BaseModel: the static method builds an instance, fills
 * ButtonName, and sends the instance as a JSON object. The string constants are button labels for
 * the gallery, editing, preview, cover and crop steps of post creation.
 */
package com.cyvetec.track.entity;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.library.base.utils.GsonUtil;
import com.cyvetec.library.tracker.api.TrackerApi;

public class AddPostIsPathClickModel{
    /**
     * Sent under the JSON key "ButtonName"; it is empty until trackAddPostPathClick sets it.
     */
    @SerializedName("ButtonName")
    public String  ButtonName = "";

    public AddPostIsPathClickModel(){
    }

    public static void trackAddPostPathClick(String buttonName){
        TrackerApi trackerApi = ARouter.getInstance().navigation(TrackerApi.class);
        // When no TrackerApi is routed, nothing is built and the event is dropped without error.
        if (trackerApi != null) {
            AddPostIsPathClickModel model = new AddPostIsPathClickModel();
            model.ButtonName = buttonName;
            // The payload is {"ButtonName": buttonName}; a null buttonName is stored as given.
            trackerApi.track2Sensor("AddPostIsPathClick", GsonUtil.toJsonObject(model));
        }
    }



    /**
     * Each string is the button name that gets recorded, so changing its text changes the reported
     * value; some lines declare several constants in one statement.
     */
    public static final String GALLERY_IMAGE_PREVIEW = "相册页图片预览", GALLERY_SELECT_IMAGE = "相册页选择图片", GALLERY_SELECT_VIDEO = "相册页选择视频", GALLERY_NEXT = "相册页图片下一步", GALLERY_BACK = "相册页图片返回", GALLERY_VIDEO_BACK = "相册页视频返回", MUSICLISTBACK = "本地音乐列表返回";
    public static final String UGC_PIC_GROUP = "图集相册页选择“发布图集”", UGC_PIC_VIDEO = "图集相册页面选择“生成视频”";
    public static final String EDIT_PIC_GROUP_CLICK_IMAGE = "编辑页图集点击图片", EDIT_VIDEO_CLICK_PREVIEW = "编辑页视频点击视频";
    public static final String EDIT_PIC_GROUP_CLICK_ADD = "编辑页图集点击点击加号", EDIT_VIDEO_CLICK_ADD = "编辑页视频点击加号";
    public static final String EDIT_PIC_GROUP_CANCEL_EXIT = "编辑页图集退出取消", EDIT_LONG_IMAGE_CANCEL_EXIT = "编辑页长图退出取消",EDIT_VIDEO_EXIT_CANCEL = "编辑页视频退出取消";
    public static final String EDIT_PIC_GROUP_EXIT = "编辑页图集直接退出", EDIT_LONG_IMAGE_EXIT = "编辑页长图直接退出", EDIT_VIDEO_EXIT = "编辑页视频直接退出";
    public static final String EDIT_PIC_GROUP_SAVE_DRAFT = "编辑页图集保存草稿", EDIT_LONG_IMAGE_SAVE_DRAFT = "编辑页长图保存草稿", EDIT_VIDEO_SAVE_DRAFT = "编辑页视频保存草稿";
    public static final String EDIT_PIC_GROUP_X = "编辑页图集X", EDIT_VIDEO_X = "编辑页视频X";
    public static final String LONGPIC_TO_PREVIEW = "编辑页长图点击图片";
    public static final String PREVIEW_PIC_GROUP_BACK = "预览页图集返回", PREVIEW_LONG_IMAGE_BACK = "预览页长图返回";
    public static final String PREVIEW_VIDEO_NEXT = "相册页视频下一步";
    public static final String GROUP_CHOOEDED_ENABLE = "图集相册页置灰长图";
    public static final String PREVIEW_PIC_GROUP_NEXT = "预览页图集下一步", PREVIEW_LONG_IMAGE_NEXT = "预览页长图下一步", UGC_VIDEO_EDITOR_NEXT = "视频编辑页点击“下一步”";
    /**
     * These labels cover the long-image cover flow: changing the cover, swapping the template
     * image, quick selection, the height tip and cancelling.
     */
    public static final String LONGPIC_CHANGE_COVER = "长图编辑页更换封面按钮", LONGPIC_COVER_TO_COVER = "封面模板页换图按钮", LONGPIC_COVER_QUICK = "封面模板页点击图片进入快速框选", LONGPIC_SIZE_TIPS = "长图相册页提示高度不够", LONGPIC_COVER_CANCEL = "封面模板页取消";
    public static final String GROUP_COVER_LONGPIC = "图集相册页转为长图模式";
    /**
     * These labels cover crop actions for picture groups: scaling, dragging, the two size presets,
     * preview and selection.
     */
    public static final String GROUP_CROP_SCALE = "缩放图片", GROUP_CROP_DRAG = "拖动图片裁剪", GROUP_CROP_BIG = "最大尺寸", GROUP_CROP_BETTER = "最佳尺寸", GROUP_CROP_PREVIEW = "点击预览图片", GROUP_CROP_CHOOSED = "点击勾选图片", GROUP_CROP_UNABLE_CHOOSE = "勾选不可选图片";
    public static final String GROUP_CROP_NEED_CROP = "勾选需要裁剪的图片", GROUP_CROP_EXPANDED = "展开预览区", GROUP_CROP_COLLAPSED = "上滑收起预览区";
    /**
     * These labels cover the album buttons and the next step for long text posts.
     */
    public static final String NORMAL_ADD_PIC = "长文图片相册按钮", NORMAL_ADD_VIDEO = "长文视频相册按钮", NORMAL_VIDEO_NEXT = "长文视频相册页下一步";


}
