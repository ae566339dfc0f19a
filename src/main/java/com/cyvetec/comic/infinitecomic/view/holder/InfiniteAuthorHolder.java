/*
 * Shows a comic's authors as a horizontal scrolling row inside one item of the infinite comic
 * list. The constructor attaches the adapter and a horizontal layout manager once. Each bind takes
 * a list from the item data and either hides the row or passes the list to the adapter and
 * refreshes it.
 */
package com.cyvetec.comic.infinitecomic.view.holder;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.client.library.comic.infinite.R2;
import com.cyvetec.comic.comicdetails.view.adapter.AuthorAdapter;
import com.cyvetec.comic.infinitecomic.callback.IInfiniteAdapterController;
import com.cyvetec.comic.infinitecomic.model.ViewItemData;
import com.cyvetec.library.account.api.model.User;
import com.cyvetec.library.businessbase.util.Utility;

import java.util.List;

public class InfiniteAuthorHolder extends BaseComicInfiniteHolder {

    @BindView(R2.id.recycle_view)
    RecyclerView recyclerView;
    /**
     * One adapter per holder, kept across binds; each non-empty bind gives it the new author list.
     */
    private AuthorAdapter adapter = new AuthorAdapter();

    public InfiniteAuthorHolder(View view, IInfiniteAdapterController adapterController) {
        super(view, adapterController);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(lm);
    }

    @Override
    protected void bindItemData(ViewItemData data) {
        // Only a List payload is handled, and the cast assumes it holds User elements. Any other
        // payload leaves the row as the previous bind left it.
        if (data.getData() instanceof List) {
            showAuthors((List<User>) data.getData());
        }
    }

    private void showAuthors(List<User> authors) {
        // An empty author list hides the whole row instead of leaving an empty strip.
        if (Utility.isEmpty(authors)) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setUsers(authors);
            adapter.notifyDataSetChanged();
        }
    }

    static final int layoutId = R.layout.item_infinite_author;
}
