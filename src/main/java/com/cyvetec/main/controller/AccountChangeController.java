/*
 * Listens for account changes while the main activity lives. The listener is added in onCreate and
 * removed in onDestroy. On each change it runs the action hook, runs the added hook only for ADD,
 * and then refreshes the comment manager.
 */
package com.cyvetec.main.controller;

import android.os.Bundle;

import com.cyvetec.comic.comment.manager.CommentManager;
import com.cyvetec.library.account.api.KKAccountAction;
import com.cyvetec.library.account.api.KKAccountChangeListener;
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager;
import com.cyvetec.main.MainActivity;

class AccountChangeController extends AbstractFeatureController {
    AccountChangeController(MainActivity mainActivity, MainAccess mainAccess) {
        super(mainActivity, mainAccess);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountManager.addAccountListener(accountListener);
    }

    @Override
    public void onDestroy() {
        AccountManager.removeAccountListener(accountListener);
    }

    private void onAccountAction(KKAccountAction action) {
    }

    private void onAccountAdded() {
    }

    private final KKAccountChangeListener accountListener = new KKAccountChangeListener() {
        @Override
        public void onChange(KKAccountAction action) {
            onAccountAction(action);
            // Calling equals on the constant keeps this test false rather than throwing when
            // action is null.
            if (KKAccountAction.ADD.equals(action)) {
                onAccountAdded();
            }
            // Runs for every action, not only ADD, so comments are refreshed on login, logout or
            // any other change.
            CommentManager.Companion.getInstance().refresh();
        }
    };

}
