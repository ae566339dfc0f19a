/*
 * Exposes a backend's base URL; DomainConfig entries implement it.
 */
package com.cyvetec.comic.network

interface IDomainConfig {
    val baseUrl : String
}
