package com.cyvetec.library.base.proguard

/** Marks a class whose name and fields are kept by the shrinker. */
interface IKeepClass
