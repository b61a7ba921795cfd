/*
 * Builds the navigation actions that leave the payment method screen. One action carries a card,
 * which may be null, to the pay card form. The other four only hand off to NavCheckoutDirections,
 * so their action ids and argument bundles come from there. The private constructor means callers
 * reach these only through the companion functions.
 */
package com.ralvilix.watsons.presentation.order

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.watsons.NavCheckoutDirections
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.account.ListDialogModel
import com.ralvilix.watsons.presentation.common.model.Error
import java.io.Serializable

public class PaymentMethodFragmentDirections private constructor() {
  /**
   * A data class, so two instances holding equal cards compare equal.
   */
  private data class ActionPaymentMethodFragmentToPayCardFormFragment(
    public val card: Card?
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_paymentMethodFragment_to_payCardFormFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override fun getArguments(): Bundle {
        val result = Bundle()
        // Card is checked as Parcelable first, so a Card that implements both interfaces is stored
        // as a Parcelable under "card".
        if (Parcelable::class.java.isAssignableFrom(Card::class.java)) {
          // A null card still goes into the bundle, as a null value under "card".
          result.putParcelable("card", this.card as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Card::class.java)) {
          result.putSerializable("card", this.card as Serializable?)
        } else {
          throw UnsupportedOperationException(Card::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  public companion object {
    /**
     * This is the only action built here; the other functions below return NavCheckoutDirections
     * actions unchanged.
     */
    public fun actionPaymentMethodFragmentToPayCardFormFragment(card: Card?): NavDirections =
        ActionPaymentMethodFragmentToPayCardFormFragment(card)

    public fun actionOrderConfirmToMap(store: Store): NavDirections =
        NavCheckoutDirections.actionOrderConfirmToMap(store)

    public fun actionShowError(error: Error): NavDirections =
        NavCheckoutDirections.actionShowError(error)

    public fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
        NavCheckoutDirections.actionListDialog(listDialogModel)

    public fun actionOpenBrowser(staticLink: StaticLink): NavDirections =
        NavCheckoutDirections.actionOpenBrowser(staticLink)
  }
}
