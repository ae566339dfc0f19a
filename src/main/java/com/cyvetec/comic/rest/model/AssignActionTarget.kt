package com.cyvetec.comic.rest.model

import com.cyvetec.library.navaction.model.ParcelableNavActionModel

/**
 * Where a member gift leads once it is assigned, passed on as it came.
 */
class AssignActionTarget : ParcelableNavActionModel()
