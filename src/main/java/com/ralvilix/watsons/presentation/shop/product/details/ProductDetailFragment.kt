/*
 * Shows one product's detail page and lets the user change quantity, add it to the bag, toggle the
 * wishlist and browse related dialogs. The product passed in the navigation arguments is shown in
 * the header and title at once. When full details arrive from ProductsViewModel, they are stored
 * in currentProduct and the footer, header, variants and delivery views are bound again. The
 * wishlist menu item follows both the product's own flag and the wishlist LiveData. A quantity
 * chosen in another destination comes back as a fragment result, is kept in selectedQuantity and
 * is sent with addToBag.
 */
package com.ralvilix.watsons.presentation.shop.product.details

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ralvilix.core.domain.product.model.ColorVariant
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.product.model.ProductDetail
import com.ralvilix.core.domain.product.model.ProductDetails
import com.ralvilix.core.domain.product.model.Section
import com.ralvilix.core.utils.SingleClick
import com.ralvilix.core.utils.gone
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.common.components.CustomSnackbar
import com.ralvilix.watsons.presentation.common.components.FragmentWithAppBar
import com.ralvilix.watsons.presentation.common.components.InfoView
import com.ralvilix.watsons.presentation.config.viewmodel.ConfigViewModel
import com.ralvilix.watsons.presentation.order.viewmodel.BasketViewModel
import com.ralvilix.watsons.presentation.shop.product.components.ProductHeaderView
import com.ralvilix.watsons.presentation.shop.product.details.components.ColorVariantsView
import com.ralvilix.watsons.presentation.shop.product.details.components.DeliveryOptionsView
import com.ralvilix.watsons.presentation.shop.product.details.components.ProductAvailabilityFooter
import com.ralvilix.watsons.presentation.shop.viewmodel.ProductsViewModel
import com.ralvilix.watsons.presentation.wishlist.viewmodel.WishlistViewModel
import com.ralvilix.watsons.utilities.navigateSafe
import com.ralvilix.watsons.utilities.openDescriptionDialog
import com.ralvilix.watsons.utilities.openProductAvailability
import com.ralvilix.watsons.utilities.openProductQuantity
import com.google.android.material.snackbar.Snackbar
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Acts as the action listener for the availability footer and the product header, so their buttons
 * call addToBag, changeQuantity, notifyMe and onShareItemSelected here.
 */
