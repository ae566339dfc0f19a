/*
 * Declares an abstract constraint-layout base for pay buttons and adds no behavior itself.
 */
package com.cyvetec.pay.comic.layer.base.view

import android.content.Context

import org.jetbrains.kuaikan.anko.constraint.layout._ConstraintLayout

abstract class BaseBtnPayWithGoodId @JvmOverloads constructor(ctx: Context) : _ConstraintLayout(ctx)
