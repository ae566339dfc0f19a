/*
 * Marker type for the language presenter; it declares no members.
 */
package com.cyvetec.library.libabroadcomponentaccount.libapi.language

interface ILanguagePresent {

}
