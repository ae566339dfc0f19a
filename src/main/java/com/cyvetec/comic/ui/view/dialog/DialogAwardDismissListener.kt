/*
 * Declares an empty interface, so implementing it requires no methods.
 */
package com.cyvetec.comic.ui.view.dialog

interface DialogAwardDismissListener {}
