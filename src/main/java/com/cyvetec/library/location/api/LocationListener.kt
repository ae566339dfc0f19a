/*
 * Empty interface; it only types the listener that LocationConfig stores.
 */
package com.cyvetec.library.location.api

interface LocationListener {

}
