package com.ralvilix.watsons.presentation.order

import com.ralvilix.watsons.presentation.account.SignInFragment

/**
 * Sign-in during checkout: the sign-in screen without its static links; on success it continues to
 * checkout.
 */
class GuestSignInFragment : SignInFragment(hideStaticLinks = true)
