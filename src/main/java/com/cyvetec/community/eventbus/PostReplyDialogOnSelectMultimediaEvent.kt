package com.cyvetec.community.eventbus

/**
 * Posted when a post reply with media has been handed to the network.
 */
class PostReplyDialogOnSelectMultimediaEvent
