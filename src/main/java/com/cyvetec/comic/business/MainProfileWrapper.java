/*
 * Passes a user, or null to clear it, to an optional profile header view; with no view,
 * updateHeader does nothing.
 */
package com.cyvetec.comic.business;

import com.cyvetec.library.account.api.model.User;
import com.cyvetec.main.mine.IProfileHeaderView;

public class MainProfileWrapper {
    IProfileHeaderView headerView;
    public MainProfileWrapper(IProfileHeaderView headerView) {
        this.headerView =headerView;
    }

    public void updateHeader(User user) {
        if(headerView!=null) {
            headerView.setUser(user);
        }
    }




}
