/*
 * Looks up the user avatar view and nickname view in the item layout and assigns them to an
 * InfiniteInnerAuthorHolder. unbind clears both fields. A missing view makes the lookup throw, and
 * unbinding twice throws IllegalStateException.
 */
package com.cyvetec.comic.infinitecomic.view.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.community.ui.view.UserView;
import com.cyvetec.pay.member.ui.view.KKUserNickView;

public class InfiniteInnerAuthorHolder_ViewBinding implements Unbinder {
    private InfiniteInnerAuthorHolder target;

    public InfiniteInnerAuthorHolder_ViewBinding(InfiniteInnerAuthorHolder target, View source) {
        this.target = target;

        target.userView = Utils.findRequiredViewAsType(source, R.id.user_layout, "field 'userView'", UserView.class);
        target.nickname = Utils.findRequiredViewAsType(source, R.id.author_nick_name, "field 'nickname'", KKUserNickView.class);
    }

    @Override
    public void unbind() {
        InfiniteInnerAuthorHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userView = null;
        target.nickname = null;
    }
}
