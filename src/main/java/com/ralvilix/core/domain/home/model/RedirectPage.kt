/*
 * Lists the page kinds a RedirectLink can point to.
 */
package com.ralvilix.core.domain.home.model

enum class RedirectPage {
    EXTERNAL,
    PLP,
    LOYALTY,
    PDP,
    SIGN_UP
}
