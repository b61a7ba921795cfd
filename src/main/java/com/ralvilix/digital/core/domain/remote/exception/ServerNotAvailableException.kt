/*
 * IOException signalling the server is unavailable; the message may be null.
 */
package com.ralvilix.digital.core.domain.remote.exception

import java.io.IOException

class ServerNotAvailableException(message: String?) : IOException(message)
