package com.cyvetec.comic.rest.model.API;

import com.cyvetec.community.bean.local.CMUser;
import com.cyvetec.library.account.api.model.HeadCharm;
import com.cyvetec.library.net.model.BaseModel;

import java.util.List;

public class SearchResultUserResponse extends BaseModel{
    public int since;
    public List<SearchUser> hit;

    public static class SearchUser {
        public long id;
        public String avatar_url;
        public int fans_count;
        public String nickname;
        public int vip_type;
        public int post_count;
        public int follow_status;
        public String u_intro;
        public String intro;
        public int user_role;
        public int user_role_mark;
        public HeadCharm headCharm;
        public String vip_icon;
        public Boolean living;

    }

    public static CMUser transToCMUser(SearchUser user) {
        if (user == null) {
            return null;
        }
        CMUser cmUser = new CMUser();
        cmUser.setAvatar_url(user.avatar_url);
        cmUser.setFollowers(user.fans_count);
        cmUser.setId(user.id);
        cmUser.setNickname(user.nickname);
        cmUser.setVip(user.vip_type);
        cmUser.postCount = user.post_count;
        cmUser.followStatus = user.follow_status;
        cmUser.setUintro(user.u_intro);
        cmUser.setIntro(user.intro);
        cmUser.setUserRole(user.user_role);
        cmUser.setUserRoleMask(user.user_role_mark);
        cmUser.setHeadCharm(user.headCharm);
        cmUser.setVipIcon(user.vip_icon);
        return cmUser;
    }


}
