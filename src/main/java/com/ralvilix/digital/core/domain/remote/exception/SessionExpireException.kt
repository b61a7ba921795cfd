/*
 * IOException for an expired session; the no-arg form reports a missing bearer token.
 */
package com.ralvilix.digital.core.domain.remote.exception

import java.io.IOException

class SessionExpireException(message: String) : IOException(message) {
    constructor() : this("Bearer token can not be null")
}
