/*
 * Defines a guest sign-up screen that reuses SignUpFragment unchanged.
 */
package com.ralvilix.watsons.presentation.order

import com.ralvilix.watsons.presentation.account.SignUpFragment

class GuestSignUpFragment : SignUpFragment() {
}
