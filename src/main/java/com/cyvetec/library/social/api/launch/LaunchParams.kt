/*
 * Open, empty base type for the Params bound of AbsLaunchAction.
 */
package com.cyvetec.library.social.api.launch

open class LaunchParams {
}
