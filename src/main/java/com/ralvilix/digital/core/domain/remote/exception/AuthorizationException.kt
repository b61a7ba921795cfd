/*
 * IOException signalling an authorization failure, carrying the given message.
 */
package com.ralvilix.digital.core.domain.remote.exception

import java.io.IOException

class AuthorizationException(message: String) : IOException(message)
