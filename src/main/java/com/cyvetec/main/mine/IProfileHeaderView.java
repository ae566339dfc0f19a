package com.cyvetec.main.mine;

import com.cyvetec.library.account.api.model.User;

/**
 * Header of the profile tab, showing the signed-in user (or the signed-out state for null).
 */
public interface IProfileHeaderView {
    void setUser(User user);
}
