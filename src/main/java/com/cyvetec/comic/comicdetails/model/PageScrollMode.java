/*
 * Maps a reading mode between its numeric order/type pair, its enum constant and a small JSON
 * string. toString writes {"order":n, "type":m}, which of(String) reads back, so SlideLeft
 * round-trips as order 1, type 3. The int lookups search values() in declaration order and fall
 * back to Vertical when nothing matches.
 */
package com.cyvetec.comic.comicdetails.model;

import com.cyvetec.library.businessbase.util.LogUtil;

import org.json.JSONObject;

/**
 * 漫画阅读模式
 */


public enum PageScrollMode {

    None(-1),

    //纵向阅读
    Vertical(0),

    //滑动阅读(旧)
    @Deprecated
    Slide(1),

    //滑动阅读(右开)
    SlideRight(1, 2),

    //滑动阅读(左开)
    SlideLeft(1, 3);

    public int order;
    /**
     * Left at 0 by the one-argument constructor, so None, Vertical and Slide start with type 0.
     */
    public int type;

    PageScrollMode(int order) {
        this.order = order;
    }

    PageScrollMode(int order, int type) {
        this.order = order;
        this.type = type;
    }

    public static PageScrollMode of(int order) {
        // Returns the first constant with this order, so order 1 yields Slide, never SlideRight or
        // SlideLeft.
        PageScrollMode[] scrollModes = values();
        for (PageScrollMode scrollMode : scrollModes) {
            if (scrollMode.order == order) {
                return scrollMode;
            }
        }
        LogUtil.d("ComicData", "unKnow order =" + order);
        return Vertical;
    }

    public static PageScrollMode of(int order, int type) {
        PageScrollMode[] scrollModes = values();
        for (PageScrollMode scrollMode : scrollModes) {
            if (scrollMode.order == order && scrollMode.type == type) {
                return scrollMode;
            }
        }
        LogUtil.d("PageScrollMode", "unKnow order =" + order);
        return Vertical;
    }

    public static PageScrollMode of(String str) {
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jsonObj != null) {
            int order = jsonObj.optInt("order");
            int type = jsonObj.optInt("type");
            // A missing order reads as 0 and is treated as vertical. For order 0 the given type is
            // copied onto the shared Vertical constant, so every later reader of Vertical.type
            // sees it.
            boolean isVertical = (order == 0);
            PageScrollMode[] scrollModes = values();
            for (PageScrollMode scrollMode : scrollModes) {
                if (!isVertical && scrollMode.order == order && scrollMode.type == type) {
                    return scrollMode;
                } else if (isVertical && scrollMode.order == order) {
                    scrollMode.type = type;
                    return scrollMode;
                }
            }
            // A non-vertical pair with no exact match, such as order 1 with type 9, becomes
            // SlideRight. Null is returned only when the string cannot be parsed.
            return isVertical ? Vertical : SlideRight;
        }
        return null;
    }

    @Override
    public String toString() {
        return "{\"order\":" + order + ", \"type\":" + type + "}";
    }
}
