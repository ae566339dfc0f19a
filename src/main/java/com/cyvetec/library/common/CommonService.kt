/*
 * Empty marker service interface extending IProvider, with no methods.
 */
package com.cyvetec.library.common

import com.cyvetec.android.arouter.facade.template.IProvider

interface CommonService : IProvider