class ProductDetailFragment: FragmentWithAppBar(R.layout.fragment_product_detail),
    ProductAvailabilityFooter.Action, ProductHeaderView.Action {

    private val productsViewModel: ProductsViewModel by viewModel()
    private val basketViewModel: BasketViewModel by viewModel()
    private val wishlistViewModel: WishlistViewModel by viewModel()
    private val configViewModel: ConfigViewModel by viewModel()
    private val args: ProductDetailFragmentArgs by navArgs()

    /**
     * Starts at 1 and is replaced only by a quantity result; it is reapplied to the footer on
     * every rebind, so a variant switch keeps the chosen quantity.
     */
    private var selectedQuantity = 1
    /**
     * Set by each emission of the product details; every handler that reads it depends on at least
     * one emission having arrived.
     */
    private lateinit var currentProduct: Product
    /**
     * Null until the menu is inflated, so the ?. updates before that have no effect.
     */
    private var wishlistMenuItem: MenuItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is never called and the wishlist item never exists.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.pdp_menu, menu)
        wishlistMenuItem = menu.findItem(R.id.menu_item_wishlist)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_item_wishlist -> {
                // Before details have loaded, the click does nothing but is still consumed; after
                // that, the checked state decides whether the item is removed or added.
                if (::currentProduct.isInitialized) {
                    if (item.isChecked) wishlistViewModel.removeFromWishlist(currentProduct)
                    else wishlistViewModel.addToWishlist(currentProduct)
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        enableBackButton(true)
        // Temporary title from the arguments; updateProductDetails replaces it with the loaded
        // name.
        setAppBarTitle(args.product.productName)
        subscribeData()

        // Binds the argument product first so the header is filled before the details request
        // returns.
        requireView().findViewById<ProductHeaderView>(R.id.productHeaderView).create {
            setupActionListner(this@ProductDetailFragment)
            bindData(args.product)
        }

        // The picker's result arrives under "quantity-request" with the value under
        // "quantity-result"; getInt gives 0 if that key is missing. For example, picking 3 sets
        // selectedQuantity to 3, the footer shows 3, and the next addToBag sends 3.
        parentFragmentManager.setFragmentResultListener("quantity-request", this) { requestKey, bundle ->
            if (requestKey == "quantity-request") {
                val result = bundle.getInt("quantity-result")
                selectedQuantity = result
                requireView().findViewById<ProductAvailabilityFooter>(R.id.footerView).setQuantity(result)
            }
        }

        appAnalyticsLogger.productView(args.product)
    }

    private fun subscribeData() {
        subscribeProduct(args.product.productId)

        // The click handler is attached again on each configuration emission; it reads the latest
        // configuration value when clicked, not the value captured here.
        configViewModel.configuration.observe(viewLifecycleOwner) {
            requireView().findViewById<View>(R.id.liReturns).setOnClickListener(object : SingleClick() {
                override fun singleClick(v: View) {
                    openReturnAndRefunds()
                }
            })
        }
    }

    private fun subscribeProduct(productId: String) {
        // Each call starts a new observation for the given id, which is how a variant switch loads
        // another product into the same screen.
        productsViewModel.getProductDetails(productId).observe(viewLifecycleOwner) {
            currentProduct = it

            // isInWishlist is nullable; comparing with true treats null as not in the wishlist.
            val isInWishlist = it.isInWishlist == true
            wishlistMenuItem?.isChecked = isInWishlist
            setWishlistIcon(isInWishlist)

            // The wishlist observer compares against currentProduct.productId, so it is registered
            // only after currentProduct has been set.
            subscribeWishlist()
            updateProductDetails()
        }
    }

    private fun subscribeWishlist() {
        wishlistViewModel.wishlist.observe(viewLifecycleOwner) { wishlist ->
            val inWishlist = wishlist.products.firstOrNull { it.productId == currentProduct.productId }

            // Checked means the current product id was found in the wishlist; the icon is chosen
            // from that same flag.
            wishlistMenuItem?.apply {
                isChecked = inWishlist != null
                setWishlistIcon(isChecked)
            }
        }
    }

    private fun setWishlistIcon(inWishlist: Boolean) {
        // Picks the selected drawable when the product is in the wishlist and the outline drawable
        // otherwise.
        if (inWishlist) wishlistMenuItem?.icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_wishlist_selected)
        else wishlistMenuItem?.icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_wishlist_24)
    }

    private fun updateProductDetails() = with(currentProduct) {
        with(requireView().findViewById<ProductAvailabilityFooter>(R.id.footerView)) {
            // The footer's state comes from getStock(), and the quantity is reapplied because a
            // rebind would otherwise lose the chosen value.
            updateState(getStock())
            setQuantity(selectedQuantity)
            actionListener = this@ProductDetailFragment
        }

        setAppBarTitle(productName)

        requireView().findViewById<ProductHeaderView>(R.id.productHeaderView).create {
            setupActionListner(this@ProductDetailFragment)
            bindData(currentProduct)
        }

        // A null or empty variant list hides the variant view.
        if (colorVariants?.isNotEmpty() == true) {
            requireView().findViewById<ColorVariantsView>(R.id.colorVariantsView).bindData(
                callback = ::onVariantSelected,
                variantList = currentProduct.colorVariants
            )
        } else {
            requireView().findViewById<View>(R.id.colorVariantsView).gone()
        }

        // The delivery view is shown if either flag is true and is hidden only when both are
        // false.
        if (availableForCnC || availableForHD) {
            requireView().findViewById<DeliveryOptionsView>(R.id.deliveryOptionsView).bindData(
                availableForHD = availableForHD,
                availableForCnC = availableForCnC,
                callback = ::openProductAvailability
            )
        } else {
            requireView().findViewById<View>(R.id.deliveryOptionsView).gone()
        }

        requireView().findViewById<InfoView>(R.id.liProductDetail).setOnClickListener { openProductDetails() }
        requireView().findViewById<View>(R.id.ivPromotions).setOnClickListener(object : SingleClick() {
            override fun singleClick(v: View) {
                openPromotions()
            }
        })
    }

    private fun openProductAvailability() {
        findNavController().openProductAvailability(currentProduct.productId, currentProduct.skuId)
    }

    private fun openProductDetails() {
        // The product's sections are copied into a new list so that inserting the description does
        // not change currentProduct.
        val sections = currentProduct.productDetails.sections.toMutableList()
        val descriptions = mutableListOf<Section>()

        // A non-blank short description becomes the first section, titled with the
        // product_description string; for example, sections [A, B] become [Description, A, B].
        if (currentProduct.shortDescription.isNotBlank()) {
            descriptions.add(Section(currentProduct.shortDescription, emptyList()))
            val section = ProductDetail(resources.getString(R.string.product_description), descriptions)
            sections.add(0, section)
        }

        val directions = ProductDetailFragmentDirections.actionPDPToDetails(getString(R.string.product_details), ProductDetails(sections))
        findNavController().navigateSafe(directions)
    }

    private fun openPromotions() {
        val action = ProductDetailFragmentDirections.actionProductDetailFragmentToPromotionsDialog(currentProduct)
        findNavController().navigateSafe(action)
    }

    private fun openReturnAndRefunds() {
        findNavController().openDescriptionDialog(
            title = getString(R.string.returns_and_refund),
            description = configViewModel.configuration.value?.pdpReturnsAndRefund.orEmpty()
        )
    }

    private fun onVariantSelected(colorVariant: ColorVariant) {
        // Loads the variant's details by its own productId; selectedQuantity is kept.
        subscribeProduct(colorVariant.productId)
    }

    private fun viewBag() {
        val activity = requireActivity()
        val intent = Intent()
        // Sends RESULT_OK with a "return_path" extra of "/bag" back to the calling activity, then
        // closes it.
        intent.putExtra("return_path", "/bag")
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finishAfterTransition()
    }

    override fun addToBag() {
        // Every emission of the add result shows a snackbar, for example "2x " followed by the
        // added_to_bag text, whose action button calls viewBag.
        basketViewModel.addToBasket(currentProduct, selectedQuantity).observe(viewLifecycleOwner) { basket ->
            val action = View.OnClickListener { viewBag() }
            val snackbar = CustomSnackbar.make(
                parentView = requireView().findViewById<View>(R.id.parent),
                message = "${selectedQuantity}x ${getString(R.string.added_to_bag)}",
                duration = Snackbar.LENGTH_LONG,
                layout = R.layout.layout_pdp_footer_success,
                idToAnimate = R.id.btn_action,
                clickListener = action,
            )
            // make can return null, in which case nothing is shown.
            snackbar?.show()
        }
    }

    override fun changeQuantity() {
        // The picker is limited by the current stock; the chosen value returns through the
        // "quantity-request" listener.
        findNavController().openProductQuantity(currentProduct.getStock())
    }

    override fun onShareItemSelected(item: Product, shareMethod: String) {
        // Logs which share method was used for the product the header reports.
        productsViewModel.logShareProduct(shareMethod, item)
    }

    override fun notifyMe() {
    }
}
