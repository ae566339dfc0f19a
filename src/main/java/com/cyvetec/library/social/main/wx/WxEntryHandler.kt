/*
 * Declares WxEntryHandler, an IOutLaunchHandler carrying the OutLaunchHandler annotation, with no
 * body.
 */
package com.cyvetec.library.social.main.wx

import com.cyvetec.annotation.out_launch.OutLaunchHandler
import com.cyvetec.library.common.out_launch.IOutLaunchHandler

@OutLaunchHandler
class WxEntryHandler : IOutLaunchHandler
