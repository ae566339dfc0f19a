/*
 * Empty marker provider interface for shortcuts, with no members.
 */
package com.cyvetec.library.common.shortcut

import com.cyvetec.android.arouter.facade.template.IProvider

interface IShortCutProvider : IProvider {
}
