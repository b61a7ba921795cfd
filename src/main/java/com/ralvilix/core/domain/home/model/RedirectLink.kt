/*
 * Describes where an asset leads: target page type, link and string parameters.
 */
package com.ralvilix.core.domain.home.model

data class RedirectLink(
    val title: String,
    val type: RedirectPage,
    val link: String,
    val params: Map<String, String>,
    val internalExternalType: String? = null
)
