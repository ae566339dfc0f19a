/*
 * Fragment showing an author list in an ObservableRecyclerView laid out from author_info_fragment,
 * with its views filled through ButterKnife @BindView fields. onCreateView lets the base class
 * create the view, then installs a vertical LinearLayoutManager, an AuthorAdapter and the scroll
 * callbacks.
 */
package com.cyvetec.comic.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.dordero.asia.fareast.R;
import com.cyvetec.comic.ui.adapter.AuthorAdapter;
import com.cyvetec.github.observeable.ObservableRecyclerView;
import com.cyvetec.github.observeable.ObservableScrollViewCallbacks;
import com.cyvetec.library.businessbase.ui.ButterKnifeFragment;

public class AuthorInfoFragment extends ButterKnifeFragment {

    @BindView(com.luck.picture.lib.R.id.recycler_view)
    ObservableRecyclerView mRecyclerView;
    @BindView(R.id.recycler_empty)
    TextView mEmptyTextView;
    @BindView(R.id.empty_view)
    ImageView mEmptyImageView;
    private AuthorAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * This must be set before onCreateView, since initRecyclerView hands its current value to the
     * recycler view once; a later assignment does not reach the list.
     */
    public ObservableScrollViewCallbacks scrollViewCallbacks;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initRecyclerView();
        return view;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.author_info_fragment;
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        adapter = new AuthorAdapter(getActivity());
        // A fixed size lets the recycler view skip a relayout of itself when the adapter contents
        // change.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setScrollViewCallbacks(scrollViewCallbacks);
    }
}
