/*
 * Describes a tab appearance change. Build it by chaining setters from create(); each setter
 * returns the same instance, so calls can be strung together before the event is posted. Unset
 * values read back as defaults: -1 for background and text colors, false for animated, 0 for
 * alpha. The icon color stays nullable. markReset and markForced only switch their flags on, and
 * no method turns them off again.
 */
package com.cyvetec.main.home.event

import com.cyvetec.library.businessbase.event.BaseEvent

class UpdateHomeTabBackgroundEvent : BaseEvent() {

    companion object {
        fun create(): UpdateHomeTabBackgroundEvent {
            return UpdateHomeTabBackgroundEvent()
        }
        
    }

    private var backgroundColor: Int? = null
    private var textColor: Int? = null
    private var iconColor: Int? = null
    private var alpha: Int = 0
    private var animated: Boolean? = null
    private var reset: Boolean = false
    private var forced: Boolean = false
    /**
     * A value of -1 means no tab index was given.
     */
    private var tabIndex: Int = -1

    fun setBackgroundColor(backgroundColor: Int?): UpdateHomeTabBackgroundEvent {
        this.backgroundColor = backgroundColor
        return this
    }
    
    fun setTextColor(textColor: Int?): UpdateHomeTabBackgroundEvent {
        this.textColor = textColor
        return this
    }

    fun setIconColor(iconColor: Int?): UpdateHomeTabBackgroundEvent {
        this.iconColor = iconColor
        return this
    }

    fun setAlpha(alpha: Int): UpdateHomeTabBackgroundEvent {
        this.alpha = alpha
        return this
    }

    fun setTabIndex(tabIndex: Int): UpdateHomeTabBackgroundEvent {
        this.tabIndex = tabIndex
        return this
    }

    fun setAnimated(animated: Boolean): UpdateHomeTabBackgroundEvent {
        this.animated = animated
        return this
    }

    fun getBackgroundColor(): Int = backgroundColor ?: -1
    
    fun getTextColor(): Int = textColor ?: -1

    fun getAlpha(): Int = alpha

    /**
     * Unlike the other color getters, this passes null through, so callers must handle an unset
     * icon color.
     */
    fun getIconColor(): Int? = iconColor

    fun getAnimated(): Boolean = animated ?: false

    fun getTabIndex(): Int = tabIndex

    fun isReset(): Boolean = reset
    fun markReset(): UpdateHomeTabBackgroundEvent {
        this.reset = true
        return this
    }

    /**
     * 强制变换
     */
    fun markForced(): UpdateHomeTabBackgroundEvent {
        this.forced = true
        return this
    }

    fun isForced(): Boolean{
        return this.forced
    }
}
