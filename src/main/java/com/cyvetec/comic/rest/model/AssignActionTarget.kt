package com.cyvetec.comic.rest.model

/**
 * Where a member gift leads once it is assigned, passed on as it came.
 */
class AssignActionTarget
