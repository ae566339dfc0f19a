/*
 * Holds a single-value enum naming a view holder type.
 */
package com.cyvetec.comic.lib.message.adapter;

public class ViewHolderManager {

    public enum ViewHolderType {

        ObtainLike
    }


}
