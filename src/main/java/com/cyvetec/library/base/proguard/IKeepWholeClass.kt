package com.cyvetec.library.base.proguard

/** Marks a class whose members are all kept by the shrinker. */
interface IKeepWholeClass
