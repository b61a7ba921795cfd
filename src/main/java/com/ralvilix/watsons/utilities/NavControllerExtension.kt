/*
 * Sends each navigation request to the generated Safe Args action that belongs to whichever screen
 * the NavController is currently showing. Each extension reads currentDestination?.id and picks
 * that screen's Directions factory, which carries arguments such as addresses, orders or errors
 * inside the NavDirections it builds. The result is passed to navigate. When the current screen
 * has no branch, the when yields null and the call does nothing. openDescriptionDialog is the one
 * exception: it goes through navigateSafe, which checks first that the action resolves from here
 * and that its target is not already on screen.
 */
package com.ralvilix.watsons.utilities

import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavGraph
import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.domain.account.social.model.SocialLogin
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.account.ChangePasswordFragmentDirections
import com.ralvilix.watsons.presentation.account.ForgotPasswordDialogDirections
import com.ralvilix.watsons.presentation.account.ListDialogModel
import com.ralvilix.watsons.presentation.account.MyAccountFragmentDirections
import com.ralvilix.watsons.presentation.account.OrderDetailFragmentDirections
import com.ralvilix.watsons.presentation.account.ProfileDetailsFragmentDirections
import com.ralvilix.watsons.presentation.account.SignInFragmentDirections
import com.ralvilix.watsons.presentation.account.SignUpFragmentDirections
import com.ralvilix.watsons.presentation.account.address.AddressBookFragmentDirections
import com.ralvilix.watsons.presentation.account.address.AddressFormDialogDirections
import com.ralvilix.watsons.presentation.account.card.CardFormFragmentDirections
import com.ralvilix.watsons.presentation.common.model.Error
import com.ralvilix.watsons.presentation.home.FeedFragmentDirections
import com.ralvilix.watsons.presentation.order.BasketFragmentDirections
import com.ralvilix.watsons.presentation.order.CheckoutFragmentDirections
import com.ralvilix.watsons.presentation.order.FulfillmentFragmentDirections
import com.ralvilix.watsons.presentation.order.GuestSignInFragmentDirections
import com.ralvilix.watsons.presentation.order.GuestSignUpFragmentDirections
import com.ralvilix.watsons.presentation.order.OrderConfirmationFragmentDirections
import com.ralvilix.watsons.presentation.order.PayCardFormFragmentDirections
import com.ralvilix.watsons.presentation.order.SecureCardFragmentDirections
import com.ralvilix.watsons.presentation.shop.ShopFragmentDirections
import com.ralvilix.watsons.presentation.shop.product.details.ProductDetailFragmentDirections
import com.ralvilix.watsons.presentation.wishlist.WishlistFragmentDirections

/**
 * Only the exact path "/store-locator" opens the in-app store locator. Every other link, including
 * an empty one, goes to the browser action with the whole StaticLink. The call with no arguments
 * resolves to the private overload below, not the public one that takes a Store.
 */
fun NavController.onStaticLinkSelected(staticLink: StaticLink) {
    when (staticLink.link) {
        "/store-locator" -> openStoreLocator()
        else -> openBrowser(staticLink)
    }
}

/**
 * Only five screens define a browser action. From any other destination, or when
 * currentDestination is null, the link is dropped without notice.
 */
private fun NavController.openBrowser(staticLink: StaticLink) = when (currentDestination?.id) {
    R.id.myAccountFragment -> MyAccountFragmentDirections.actionOpenBrowser(staticLink)
    R.id.feedFragment -> FeedFragmentDirections.actionOpenBrowser(staticLink)
    R.id.signInFragment -> SignInFragmentDirections.actionOpenBrowser(staticLink)
    R.id.signUpFragment -> SignUpFragmentDirections.actionOpenBrowser(staticLink)
    R.id.guestSignUpFragment -> GuestSignUpFragmentDirections.actionOpenBrowser(staticLink)
    else -> null
}?.let(this::navigate)

/**
 * Only my account and sign in can reach the store locator. A "/store-locator" link tapped on feed
 * or sign up does nothing and does not fall back to the browser.
 */
private fun NavController.openStoreLocator() = when (currentDestination?.id) {
    R.id.myAccountFragment -> MyAccountFragmentDirections.actionMyAccountFragmentToStoreLocatorFragment()
    R.id.signInFragment -> SignInFragmentDirections.actionSignInFragmentToStoreLocatorFragment()
    else -> null
}?.let(this::navigate)


/**
 * The email may be null and is placed unchanged in the forgot-password dialog's arguments.
 */
fun NavController.onForgotPassword(email: String?) = when (currentDestination?.id) {
    R.id.signInFragment -> SignInFragmentDirections.actionSignInFragmentToForgotPasswordDialog(
        email
    )
    else -> null
}?.let(this::navigate)

/**
 * The same nullable address is forwarded from each of the four screens that can open the form.
 */
