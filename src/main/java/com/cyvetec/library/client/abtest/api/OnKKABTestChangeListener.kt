/*
 * Empty marker interface with no callbacks; IAbTest registers and unregisters instances of it.
 */
package com.cyvetec.library.client.abtest.api

interface OnKKABTestChangeListener
