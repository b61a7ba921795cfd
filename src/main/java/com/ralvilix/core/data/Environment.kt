package com.ralvilix.core.data

/**
 * Server environment the API services are built against.
 */
interface Environment {
    /**
     * Read only when the client is built for a Koin container; a changed value needs a new
     * container.
     */
    val baseUrl: String
}
