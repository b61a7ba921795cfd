@file:JvmName("SignInFragmentKt")

package com.ralvilix.watsons.presentation.account

/**
 * Logging tag for the sign-in screen, kept in a file-level constant so it is not tied to a
 * fragment instance.
 */
private const val TAG: String = "SignInFragment"
