/*
 * Holds an API name, its response text and optional notes.
 */
package com.ralvilix.digital.core.model

data class ErrorLog(
    var api:String,
    var response:String,
    var notes:String = ""
)
