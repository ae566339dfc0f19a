package com.cyvetec.library.comment

/**
 * What the emitter sends: a post comment or a reply to one. [type] is the value kept in
 * [CommentEmitterParam.commentType].
 */
enum class EmitterPostReplyType(val type: Int) {
    /**
     * These ints are what commentType stores. Changing them changes the value stored and compared.
     */
    Post(1),
    PostReply(2)
}
