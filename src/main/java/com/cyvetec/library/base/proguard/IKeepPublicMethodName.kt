package com.cyvetec.library.base.proguard

/** Marks a class whose public method names are kept by the shrinker. */
interface IKeepPublicMethodName
