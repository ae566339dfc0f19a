package com.minotia

/**
 * Which business opened the media library; travels by name in RequestBaseParams.
 */
enum class MediaLibType {
    /**
     * Renaming a constant changes the name string passed in RequestBaseParams.
     */
    PIC_FOR_POST_NEW_H5,
    PIC_FOR_POST_REPLAY_PIC,
    PIC_FOR_CHARTSTORY_POST
}
