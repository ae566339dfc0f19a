package com.cyvetec.comic.business.contribution.rec.model

/**
 * New vote counts of a target after a successful vote, sent with InteractiveActionEvent.
 */
data class InteractiveResModel(
    val targetId: Long,
    val voteCount: Long,
    val voteUserCount: Int
)
