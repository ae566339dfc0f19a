/*
 * Holds an integer action type that starts at 0 and can only be changed inside the class.
 */
package com.cyvetec.ad.controller.biz

class SingleActionEvent() {
    var actionType: Int = 0
        private set
}
