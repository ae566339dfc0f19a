package com.cyvetec.video.player.present

/**
 * A progress listener that also implements this receives progress in milliseconds instead of
 * seconds.
 */
interface PlayProgressMillsListener
