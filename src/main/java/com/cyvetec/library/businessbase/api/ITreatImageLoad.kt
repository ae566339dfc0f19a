/*
 * An IProvider subtype that declares no members of its own.
 */
package com.cyvetec.library.businessbase.api

import com.cyvetec.android.arouter.facade.template.IProvider

public interface ITreatImageLoad : IProvider
