/*
 * Two kinds of ad load; AdLoadParam uses Refresh when none is given.
 */
package com.cyvetec.ad.param

enum class AdLoadType { Refresh, LoadMore }
