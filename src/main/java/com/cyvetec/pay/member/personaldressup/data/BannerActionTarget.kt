/*
 * Concrete subclass of AbstractNavActionModel that adds no members of its own.
 */
package com.cyvetec.pay.member.personaldressup.data

import com.cyvetec.navigation.model.AbstractNavActionModel

class BannerActionTarget : AbstractNavActionModel()
