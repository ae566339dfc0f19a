/*
 * Event carrying a VIP gifts response that may be null.
 */
package com.cyvetec.pay.comic.event

import com.cyvetec.comic.rest.model.API.UserVipGiftsResponse

class GiftResponseWhenAssignedEvent(var response: UserVipGiftsResponse?)
