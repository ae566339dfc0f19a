/*
 * Pairs a card list with a nickname, time and type code; nickname and time have no defaults.
 */
package com.cyvetec.comic.rest.model.API.topic

data class CarouselItem(var cardList: MutableList<CardItem> = ArrayList<CardItem>(),
                        var nickname: String,
                        var time: Long,
                        var type: Int = 0)
