package com.ralvilix.digital.core.api.shop.customer

/**
 * Path segment matching the one CreateWishlistAPI builds literally.
 */
private const val api_type = "/product_lists"
