/*
 * Author record that is persisted through an IDBService looked up from ARouter. Queries, saves and
 * deletes all go through that service. Each lookup or update selects rows with Utils.equal on
 * Author.columns[0], the author_id column, and passes the id as a string argument. When no
 * IDBService is registered, the query returns null and the write methods do nothing. A negative
 * authorId marks an unsaved model, and the save methods skip it.
 */
package com.cyvetec.library.account.api.model;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.library.base.proguard.IKeepWholeClass;
import com.cyvetec.library.common.db.IDBService;
import com.cyvetec.library.db.Utils;

public class AuthorModel implements IKeepWholeClass {
    /**
     * The default of -1 means "no id". A model built with the no-arg constructor is ignored by
     * both save methods until a non-negative id is set.
     */
    private long authorId = -1;
    private String avatarUrl;
    private String nickName;
    private String intro;
    private String weibo;
    private String works;
    private String grade;
    private String uintro;
    private int following;
    private int followers;


    public AuthorModel(){
    }

    public AuthorModel(long authorId) {
        this.authorId = authorId;
    }

    public long getAuthorId() {
        return authorId;
    }

    public void setAuthorId(long authorId) {
        this.authorId = authorId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getWeibo() {
        return weibo;
    }

    public void setWeibo(String weibo) {
        this.weibo = weibo;
    }

    public String getWorks() {
        return works;
    }

    public void setWorks(String works) {
        this.works = works;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getUintro() {
        return uintro;
    }

    public void setUintro(String uintro) {
        this.uintro = uintro;
    }

    public int getFollowing() {
        return following;
    }

    public void setFollowing(int following) {
        this.following = following;
    }

    public int getFollowers() {
        return followers;
    }

    public void setFollowers(int followers) {
        this.followers = followers;
    }

    /**
     * Returns null when the service is missing, and otherwise whatever dbService.query returns.
     * For example, authorId 7 gives the author_id selection with argument "7".
     */
    public static AuthorModel query(long authorId) {
        IDBService dbService = ARouter.getInstance().navigation(IDBService.class);
        if (dbService != null) {
            return dbService.query(
                    AuthorModel.class,
                    Utils.equal(com.cyvetec.library.account.api.db.Author.columns[0]),
                    new String[]{String.valueOf(authorId)});
        }
        return null;
    }

    public static void saveOrUpdateSync(final AuthorModel authorModel) {
        // A null model or negative id returns early, so no update with an invalid key is sent.
        if (authorModel == null || authorModel.getAuthorId() < 0) {
            return;
        }
        IDBService dbService = ARouter.getInstance().navigation(IDBService.class);
        if (dbService != null) {
            // The update is keyed on author_id, with the model's id converted to a string as the
            // only selection argument.
            dbService.update(authorModel, Utils.equal(com.cyvetec.library.account.api.db.Author.columns[0]), new String[]{String.valueOf(authorModel.getAuthorId())});
        }
    }

    /**
     * Uses the same guards and key as saveOrUpdateSync, but calls updateAsync with null as the
     * last argument.
     */
    public static void saveOrUpdateAsync(final AuthorModel authorModel) {
        if (authorModel == null || authorModel.getAuthorId() < 0) {
            return;
        }
        IDBService dbService = ARouter.getInstance().navigation(IDBService.class);
        if (dbService != null) {
            dbService.updateAsync(authorModel, Utils.equal(com.cyvetec.library.account.api.db.Author.columns[0]), new String[]{String.valueOf(authorModel.getAuthorId())}, null);
        }
    }

    public static void deleteAllAsync() {
        IDBService dbService = ARouter.getInstance().navigation(IDBService.class);
        if (dbService != null) {
            // Calls clearTable for the whole AuthorModel table. No selection is involved, and
            // nothing happens when the service is missing.
            dbService.clearTable(AuthorModel.class);
        }
    }


}
