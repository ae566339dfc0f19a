package com.minotia.localvideo.struct_video.event

import com.cyvetec.library.base.proguard.IKeepClass

/**
 * Event confirming the video last tapped in the structured-video picker as the chosen one.
 */
class SelectdVideo : IKeepClass
