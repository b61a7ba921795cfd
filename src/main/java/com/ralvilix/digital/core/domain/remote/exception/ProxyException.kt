/*
 * IOException signalling a proxy failure; the message may be null.
 */
package com.ralvilix.digital.core.domain.remote.exception

import java.io.IOException

class ProxyException(message: String?) : IOException(message)
