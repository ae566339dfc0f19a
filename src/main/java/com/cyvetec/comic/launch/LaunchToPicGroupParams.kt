package com.cyvetec.comic.launch

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Shared-element transition into a post's picture group: the entry index, each image's transition
 * name and serialized scale type (index-aligned), and the entry image's big url.
 */
@Parcelize
class LaunchToPicGroupParams(
    val position: Int,
    val transitionNames: ArrayList<String>,
    val scaleTypes: ArrayList<String>,
    val sharedImageUrl: String?
) : Parcelable
