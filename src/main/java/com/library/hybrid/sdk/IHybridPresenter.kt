package com.library.hybrid.sdk

/**
 * Base of the presenters a hybrid page registers; handlers get them injected by their class
 * through [HybridPresenter] fields.
 */
abstract class IHybridPresenter
