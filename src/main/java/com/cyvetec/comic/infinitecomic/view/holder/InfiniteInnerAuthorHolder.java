/*
 * Shows one author row inside the author list of an infinite comic item. bindUser fills the avatar
 * view and nickname badge, and tapping the avatar opens that user's personal page. The user for a
 * click comes from AuthorAdapter by the holder's current adapter position, not from the last bound
 * user.
 */
package com.cyvetec.comic.infinitecomic.view.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.client.library.comic.infinite.R2;
import com.cyvetec.comic.comicdetails.view.adapter.AuthorAdapter;
import com.cyvetec.community.ui.view.UserView;
import com.cyvetec.library.account.api.model.User;
import com.cyvetec.modularization.provider.IKKNavService;
import com.cyvetec.navigation.LaunchPersonalParam;
import com.cyvetec.pay.member.ui.view.KKUserNickView;
import com.cyvetec.pay.member.user.UserMemberIconShowEntry;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

public class InfiniteInnerAuthorHolder extends RecyclerView.ViewHolder {
    @BindView(R2.id.user_layout)
    UserView userView;
    @BindView(R2.id.author_nick_name)
    KKUserNickView nickname;

    public InfiniteInnerAuthorHolder(View itemView, AuthorAdapter adapter) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // The tracking calls onViewClickBefore and onViewClickAfter wrap the navigation.
        userView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isClickAllowed returns true, the handler stops here with no tracking or
                // navigation.
                if (TeenageAspect.isClickAllowed(v)) {
                    return;
                }
                TrackAspect.onViewClickBefore(v);
                // Navigation is skipped when the adapter returns null or the nav service is not
                // registered; the after-click tracking still runs.
                User user = adapter.getUser(getAdapterPosition());
                if (user != null) {
                    IKKNavService service = ARouter.getInstance().navigation(IKKNavService.class);
                    if (service != null) {
                        service.openPersonalPage(v.getContext(),
                                LaunchPersonalParam.create(v.getContext())
                                        .setUser(user)
                                        .setUserName("ComicPage"));
                    }
                }
                TrackAspect.onViewClickAfter(v);
            }
        });
    }

    /**
     * A null user leaves the views showing what they held before, which matters when the holder is
     * recycled.
     */
    public void bindUser(User user) {
        if (user == null) {
            return;
        }
        userView.bindUser(user);
        userView.updateVisibility(true);
        UserMemberIconShowEntry.Companion.create().bindUser(user).setSubtitle("ComicPage").applyToView(nickname);
    }
}
