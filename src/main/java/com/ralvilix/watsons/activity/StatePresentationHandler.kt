/*
 * Flags a page sets when it shows progress or errors itself.
 */
package com.ralvilix.watsons.activity

interface StatePresentationHandler {
    val willHandleProgress: Boolean
    val willHandleError: Boolean
}
