package com.minotia.sortpost.act

/**
 * The sort page opened with transition options on devices without activity transitions; the
 * manifest gives it an opaque theme.
 */
class NormalSortPicActivity : SortPicActivity()
