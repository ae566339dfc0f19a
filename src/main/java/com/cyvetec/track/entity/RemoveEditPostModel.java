/*
 * Event model for a removed post draft, with public fields for the editor, text sizes and media
 * counts that callers assign directly.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class RemoveEditPostModel extends BaseModel {

    public String TriggerPage = "无";

    public String SourceName = "无"; // 入口

    public long EditorUID = 0;

    public String EditorUName = "无";

    public int TitleLength = 0;//"标题长度:number，投稿标题的字数"

    public int TextLength = 0;//"正文长度:number，投稿正文的字数"

    public int PicNumber = 0;//"图片数量:number，投稿投稿图片对应的数量"

    public int VideoNumber = 0;//"视频数量:number，投稿投稿视频对应的数量"

    /**
     * VideoSec and AudioSec hold milliseconds despite the Sec in their names, so a 3-second clip
     * is stored as 3000.
     */
    public long VideoSec = 0;//"视频时长:number，单位毫秒数"

    public int AudioNumber = 0;//"音频数量:number，投稿投稿音频对应的数量"

    public long AudioSec = 0;//"音频时长:number，单位毫秒数"

    public String RemovePostState = "无";

    public RemoveEditPostModel(EventType eventType) {
        super(eventType);
    }

    /**
     * Defers validity wholly to BaseModel.
     */
    @Override
    public boolean isValid() {
        return super.isValid();
    }

}
