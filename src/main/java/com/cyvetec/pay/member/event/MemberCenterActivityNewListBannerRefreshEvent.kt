/*
 * Marker event with no fields, so only its class carries meaning.
 */
package com.cyvetec.pay.member.event

class MemberCenterActivityNewListBannerRefreshEvent
