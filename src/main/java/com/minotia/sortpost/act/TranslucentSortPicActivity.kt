package com.minotia.sortpost.act

/**
 * The sort page opened with a shared-element transition; the manifest gives it a translucent
 * theme so the transition shows the page below.
 */
class TranslucentSortPicActivity : SortPicActivity()
