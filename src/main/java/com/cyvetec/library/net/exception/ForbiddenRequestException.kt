/*
 * An IOException subtype with no message or cause of its own.
 */
package com.cyvetec.library.net.exception

import java.io.IOException

class ForbiddenRequestException : IOException()
