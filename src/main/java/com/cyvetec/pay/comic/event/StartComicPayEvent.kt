/*
 * Event that wraps a single started flag given at construction.
 */
package com.cyvetec.pay.comic.event

class StartComicPayEvent(private var started: Boolean)
