/*
 * Payment process type registered for the KKB pay type code.
 */
package com.cyvetec.pay.game.present

class H5GameKKBPayProcess : BaseH5PayProcess() {

}
