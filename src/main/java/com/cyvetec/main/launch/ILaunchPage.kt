/*
 * Contract for a launch page that LaunchPageManager asks to display itself.
 */
package com.cyvetec.main.launch

interface ILaunchPage {

    fun showPage()

}
