/*
 * Holds a user who liked a post, as the server returns it. It is exposed through the list-user
 * interface by building a CMUser on demand. The like time is used as the row's time, and there is
 * no extra text.
 */
package com.cyvetec.community.bean.local;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.account.api.model.HeadCharm;
import com.cyvetec.library.net.model.BaseModel;

/**
 * 赞过用户
 */
public class PostLikeUser extends BaseModel implements IListPostUser {

    public long id;

    public String nickname; // 用户昵称

    public String avatar_url;

    public int user_role_mark; // 用户角色状态

    @SerializedName("vip_icon")
    public String vipIcon;

    @SerializedName("headCharm")
    public HeadCharm headCharm; // 头像属性

    @SerializedName("userRating")
    public int userRating;

    public String favTime;

    public boolean author; // 是否是作者

    public boolean daren; // 是否是达人

    public int vip_type; // VIP 等级

    public int followStatus; // 关注状态

    @Override
    public CMUser getUserModel() {
        // A new CMUser is built on every call, so edits to the result do not reach this object.
        // The role is 1 for author, otherwise 2 for daren, otherwise 0; author wins when both
        // flags are set.
        CMUser user = new CMUser();
        user.setId(this.id);
        user.setNickname(this.nickname);
        user.setAvatar_url(this.avatar_url);
        int userRole = 0;
        if (author) {
            userRole = 1;
        } else if (daren) {
            userRole = 2;
        }
        user.setUserRole(userRole);
        user.setUserRoleMask(user_role_mark);
        user.setVip(vip_type);
        user.setHeadCharm(headCharm);
        user.followStatus = followStatus;
        user.setUserRoleMask(user_role_mark);
        user.setVipIcon(this.vipIcon);
        user.setUserRating(userRating);
        return user;
    }

    @Override
    public String getTime() {
        return favTime;
    }

    @Override
    public String getExtra() {
        return null;
    }

}
