/*
 * IOException for a response without content; the message may be null.
 */
package com.ralvilix.digital.core.domain.remote.exception

import java.io.IOException

class NoContentException(message: String?) : IOException(message)
