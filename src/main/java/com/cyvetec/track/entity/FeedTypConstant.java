/*
 * Holds fixed Chinese labels that name feed content types, as shared string constants with no
 * behavior. Each value is a literal, so editing one changes it for every place that references
 * that constant.
 */
package com.cyvetec.track.entity;

/**
 * All four long-text values (长文, 长文60s下, 长文60s上, 长文无视频) start with the FEEDTYPE_LONG_TEXT string,
 * so a prefix test on that constant would match each of them.
 */
public class FeedTypConstant {
    //视频配音
    public static final String FEEDTYPE_VIDEO_SOUND = "配音";

    //长文短视频
    public static final String FEEDTYPE_LONG_TEXT_SHORT_VIDEO = "长文60s下";

    //长文长视频
    public static final String FEEDTYPE_LONG_TEXT_LONG_VIDEO = "长文60s上";

    //合成视频
    public static final String FEEDTYPE_PIC_COMPILE_VIDEO = "合成视频";

    //长图
    public static final String FEEDTYPE_LONG_PIC = "长图";

    //图集
    public static final String FEEDTYPE_PIC_GROUP = "图集";

    //结构化视频
    public static final String FEEDTYPE_STRUCTURE_VIDEO = "结构化视频";

    //视频漫剧集
    public static final String FEEDTYPE_COMIC_VIDEO = "视频漫剧集";

    //对话小说
    public static final String FEEDTYPE_CHART_STORY = "对话小说";

    //保存原图
    public static final String FEEDTYPE_PIC_SAVE = "保存原图";

    //视频配音保存到相册
    public static final String FEEDTYPE_VIDEOSOUND_SAVE = "保存到相册";

    //无视频长文
    public static final String FEEDTYPE_LONG_TEXT_NO_VIDEO = "长文无视频";

    //长文
    public static final String FEEDTYPE_LONG_TEXT = "长文";
}
