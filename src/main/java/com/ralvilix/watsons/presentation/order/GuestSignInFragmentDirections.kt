/*
 * Builds the navigation actions available from the guest sign-in screen. Two of them carry no
 * arguments: the move on to checkout and the move to sign-up. A third carries a non-null
 * SocialLogin to the social form dialog, stored under "social" as a Parcelable or, failing that,
 * as a Serializable. The rest pass straight through to the shared checkout actions in
 * NavCheckoutDirections.
 */
package com.ralvilix.watsons.presentation.order

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.account.social.model.SocialLogin
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.watsons.NavCheckoutDirections
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.account.ListDialogModel
import com.ralvilix.watsons.presentation.common.model.Error
import java.io.Serializable

class GuestSignInFragmentDirections private constructor() {
    /**
     * Unlike the fulfillment actions, the social argument is non-null, so the casts below are
     * non-nullable.
     */
    private data class ActionGuestCheckoutFragmentToSocialFormDialog2(
        val social: SocialLogin
    ) : NavDirections {
        override fun getActionId(): Int =
                R.id.action_guestCheckoutFragment_to_socialFormDialog2

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
                val result = Bundle()
                // If SocialLogin is neither Parcelable nor Serializable, calling getArguments
                // throws UnsupportedOperationException rather than sending an incomplete bundle.
                if (Parcelable::class.java.isAssignableFrom(SocialLogin::class.java)) {
                    result.putParcelable("social", this.social as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(SocialLogin::class.java)) {
                    result.putSerializable("social", this.social as Serializable)
                } else {
                    throw UnsupportedOperationException(SocialLogin::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object {
        /**
         * ActionOnlyNavDirections carries only the action id, so the destination gets an empty
         * argument bundle.
         */
        fun actionGuestFragmentToCheckout(): NavDirections =
                ActionOnlyNavDirections(R.id.action_guestFragment_to_checkout)

        fun actionGuestCheckoutFragmentToSocialFormDialog2(social: SocialLogin):
                NavDirections = ActionGuestCheckoutFragmentToSocialFormDialog2(social)

        fun actionSignInFragmentToSignUpFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_signInFragment_to_signUpFragment)

        fun actionOrderConfirmToMap(store: Store) = NavCheckoutDirections.actionOrderConfirmToMap(store)

        fun actionShowError(error: Error) = NavCheckoutDirections.actionShowError(error)

        fun actionListDialog(listDialogModel: ListDialogModel) = NavCheckoutDirections.actionListDialog(listDialogModel)

        fun actionOpenBrowser(staticLink: StaticLink) = NavCheckoutDirections.actionOpenBrowser(staticLink)
    }
}
