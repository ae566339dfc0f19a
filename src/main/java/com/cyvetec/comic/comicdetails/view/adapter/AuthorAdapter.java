/*
 * Supplies a list of User objects to a RecyclerView: each row is inflated from the infinite-comic
 * author item layout and handed to InfiniteInnerAuthorHolder together with this adapter, and the
 * holder binds the user at that position. setUsers only replaces the list reference and does not
 * notify the RecyclerView, so callers must trigger their own refresh.
 */
package com.cyvetec.comic.comicdetails.view.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.comic.infinitecomic.view.holder.InfiniteInnerAuthorHolder;
import com.cyvetec.library.account.api.model.User;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.ui.holder.ViewHolderUtils;

import java.util.Collection;
import java.util.List;

public class AuthorAdapter extends RecyclerView.Adapter {
    private List<User> users;
    private boolean enabled = true;

    public void setUsers(List<User> users) {
        this.users = users;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InfiniteInnerAuthorHolder(ViewHolderUtils.inflate(parent, R.layout.listitem_infinite_comic_author), this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((InfiniteInnerAuthorHolder) holder).bindUser(users.get(position));
    }

    @Override
    public int getItemCount() {
        // Reports zero without calling size() whenever Utility.isEmpty treats the list as empty.
        return Utility.isEmpty((Collection) users) ? 0 : users.size();
    }

    public User getUser(int position) {
        // Looks the user up through Utility.getOrNull, while onBindViewHolder calls users.get
        // directly.
        return Utility.getOrNull(users, position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever the list order changes.
        return position;
    }

}
