/*
 * Marker interface with no members, used as the key that identifies a view holder type.
 */
package com.cyvetec.library.libraryrecycler.commonlist

interface IKKViewHolderType
