/*
 * Empty marker interface; implementers must provide no members.
 */
package com.cyvetec.pay.comic.api

interface IComicLayer
