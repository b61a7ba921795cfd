/*
 * Pairs each session kind with a fixed string value.
 */
package com.ralvilix.core.data.auth

enum class SessionType(val value: String) {
    GUEST("Anonymous"),
    USER("Password"),
    GOOGLE("Google"),
    FACEBOOK("Facebook")
}
