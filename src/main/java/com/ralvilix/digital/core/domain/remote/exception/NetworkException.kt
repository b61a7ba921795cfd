/*
 * IOException wrapping a network failure, keeping its message and cause.
 */
package com.ralvilix.digital.core.domain.remote.exception

import java.io.IOException

class NetworkException(throwable: Throwable) : IOException(throwable.message, throwable)
