/*
 * IOException for missing data; the no-arg form says No data found.
 */
package com.ralvilix.digital.core.domain.remote.exception

import java.io.IOException

class HTTPNotFoundException(message: String) : IOException(message) {
    constructor() : this("No data found") {}
}
