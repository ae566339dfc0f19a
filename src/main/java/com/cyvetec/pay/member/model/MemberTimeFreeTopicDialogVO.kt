/*
 * Plain mutable holder for a dialog's title, subtitle and button text.
 */
package com.cyvetec.pay.member.model

class MemberTimeFreeTopicDialogVO(
    var title: String? = null,
    var subtitle: String? = null,
    var buttonText: String? = null
)
