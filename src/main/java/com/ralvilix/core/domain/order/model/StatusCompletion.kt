/*
 * Gives a status a readable and writable, nullable date string.
 */
package com.ralvilix.core.domain.order.model

interface StatusCompletion {
    var date: String?
}
