/*
 * Marker type for the language module; it declares no members.
 */
package com.cyvetec.library.libabroadcomponentaccount.libapi.language

interface ILanguageModule {

}
