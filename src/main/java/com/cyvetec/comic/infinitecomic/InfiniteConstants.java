/*
 * Holds two arrays of six loading tips. ComicUtil.pickRandomTips draws two of them from TIPS_ALT
 * when alternative tips are asked for, and from TIPS_DEFAULT otherwise.
 */
package com.cyvetec.comic.infinitecomic;

/**
 * 漫画阅读常量
 *
 */
public interface InfiniteConstants {
    String[] TIPS_DEFAULT = new String[] {
            "AI机器人正在放大文字",
            "AI机器人正在识别格子",
            "稍等一下，马上生成啦",
            "AI条漫格子更大，文字更清楚",
            "正在为您生成AI条漫",
            "再次点我可以关闭哦"
    };

    String[] TIPS_ALT = new String[] {
            "再次点我可以开启哦",
            "机器人还在学习中",
            "真的要回到页漫模式吗",
            "正在关闭AI条漫模式",
            "期待你再次使用AI条漫哦",
            "AI条漫能力还在学习中"
    };
}
