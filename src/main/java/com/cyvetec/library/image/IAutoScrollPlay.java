/*
 * Implemented by items in auto-scrolling video playback that must identify themselves by a tag.
 */
package com.cyvetec.library.image;

public interface IAutoScrollPlay {
    /**
     * 获取视频滚动播放使用的Tag
     */
    String videoScrollTag();
}
