/*
 * Adds no members, so all of its behavior comes from BaseDataProvider.
 */
package com.cyvetec.pay.member.nameplate

import com.cyvetec.library.arch.base.BaseDataProvider

class NamePlateDataProvider : BaseDataProvider()
