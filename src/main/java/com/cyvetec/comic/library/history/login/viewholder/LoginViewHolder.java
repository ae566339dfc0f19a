/*
 * RecyclerView holder whose item view is itself a LoginView. create inflates
 * history_layout_login_view into the parent, and the constructor casts the root view, so that
 * layout's root must be a LoginView.
 */
package com.cyvetec.comic.library.history.login.viewholder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.comic.library.comichistory.R;
import com.cyvetec.comic.library.history.login.view.LoginView;
import com.cyvetec.library.ui.holder.ViewHolderUtils;

public class LoginViewHolder extends RecyclerView.ViewHolder {
    public LoginView loginView;

    public LoginViewHolder(View itemView) {
        super(itemView);
        this.loginView = (LoginView) itemView;
    }

    public static LoginViewHolder create(ViewGroup parent) {
        View itemView = ViewHolderUtils.inflate(parent, R.layout.history_layout_login_view);
        return new LoginViewHolder(itemView);
    }
}
