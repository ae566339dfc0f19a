/*
 * Rewrites image URLs to ask for a quality variant chosen by where the image is shown, looking up
 * one parameter string per FROM location. The single instance is created lazily under a class
 * lock. URLs are returned unchanged when empty, when no parameters are loaded, or when the
 * location has no entry. Feed locations get the parameter appended to the end of the URL. Other
 * locations have the URL cut at the earliest recognized image suffix and that suffix rebuilt with
 * the parameter.
 */
package com.utils;

import android.text.TextUtils;
import android.util.Log;

import java.util.Map;

/**
 * 统一管理图片质量控制的功能.
 */

public class MediaImageQualityManager {
    private static MediaImageQualityManager instance;

    public static MediaImageQualityManager getInstance() {
        synchronized (MediaImageQualityManager.class) {
            if (instance == null) {
                instance = new MediaImageQualityManager();
            }
        }
        return instance;
    }


    /**
     * Maps each display location to the parameter text placed after '-' in the rewritten URL.
     */
    private Map<FROM, String> qualityParams;//所有参与管理的图片参数

    private MediaImageQualityManager() {
    }


    /**
     * 这里没有提供返回大图版本的方法.
     */
    public String getQualityUrl(FROM from, String url) {
        return buildQualityUrl(from, url, false);
    }


    private String buildQualityUrl(FROM from, String url, boolean large) {
        if (TextUtils.isEmpty(url) || qualityParams == null || qualityParams.containsKey(from) == false)
            return url;
        // Feed 图片直接在URL末尾拼接参数
        if (FROM.FEED_IMAGE_SINGLE.equals(from) || FROM.FEED_IMAGE_MANY.equals(from) || FROM.FEED_FULL_SCREEN.equals(from)) {
            return url + "-" + this.qualityParams.get(from);
        }

        int indexWebp = indexOfSuffix(url, ".webp");
        int indexJpg = indexOfSuffix(url, ".jpg");
        int indexJpeg = indexOfSuffix(url, ".jpeg");
        int indexPng = indexOfSuffix(url, ".png");
        int lastIndex = minOf(indexWebp, indexJpeg, indexJpg, indexPng);
        // 100000 is the sentinel from indexOfSuffix for "not found", so the URL has none of the
        // four suffixes.
        if (lastIndex <= 5 || lastIndex == 100000) {
            return url;//没有找到匹配的图片后缀
        }
        String urlObject = url.substring(0, lastIndex);
        String urlArgs;
        if (lastIndex == indexWebp) {
            urlArgs = ".webp-" + this.qualityParams.get(from);
        } else if (lastIndex == indexJpg) {
            urlArgs = ".jpg-" + this.qualityParams.get(from);
        } else if (lastIndex == indexPng) {
            urlArgs = ".png-" + this.qualityParams.get(from);
        } else if (lastIndex == indexJpeg) {
            urlArgs = ".jpeg-" + this.qualityParams.get(from);
        } else {
            Log.e("ImageQualityManager", "err image format of " + url);
            return url;
        }
        //大图在图片后缀后面再加.l
        return urlObject + urlArgs + (large ? ".l" : "");
    }

    /**
     * 找到含有子串的第一个字母下标 ,
     */
    private int indexOfSuffix(String text, String suf) {
        int i = text.indexOf(suf);
        // A match at index 5 or earlier counts as absent. The sentinel is larger than any real
        // index, so minOf ignores it.
        if (i <= 5)
            return 100000;//不大于5视为没有找到,返回一个很大的哨兵值.
        else
            return i;
    }

    /**
     * 获取最小的参数.
     */
    private int minOf(int... args) {
        // Expects at least one argument, because args[0] is read without a length check.
        int min = args[0];
        for (int i = 1; i < args.length; i++) {
            if (args[i] < min) {
                min = args[i];
            }
        }
        return min;
    }

    /**
     * 图片所在的位置.
     */
    public enum FROM {
        BANNER,//首页横幅
        POPULAR,//首页热门连载
        WEEK_RANK,//首页各类排行榜
        NEW_TOPIC,//首页,所有透出的主题帖
        RECOMMEND,//首页,官方推荐/同人推荐
        OFFICAL_EVENT,//官方事件
        COMIC_FLOAT_AD,//漫画阅读页的浮动广告
        SEARCH_CATEGORY, //搜索结果页面的TAB分类的封面
        COMIC_BRIEF_H5,//漫画简介页的所有图片
        PROFILE_AVATAR, //所有用户的头像，作者的头像
        TOPIC_BANNER,//用户帖子广场,上方的巨大BANNER图
        TOPIC_ITEM_BANNER,//用户帖子广场,下方列表的所有BANNER图
        COMIC_ITEM,//所有帖子内容的点选
        COMMENT_AVATAR,//所有评论项的用户头像
        AUTHOR_AVATAR,//搜索结果页面,作者的头像
        AUTHOR_TOPIC_ITEM,//我的作品,下面的作品列表的
        MSG_AVATAR,//我的消息,系消息的头像
        MSG_PIC,//我的消息.私信图片
        FEED_AVATAR,//社区Feed,中小封面
        /**
         * The three FEED_ values are the only locations handled by plain appending in
         * buildQualityUrl.
         */
        FEED_IMAGE_SINGLE,//社区Feed,单图大图预览
        FEED_IMAGE_MANY,//社区Feed,多图小图预览
        FEED_FULL_SCREEN,//社区Feed.不区分横屏,竖屏
        FULL_WIDTH_ADV,//满屏Banner
    }
}
