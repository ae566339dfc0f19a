/*
 * Presenter contract for comic details, with only lifecycle observation.
 */
package com.cyvetec.comic.comicdetails.presenter

import androidx.lifecycle.LifecycleObserver

interface IComicPresenter: LifecycleObserver {

}
