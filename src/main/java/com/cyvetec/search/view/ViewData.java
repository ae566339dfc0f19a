/*
 * Wraps one piece of search-result data with an integer view type and the navigation node name it
 * is shown under. The static lookup turns a type into a readable category label. The node name can
 * be given in the constructor or copied from a model later.
 */
package com.cyvetec.search.view;

import com.cyvetec.comic.rest.model.API.SearchBaseModel;

public class ViewData<T> {

    public int type;

    public T data;

    //导航节点名称
    public String nodeName;

    public ViewData (int type){
        this.type = type;
    }

    /**
     * A null model leaves the current node name unchanged.
     */
    public void updateNodeName(SearchBaseModel model){
        if (model != null){
            this.nodeName = model.getNodeName();
        }
    }

    public ViewData(int type, String nodeName, T data){
        this.type = type;
        this.data = data;
        this.nodeName = nodeName;
    }

    // readable name of a view type, null for unknown types
    public static String getCategoryName(int categoryId) {
        // Ids 12 and any value not listed here fall through to null.
        switch (categoryId){
            case 1:
                return "泛搜索相关漫画";
            case 2:
                return "大v用户";
            case 3:
                return "普通用户";
            case 4:
                return "游戏";
            case 5:
                return "相关帖子";
            case 6:
                return "精品IP头部大卡片";
            case 9:
                return "大V卡片";
            case 7:
                return "大话题卡片";
            case 1105:
                return "帖子tab";
            case 13:
                return "无作品特型";
            case 1102:
                return "猜你喜欢";
            case 8:
                return "精搜索普通IP";
            case 10:
                return "漫画分类";
            case 11:
                return "无漫画提示";
            default:
                return null;
        }
    }
}
