/*
 * Main navigation tab names as strings; source retention drops the annotation itself at compile
 * time.
 */
package com.ralvilix.core.utils.analytics.constants

@Retention(AnnotationRetention.SOURCE)
annotation class NAV {
    companion object {
        const val HOME = "Home"
        const val SHOP = "Shop"
        const val BAG = "Bag"
        const val Wishlist = "Wishlist"
        const val Account = "Account"
    }
}