fun NavController.openAddressForm(address: Address?) = when (currentDestination?.id) {
    R.id.addressBookFragment -> AddressBookFragmentDirections.actionAddressBookFragmentToAddressFormFragment(
        address
    )
    R.id.cardFormFragment -> CardFormFragmentDirections.actionCardFormFragmentToAddressFormFragment(
        address
    )
    R.id.fulfillmentFragment -> FulfillmentFragmentDirections.actionFulfillmentFragmentToAddressFormFragment(
        address
    )
    R.id.payCardFormFragment -> PayCardFormFragmentDirections.actionPayCardFormFragmentToAddressFormFragment(
        address
    )
    else -> null
}?.let(this::navigate)


/**
 * From my account the sign-out action is used. From checkout the route goes to the guest checkout
 * screen instead.
 */
fun NavController.goToSignIn() = when (currentDestination?.id) {
    R.id.myAccountFragment -> MyAccountFragmentDirections.actionSignOut()
    R.id.checkout -> CheckoutFragmentDirections.actionCheckoutToCheckoutGuestFragment()
    else -> null
}?.let(this::navigate)

/**
 * Both actions share a name but come from different Directions classes, so each resolves to its
 * own action id in the graph.
 */
fun NavController.openSignUp() = when (currentDestination?.id) {
    R.id.signInFragment -> SignInFragmentDirections.actionSignInFragmentToSignUpFragment()
    R.id.guestSignInFragment -> GuestSignInFragmentDirections.actionSignInFragmentToSignUpFragment()
    else -> null
}?.let(this::navigate)

/**
 * The target depends on how the user entered. Regular sign in or sign up leads to my account,
 * while the guest variants return to checkout.
 */
fun NavController.onSignInSuccess() = when (currentDestination?.id) {
    R.id.signInFragment -> SignInFragmentDirections.actionSignInFragmentToMyAccountFragment()
    R.id.guestSignInFragment -> GuestSignInFragmentDirections.actionGuestFragmentToCheckout()
    R.id.signUpFragment -> SignUpFragmentDirections.actionSignUpToMyAccount()
    R.id.guestSignUpFragment -> GuestSignUpFragmentDirections.actionSignUpToCheckout()
    else -> null
}?.let(this::navigate)

/**
 * The order confirmation can be reached straight from checkout or after the secure card step, and
 * the same Order is passed either way.
 */
fun NavController.openOrderConfirmation(order: Order) = when (currentDestination?.id) {
    R.id.checkout -> CheckoutFragmentDirections.actionOrderConfirmationFragment(order)
    R.id.secureCardFragment -> SecureCardFragmentDirections.actionSecureCardFragmentToOrderConfirmation(
        order
    )
    else -> null
}?.let(this::navigate)

/**
 * The destination id addressFormFragment maps to AddressFormDialogDirections, so the id and the
 * class name differ. Both must stay in step with the navigation graph.
 */
fun NavController.openListDialog(listDialogModel: ListDialogModel) = when (currentDestination?.id) {
    R.id.addressFormFragment -> AddressFormDialogDirections.actionListDialog(listDialogModel)
    R.id.cardFormFragment -> CardFormFragmentDirections.actionListDialog(listDialogModel)
    R.id.fulfillmentFragment -> FulfillmentFragmentDirections.actionListDialog(listDialogModel)
    R.id.payCardFormFragment -> PayCardFormFragmentDirections.actionListDialog(listDialogModel)
    R.id.profileDetailsFragment -> ProfileDetailsFragmentDirections.actionListDialog(
        listDialogModel
    )
    R.id.productDetailFragment -> ProductDetailFragmentDirections.actionListDialog(listDialogModel)
    else -> null
}?.let(this::navigate)

/**
 * Errors can be shown from the sixteen destinations listed. Here too the bagFragment id pairs with
 * BasketFragmentDirections. An error raised on any other screen is discarded without being shown.
 */
fun NavController.openConfirmationDialog(error: Error) = when (currentDestination?.id) {
    R.id.addressFormFragment -> AddressFormDialogDirections.actionShowError(error)
    R.id.cardFormFragment -> CardFormFragmentDirections.actionShowError(error)
    R.id.payCardFormFragment -> PayCardFormFragmentDirections.actionShowError(error)
    R.id.signInFragment -> SignInFragmentDirections.actionShowError(error)
    R.id.signUpFragment -> SignUpFragmentDirections.actionShowError(error)
    R.id.guestSignInFragment -> GuestSignInFragmentDirections.actionShowError(error)
    R.id.checkout -> CheckoutFragmentDirections.actionShowError(error)
    R.id.productDetailFragment -> ProductDetailFragmentDirections.actionShowError(error)
    R.id.myAccountFragment -> MyAccountFragmentDirections.actionShowError(error)
    R.id.secureCardFragment -> SecureCardFragmentDirections.actionShowError(error)
    R.id.guestSignUpFragment -> GuestSignUpFragmentDirections.actionShowError(error)
    R.id.bagFragment -> BasketFragmentDirections.actionShowError(error)
    R.id.wishlistFragment -> WishlistFragmentDirections.actionShowError(error)
    R.id.fulfillmentFragment -> FulfillmentFragmentDirections.actionShowError(error)
    R.id.changePasswordFragment -> ChangePasswordFragmentDirections.actionShowError(error)
    R.id.forgotPasswordDialog -> ForgotPasswordDialogDirections.actionShowError(error)
    else -> null
}?.let(this::navigate)

