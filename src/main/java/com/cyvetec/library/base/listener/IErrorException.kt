/*
 * Declares the contract for an exception that exposes an integer error code.
 */
package com.cyvetec.library.base.listener

interface IErrorException{
    fun getErrorCode(): Int
}
