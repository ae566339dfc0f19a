/*
 * Payment process type registered for the RMB pay type code.
 */
package com.cyvetec.pay.game.present

class H5GameRmbPayProcess : BaseH5PayProcess() {

}
