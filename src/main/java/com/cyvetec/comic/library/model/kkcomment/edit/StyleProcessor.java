package com.cyvetec.comic.library.model.kkcomment.edit;

public interface StyleProcessor {
    /**
     * process click send button
     * @param data 评论的数据
     * @param extra 额外信息
     * @param callback 回调
     */
    void process(InputData data, Object extra,SendCallback callback);

    /**
     * 处理键盘事件
     * @return 是否事件已经被消费
     */
    boolean handleKeyEvent(IEditComment editComment, int keyCode);

    void onStateChanged(boolean keepInput,Object mExtra);

    /**
     * Prepares the content before it is sent, e.g. with the style's image preprocessors; nothing
     * by default.
     */
    default void process(boolean preview, Object preprocessors) {
    }

    /**
     * @return true to keep the current style instead of switching to styleId; never by default
     */
    default boolean interceptStyleSwitch(IEditComment editComment, int styleId) {
        return false;
    }

    interface SendCallback {
        void onResult(int code);
    }
}
