package com.cyvetec.library.base.proguard

/** Marks a type kept by the shrinker. */
interface IKeep
