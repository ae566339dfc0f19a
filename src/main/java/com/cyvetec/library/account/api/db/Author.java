/*
 * Column names of the author table. columns[0], author_id, is the key that AuthorModel uses.
 */
package com.cyvetec.library.account.api.db;

public interface Author {
    String[] columns = new String[]{
            "author_id", "avatar_url", "nickname",
            "intro", "weibo", "works", "grade",
            "u_intro", "following", "follower_count"
    };
}
