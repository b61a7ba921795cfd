/*
 * IOException for a bad request; the no-arg form says Bad Request.
 */
package com.ralvilix.digital.core.domain.remote.exception

import java.io.IOException

class HTTPBadRequest(message: String) : IOException(message) {
    constructor() : this("Bad Request") {}
}
