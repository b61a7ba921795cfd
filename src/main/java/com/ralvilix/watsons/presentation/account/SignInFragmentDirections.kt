/*
 * Builds the NavDirections values for every route out of the sign-in screen. Three routes carry no
 * arguments and use ActionOnlyNavDirections. The forgot-password and social-form routes wrap their
 * argument in private direction classes, which put it into a Bundle only when getArguments is
 * called. The last four helpers delegate to NavAccountDirections, just as the profile details
 * directions do.
 */
package com.ralvilix.watsons.presentation.account

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.ralvilix.core.domain.account.social.model.SocialLogin
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.watsons.NavAccountDirections
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.common.model.Error

import java.io.Serializable

class SignInFragmentDirections private constructor() {
  companion object {
    /**
     * ActionOnlyNavDirections supplies only the action id and an empty arguments bundle, so these
     * three destinations receive no input.
     */
    fun actionSignInFragmentToMyAccountFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_signInFragment_to_myAccountFragment)

    fun actionSignInFragmentToSignUpFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_signInFragment_to_signUpFragment)

    fun actionSignInFragmentToStoreLocatorFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_signInFragment_to_storeLocatorFragment)

    /**
     * email may be null, and that null is passed into the bundle unchanged.
     */
    fun actionSignInFragmentToForgotPasswordDialog(email: String?): NavDirections =
        ActionSignInFragmentToForgotPasswordDialog(email)

    /**
     * No type check happens here, so an unsupported SocialLogin type fails only later, when
     * getArguments runs.
     */
    fun actionSignInFragmentToSocialFormDialog(social: SocialLogin): NavDirections =
        ActionSignInFragmentToSocialFormDialog(social)

    public fun actionOrderDetailToMap(store: Store): NavDirections =
        NavAccountDirections.actionOrderDetailToMap(store)

    public fun actionShowError(error: Error): NavDirections = NavAccountDirections.actionShowError(error)

    public fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
        NavAccountDirections.actionListDialog(listDialogModel)

    public fun actionOpenBrowser(staticLink: StaticLink): NavDirections =
        NavAccountDirections.actionOpenBrowser(staticLink)

    private data class ActionSignInFragmentToForgotPasswordDialog(
      val email: String?
    ) : NavDirections {
      override fun getActionId(): Int = R.id.action_signInFragment_to_forgotPasswordDialog

      override fun getArguments(): Bundle {
          val result = Bundle()
          // putString accepts null, so the dialog must handle a missing email under the "email"
          // key.
          result.putString("email", this.email)
          return result
        }
    }

    private data class ActionSignInFragmentToSocialFormDialog(
      val social: SocialLogin
    ) : NavDirections {
      override fun getActionId(): Int = R.id.action_signInFragment_to_socialFormDialog

      override fun getArguments(): Bundle {
          val result = Bundle()
          // The type is checked at runtime with reflection. If SocialLogin implements both
          // interfaces, the Parcelable branch wins because it is tested first.
          if (Parcelable::class.java.isAssignableFrom(SocialLogin::class.java)) {
            result.putParcelable("social", this.social as Parcelable)
          } else if (Serializable::class.java.isAssignableFrom(SocialLogin::class.java)) {
            result.putSerializable("social", this.social as Serializable)
          } else {
            // This is reached only when SocialLogin implements neither Parcelable nor
            // Serializable. Navigation then fails with this exception instead of sending an
            // argument the Bundle cannot store.
            throw UnsupportedOperationException(SocialLogin::class.java.name +
                " must implement Parcelable or Serializable or must be an Enum.")
          }
          return result
        }
    }
  }
}
