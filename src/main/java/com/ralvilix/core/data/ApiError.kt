package com.ralvilix.core.data

/**
 * Business error carried by a response envelope: the server's error code and its first message.
 */
data class ApiError(
    val errorCode: String,
    val errorMessage: String
)
