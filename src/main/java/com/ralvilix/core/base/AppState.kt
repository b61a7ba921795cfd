/*
 * Screen states; each constant's error is one value shared app-wide.
 */
package com.ralvilix.core.base

enum class AppState {
    SUCCESS,
    PROGRESS,
    ERROR,
    EMPTY,
    NO_NETWORK;

    var error: UiError? = null
}
