/*
 * Contract exposing a single Boolean, isFullSpan, for callers to read from implementers.
 */
package com.cyvetec.librarybase.viewinterface

interface IsFullSpan {

    val isFullSpan: Boolean
}
