/*
 * A pager adapter over a fixed list of fragments. Page n returns fragments[n], and the page count
 * is the size of the list.
 */
package com.cyvetec.user.bookshelf.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.cyvetec.library.businessbase.ui.AbstractKKFragmentPagerAdapter

class BookShelfFragmentAdapter(fm: FragmentManager, fragmentMap: List<Fragment>) : AbstractKKFragmentPagerAdapter(fm) {

    private val fragments = fragmentMap

    override fun getFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getFragmentCount(): Int {
        return fragments.size
    }
}
