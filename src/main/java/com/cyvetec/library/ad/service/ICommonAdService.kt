/*
 * Router provider interface that declares no methods of its own.
 */
package com.cyvetec.library.ad.service

import com.cyvetec.android.arouter.facade.template.IProvider

interface ICommonAdService : IProvider
