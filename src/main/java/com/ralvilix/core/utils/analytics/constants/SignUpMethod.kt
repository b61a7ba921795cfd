/*
 * Sign-up method labels; source retention keeps the annotation out of compiled classes.
 */
package com.ralvilix.core.utils.analytics.constants

@Retention(AnnotationRetention.SOURCE)
annotation class SignUpMethod {
    companion object {
        const val EMAIL = "Email"
        const val FACEBOOK = "Facebook"
        const val GOOGLE = "Google"
    }
}
