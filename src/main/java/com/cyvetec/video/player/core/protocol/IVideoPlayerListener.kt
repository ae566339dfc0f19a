/*
 * Empty marker interface for player listeners that extends IKeep.
 */
package com.cyvetec.video.player.core.protocol

import com.cyvetec.library.base.proguard.IKeep

interface IVideoPlayerListener: IKeep {
}
