/*
 * Default creator for header and footer rows: it treats the type value as a layout id, inflates
 * that layout into parent without attaching it, and wraps the view in a plain ViewHolder with no
 * binding of its own.
 */
package com.cyvetec.library.libraryrecycler.commonlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

final class DefaultHeaderFooterHolderCreator implements HeaderFooterHelper.HeaderFooterHolderCreator<RecyclerView.ViewHolder> {
    DefaultHeaderFooterHolderCreator() {
    }

    @Override
    public RecyclerView.ViewHolder createHolder(Context context, int headerType, ViewGroup parent) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(headerType, parent, false)) {
        };
    }
}
