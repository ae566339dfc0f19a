/*
 * Abstract base type shared by the KKB and RMB payment process classes.
 */
package com.cyvetec.pay.game.present

abstract class BaseH5PayProcess
