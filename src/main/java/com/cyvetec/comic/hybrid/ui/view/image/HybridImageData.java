/*
 * Holds one image result for a hybrid page and serializes it to a JSONObject whose snake_case keys
 * mirror the public fields. The mark methods set status to 1, 0 or 2, as listed on the field.
 */
package com.cyvetec.comic.hybrid.ui.view.image;

import com.cyvetec.library.businessbase.util.LogUtil;

import org.json.JSONObject;

/**
 * 混合页面图片数据对象
 *
 */
public class HybridImageData {
    public String key;
    public int status; //0 fail, 1 success, 2 pending
    public String imgType;
    public long imgSize;
    public String imgBase64;
    public String imgName;

    public void markSuccess() {
        this.status = 1;
    }

    public void markFailed() {
        this.status = 0;
    }

    public void markPending() {
        this.status = 2;
    }

    /**
     * Because the return sits in finally, the object is returned even after an exception, holding
     * only the keys put before it.
     */
    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            result.put("key", key);
            result.put("status", status);
            result.put("img_type", imgType);
            result.put("img_size", imgSize);
            result.put("img_base64", imgBase64);
            result.put("img_name", imgName);
        } catch (Exception e) {
            if (LogUtil.V) {
                e.printStackTrace();
            }
        } finally {
            return result;
        }
    }
}
