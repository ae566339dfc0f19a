/*
 * Groups followed comics under one key, with a type value and a list of Comic objects filled from
 * cached brief models. loadComics parses a comma-separated id string into the list, and
 * getComicIds writes the ids of comics whose info type is 0 back into such a string. Equality and
 * hashing use the key alone.
 */
package com.cyvetec.storage.db.sqlite.model;

import android.text.TextUtils;

import com.cyvetec.comic.rest.model.Comic;
import com.cyvetec.comment.ComicBriefModelManager;
import com.cyvetec.storage.db.sqlite.DataConverManager;
import com.cyvetec.util.FindBugsUtilsKt;

import java.util.ArrayList;
import java.util.List;

public class AttentionComicModel {
    private String key;//连载,其他
    private int type;//更新状态
    private List<Comic> comics = new ArrayList<>();//每一类关注

    @Override
    public boolean equals(Object o) {
        if (o instanceof AttentionComicModel) {
            AttentionComicModel model = (AttentionComicModel) o;
            // A null key never matches, so a model with no key is not equal even to itself.
            if (key != null && key.equals(model.key)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        return FindBugsUtilsKt.hash(key);
    }

    /**
     * 返回所有正常状态的漫画id，用，隔开
     *
     * @return
     */
    public String getComicIds() {
        StringBuilder builder = new StringBuilder();
        if (comics != null) {

            for (Comic comic : comics) {
                if (comic.getInfo_type() == 0) {
                    builder.append(comic.getId()).append(",");
                }
            }
            // This drops the trailing comma: comics 3 (type 0), 5 (type 1) and 8 (type 0) give
            // "3,8". An empty or fully filtered list gives an empty string.
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
        }
        return builder.toString();
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void loadComics(String ids) {
        if (!TextUtils.isEmpty(ids)) {
            String[] array = ids.split(",");
            for (String id : array) {
                // Empty tokens, as from "3,,8" or a trailing comma, are skipped; a non-numeric
                // token makes Long.valueOf throw.
                if (TextUtils.isEmpty(id)) continue;
                ComicBriefModel comicModel = ComicBriefModelManager
                        .getBriefModel(Long.valueOf(id), ComicBriefModel.CACHE_INDEX_ATTENTION, 2);
                Comic comic = new Comic();
                DataConverManager.fillComic(comicModel, comic);
                // Comics are appended to the existing list, so repeated calls add repeats.
                comics.add(comic);
            }
        }

    }
}
