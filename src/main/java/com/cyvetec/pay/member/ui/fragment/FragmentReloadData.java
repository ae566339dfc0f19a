/*
 * Contract for fragments whose content can be asked to load again.
 */
package com.cyvetec.pay.member.ui.fragment;

public interface FragmentReloadData {
    void reload();
}
