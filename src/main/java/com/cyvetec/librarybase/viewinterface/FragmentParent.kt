/*
 * Contract for exposing an optional Fragment; implementers may return null, so callers must check
 * before use.
 */
package com.cyvetec.librarybase.viewinterface

import androidx.fragment.app.Fragment

interface FragmentParent {

    val fragment: Fragment?
}