/**
 * Social login forms open only from the two sign-in screens, and each passes the same SocialLogin
 * to its own action.
 */
fun NavController.openSocialLoginForm(socialLogin: SocialLogin) = when (currentDestination?.id) {
    R.id.signInFragment -> SignInFragmentDirections.actionSignInFragmentToSocialFormDialog(
        socialLogin
    )
    R.id.guestSignInFragment -> GuestSignInFragmentDirections.actionGuestCheckoutFragmentToSocialFormDialog2(
        socialLogin
    )
    else -> null
}?.let(this::navigate)

/**
 * This public overload takes a Store and opens the map from order detail or order confirmation.
 * Kotlin chooses between it and the private overload by the arguments given.
 */
fun NavController.openStoreLocator(store: Store) = when (currentDestination?.id) {

    R.id.orderDetailFragment -> OrderDetailFragmentDirections.actionOrderDetailToMap(store)
    R.id.orderConfirmation -> OrderConfirmationFragmentDirections.actionOrderConfirmToMap(store)

    else -> null
}?.let(this::navigate)

/**
 * Uses navigateSafe instead of navigate. Besides the product-detail check, the action must then
 * resolve from the current destination and its target must differ from the current one.
 */
fun NavController.openDescriptionDialog(title: String, description: String) =
    when (currentDestination?.id) {
        R.id.productDetailFragment -> ProductDetailFragmentDirections.actionProductDetailFragmentToDescriptionDialog(
            title, description
        )
        else -> null
    }?.let(this::navigateSafe)


/**
 * Only title is required. The feed branch passes the first four values by position and the rest by
 * name, so subCategories and categoryFullString are silently dropped when the call comes from
 * feed.
 */
fun NavController.openPLP(
    title: String,
    categoryId: String? = null,
    brandId: String? = null,
    searchTerm: String? = null,
    subCategories: Array<Category>? = null,
    categoryName: String? = null,
    categoryLevel: String? = null,
    categoryFullString: String? = null
) = when (currentDestination?.id) {
    R.id.feedFragment -> FeedFragmentDirections.actionFeedToPLP(
        title, categoryId, brandId, searchTerm,
        categoryName = categoryName,
        categoryLevel = categoryLevel
    )
    // The shop action receives searchTerm in the fourth position and the full category string in
    // the sixth position.
    R.id.shopFragment -> ShopFragmentDirections.actionProductListingFragment(
        title, categoryId, brandId, searchTerm, subCategories, categoryFullString, categoryName, categoryLevel
    )
    else -> null
}?.let(this::navigate)

/**
 * The stock count becomes the quantity selector's argument and is passed without any check of its
 * range.
 */
fun NavController.openProductQuantity(stock: Int) = when (currentDestination?.id) {
    R.id.productDetailFragment -> ProductDetailFragmentDirections.actionPdpToQuantitySelector(stock)
    else -> null
}?.let(this::navigate)

/**
 * Kotlin allows productId to be named while skuId stays positional, because the named argument
 * sits in its own position.
 */
fun NavController.openProductAvailability(productId: String, skuId: String) =
    when (currentDestination?.id) {
        R.id.productDetailFragment -> ProductDetailFragmentDirections.actionProductDetailFragmentToProductInStoreFragment(
            productId = productId, skuId
        )
        else -> null
    }?.let(this::navigate)


// Navigates only if the action exists here and its target (or a nested graph's start) isn't already shown
fun NavController.navigateSafe(directions: NavDirections) {
    // getAction searches the current destination and its parent graphs. With no current
    // destination, the root graph is searched. An unknown action returns early, since
    // NavController.navigate would throw IllegalArgumentException for it.
    val action = (currentDestination ?: graph)
        .getAction(directions.actionId) ?: return
    // This id may name a single screen or a nested graph, so it is resolved on the next step
    // before being compared.
    val destinationId = action.destinationId
    // When the target is a nested NavGraph, the screen that would appear is its start destination,
    // so that id is compared instead. For example, if an action targets a graph whose start is
    // screen X while X is shown, nothing happens. If findNode returns null, the raw destinationId
    // is used.
    graph.findNode(destinationId).let { destination ->
        if(destination is NavGraph) destination.startDestination
        else destinationId
    }
        .takeIf { it != currentDestination?.id }
        ?.let { navigate(directions) }
}
