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

    interface SendCallback {
        void onResult(int code);
    }
}
